/*
 * Lists the user's items from the MobiMyAction/getComplete endpoint in a pull-to-refresh list, ten
 * per page. onResume and a pull-down restart from page 1, and a pull-up requests the next page.
 * loadData posts request id 1, and onNetSuccess unpacks the reply through three nested JSON
 * parses. Each non-empty page is posted to the handler, which advances pageNo and, by the loadMode
 * carried in msg.what, replaces or extends planList before passing it to adapter.updatePlans. On
 * every path for request id 1, including failure, the pull indicator is stopped.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.PlanMsgAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.PlanWaitFeiLeiModel;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MyPlanWaitWanChengSpecMoreActivity extends BaseActivity implements View.OnClickListener {
	// top_back
	TextView backButton;
	/**
	 * Given an icon and a listener in initTop but hidden; onClick has no case for it.
	 */
	ImageView clearButton;

	PullToRefreshListView listView;
	PlanMsgAdapter adapter;
	/**
	 * Replacing messages make this field point at the received list, so later clear() and add()
	 * calls work on that list rather than on the one first handed to the adapter.
	 */
	List<PlanMsgModel> planList = new ArrayList<PlanMsgModel>();
	RelativeLayout topBar;

	/**
	 * what codes for pull-down and pull-up messages; -1 marks a load started by onResume.
	 */
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;

	/**
	 * Set by each trigger before loadData and copied into msg.what when a page arrives.
	 */
	int loadMode = -1;

	/**
	 * Page to request next. Example: onResume asks for page 1, its reply raises this to 2, a
	 * pull-up asks for 2 and raises it to 3; a pull-down resets it to 1.
	 */
	int pageNo = 1;

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<PlanMsgModel> models = (List<PlanMsgModel>) msg.obj;
			// Raised before the switch, so each delivered page advances the page whatever the
			// mode.
			pageNo ++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			// Both -1 and refreshWhat swap in the new page as the whole list.
			case -1:
				planList = models;
				break;
			case refreshWhat:
				planList = models;
				break;
			// Pull-up pages are added to the end of the current list.
			case loadMoreWhat:
				for (int i = 0; i < models.size(); i++) {
					planList.add(models.get(i));
				}
				break;
			default:
				break;
			}
			
			// The adapter is refreshed after any branch, and only then is the indicator stopped.
			adapter.updatePlans(planList);
			listView.onRefreshComplete();
		}
		
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, which is why it is the first call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_my_tz);

		// initTop sets topBar here, which onResume needs before its first run.
		initTop();
		
		initListView();
	}

	private void initListView() {
		listView = (PullToRefreshListView) this.findViewById(R.id.tListView);
		adapter = new PlanMsgAdapter(this, planList);
		listView.setAdapter(adapter);
		listView.setEmptyView(createEmptyView("暂无信息~~"));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the rows shown straight away and restarts paging at 1.
				loadMode = refreshWhat;
				pageNo = 1;
				planList.clear();
				adapter.updatePlans(planList);
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses pageNo as the handler left it, which is the page after the last one shown.
				loadMode = loadMoreWhat;
				loadData();
			}
		});
	}

	/**
	 * Inflates the shared empty layout; the tip text is replaced only when the argument is
	 * non-empty.
	 */
	public View createEmptyView(String string) {
		View view = LayoutInflater.from(this).inflate(R.layout.bm_common_empty, null);
		TextView tvEmptyTips = (TextView) view.findViewById(R.id.tv_empty_tips);
		if (!TextUtils.isEmpty(string)) {
			tvEmptyTips.setText(string);
		}
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged-in users get the getEnterpriseColorValue() colour on the top bar, others a fixed
		// colour.
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
		// Each resume reloads from page 1 in mode -1, so the reply replaces rather than appends.
		loadMode = -1;
		pageNo = 1;

		loadData();
	}

	@Override
	public void initTop() {
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backButton = (TextView) findViewById(R.id.top_back);
		backButton.setText("零售讲堂");
		backButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.top_sec_btn);
		clearButton.setImageResource(R.drawable.bm_notice_clear);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back button finishes the activity; other ids do nothing.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}


	/** 字段说明：org_id 网点 id；user_id 登陆用户 id；pageRow 每页显示多少信息（默认 10）， 
pageNo 当前页。 */
	private void loadData() {
		// No request without a login; jumpLogin is called instead.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		// Ten rows per page, with pageNo sent as text.
		params.put("pageRow", "10");
		params.put("pageNo", pageNo +"");
		// Id 1 ties this request to the case handled in onNetSuccess.
		httpPost("MobiMyAction/getComplete", params, 1, true);
	}

	
	@Override
	public void onNetSuccess(RequestResult result, int id) {
		super.onNetSuccess(result, id);
		switch (id) {
		case 1:
			// Code 999999 shows the reply message as a toast and stops the indicator without
			// touching the rows.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
				return;
			}
			// Null, "null", "[]" and "[null]" data are treated as no result.
			if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {
				// Data is unwrapped in three steps: PlanWaitFeiLeiModel, then its getPlanList()
				// text as PlanListModel, then its getList() text as the row array; a null at
				// either object step ends here.
				PlanWaitFeiLeiModel planWaitFeiLeiModel = com.alibaba.fastjson.JSON.parseObject(result.getData(),
						PlanWaitFeiLeiModel.class);
				if (planWaitFeiLeiModel == null) {
					listView.onRefreshComplete();
					return;
				}
				PlanListModel planListModel = com.alibaba.fastjson.JSON.parseObject(planWaitFeiLeiModel.getPlanList(), PlanListModel.class);
				if (planListModel == null) {
					listView.onRefreshComplete();
					return;
				}

				List<PlanMsgModel> models = com.alibaba.fastjson.JSON.parseArray(planListModel.getList(), PlanMsgModel.class);
				// An empty page posts nothing, so pageNo does not advance; listView.onRefreshComplete() is still
				// called on this and every other early exit.
				if (models == null || models.size() <= 0) {
					// Only a load from onResume clears the list on an empty page; pull-down has
					// already cleared it, and a pull-up keeps the rows it has.
					if (loadMode == -1) {
						planList.clear();
						adapter.updatePlans(planList);
					}
					listView.onRefreshComplete();
					return;
				}
				// The page goes to the handler with loadMode as msg.what.
				Message msg = new Message();
				msg.obj = models;
				msg.what = loadMode;
				handler.sendMessage(msg);
			} else {
				listView.onRefreshComplete();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onNetFailure(Throwable error, int id, String msg, int errorNo) {
		super.onNetFailure(error, id, msg, errorNo);
		// On failure only the indicator is stopped; rows and pageNo are unchanged.
		listView.onRefreshComplete();
	}

}

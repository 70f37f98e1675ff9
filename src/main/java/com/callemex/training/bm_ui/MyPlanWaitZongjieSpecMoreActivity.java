/*
 * Shows the user's entries from the MobiMyAction/getSummary endpoint in a paged pull-to-refresh
 * list, ten rows per page. onResume and a pull-down load page 1, and a pull-up loads the page
 * after the last one delivered. loadData posts request id 1, and onNetSuccess unpacks the reply
 * through three nested JSON parses. A non-empty page is sent to the handler, which increments
 * pageNo and, by the loadMode passed as msg.what, replaces or extends planList before giving it to
 * adapter.setPlanList. The fixed title text is set in initTop.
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
import com.callemex.training.bm_ui.adapter.PlanSummaryAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.PlanWaitFeiLeiModel;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MyPlanWaitZongjieSpecMoreActivity extends BaseActivity implements View.OnClickListener {
	// top_back
	TextView backButton;
	/**
	 * Set up in initTop with an icon and listener, then hidden; onClick ignores it.
	 */
	ImageView clearButton;

	PullToRefreshListView listView;
	PlanSummaryAdapter adapter;
	/**
	 * The handler points this field at the list from each replacing message, so later clear() and
	 * add() act on that list, not on the one first given to the adapter.
	 */
	List<PlanMsgModel> planList = new ArrayList<PlanMsgModel>();
	RelativeLayout topBar;

	/**
	 * what codes for pull-down and pull-up messages; -1 stands for a load started in onResume.
	 */
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;

	/**
	 * Chosen by the trigger before loadData runs and carried into msg.what with the page.
	 */
	int loadMode = -1;

	/**
	 * Page to request next. Example: onResume requests 1 and its reply raises this to 2; a pull-up
	 * then requests 2 and leaves 3; a pull-down sets it back to 1.
	 */
	int pageNo = 1;

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<PlanMsgModel> models = (List<PlanMsgModel>) msg.obj;
			// Raised first, so any delivered page moves paging on regardless of mode.
			pageNo ++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			// A load from onResume and a pull-down both make the new page the whole list.
			case -1:
				planList = models;
				break;
			case refreshWhat:
				planList = models;
				break;
			// A pull-up adds the page after the existing rows.
			case loadMoreWhat:
				for (int i = 0; i < models.size(); i++) {
					planList.add(models.get(i));
				}
				break;
			default:
				break;
			}
			
			// The adapter is given the current list in all cases before the indicator stops.
			adapter.setPlanList(planList);
			listView.onRefreshComplete();
		}
		
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_my_tz);

		// initTop finds topBar, which onResume uses right after creation.
		initTop();
		
		initListView();
	}

	private void initListView() {
		listView = (PullToRefreshListView) this.findViewById(R.id.tListView);
		adapter = new PlanSummaryAdapter(this, planList);
		listView.setAdapter(adapter);
		listView.setEmptyView(createEmptyView("暂无信息~~"));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Restarts at page 1 and empties the shown rows before the reply comes back.
				loadMode = refreshWhat;
				pageNo = 1;
				planList.clear();
				adapter.setPlanList(planList);
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests pageNo as the handler left it, which follows the last page shown.
				loadMode = loadMoreWhat;
				loadData();
			}
		});
	}

	/**
	 * Inflates the shared empty layout; the tip text is set only for a non-empty argument.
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
		// Top bar uses the getEnterpriseColorValue() colour when logged in, otherwise a fixed
		// colour.
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
		// Every resume reloads page 1 in mode -1, so the reply replaces the rows.
		loadMode = -1;
		pageNo = 1;

		loadData();
	}

	@Override
	public void initTop() {
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backButton = (TextView) findViewById(R.id.top_back);
		backButton.setText("写总结");
		backButton.setOnClickListener(this);
		clearButton = (ImageView) findViewById(R.id.top_sec_btn);
		clearButton.setImageResource(R.drawable.bm_notice_clear);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button acts, by finishing the activity.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}


	private void loadData() {
		// When not logged in, jumpLogin runs and no request is made.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		// Ten rows per page; pageNo goes as text.
		params.put("pageRow", "10");
		params.put("pageNo", pageNo +"");
		// Id 1 is the one onNetSuccess handles.
		httpPost("MobiMyAction/getSummary", params, 1, true);
	}

	
	@Override
	public void onNetSuccess(RequestResult result, int id) {
		super.onNetSuccess(result, id);
		switch (id) {
		case 1:
			// Code 999999 shows the server message in a toast and stops the indicator with the
			// rows untouched.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
				return;
			}
			// Null, "null", "[]" and "[null]" data count as no result.
			if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {
				// Unwrapped as PlanWaitFeiLeiModel, then its getPlanList() text as PlanListModel,
				// then its getList() text as the rows; a null at either object step ends here.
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
				// No items means no message and no page advance, but listView.onRefreshComplete() is still called.
				if (models == null || models.size() <= 0) {
					// For onResume and pull-down loads an empty page clears the list; a pull-up
					// keeps the rows it has.
					if (loadMode != loadMoreWhat) {
						planList.clear();
						adapter.setPlanList(planList);
					}
					listView.onRefreshComplete();
					return;
				}
				// The page is handed to the handler with loadMode as msg.what.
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
		// Failure just stops the indicator; rows and pageNo are left alone.
		listView.onRefreshComplete();
	}

}

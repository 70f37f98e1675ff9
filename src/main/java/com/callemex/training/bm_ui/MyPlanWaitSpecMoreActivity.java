/*
 * Shows a paged pull-to-refresh list of plans from the MobiMyAction/getPlan endpoint for the
 * logged-in user. onResume and a pull-down both restart at page 1, and a pull-up asks for the next
 * page. loadData posts the request as id 1, and onNetSuccess unpacks the reply in three nested
 * JSON steps. A non-empty page goes as a Message to the handler, which advances pageNo and either
 * replaces or extends planList before handing it to the adapter. loadMode and pageNo are the
 * shared state that tie each reply to the gesture that asked for it.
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
import com.callemex.training.bm_ui.adapter.PlanMsgAdapter2;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.PlanWaitFeiLeiModel;
import com.callemex.training.bm_ui.model.RequestResult;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class MyPlanWaitSpecMoreActivity extends BaseActivity implements View.OnClickListener {
	// top_back
	TextView backButton;
	/**
	 * Found and hidden in initTop; its clicks reach onClick but fall through to the default
	 * branch.
	 */
	ImageView clearButton;

	PullToRefreshListView listView;
	PlanMsgAdapter2 adapter;
	/**
	 * The handler reassigns this field to the list carried by each replacing message, so later
	 * clear() and add() calls act on that list, not on the one first given to the adapter.
	 */
	List<PlanMsgModel> planList = new ArrayList<PlanMsgModel>();
	RelativeLayout topBar;

	/**
	 * Message what codes for a pull-down and a pull-up; loadMode holds one of these, or -1 as set
	 * by onResume.
	 */
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;

	/**
	 * Copied into msg.what when a page arrives, so the handler knows whether to replace or append;
	 * the empty-page branch of onNetSuccess also reads it.
	 */
	int loadMode = -1;

	/**
	 * Next page to request, starting at 1; it moves only when a non-empty page reaches the
	 * handler. Example: onResume asks for page 1, the reply makes it 2, and a pull-up then asks
	 * for page 2 and moves it to 3.
	 */
	int pageNo = 1;

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<PlanMsgModel> models = (List<PlanMsgModel>) msg.obj;
			// Incremented before the switch, so every delivered page moves pageNo forward whatever
			// its mode.
			pageNo ++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			// Mode -1 from onResume and refreshWhat both replace the whole list with the new page.
			case -1:
				planList = models;
				break;
			case refreshWhat:
				planList = models;
				break;
			// A pull-up appends the page after the rows already shown.
			case loadMoreWhat:
				for (int i = 0; i < models.size(); i++) {
					planList.add(models.get(i));
				}
				break;
			default:
				break;
			}
			
			// The adapter gets the current list after any branch, then the pull indicator is
			// stopped.
			adapter.updateList(planList);
			listView.onRefreshComplete();
		}
		
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_my_tz);

		// Both init calls must finish here, before onResume reads topBar and listView.
		initTop();
		
		initListView();
	}

	private void initListView() {
		// In this class topBar is looked up here rather than in initTop; onResume relies on it
		// being set.
		topBar = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
		listView = (PullToRefreshListView) this.findViewById(R.id.tListView);
		adapter = new PlanMsgAdapter2(this, planList);
		listView.setAdapter(adapter);
		listView.setEmptyView(createEmptyView("暂无信息~~"));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down resets to page 1 and empties the visible list at once, before any
				// reply arrives.
				loadMode = refreshWhat;
				pageNo = 1;
				planList.clear();
				adapter.updateList(planList);
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNo stays as the last delivered page left it, so this requests the following
				// page.
				loadMode = loadMoreWhat;
				loadData();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Colours the top bar with getEnterpriseColorValue() when logged in, otherwise with a
		// fixed colour.
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
		// Each return to the screen reloads page 1 in mode -1, so the reply replaces the list
		// instead of appending.
		loadMode = -1;
		pageNo = 1;

		loadData();
	}

	/**
	 * Inflates the shared empty layout and sets its tip text only for a non-empty argument;
	 * otherwise the layout's own text stays.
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
	public void initTop() {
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
		// Only the back button has an action: it closes the activity.
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}


	/** 获取计划列表 */
	private void loadData() {
		// With no login no request is sent; jumpLogin is called instead.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		// Ten rows per page; pageNo is sent as text.
		params.put("pageRow", "10");
		params.put("pageNo", pageNo +"");
		// Request id 1 is the only case onNetSuccess handles.
		httpPost("MobiMyAction/getPlan", params, 1, true);
	}

	
	@Override
	public void onNetSuccess(RequestResult result, int id) {
		super.onNetSuccess(result, id);
		switch (id) {
		case 1:
			// Reply code 999999 shows the server message as a toast and leaves the rows unchanged.
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				listView.onRefreshComplete();
				return;
			}
			// Data that is null, "null", "[]" or "[null]" counts as no result and only stops the
			// indicator.
			if (result.getData() != null && !"[null]".equals(result.getData()) && !"[]".equals(result.getData()) && !"null".equals(result.getData())) {
				// Data parses to PlanWaitFeiLeiModel, whose getPlanList() text parses to
				// PlanListModel, whose getList() text parses to the rows; a null at either object
				// step ends here.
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
				// Every path that posts no message still calls listView.onRefreshComplete(). Otherwise only the
				// handler calls it.
				if (models == null || models.size() <= 0) {
					// An empty page clears the list for onResume and pull-down loads, but keeps
					// existing rows when a pull-up finds nothing more.
					if (loadMode != loadMoreWhat) {
						planList.clear();
						adapter.updateList(planList);
					}
					listView.onRefreshComplete();
					return;
				}
				// Rows go through the handler, which reads loadMode from msg.what and advances
				// pageNo.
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
		// A failed request only stops the indicator; rows and pageNo stay as they were.
		listView.onRefreshComplete();
	}

}

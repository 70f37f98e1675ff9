/*
 * Lists the plans of one classroom and reloads them each time the screen resumes. The classroom_id
 * and flag_msg extras come from the launching intent. A flag_msg of "check_zy" requests type "1",
 * and any other value requests type "2". The reply's list is parsed into PlanMsgModel items. An
 * empty or unparsable reply gets an empty adapter and a toast.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.PlanMsgAdapter2;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PlanMsgModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 零售课堂计划列表
 */
public class ZhongYanListActivity extends BaseActivity implements View.OnClickListener{
	TextView titleView;	
	ListViewForScrollView listView;
	RelativeLayout barContainer;
	
	private String classroomId;
	private String flagMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_zhongyan_list);
		
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//如果登录了，那么显示企业的颜色
		if(RTApplication.getInstance().isLoggedIn()) {
			barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		} else {
			barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
		
		// Loading in onResume rather than onCreate refreshes the list whenever the user returns to
		// this screen.
		loadPlanList(true);
	}
	
	private void initViews() {
		barContainer = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
		classroomId = getIntent().getStringExtra("classroom_id");
		flagMsg = getIntent().getStringExtra("flag_msg");
		listView = (ListViewForScrollView) findViewById(R.id.zy_list_show);
		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("零售课堂");
		titleView.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	
	private void loadPlanList(boolean dialogFlag) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
				
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		if(flagMsg.equals("check_zy")){
			params.put("type", "1");
		}else{
			params.put("type", "2");
		}
		params.put("classroom_id", classroomId);
		
        httpPost("MobiMyAction/getPlanByType", params, 1, dialogFlag);
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		List<PlanMsgModel> listData = null;
			// Any exception while parsing, such as a missing list, falls to the catch branch,
			// which shows the same empty state as an empty list.
			try {
				ResultDataModel results = JSON.parseObject(result.getData(),ResultDataModel.class);
				listData = JSON.parseArray(results.getList(), PlanMsgModel.class);
				if(listData.size()>0){
					PlanMsgAdapter2 planMsgAdapter = new PlanMsgAdapter2(this,listData);
		    		listView.setAdapter(planMsgAdapter);
				}else{
					// An empty adapter replaces the earlier one, so rows from a previous load do
					// not stay visible.
					List<PlanMsgModel> data = new ArrayList<PlanMsgModel>();
					PlanMsgAdapter2 planMsgAdapter = new PlanMsgAdapter2(this,data);
		    		listView.setAdapter(planMsgAdapter);
					showToast("未查询到数据~", 100);
				}
			} catch (Exception e) {
				listView.setAdapter(new PlanMsgAdapter2(this, new ArrayList<PlanMsgModel>()));
				showToast("未查询到数据~", 100);
				
			}
	}
	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg,
			int requestCode) {
		// Only the base handling runs here; this screen adds no toast of its own on failure.
		super.onNetFailure(t, errorNo, strMsg, requestCode);
	}	
}

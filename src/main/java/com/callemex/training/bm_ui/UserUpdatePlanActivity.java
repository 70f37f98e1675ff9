/*
 * Shows one user's action plans and two classroom progress lists, and lets the viewer send that
 * user reminders. The user id comes from the launching intent's "user_id" extra. loadUserPlan
 * posts it under request code 1, and onNetSuccess fills three lists from the nested JSON. The two
 * tabs and a "tixing_msg" broadcast send reminders to one endpoint under request code 2, whose
 * reply message is only shown as a toast.
 */
package com.callemex.training.bm_ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.ClassRoomProgressAdapter;
import com.callemex.training.bm_ui.adapter.UserUpdateAdapter;
import com.callemex.training.bm_ui.adapter.ZyClassRoomAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.model.MyZgDataModel;
import com.callemex.training.bm_ui.model.PeiXunListModel;
import com.callemex.training.bm_ui.model.PlanListModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.bm_ui.view.ListViewForScrollView;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 导购的落地行动计划
 *
 */
public class UserUpdatePlanActivity extends BaseActivity implements View.OnClickListener{
	TextView titleView;
	
	UserUpdateAdapter planAdapter;
	RelativeLayout barContainer;
	
	private ListViewForScrollView planList;
	private ListViewForScrollView ketangList;
	private ListViewForScrollView qiyeList;
	private TextView qiyeTab;
	private TextView zyTab;
	private List<PeiXunListModel> planItems;
	private List<ClassRoomZYModel> zyItems;
	private List<ClassRoomZYModel> qyItems;
	/**
	 * From the "user_id" intent extra. It is sent as user_id when loading and as user_ids in
	 * reminders, while manager_user_id is always the logged-in user.
	 */
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_user_update_plan);
		
		// initViews must run first, because it reads userId, which loadUserPlan sends.
		initViews();
		loadPlans();
		initData();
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
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}
	
	private void initViews() {
		registerMsgReceiver();
		
		qiyeTab = (TextView) this.findViewById(R.id.tx_qiye);
		zyTab = (TextView) this.findViewById(R.id.tx_zy);
		
		barContainer = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
		userId = getIntent().getStringExtra("user_id");
		planList = (ListViewForScrollView) findViewById(R.id.wait_plan_show);
		ketangList = (ListViewForScrollView) findViewById(R.id.wait_ketang_show);
		qiyeList = (ListViewForScrollView) findViewById(R.id.wait_qiye_show);
        
		titleView = (TextView) findViewById(R.id.top_back);
		titleView.setText("落地行动计划");
		titleView.setOnClickListener(this);
		qiyeTab.setOnClickListener(this);
		zyTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.tx_qiye:
			// The enterprise tab passes "2" and the other tab passes "1" as course_id, both as a
			// type "3" reminder.
			remindPlanFinish(true,"2");
			break;
		case R.id.tx_zy:
			remindPlanFinish(true,"1");
			break;
		default:
			break;
		}
	}
	
	private void loadPlans() {
		loadUserPlan(true);
	}
	
	private void initData() {
	}

	/**
	 * pageRow and pageNo are sent empty.
	 */
	private void loadUserPlan(boolean dialogFlag) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
				
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
		params.put("user_id", userId);
		params.put("pageRow", "");
		params.put("pageNo", "");
        httpPost("MobiTrainMonitorAction/getUserPlan", params, 1, dialogFlag);
	}
	
	/**
	 * Type "2" reminder for the course id received by msgReceiver; it differs from
	 * remindPlanFinish only in type.
	 */
	private void remindCourseFinish(boolean dialogFlag,String flag) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
				
		AjaxParams params = new AjaxParams();
		params.put("user_ids", userId);
		params.put("course_id", flag);
		params.put("type", "2");
		params.put("manager_user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
        httpPost("MobiTrainMonitorAction/remindToFinishPlanOrCourse", params, 2, dialogFlag);
	}
	
	private void remindPlanFinish(boolean dialogFlag,String flag) {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
				
		AjaxParams params = new AjaxParams();
		params.put("user_ids", userId);
		params.put("course_id", flag);
		params.put("type", "3");
		params.put("manager_user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("org_id", RTApplication.getInstance().getCurrentUser()
				.getEnterpriseId());
        httpPost("MobiTrainMonitorAction/remindToFinishPlanOrCourse", params, 2, dialogFlag);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		// The request code separates the plan load (1) from reminder replies (2).
		switch (requestCode) {
		case 1:
			if ("999999".equals(result.getRepCode())) {
				showToast(result.getRepMsg(), 0);
			} else {
				MyZgDataModel dataModel = JSON.parseObject(result
						.getData(), MyZgDataModel.class);
				// Each classroom list is a JSON string inside data. planList is one more JSON
				// object whose list field holds the plan array, so it is parsed in two steps.
				zyItems = JSON.parseArray(dataModel.getClassRoomZY(), ClassRoomZYModel.class);
				qyItems = JSON.parseArray(dataModel.getClassRoomQY(), ClassRoomZYModel.class);
				//规划
				PlanListModel planls = JSON.parseObject(dataModel.getPlanList(),PlanListModel.class);
				planItems = JSON.parseArray(planls.getList(), PeiXunListModel.class);
				// New adapters are built on each load reply, replacing whatever the lists showed
				// before.
				planAdapter = new UserUpdateAdapter(this,planItems);
				planList.setAdapter(planAdapter);
				ClassRoomProgressAdapter adapter2 = new ClassRoomProgressAdapter(this,qyItems);
		        qiyeList.setAdapter(adapter2);
		        ZyClassRoomAdapter adapter = new ZyClassRoomAdapter(this,zyItems);
		        ketangList.setAdapter(adapter);
			}
			break;
		case 2:
			// A reminder reply shows its message whatever its rep code is.
			System.out.println(result.getRepMsg());
			ToastUtil.show(UserUpdatePlanActivity.this, result.getRepMsg());
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg,
			int requestCode) {
		super.onNetFailure(t, errorNo, strMsg, requestCode);
		// The failure message is shown as a long toast.
		Toast.makeText(this, strMsg, Toast.LENGTH_LONG).show();
	}
	protected void registerMsgReceiver(){
    	IntentFilter msgFilter=new IntentFilter(); 
    	msgFilter.addAction("tixing_msg");//设置我们要过滤的行动
    	/** 向Activity注册广播接收器 */
    	this.registerReceiver(msgReceiver, msgFilter);
    }	
	 private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
	    	@Override
			public void onReceive(Context context, Intent intent) {
	    		// "result_msg" carries the course id that is passed to remindCourseFinish.
	    		String classid = intent.getExtras().getString("result_msg");
	    		remindCourseFinish(true,classid);
	    	}
	 };
	
}

/*
 * Lists the completion records of one retail classroom and reloads them on every resume. Intent
 * extras give the classroom id and a flag. loadComplete converts the flag to a type and posts the
 * request. onNetSuccess parses the reply into a new PlanComAdapter, or sets an empty one and shows
 * a no-data toast.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.PlanComAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.PlanComModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class PlanWcListActivity extends BaseActivity implements OnClickListener {
	private String classroomId;
	/**
	 * Taken from the flag_msg extra. check_zy selects type 1 and any other value type 2; it must
	 * be present because equals is called on it.
	 */
	private String flagMsg;
	TextView backView;
	RelativeLayout barContainer;
	ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_zhongyan_list);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()) {
			// 已经登录状态
			barContainer.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else {
			// 未登录状态
			barContainer.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
		// reload runs on each resume with the loading dialog, so returning to this screen fetches
		// fresh data.
		reload();
	}
	
	private void initViews() {
		barContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		classroomId = getIntent().getStringExtra("classroom_id");
		flagMsg = getIntent().getStringExtra("flag_msg");
		listView = (ListView) findViewById(R.id.zy_list_show);
		backView = (TextView) findViewById(R.id.top_back);
		backView.setText("零售课堂");
		backView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		}
	}
	
	
	/**
	 * 加载完成情况列表
	 */
	private void reload() {
		// Always requests with the loading dialog shown.
		loadComplete(true);
	}


	private void loadComplete(boolean showLoading) {
		// When logged out the user is sent to the login screen and nothing is requested.
		if(!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		// Only the type differs between the branches; classroom_id is sent in both.
		if(flagMsg.equals("check_zy")) {
			params.put("type", "1");
			params.put("classroom_id", classroomId);
		}else {
			params.put("type", "2");
			params.put("classroom_id", classroomId);
		}
		// Request code 1 is passed, but onNetSuccess handles every response alike without checking
		// it.
		httpPost("MobiMyAction/getCompleteByType", params, 1, showLoading);
	}

	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		// Parse failures, including null data or a missing list field, empty the shown list and
		// show the no-data toast.
		try {
			ResultDataModel dataModel = JSON.parseObject(result.getData(), ResultDataModel.class);
			List<PlanComModel>  list = JSON.parseArray(dataModel.getList(), PlanComModel.class);
			// A new adapter per response means the list reflects only the latest reply.
			if(list.size() > 0) {
				PlanComAdapter adapter = new PlanComAdapter(this, list);
				listView.setAdapter(adapter);
			}else {
				// An empty adapter removes rows from a previous load before the toast is shown.
				List<PlanComModel> modelList = new ArrayList<PlanComModel>();
				PlanComAdapter adapter = new PlanComAdapter(this, modelList);
				listView.setAdapter(adapter);
				showToast("未查询到数据~", 100);
			}
		} catch (Exception e) {
			listView.setAdapter(new PlanComAdapter(this, new ArrayList<PlanComModel>()));
			showToast("未查询到数据~", 100);
		}
		
	}
	
	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg, int requestCode) {
		super.onNetFailure(t, errorNo, strMsg, requestCode);
		// Shows the failure message and leaves the current list as it was.
		ToastUtil.show(this, strMsg);
	}

}

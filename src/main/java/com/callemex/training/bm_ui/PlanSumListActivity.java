/*
 * Lists the summaries of one retail classroom and fetches them again on every resume. The
 * classroom id and a flag come from the intent. loadSummary turns the flag into a type parameter
 * and posts the request. onNetSuccess parses the response and replaces the list adapter, showing a
 * no-data toast when nothing comes back.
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
import com.callemex.training.bm_ui.adapter.ZongJieMsgAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.bm_ui.model.ZongJieMsgModel;
import com.callemex.training.bm_ui.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 零售课堂小结列表
 */
public class PlanSumListActivity extends BaseActivity implements OnClickListener {
	private String classroomId;
	/**
	 * Taken from the flag_msg extra. The value check_zy selects type 1 and anything else type 2;
	 * it must be present because equals is called on it.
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
		// Reloading on each resume, with the loading dialog, refreshes the list after returning
		// from another screen.
		loadSummary(true);
	}
	
	
	
	/**
	 * 初始化相关的数据
	 */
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
	
	private void loadSummary(boolean showLoadDialog) {
		// When logged out the user is sent to the login screen and no request is sent.
		if(!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		// Only the type differs between the branches; classroom_id is sent either way.
		if(flagMsg.equals("check_zy")) {
			params.put("type", "1");
			params.put("classroom_id", classroomId);
		}else {
			params.put("type", "2");
			params.put("classroom_id", classroomId);
		}
		// Request code 1 is passed, but onNetSuccess parses every response the same way without
		// checking the code.
		httpPost("MobiMyAction/getSummaryByType", params, 1, showLoadDialog);
	}
	@Override
	public void onNetSuccess(RequestResult result, int requestCode) {
		super.onNetSuccess(result, requestCode);
		// Any exception while parsing, including null data, empties the list and shows the no-data
		// toast.
		try {
			ResultDataModel dataModel = JSON.parseObject(result.getData(), ResultDataModel.class);
			List<ZongJieMsgModel>  list = JSON.parseArray(dataModel.getList(), ZongJieMsgModel.class);
			// A new adapter is set for each response, so the list shows exactly the latest result.
			if(list.size() > 0) {
				ZongJieMsgAdapter adapter = new ZongJieMsgAdapter(this, list);
				listView.setAdapter(adapter);
			}else {
				// An empty adapter clears rows left from an earlier load.
				List<ZongJieMsgModel> modelList = new ArrayList<ZongJieMsgModel>();
				ZongJieMsgAdapter adapter = new ZongJieMsgAdapter(this, modelList);
				listView.setAdapter(adapter);
				showToast("未查询到数据~", 100);
			}
		} catch (Exception e) {
			listView.setAdapter(new ZongJieMsgAdapter(this, new ArrayList<ZongJieMsgModel>()));
			showToast("未查询到数据~", 100);
		}
		
	}
	
	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg, int requestCode) {
		super.onNetFailure(t, errorNo, strMsg, requestCode);
		// Shows the failure message; the list keeps whatever it showed before.
		ToastUtil.show(this, strMsg);
	}
	
}

/*
 * Shows one learner's study record, taken from the "person" intent extra. onCreate looks up the
 * views, then posts the learner's user_id and distribution_id under request code 1. onNetSuccess
 * parses the reply into a LearnInfoModel and fills the avatar, times, name, department and status
 * from it. The two buttons open the archive and plan-editing screens with the learner's user id.
 * The archive screen also gets txUrl, which stays empty until a reply with a head photo has
 * arrived.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.KeChengJinDuUserModel;
import com.callemex.training.bm_ui.model.LearnInfoModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.view.RoundedCornerImageView;

import net.tsz.afinal.http.AjaxParams;

/**
 * 
 * 任务：未完成用户详细任务记录
 */
public class KeChengNoMsgActivity extends BaseActivity implements OnClickListener {
	RelativeLayout titleBar;
	/** 返回 */
	TextView topBackView;
	/** 头像 */
	private RoundedCornerImageView avatarView;
	/** 学习档案 */
	Button archiveButton;
	/** 修改学习计划 */
	Button planButton;
	/** 学习时间 ,完成时间*/
	private TextView startTimeView, finishTimeView;
	/** 姓名 部门 */
	private TextView nameView, departmentView;
	/** 状态 */
	private TextView statusView;

	/** 详细的人的学习情况 */
	private KeChengJinDuUserModel learner;
	
	/**
	 * Set only when the reply carries a non-empty head photo, so the archive screen may receive an
	 * empty string.
	 */
	String txUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_kc_no_msg);
		// initViews has to run before loadData because requestLearnInfo reads the learner it pulls
		// from the intent.
		initViews();
		loadData();
		initListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			titleBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser()
					.getEnterpriseColorValue());
		} else {
			titleBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		avatarView = (RoundedCornerImageView) findViewById(R.id.show_icon);
		startTimeView = (TextView) findViewById(R.id.show_time_start);
		finishTimeView = (TextView) findViewById(R.id.show_time_end);
		nameView = (TextView) findViewById(R.id.show_name);
		departmentView = (TextView) findViewById(R.id.show_bumen);
		statusView = (TextView) findViewById(R.id.show_state);
		titleBar = (RelativeLayout) this.findViewById(R.id.re_tp_bar_container);
		// The learner supplies the ids for the info request and for both buttons' target screens.
		learner = (KeChengJinDuUserModel) getIntent().getSerializableExtra("person");
		topBackView = (TextView) findViewById(R.id.top_back);
		topBackView.setText("\u5b66\u4e60\u60c5\u51b5");
		topBackView.setOnClickListener(this);
		archiveButton = (Button) findViewById(R.id.btn_dangan);
		archiveButton.setOnClickListener(this);

		planButton = (Button) findViewById(R.id.btn_jihua);
		planButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.btn_dangan:
			Intent intent5 = new Intent(this, CorPxDangAnActivity.class);
			intent5.putExtra("user_id", learner.getUser_id());	
			intent5.putExtra("txUrl", txUrl);	
			startActivity(intent5);
			break;
		case R.id.btn_jihua:
			Intent intent7 = new Intent(this, UserUpdatePlanActivity.class);
			intent7.putExtra("user_id", learner.getUser_id());
			startActivity(intent7);
			break;
		default:break;
		}
	}

	private void loadData() {
		// 获取数据
		requestLearnInfo();

	}

	private void initListeners() {
	}

	/**
	 * 请求用户的学习信息
	 */
	private void requestLearnInfo() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			this.jumpLogin();
			return;
		}
		AjaxParams ajxaRequestParams = new AjaxParams();
		ajxaRequestParams.put("user_id", learner.getUser_id());
		ajxaRequestParams.put("distribution_id", learner.getDistribution_id());
		httpPost("MobiTrainMonitorAction/getUserInfo",
				ajxaRequestParams, 1, true);
	}

	@Override
	public void onNetSuccess(RequestResult result, int reqeustStat) {
		super.onNetSuccess(result, reqeustStat);
		switch (reqeustStat) {
		case 1:
			// Code "999999" shows the server message as a toast and leaves the views untouched.
			if ("999999".equals(result.getRepCode())) {
				this.showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
				break;
			}
			// A null body or one of these literal empty forms leaves the views with the layout's
			// text.
			if (result.getData() == null || "[null]".equals(result.getData())
					|| "[]".equals(result.getData()) || "null".equals(result.getData())) {
				break;
			}
			// 解析数据
			LearnInfoModel introduModel = JSON.parseObject(result.getData(), LearnInfoModel.class);
			// 显示头像以及相关
			if (!TextUtils.isEmpty(introduModel.getHeadphoto())) {
				txUrl = introduModel.getHeadphoto();
				this.imgLoad(this, introduModel.getHeadphoto(), avatarView, 0);
			}
			startTimeView.setText("\u5f00\u59cb\u65f6\u95f4\uff1a" + introduModel.getCreate_time());
			finishTimeView.setText("\u5b8c\u6210\u65f6\u95f4\uff1a" + introduModel.getFinish_time());
			nameView.setText("" + introduModel.getRealname());
			departmentView.setText("" + introduModel.getName());
			// Process 100 and 0 each get their own status text. For 0, the finish-time line set
			// just above is overwritten with a fixed string. Any other value gets a third status.
			if (introduModel.getProcess() == 100)  {
				statusView.setText("\u5df2\u5b8c\u6210");
			} else if (introduModel.getProcess() == 0)  {
				statusView.setText("\u672a\u5f00\u59cb");
				finishTimeView.setText("\u5b8c\u6210\u65f6\u95f4\uff1a\u2014\u2014\u2014\u2014");
			} else {
				statusView.setText("\u672a\u5b8c\u6210");
			}
			break;
		}
	}

}

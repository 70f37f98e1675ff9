/*
 * Shows a user's training record: a name, an avatar, a day count and a timeline of six achievement
 * lines. initViews reads the user id, avatar URL and type from the intent, starts the record
 * request under request code 3, then binds the list, adapter and header views. onNetSuccess parses
 * the reply's JSON object, turns its counts into text lines in recordItems, hands them to the
 * adapter and swaps the tip view for the list. The show_back button opens TrainMoActivity and
 * closes this screen; it is hidden when type is 2.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.TimelineAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.customview.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 培训档案
 */
public class CorPxDangAnActivity extends BaseActivity implements OnClickListener{
	TextView tvTitle;
	TimelineAdapter timelineAdapter;
	private MyListView listView;
	private Button btnShowBack;
	private int type;
	private String userId;//用户id
	private SecUserEntity currentUser;
	RoundedCornerImageView imgAvatar;
	TextView tvName,tvDays,tvTips;
	RelativeLayout topBar;
	/**
	 * Holds the timeline lines. The adapter is created over this list and is given it again
	 * through setItems once it is filled.
	 */
	List<String> recordItems = new ArrayList<String>();
	String avatarUrl = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_px_dangan);
		initTop();
		initViews();
	}

	private void initViews() {
		userId = getIntent().getStringExtra("user_id");
		avatarUrl = getIntent().getStringExtra("txUrl");
		// A missing type extra gives 0, which keeps the show_back button visible.
		type = getIntent().getIntExtra("type", 0);
		currentUser = RTApplication.getInstance().getCurrentUser();
		btnShowBack = (Button) findViewById(R.id.show_back);
		listView = (MyListView) findViewById(R.id.cListView);
		//请求获得培训档案数据
		loadStudyRecord();
		timelineAdapter = new TimelineAdapter(this,recordItems);
		listView.setAdapter(timelineAdapter);
		
		btnShowBack.setOnClickListener(this);
		
		imgAvatar = (RoundedCornerImageView) findViewById(R.id.img_tx);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvDays = (TextView) findViewById(R.id.tv_days);
		tvTips = (TextView) findViewById(R.id.tv_tips);
		
		
		if(type == 2){
			btnShowBack.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The top bar uses the enterprise colour when logged in and a fixed colour otherwise,
		// reapplied on every resume.
		if(RTApplication.getInstance().isLoggedIn()){//已经登陆
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}else{//未登录
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	public void initTop(){
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		tvTitle = (TextView) findViewById(R.id.top_back);
		tvTitle.setText("培训档案");
		tvTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.show_back:
			// Opens TrainMoActivity and finishes this screen, so pressing back from there does not
			// return here.
			Intent intent = new Intent(this,TrainMoActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	/**
	 * 请求获得培训档案数据
	 */
	private void loadStudyRecord() {
		// Without a login nothing is requested and the user is sent to log in.
		if(!RTApplication.getInstance().isLoggedIn()){//如果未登录
			jumpLogin();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("user_id", userId);
			// Request code 3 selects the handling case in onNetSuccess.
			httpPost("MobiTrainMonitorAction/getStudyRecord", params, 3, true);
		}
	}
	

	@Override
	public void onNetSuccess(RequestResult ret, int requestCode) {
		super.onNetSuccess(ret, requestCode);
		switch (requestCode) {
			case 3:
				// Reply code 999999 only shows the server message; the list stays hidden and the
				// tip stays shown.
				if("999999".equals(ret.getRepCode())){
					showToast(ret.getRepMsg(), Toast.LENGTH_SHORT);
				}else{
					// Null and null-like payloads (null, "[null]", "[]", "null") are skipped,
					// which leaves the tip view visible.
					if(ret.getData() != null && !"[null]".equals(ret.getData()) && !"[]".equals(ret.getData()) && !"null".equals(ret.getData())){
						try {
							JSONObject jso = new JSONObject(ret.getData());
							// optInt returns 0 for a missing or non-numeric key, so absent counts
							// show as 0 in the lines below.
							int need = jso.optInt("need");
							int plan = jso.optInt("plan");
							int days = jso.optInt("days");
							int learnedCourse = jso.optInt("learnedCourse");
							int mycert = jso.optInt("mycert");
							int teamTrain = jso.optInt("teamTrain");
							int research = jso.optInt("research");
							int exam = jso.optInt("exam");
							
							String username = jso.optString("username");
							
							// Each successful reply appends six lines in a fixed order:
							// certificates, courses, passed assessments, plans, needs, surveys.
							// For example, mycert 2 and learnedCourse 5 fill the first two lines
							// with 2 and 5.
							recordItems.add("获得"+mycert+"个岗位证书");
							recordItems.add("听过"+learnedCourse+"门课程");
							recordItems.add("通过 "+exam+"门课程测评");
							recordItems.add("完成过"+plan+"门行动整改计划");
							recordItems.add("提交过"+need+"次培训需求");
							recordItems.add("做过"+research+"次 培训调研");
							
							imgLoad(this, avatarUrl, imgAvatar, 0);
							
							
							tvName.setText(username);
							// A days value of -1 is shown as a dash placeholder. Any other value,
							// including the default 0, is shown with the day unit.
							if(days == -1){
								tvDays.setText("————");
							}else {
								tvDays.setText(days+"天");
							}
							timelineAdapter.setItems(recordItems);
							listView.setVisibility(View.VISIBLE);
							tvTips.setVisibility(View.GONE);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				break;
		}
	}
	
}

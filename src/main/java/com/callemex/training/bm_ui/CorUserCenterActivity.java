/*
 * A user centre screen that shows the current user's avatar, name and duty, and routes each tapped
 * row to another activity. initViews fills the profile once per creation from the application's
 * current user; onResume only recolours the top bar. onClick maps each view id to a target screen,
 * passes the user's id and avatar URL to the training-record screen, and asks for confirmation
 * before logging out. It extends the plain Activity rather than BaseActivity.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.entity.SecUserEntity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MessageListActivity;
import com.callemex.training.ui.activity.MyCollectionActivity;
import com.callemex.training.ui.activity.MyCommentListActivity;
import com.callemex.training.ui.activity.MyLectureCertActivity;
import com.callemex.training.ui.activity.MyOrderActivity;
import com.callemex.training.ui.activity.SettingActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;
import com.squareup.picasso.Picasso;

public class CorUserCenterActivity extends Activity implements OnClickListener{
	private ImageView headImage;

	private TextView nameText = null;
	private TextView levelText = null;
	
	/**
	 * These fields are filled from the current user in initViews and sent as extras from the
	 * training-record row; they stay null when no user is present.
	 */
	private String headImageUrl;
	private String userId;
	
	RelativeLayout topBar;
	TextView backView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_user_center);
		initTopBar();
		initViews();
	}
	@Override
	protected void onResume(){
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()){
			// Recoloured on every resume with the enterprise colour, or with a fixed fallback when
			// logged out.
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}
		else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	public void initTopBar(){
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		backView = (TextView) this.findViewById(R.id.top_back);
		backView.setOnClickListener(this);
	}
	private void initViews(){
		findViewById(R.id.re_wanna_buy).setOnClickListener(this);
		findViewById(R.id.re_collect).setOnClickListener(this);
		findViewById(R.id.re_my_order).setOnClickListener(this);
		findViewById(R.id.re_my_evaluating).setOnClickListener(this);
		findViewById(R.id.re_certificate).setOnClickListener(this);
		findViewById(R.id.rl_mycontent).setOnClickListener(this);
		findViewById(R.id.re_comment).setOnClickListener(this);
		findViewById(R.id.re_message).setOnClickListener(this);
		findViewById(R.id.re_logout).setOnClickListener(this);
		findViewById(R.id.img_setting).setOnClickListener(this);
		findViewById(R.id.re_my_plan).setOnClickListener(this);
		findViewById(R.id.re_my_query).setOnClickListener(this);
		nameText = (TextView)findViewById(R.id.tx_name);
		levelText = (TextView)findViewById(R.id.tx_level);
		headImage = (ImageView)findViewById(R.id.img_head);
		SecUserEntity user = RTApplication.getInstance().getCurrentUser();
		
		// The avatar is loaded only for a user with a non-empty image URL; otherwise the layout's
		// default image remains.
		if(user != null && !TextUtils.isEmpty(user.getHeadImage()))
			Picasso.with(this).load(user.getHeadImage()).into(headImage);
		
		// Always made visible; with no user, the label keeps the layout's text.
		levelText.setVisibility(View.VISIBLE);
		if(user != null){
		// An empty duty falls back to the default title.
		levelText.setText(TextUtils.isEmpty(user.getDuty())? "学徒" : user.getDuty());
		
		headImageUrl = user.getHeadImage();
		userId = user.getUserId();
		// An empty name falls back to the phone number.
		nameText.setText(TextUtils.isEmpty(user.getName())? user.getPhone() : user.getName());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.img_setting:
			startPage(SettingActivity.class);
			break;
		case R.id.re_wanna_buy:
			startPage(WannaBuyProductListActivity.class);
			break;
		case R.id.re_collect:
			startPage(MyCollectionActivity.class);
			break;
		case R.id.re_my_order:
			startPage(MyOrderActivity.class);
			break;
		case R.id.re_my_evaluating:
			startPage(MyTestingActivity.class);
			break;
		case R.id.re_my_plan:
			startPage(PlanActivity.class);
			break;
		case R.id.re_my_query:
			startPage(CorMySurveyActivity.class);
			break;
		case R.id.re_certificate:
			startPage(MyLectureCertActivity.class);
			break;
		case R.id.rl_mycontent:
			// Unlike the other rows, this one needs extras: user_id and txUrl come from initViews,
			// and type is the integer 2.
			Intent trainIntent = new Intent(this, CorPxDangAnActivity.class);
			trainIntent.putExtra("user_id", userId);
			trainIntent.putExtra("txUrl", headImageUrl);
			trainIntent.putExtra("type", 2);
			startActivity(trainIntent);
			break;
		case R.id.re_message:
			startPage(MessageListActivity.class);
			break;
		case R.id.re_comment:
			startPage(MyCommentListActivity.class);
			break;
		case R.id.re_logout:
			// Logout asks for confirmation first; the negative button has a null listener, so
			// cancelling only closes the dialog.
			new AlertDialog.Builder(CorUserCenterActivity.this)   
	        .setTitle("提示")   
	        .setMessage("确定是否注销账号?")   
	        .setPositiveButton("确定", new DialogInterface.OnClickListener() {   
	            public void onClick(DialogInterface dialog, int whichButton) {  
	            	// Confirm sets logoutFromUserCentre to true and starts MainActivity for a result
	            	// with request code 100; this activity is not finished.
	            	RTApplication.logoutFromUserCentre=true;
	                Intent intent_ismain = new Intent(getBaseContext(),MainActivity.class);
	        		startActivityForResult(intent_ismain,100);
	            }   
	        })   
	        .setNegativeButton("取消", null)   
	        .create().show();  
			break;
		default:
			break;
		}
	}
	
	/**
	 * Helper for rows that need no extras: it starts the target with a plain explicit intent.
	 */
	public void startPage(Class target){
		Intent intent = new Intent(CorUserCenterActivity.this, target);
		startActivity(intent);
	}
	
}

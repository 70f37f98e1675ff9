/*
 * Shows one notice: its title, content, creation time and the names of its recipients. initTop
 * reads the "id" extra, binds the views and requests that notice with request code 1. onNetSuccess
 * parses the reply into a TongZhiMsgModel and fills the text fields, while a failure toasts the
 * server message.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.TongZhiMsgModel;
import com.callemex.training.bm_ui.util.ToastUtil;

import net.tsz.afinal.http.AjaxParams;

public class CorTzGgDetailActivity extends BaseActivity implements OnClickListener{
	RelativeLayout topBar;
	TextView backView;
	
	TextView titleText;
	TextView scopeText;
	TextView contentText;
	TextView timeText;
	
	String scopeNames = "";
	String noticeId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_tz_detail);
		initTop();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(RTApplication.getInstance().isLoggedIn()){
			topBar.setBackgroundColor(RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue());
		}
		else{
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}
	
	@Override
	public void initTop() {
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		noticeId = getIntent().getStringExtra("id");
		titleText = (TextView) findViewById(R.id.show_title);
		scopeText = (TextView) findViewById(R.id.show_fanwei);
		contentText = (TextView) findViewById(R.id.show_content);
		timeText = (TextView) findViewById(R.id.show_time);
		backView = (TextView) this.findViewById(R.id.top_back);
		backView.setText("通知详情");
		backView.setOnClickListener(this);
		
		// The request starts only after all text views above are bound, so the reply always has
		// fields to fill.
		loadNotice(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 加载某一条通知
	 */
	private void loadNotice(boolean isLoading) {
		if(!RTApplication.getInstance().isLoggedIn()){
			this.jumpLogin();
			return;
		}
		
		AjaxParams params = new AjaxParams();
		params.put("id", noticeId);
		httpPost("MobiMessageNoticeAction/getMessageNoticeById", params, 1, isLoading);
	}
	
	@Override
	public void onNetSuccess(RequestResult result, int method) {
		super.onNetSuccess(result, method);
		TongZhiMsgModel model = JSON.parseObject(result.getData(), TongZhiMsgModel.class);
		
		// Concatenating with "" turns a null field into the text "null" instead of passing null to
		// setText.
		titleText.setText(""+model.getTitle());
		contentText.setText(""+model.getContent());
		timeText.setText(""+model.getCreate_time());
		// realname is read as array text: its first and last characters are cut and double quotes
		// removed. For example, ["A","B"] becomes A,B, which splits into two names.
		String str=model.getRealname().substring(1, model.getRealname().length()-1).replaceAll("\"", "");
		String[] names = str.split(",");
		
		// With more than three names, the first three are shown plus the total. For example, five
		// names show A,B,C followed by 等5人.
		if(names.length>3){
			scopeNames = "";
			scopeNames = names[0]+","+names[1]+","+names[2];
			scopeText.setText("发送范围："+scopeNames+"等"+names.length+"人");
		}
		else{
			scopeNames = "";
			// Three or fewer names are joined with commas and the trailing comma is removed. For
			// example, an empty list "[]" gives one empty name and an empty scope.
			for(int i = 0; i < names.length; i++){
				scopeNames += names[i] + ",";
			}
			if(!TextUtils.isEmpty(scopeNames))
				scopeNames = scopeNames.substring(0, scopeNames.length() - 1);
			scopeText.setText("发送范围："+ scopeNames);
		}
		
	}
	
	@Override
	protected void onNetFailure(Throwable t,int method,String strMsg,int errorNo){
		super.onNetFailure(t, method, strMsg, errorNo);
		ToastUtil.show(CorTzGgDetailActivity.this, strMsg);
	}
}

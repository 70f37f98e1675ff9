/*
 * Recharges the enterprise account with a card key that the user types in. The OK button rejects
 * an empty or whitespace-only key with a toast; otherwise submitRecharge posts the trimmed key
 * with the enterprise id under request code 2. onNetSuccess shows the server message. Unless the
 * reply code is 999999, it also returns RESULT_OK and closes the screen.
 */
package com.callemex.training.bm_ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;

import net.tsz.afinal.http.AjaxParams;

/*
 * 账户充值
 */
public class CorRechargeActivity extends BaseActivity implements OnClickListener{
	TextView tvTitle;
	EditText edtCardKey;
	Button btnOk;
	RelativeLayout topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_recharge);
		initTop();
		initViews();
	}
	private void initViews() {
		btnOk = (Button) findViewById(R.id.bnt_ok);
		edtCardKey = (EditText) findViewById(R.id.edt_kami);
		btnOk.setOnClickListener(this);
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
	
	@Override
	public void initTop() {
		topBar = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		tvTitle = (TextView) findViewById(R.id.top_back);
		tvTitle.setText("账户充值");
		tvTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.bnt_ok:
			// The key is trimmed both here and when sent, so a key of only spaces counts as empty
			// and surrounding spaces are not posted.
			if(TextUtils.isEmpty(edtCardKey.getText().toString().trim())){
				showToast("请输入充值卡密！", 100);
				return;
			}
			submitRecharge();
			break;
		}
	}
	
	private void submitRecharge(){
		// Without a login the user is sent to log in and no recharge is posted.
		if(!RTApplication.getInstance().isLoggedIn()){//如果未登录
			jumpLogin();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("card_num", edtCardKey.getText().toString().trim());
			// Request code 2 ties this post to its case in onNetSuccess.
			httpPost("MobiGoodAction/recharge", params, 2, true);
		}
	}

	@Override
	public void onNetSuccess(RequestResult ret, int requestCode) {
		super.onNetSuccess(ret, requestCode);
		switch (requestCode) {
			case 2:
				// Reply code 999999 keeps the screen open with the entered key still in the field;
				// any other code takes the success path.
				if("999999".equals(ret.getRepCode())){
					showToast(ret.getRepMsg(), Toast.LENGTH_SHORT);
				}else{
					showToast(ret.getRepMsg(), Toast.LENGTH_SHORT);
					// RESULT_OK lets a caller that started this screen for a result know the
					// recharge reply was not a failure code.
					setResult(RESULT_OK);
					finish();
				}
				break;
	
			default:
				break;
		}
	}
}

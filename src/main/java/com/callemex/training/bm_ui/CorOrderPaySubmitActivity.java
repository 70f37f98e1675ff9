/*
 * Shows a purchase confirmation for one product and submits its payment. onCreate reads the
 * product, prices, count, balance and order id from the launching intent, and initTop and
 * initViews bind and fill the views. The submit button opens a two-button dialog. When the base
 * class reports request code 2 to onDialogOne, submitOrder posts the order under request code 8.
 * onNetSuccess then either shows the server message and stays, or shows it, returns RESULT_OK,
 * broadcasts an order intent and closes.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.RequestResult;

import net.tsz.afinal.http.AjaxParams;

/*
 * 订单提交支付页面
 */
public class CorOrderPaySubmitActivity extends BaseActivity implements OnClickListener {
	TextView tvTitle;
	TextView tvOldPrice;
	TextView tvName;
	TextView tvSinglePrice;
	TextView tvTotalPrice;
	TextView tvCount;
	TextView tvSubCount;
	TextView tvBalance;
	Button btnSubmit;
	RelativeLayout topBar;
	/**
	 * Filled from intent extras in onCreate and later sent to the server as they are;
	 * getStringExtra leaves a field null when its extra is absent.
	 */
	String productId = "",totalPrice = "",productName = "",nowPrice = "",oldPrice = "";
	int count = 0;
	String orderId = "",balance = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_order_submit);
		Intent intent = getIntent();
		productId = intent.getStringExtra("productId");
		productName = intent.getStringExtra("productName");
		nowPrice = intent.getStringExtra("nowPrice");
		oldPrice = intent.getStringExtra("oldPrice");
		totalPrice = intent.getStringExtra("totalPrice");
		// A missing count extra falls back to 0, which is then shown in both count views and sent
		// as goodsNum.
		count = intent.getIntExtra("count",0);
		balance = intent.getStringExtra("myYue");
		orderId = intent.getStringExtra("orderId");
		// initTop assigns topBar here, before onResume colours it.
		initTop();
		initViews();
	}

	private void initViews() {
		tvOldPrice = (TextView) findViewById(R.id.tv_befor_youhui);
		tvOldPrice.getPaint().setAntiAlias(true);
		// setFlags replaces every paint flag with strike-through plus anti-alias, so the old price
		// is drawn crossed out.
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线并加清晰
		tvName = (TextView) findViewById(R.id.tv_name);
		tvSinglePrice = (TextView) findViewById(R.id.tv_single_price);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		tvCount = (TextView) findViewById(R.id.tv_count);
		tvSubCount = (TextView) findViewById(R.id.tv_sub_count);
		tvBalance = (TextView) findViewById(R.id.tv_yue);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		tvSinglePrice.setText("￥" + nowPrice);
		tvTotalPrice.setText("￥" + totalPrice);
		tvCount.setText("" + count);
		tvSubCount.setText("" + count);
		tvBalance.setText("￥" + balance);
		
		tvName.setText(productName);
		tvOldPrice.setText("￥" + oldPrice);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Logged-in users get their enterprise colour on the top bar and others get a fixed
		// colour. Doing this in onResume reapplies it each time the screen comes back to the
		// front.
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
		tvTitle.setText("支付确认");
		tvTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			case R.id.btn_submit:
				showTwoDialog("您确定要购买次课程吗？", "取消", "确定", "提示");
				break;
		}
	}
	
	@Override
	protected void onDialogOne(int requestCode) {
		super.onDialogOne(requestCode);
		switch (requestCode) {
			// Only request code 2 starts the submission; other dialog codes do nothing here.
			case 2:
				submitOrder();
				break;

			default:
				break;
		}
	}

	private void submitOrder() {
		// The post needs the current user's enterprise and user ids, so without a login the user
		// is sent to log in and nothing is posted.
		if(!RTApplication.getInstance().isLoggedIn()){//如果未登录
			jumpLogin();
		}else{
			AjaxParams params = new AjaxParams();
			params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
			params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
			params.put("all_price", totalPrice + "");
			params.put("orderId", orderId);
			params.put("goodsNum", count + "");
			params.put("orderName", productName);
			// Request code 8 ties this post to its case in onNetSuccess.
			httpPost("MobiGoodAction/pay", params, 8, true);
		}
	}

	@Override
	public void onNetSuccess(RequestResult ret, int requestCode) {
		super.onNetSuccess(ret, requestCode);
		switch (requestCode) {
			case 8:
				// Reply code 999999 only shows the message and keeps the screen open; any other
				// code takes the success path.
				if("999999".equals(ret.getRepCode())){
					showToast(ret.getRepMsg(), Toast.LENGTH_SHORT);
				}else{
					showToast(ret.getRepMsg(), Toast.LENGTH_SHORT);
					// RESULT_OK tells a caller that started this screen for a result that the
					// submission succeeded. The broadcast lets receivers registered for that
					// action react before the screen closes.
					setResult(RESULT_OK);
					sendBroadcast(new Intent("android.intent.aciton.orderunpay"));
					finish();
				}
				break;
	
			default:
				break;
		}
	}
	
}

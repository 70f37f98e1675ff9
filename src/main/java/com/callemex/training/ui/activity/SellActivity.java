/*
 * Shows the seller's sales summary and links to the showcase, order and customer screens. onCreate
 * binds the views and listeners, then loadDistribution posts a request with no form fields. The
 * reply fills the on-site, online and total amounts and the two rankings. A progress indicator is
 * shown before the request and hidden first thing in both the success and the error callback.
 */
package com.callemex.training.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gc.materialdesign.views.Card;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.entity.DistributionBean;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.util.JsonUtil;
import com.callemex.training.util.LogUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/** 我要销售界面 */
public class SellActivity extends BaseActivity2 implements OnClickListener {
	/**
	 * Log tag for the distribution reply; it holds the runtime class name.
	 */
	String tag2 = getClass().getName();
	// 橱窗
	private Card chuchuangCard;
	// 订单
	private Card orderCard;
	// 我的客户
	private Card customerCard;
	// 现场收款
	private TextView spotMoneyText;
	// 在线收款
	private TextView onlineMoneyText;
	// 累计排名
	private TextView addupRankingText;
	// 今日排名
	private TextView todayRankingText;
	// 总金额
	private TextView totalMoneyText;
	// 排名布局
	private RelativeLayout rankingLayout;

	public String getDistributionUrl() {
		return "https://api.retail.example:8445/TRAIN/goods/OrderAction/myDistribution";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell);
		// 初始化布局
		initViews();
		// 初始化监听事件
		initListeners();
		loadDistribution();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		adjustStatusBar();
		// 橱窗
		chuchuangCard = (Card) findViewById(R.id.chuchuang);
		// 订单
		orderCard = (Card) findViewById(R.id.dingdan);
		// 我的客户
		customerCard = (Card) findViewById(R.id.my_kehu);
		// 顶部返回按钮
		backButton = (TextView) findViewById(R.id.top_back);
		// 现场收款
		spotMoneyText = (TextView) findViewById(R.id.tv_spotmoney);
		// 在线收款
		onlineMoneyText = (TextView) findViewById(R.id.tv_onlinemoney);
		// 今日排名
		todayRankingText = (TextView) findViewById(R.id.tv_today);
		// 累计排名
		addupRankingText = (TextView) findViewById(R.id.tv_tomorrow);
		// 总金额
		totalMoneyText = (TextView) findViewById(R.id.tv_money_all);
		// 排名
		rankingLayout = (RelativeLayout) findViewById(R.id.rl_ranking);
	}

	/**
	 * 初始化监听事件
	 */
	private void initListeners() {
		// 橱窗
		chuchuangCard.setOnClickListener(this);
		// 订单
		orderCard.setOnClickListener(this);
		// 我的客户
		customerCard.setOnClickListener(this);
		// 顶部返回按钮
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.chuchuang:
			openActivity(ShowCaseActivity.class);
			break;
		case R.id.dingdan:
			openActivity(IndentActivity.class);
			break;
		case R.id.my_kehu:
			openActivity(MyClinetActivity.class);
			break;
		default:
			break;
		}

	}

	/**
	 * All values on this screen come from the DistributionBean parsed from this request's reply.
	 */
	public void loadDistribution() {
		showProgress();
		SecureRequest secureRequest = new SecureRequest(Method.POST,
				getDistributionUrl(), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						show(response);
					}

					public void show(String response) {
						// The indicator is hidden before parsing, so it goes away even when
						// parsing fails.
						hideProgress();
						try {
							LogUtil.logInfo(tag2, response);
							DistributionBean mDistributionBean = JsonUtil
									.fromJson(response, DistributionBean.class);
							// A null bean leaves every amount and ranking as the layout set them.
							if (mDistributionBean != null) {
								String spotMoney = mDistributionBean.getSpotMoney();
								// Missing amounts default to "0.00", so the BigDecimal sum below
								// always has two numbers to add.
								if (StringUtils.isEmpty(spotMoney))
									spotMoney = "0.00";
								spotMoneyText.setText(spotMoney);
								String onlineMoney = mDistributionBean.getOnlineMoney();
								if (StringUtils.isEmpty(onlineMoney))
									onlineMoney = "0.00";
								onlineMoneyText.setText(onlineMoney);
								// Worked example: spot "12.5" plus online "3.456" gives 15.956.
								// HALF_UP at scale 2 turns that into "15.96", shown as 总金额 15.96
								// (元). A non-numeric amount makes new BigDecimal throw
								// NumberFormatException, which the catch reports as a server
								// error.
								String totalFee = new BigDecimal(spotMoney).add(
										new BigDecimal(onlineMoney)).setScale(2,
										BigDecimal.ROUND_HALF_UP).toString();
								totalMoneyText.setText("总金额 " + totalFee + " (元)");
								String todayRanking = mDistributionBean.getTodayRanking();
								// Today's ranking alone decides whether the whole ranking block is
								// shown or hidden. The cumulative ranking below only updates its
								// own text.
								if (!StringUtils.isEmpty(todayRanking)) {
									rankingLayout.setVisibility(View.VISIBLE);
									todayRankingText.setText(todayRanking);
								} else {
									rankingLayout.setVisibility(View.GONE);
								}
								String addupRanking = mDistributionBean.getAddupRanking();
								// An empty cumulative ranking leaves the existing text unchanged.
								if (!StringUtils.isEmpty(addupRanking))
									addupRankingText.setText(addupRanking);
							}

						} catch (Exception e) {
							ToastUtil.show(SellActivity.this,"服务器异常");
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure, the progress indicator is hidden and the toast
						// uses the application context.
						hideProgress();
						ToastUtil.show(getApplicationContext(),
								"连接失败,请检查网络");
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				// The request body carries no form fields.
				return new HashMap<String, String>();
			}
		};
		RequestManager.getInstance().addRequest(secureRequest);
	}
}

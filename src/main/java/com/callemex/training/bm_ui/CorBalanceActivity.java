/*
 * Shows the enterprise account balance with a paged list of transaction records, and opens the
 * recharge screen. Every load goes through loadBalance, which posts the enterprise id, a page size
 * of 10 and the current pageNo. onNetSuccess fills the header texts and hands any records to the
 * handler, using messageWhat as the message code. The handler then replaces or extends records,
 * advances pageNo and ends the pull-to-refresh animation. Pull-down resets to page 1, pull-up asks
 * for the next page, and a successful return from recharge repeats the pull-down.
 */
package com.callemex.training.bm_ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.BalanceRecordAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.model.BalanceModel;
import com.callemex.training.bm_ui.model.BalanceRecordListItemModel;
import com.callemex.training.bm_ui.model.BalanceRecordModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.ui.customview.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

// 利用PullToRefreshBase实现的下拉刷新,上提加载更多
public class CorBalanceActivity extends BaseActivity implements
		View.OnClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ScrollView> {
	// 返回
	TextView titleBackText;
	Button rechargeButton;
	TextView moneyText, dateText, orgNameText;

	List<BalanceRecordListItemModel> records = new ArrayList<BalanceRecordListItemModel>();

	private MyListView recordListView;
	private PullToRefreshScrollView refreshScrollView = null;

	RelativeLayout topBarContainer;
	BalanceRecordAdapter recordAdapter;

	/**
	 * Message codes that tell the handler whether to replace records (refresh, or -1 for the first
	 * load from onCreate) or append to them (load more).
	 */
	final int refreshWhat = 17;
	final int loadMoreWhat = 18;
	int messageWhat = -1;
	/**
	 * The next page to request, counted from 1. Only the handler raises it, so it moves forward
	 * only after a page that had records.
	 */
	int pageNo = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bm_activity_balance);
		initTop();
		initViews();
	}

	// 初始化视图
	@SuppressWarnings("unused")
	private void initViews() {

		recordListView = (MyListView) findViewById(R.id.cListView);
		// The first request goes out with messageWhat -1 and pageNo 1, so its records replace the
		// empty list.
		loadBalance();
		recordAdapter = new BalanceRecordAdapter(this, records);
		recordListView.setAdapter(recordAdapter);
		moneyText = (TextView) findViewById(R.id.tv_money);
		dateText = (TextView) findViewById(R.id.tv_date);
		orgNameText = (TextView) findViewById(R.id.tv_qy_name);
		rechargeButton = (Button) findViewById(R.id.btn_recharge);
		rechargeButton.setOnClickListener(this);

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		refreshScrollView.setOnRefreshListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (RTApplication.getInstance().isLoggedIn()) {
			topBarContainer.setBackgroundColor(RTApplication.getInstance()
					.getCurrentUser().getEnterpriseColorValue());
		} else {
			topBarContainer
					.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	public void initTop() {
		topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
		titleBackText = (TextView) findViewById(R.id.top_back);
		titleBackText.setText("账户余额");
		titleBackText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.btn_recharge:
			Intent rechargeIntent = new Intent(this, CorRechargeActivity.class);
			// Request code 1113 is matched in onActivityResult to reload after a successful
			// recharge.
			startActivityForResult(rechargeIntent, 1113);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// 下拉刷新
		messageWhat = refreshWhat;
		// Resetting pageNo and emptying the list before the request makes the reply page 1, and
		// that reply replaces the list.
		pageNo = 1;
		records.clear();
		recordAdapter.setRecords(records);
		loadBalance();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 上拉加载更多
		messageWhat = loadMoreWhat;
		// pageNo was already advanced by the previous reply, so this asks for the next page: once
		// pages 1 and 2 have loaded, pageNo is 3.
		loadBalance();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			List<BalanceRecordListItemModel> lists = (List<BalanceRecordListItemModel>) msg.obj;
			// Incremented for every delivered page, whatever the code, so after the first load
			// with pageNo 1 the next pull-up asks for page 2.
			pageNo++;
			System.out.println("pageNo=============:" + pageNo);
			switch (msg.what) {
			case -1:
				// The replace branches point records at the received list itself, and later
				// load-more pages are appended to that list.
				records = lists;
				break;
			case refreshWhat:
				records = lists;
				break;
			case loadMoreWhat:
				for (int i = 0; i < lists.size(); i++)
					records.add(lists.get(i));
				break;
			}
			// The adapter gets the list again each time, since records may now be a different
			// object.
			recordAdapter.setRecords(records);
			refreshScrollView.onRefreshComplete();
		};
	};

	private void loadBalance() {
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
		} else {
			AjaxParams params = new AjaxParams();
			params.put("org_id",
					RTApplication.getInstance().getCurrentUser()
							.getEnterpriseId());
			// Ten rows per page, with pageNo choosing which block.
			params.put("pageRow", "10");
			params.put("pageNo", "" + pageNo);

			httpPost("MobiGoodAction/getAccountBalance", params,
					1, true);
		}
	}

	@Override
	public void onNetSuccess(RequestResult objectResult, int type) {
		super.onNetSuccess(objectResult, type);
		switch (type) {
		case 1:
			// 999999 is treated as an error: the message is shown and the refresh animation stops,
			// with no other change.
			if ("999999".equals(objectResult.getRepCode())) {
				showToast(objectResult.getRepMsg(), Toast.LENGTH_SHORT);
				refreshScrollView.onRefreshComplete();
			} else {
				if (objectResult.getData() != null
						&& !"[null]".equals(objectResult.getData())
						&& !"[]".equals(objectResult.getData())
						&& !"null".equals(objectResult.getData())) {
					BalanceModel balance = com.alibaba.fastjson.JSON.parseObject(
							objectResult.getData(), BalanceModel.class);

					if (balance != null) {
						BalanceRecordModel ban = balance.getOrganizationAdd();
						if (ban != null) {
							orgNameText.setText(ban.getOrganizationname());
							moneyText.setText(formatMoney(ban
									.getAccount_balance()));
							dateText.setText(ban.getEnd_time());
						}
						// With no records the handler is skipped, so pageNo stays put and the next
						// pull-up asks for the same page again. The no-record toast shows only on
						// page 1, so a load-more that finds nothing stays silent.
						if (balance.getDealRecord() != null
								&& balance.getDealRecord().getList() != null
								&& balance.getDealRecord().getList().size() > 0) {
							Message msg = new Message();
							msg.obj = balance.getDealRecord().getList();
							msg.what = messageWhat;
							handler.sendMessage(msg);
						} else {
							if (pageNo == 1) {
								showToast("暂无记录", 100);
							}
							refreshScrollView.onRefreshComplete();
						}
					} else {
						if (pageNo == 1) {
							showToast("暂无记录", 100);
						}
						refreshScrollView.onRefreshComplete();
					}
				} else {
					// Empty data texts only stop the refresh animation.
					refreshScrollView.onRefreshComplete();
				}
			}
			break;
		}
	}

	private String formatMoney(String balance) {

		// Groups thousands and keeps at most two decimals, with none forced: "12345.678" gives
		// "12,345.68" and "1000" gives "1,000". Non-numeric text makes parseDouble throw
		// NumberFormatException.
		DecimalFormat df = new DecimalFormat("###,###.##");
		return df.format(Double.parseDouble(balance));
	}

	// 获取数据失败或错误
	@Override
	protected void onNetFailure(Throwable error, int objectCode,
			String objectMessage, int type) {
		super.onNetFailure(error, objectCode, objectMessage, type);
		// Stops the animation on failure so the list can be pulled again.
		refreshScrollView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the 1113 recharge request triggers the reload.
		if (requestCode == 1113 && resultCode == RESULT_OK) {
			// 重新加载
			onPullDownToRefresh(refreshScrollView);
		}
	}
}

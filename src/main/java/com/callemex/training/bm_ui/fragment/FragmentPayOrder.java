/*
 * Shows one page-by-page list of the enterprise's orders, either paid or unpaid as chosen at
 * construction. reload restarts from page 1 and loadOrders posts the request; onNetSuccess then
 * replaces or extends the shared orders list, depending on appending, and hands it to the adapter.
 * While the fragment is started, a broadcast triggers reload. The list needs a logged-in user;
 * otherwise loadOrders jumps to login and sends nothing.
 */
package com.callemex.training.bm_ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.OrderAdapter;
import com.callemex.training.bm_ui.bmbase.BaseFragment;
import com.callemex.training.bm_ui.model.OrderModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * The enterprise's orders, unpaid or paid (status "0" / "1"), ten a page. Both lists reload when
 * an order has been paid (broadcast android.intent.aciton.orderunpay).
 */
@SuppressLint("ValidFragment")
public class FragmentPayOrder extends BaseFragment {

	/**
	 * True requests status "1" orders, false status "0"; the adapter also receives this flag.
	 */
	private boolean paid;
	private PullToRefreshListView listView;
	private List<OrderModel> orders = new ArrayList<OrderModel>();
	private OrderAdapter adapter;
	/**
	 * Next page to request, starting at 1. Only reload resets it, and only a non-empty page
	 * advances it: after reload a 10-row page makes it 2, and a pull-up that returns nothing
	 * leaves it at 2, so the next pull-up asks for page 2 again.
	 */
	private int pageNo = 1;
	/**
	 * Tells onNetSuccess whether the response extends orders (pull-up) or replaces them (reload).
	 */
	private boolean appending = false;

	public FragmentPayOrder(boolean paid) {
		this.paid = paid;
	}

	@Override
	protected int InitLayer() {
		return R.layout.fragment_my_order;
	}

	@Override
	protected void Init() {
		listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
		// The adapter is built over the same orders list that onNetSuccess fills.
		adapter = new OrderAdapter(getActivity(), orders, paid);
		listView.setAdapter(adapter);
		TextView empty = new TextView(getActivity());
		empty.setText("暂无订单");
		listView.setEmptyView(empty);
		// Both pull directions are enabled: pulling down reloads, pulling up fetches the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reload();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Must be set before the request, because onNetSuccess reads it when the response
				// arrives.
				appending = true;
				loadOrders(false);
			}
		});
		// Initial load with a progress dialog.
		reload();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so pay broadcasts cause a reload only
		// while the fragment is started.
		getActivity().registerReceiver(paidReceiver, new IntentFilter("android.intent.aciton.orderunpay"));
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(paidReceiver);
	}

	private BroadcastReceiver paidReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reload();
		}
	};

	private void reload() {
		pageNo = 1;
		appending = false;
		loadOrders(true);
	}

	private void loadOrders(boolean showDialog) {
		// Without a logged-in user, the enterprise and user ids below cannot be read.
		if (!RTApplication.getInstance().isLoggedIn()) {
			jumpLogin();
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
		params.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
		params.put("status", paid ? "1" : "0");
		params.put("pageRow", "10");
		params.put("pageNo", pageNo + "");
		// Action id 1 identifies this request in the network callbacks.
		httpPost("MobiGoodAction/getOrderList", params, 1, showDialog);
	}

	@Override
	protected void onNetSuccess(RequestResult result, int actionId) {
		super.onNetSuccess(result, actionId);
		// Completed before any early return, so the pull spinner stops even when the server
		// reports an error.
		listView.onRefreshComplete();
		// On code "999999" the message is shown and the list is left unchanged.
		if ("999999".equals(result.getRepCode())) {
			showToast(result.getRepMsg(), 0);
			return;
		}
		List<OrderModel> page = null;
		ResultDataModel data = JSON.parseObject(result.getData(), ResultDataModel.class);
		if (data != null && data.getList() != null) {
			page = JSON.parseArray(data.getList(), OrderModel.class);
		}
		// A reload response replaces the list. If it is empty or unparseable, orders end up empty
		// and the empty view shows.
		if (!appending) {
			orders.clear();
		}
		// The page number moves on only after a non-empty page.
		if (page != null && page.size() > 0) {
			orders.addAll(page);
			pageNo++;
		}
		// Passes the full accumulated list, not just the page, along with the paid flag.
		adapter.updateOrders(orders, paid);
	}

	@Override
	protected void onNetFailure(Throwable t, int errorNo, String strMsg, int actionId) {
		super.onNetFailure(t, errorNo, strMsg, actionId);
		// Only the refresh indicator is reset here; pageNo and orders are untouched, so the same
		// page can be requested again.
		listView.onRefreshComplete();
	}
}

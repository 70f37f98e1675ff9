/*
 * Lists orders of the type in orderType, where 0 means unpaid, inside a DelSlideListView wrapped
 * in a pull-to-refresh scroll view. Orders are fetched by a POST SecureRequest; the decoded
 * response is parsed by Gson into MyOrderEntity objects and merged into the orders list, and the
 * adapter is then notified. Each onResume and each pull down reloads the first page, while a pull
 * up appends the next one, with the paging values kept by the base class through updatePaging.
 * Tapping an order while orderType is 0 opens ChoosePayTypeActivity for a result with request code
 * 10.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
import com.callemex.training.bm_ui.deleteview.DelSlideListView;
import com.callemex.training.entity.MyOrderEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.fragment.adapter.MyOrderAdapter;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class UnPayOrderFragment extends VTBaseFragment implements View.OnClickListener {

	protected static final String TAG = UnPayOrderFragment.class.getSimpleName();

	/**
	 * Changed in place with clear and addAll, followed by notifyDataSetChanged, and never
	 * reassigned after construction.
	 */
	private List<MyOrderEntity> orders = new ArrayList<MyOrderEntity>();

	/**
	 * 0 表示未支付
	 */
	private int orderType = 0;

	private DelSlideListView listView = null;

	MyOrderAdapter adapter = null;

	PullToRefreshScrollView refreshView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_my_unorder,null);

		findViews(rootView);

		initViews(rootView);

		// Type 0 uses the two-argument adapter; any other type passes true as the extra argument.
		if (orderType == 0) {
			adapter = new MyOrderAdapter(getActivity(), orders);
		} else {
			adapter = new MyOrderAdapter(getActivity(), orders, true);
		}

		listView.setAdapter(adapter);
		listView.setEmptyView(this.createEmptyViewWithText("暂无订单哦，快去选购吧！"));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {

				if (UnPayOrderFragment.this.orderType == 0) {
					Intent intent = new Intent(UnPayOrderFragment.this.getActivity(), ChoosePayTypeActivity.class);
					// The row id reported by the adapter is used as the index into orders, so it
					// must match the order's position in that list.
					intent.putExtra("productId", UnPayOrderFragment.this.orders.get((int) arg3).getProductId());
					// Started through the host activity, so the result with request code 10 goes
					// to the activity's onActivityResult, not to this fragment.
					UnPayOrderFragment.this.getActivity().startActivityForResult(intent, 10);
				}
			}
		});

		// A pull down reloads the first page and a pull up loads the next one.
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadOrders(true, orderType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadOrders(false, orderType);
			}
		});

		return rootView;
	}

	@Override
	public String getRequestTag() {

		return "http://training.example:80/trainingApi/api/myOrder";
	}

	/**
	 * Public entry point that reloads the first page of the current type.
	 */
	public void reloadOrders() {
		this.loadOrders(true, this.orderType);
	}

	public void loadOrders(final boolean refresh, final int orderType) {

		// getParams reads offset and pageSize when Volley builds the request body, so they carry
		// whatever state updatePaging leaves for this refresh or next page.
		this.updatePaging(refresh);

		SecureRequest request = new SecureRequest(Method.POST, this.getRequestTag(),
				new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {

						Logger.log(TAG, response);

						try {
							Gson gson = new Gson();
							List<MyOrderEntity> lectures = gson.fromJson(response,
									new TypeToken<List<MyOrderEntity>>() {
									}.getType());

							// The old list is cleared only after parsing succeeds; if parsing
							// throws, the catch keeps the previous orders on screen.
							if (refresh) {
								UnPayOrderFragment.this.orders.clear();
							}
							UnPayOrderFragment.this.orders.addAll(lectures);
							adapter.notifyDataSetChanged();

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after both success and a caught parse failure, and the error
						// listener does the same, so the refresh spinner always stops.
						refreshView.onRefreshComplete();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.log(TAG, error.getMessage());
						refreshView.onRefreshComplete();
					}
				}, this.getActivity()) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Sent as decimal strings; for example orderType 0 is sent as type "0".
				params.put("from", offset + "");
				params.put("to", pageSize + "");
				params.put("type", orderType + "");
				return params;
			}
		};

		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including the return from ChoosePayTypeActivity, so the first page
		// is fetched again each time.
		reloadOrders();
	}

	void initViews(View rootView) {

	}

	void findViews(View rootView) {
		listView = (DelSlideListView) rootView.findViewById(R.id.wait_secplan_show);
		
		refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollView_sec);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}

}

/*
 * Lists the user's orders of one type in a paged pull-to-refresh list. onResume and pull-down call
 * loadOrders with reset true, which clears the list and loads again; pull-up uses reset false,
 * which appends the next page. updatePaging, offset and pageSize come from VTBaseFragment. With
 * order type 0 the adapter uses its default form and rows open ChoosePayTypeActivity; any other
 * type uses the three-argument form and rows do nothing when tapped.
 */
package com.callemex.training.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.callemex.training.R;
import com.callemex.training.base.RequestManager;
import com.callemex.training.base.VTBaseFragment;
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

/**
 * 待支付订单
 */
@SuppressLint("ValidFragment")
public class PayOrderFragment extends VTBaseFragment implements View.OnClickListener {

	protected static final String TAG = PayOrderFragment.class.getSimpleName();
	
	/**
	 * Shared with orderAdapter; it is cleared only on a reset load and otherwise appended to.
	 */
	private List<MyOrderEntity> orders = new ArrayList<MyOrderEntity>();
	/**
	 * 订单类型（默认为0）
	 * 0 - 待支付
	 */
	private int orderType = 0;
	
	// UIs
	private PullToRefreshListView listView = null;
	
	MyOrderAdapter orderAdapter = null;
	
	public PayOrderFragment() {
		
	}
	
	public PayOrderFragment(int type){
		this.orderType = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_order, null);
		bindViews(rootView);
		setupListeners(rootView);
		if(orderType == 0){
			orderAdapter = new MyOrderAdapter(
					getActivity(), orders);
		}else{
			orderAdapter = new MyOrderAdapter(
					getActivity(), orders, true);
		}
		listView.setAdapter(orderAdapter);
		listView.setEmptyView(createEmptyViewWithText("暂无订单哦，快去选购吧！"));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(orderType == 0){
					Intent intent = new Intent(getActivity(), ChoosePayTypeActivity.class);
					intent.putExtra("productId", orders.get((int)id).getProductId());
					// Started from the host activity with request code 10, so the result is
					// delivered to that activity's onActivityResult, not to this fragment.
					getActivity().startActivityForResult(intent, 10);					
				}
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				loadOrders(true, orderType);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				loadOrders(false, orderType);
			}
		});
		return rootView;
	}
	
	@Override
	public String getRequestTag() {
		// Also serves as the request URL in loadOrders.
		return "http://training.example:80/trainingApi/api/myOrder";
	}
	
	public void refresh(){
		loadOrders(true, orderType);
	}
	
	public void loadOrders(final boolean reset, final int type) {
		// updatePaging sets the paging fields first; getParams reads offset and pageSize when
		// Volley sends the request, so it sees the values set here.
		updatePaging(reset);
		SecureRequest req = new SecureRequest(Request.Method.POST,
				getRequestTag(), new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {
						Logger.print(TAG, response);
						try {
							Gson gson = new Gson();
							List<MyOrderEntity> list = gson.fromJson(response,
									new TypeToken<List<MyOrderEntity>>() {
									}.getType());
							// Pull-down passes reset true and replaces the list; pull-up passes
							// false and adds the new page after the existing rows.
							if (reset) {
								orders.clear();
							}
							orders.addAll(list);
							orderAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The refresh indicator is stopped even when parsing fails and the list is
						// left unchanged.
						listView.onRefreshComplete();
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.print(TAG, error.getMessage());
						listView.onRefreshComplete();
					}
				}, getActivity()) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// The current paging offset is sent as the "from" parameter.
				map.put("from", "" + offset);
				map.put("", "" + pageSize);
				map.put("type", "" + type);
				return map;
			}
		};
		RequestManager.getInstance().addRequest(req);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads the first page and discards the rows that were loaded before.
		refresh();
	}
	
	void setupListeners(View root) {
	}

	void bindViews(View root) {
		listView = (PullToRefreshListView) root.findViewById(R.id.listView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}

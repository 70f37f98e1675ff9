/*
 * Shows the purchasable price entries for one lecture or for all products, lets the user pick an
 * entry, shows its price and saving, and sends the chosen product id to the payment screen.
 * onCreate reads the intent extras, builds the views and the adapter over productList, then loads
 * either the combo price list for a type and lecture or the full product list. Each successful
 * load refills productList and calls updateSelection, which refreshes the adapter and the price
 * footer. A row tap sets selectedPosition, which the checkout button reads. The payment screen's
 * result, under request code 10, can trigger a refresh broadcast and always closes this screen.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.PriceListEntity;
import com.callemex.training.ui.activity.adapter.WannaBuyProductAdapter;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WannaBuyProductListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = WannaBuyProductListActivity.class.getSimpleName();

	private TextView goToAccountView = null;
	private TextView totalPriceView = null;
	private TextView savePriceView = null;
	private PriceListEntity selectedEntity = null;

	private ListView listView = null;

	/**
	 * Both loaders clear and refill this same list instead of reassigning it; the checkout, the
	 * row tap and updateSelection all read rows from it by position.
	 */
	private List<PriceListEntity> productList = new ArrayList<PriceListEntity>();
	private WannaBuyProductAdapter adapter = null;

	/**
	 * -1 means nothing is chosen: checkout then shows a toast and updateSelection shows zero
	 * totals.
	 */
	private int selectedPosition = -1;
	private int defaultIndex = 1;

	/**
	 * Index into the selected entry's type list, used only by updateSelection; it starts at 0, the
	 * first price type.
	 */
	private int typeIndex = 0;

	private boolean isCombo = false;
	private String lectureId = null;
	private int type = 0;
	private int courseType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wannabuy);

		this.lectureId = getIntent().getStringExtra("lectureId");
		isCombo = getIntent().getBooleanExtra("isCombo", false);
		type = getIntent().getIntExtra("type", 0);

		// Falls back to 321 when the caller passes no "coursetype"; the value is only handed to
		// the adapter.
		courseType = getIntent().getIntExtra("coursetype", 321);

		initViews(this);
		bindListeners(this);

		// In combo mode the list comes from the price-list call for this type and lecture, and the
		// top bar gets a title and a secondary button icon; otherwise that button is hidden and
		// every product is loaded.
		if(isCombo) {
			loadPriceList(type, lectureId);
			backButton.setText(getString(R.string.detail));
			titleView.setVisibility(View.VISIBLE);
            secondaryButton.setImageResource(R.drawable.more_product);
            titleView.setText(getString(R.string.combo_detail));
		} else {
			secondaryButton.setVisibility(View.GONE);
			loadAllProducts();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public String getProductUrl(){
		return "http://api.training-server.example:80/secApi/api/getAllProduct";
	}

	/**
	 * Must run after setContentView and before bindListeners, because bindListeners attaches a
	 * listener to goToAccountView, which is found here.
	 */
	private void initViews(WannaBuyProductListActivity activity){
		initTopBar();
		backButton.setText(getString(R.string.wanna_buy));
		titleView.setVisibility(View.GONE);
		
		goToAccountView = (TextView)findViewById(R.id.tx_goto_account);
		totalPriceView = (TextView)findViewById(R.id.tx_total_price);
		savePriceView = (TextView)findViewById(R.id.tx_save_price);

		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);

		// The adapter is created before any data arrives, so the list starts empty until a load
		// finishes.
		adapter = new WannaBuyProductAdapter(this, productList, this.courseType);
		listView.setAdapter(adapter);
	}

	private void bindListeners(WannaBuyProductListActivity activity){
		backButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		goToAccountView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.top_back:
				finish();
				break;
			case R.id.tx_goto_account:
				// Checkout needs a logged-in user; without one the login screen opens and nothing
				// is bought.
				if(RTApplication.getInstance().isLoggedIn()){
					if (selectedPosition == -1){
						ToastUtil.show(getApplicationContext(), "请选择商品");
					}else {
						PriceListEntity selectedItem;
						selectedItem = productList.get(selectedPosition);
						// The product id comes from the entry's own selected type index, not from
						// typeIndex: an entry whose selectedTypeIndex is 1 sends the productId of
						// typeList item 1.
						int index  = selectedItem.getSelectedTypeIndex();
						List<PriceListEntity.PriceListItemEntity> entity = selectedItem.getTypeList();
						PriceListEntity.PriceListItemEntity itemEntity = entity.get(index);
						intent = new Intent(this,ChoosePayTypeActivity.class);
						intent.putExtra("productId",itemEntity.getProductId());
						// Request code 10 is what onActivityResult matches to handle the payment
						// result.
						startActivityForResult(intent, 10);
					}
				}else{
					openActivity(LoginActivity.class);
				}
				break;
			case R.id.top_sec_btn:
			openActivity(MyMallActivity.class);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the index into productList, and the price footer is updated
		// straight away from that row's selected type.
		selectedPosition = (int)id;
		adapter.setSelectedPosition(selectedPosition);
		selectedEntity = productList.get(selectedPosition);

		int selectedTypeIndex = selectedEntity.getSelectedTypeIndex();
		PriceListEntity.PriceListItemEntity item = selectedEntity.getTypeList().get(selectedTypeIndex);
		totalPriceView.setText("￥" + item.getPrice());
		// The saving is oldPrice minus price, so an old price of 199 and a price of 149 show a
		// saving of 50.
		savePriceView.setText("已节省: ￥" + ( item.getOldPrice() - item.getPrice() ));
		// Invalidating makes every visible row redraw so the new selection is shown.
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * 当用户直接进入清单页时，需要通过联网获取所有商品数据
	 */
	public void loadAllProducts() {
		// The progress indicator is hidden on both the success path and the error path.
		showProgress();
		SecureRequest stringRequest = new SecureRequest(Method.POST, getProductUrl(), new DecodingResponseListener() {
			@Override
			public void onDecodedResponse(String response) {
				Log.e("---ProductList---", response);
				try {
					Gson gson = new Gson();
					List<PriceListEntity> list = gson.fromJson(response,
							new TypeToken<List<PriceListEntity>>(){}.getType());

					productList.clear();
					// Only entries with a non-empty type list are kept, because checkout and the
					// price footer both look up an item in typeList.
					for(PriceListEntity entity: list) {
						if(entity.getTypeList() != null && entity.getTypeList().size() > 0)
							productList.add(entity);
					}

					// Reapplies the current selection and typeIndex to the new data, which with no
					// selection (-1) just redraws the list and resets the totals to zero.
					updateSelection(selectedPosition, typeIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideProgress();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Logger.log(TAG, volleyError.getMessage());
				hideProgress();
			}
		}, this){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		RequestManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * Unlike loadAllProducts, the combo response is added in full, without dropping entries that
	 * have empty type lists.
	 */
	void loadPriceList(final int type, final String lectureId){
		showProgress();
		SecureRequest stringRequest = new SecureRequest(Method.POST, "http://api.training-server.example:80/secApi/api/getPriceList", new DecodingResponseListener() {
			@Override
			public void onDecodedResponse(String response) {
				LogUtil.logInfo(TAG, response);
				try {
					Gson gson = new Gson();
					List<PriceListEntity> list = gson.fromJson(response,
							new TypeToken<List<PriceListEntity>>(){}.getType());
					productList.clear();
					productList.addAll(list);
					updateSelection(selectedPosition, typeIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}
				hideProgress();
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				hideProgress();
			}
		}, this){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The type is sent as its decimal string, for example 2 becomes "2".
				params.put("type", type + "");
				params.put("lectureId", lectureId);
				return params;
			}
		};
		RequestManager.getInstance().addRequest(stringRequest);
	}

	/**
	 * Stores both indices, passes the position to the adapter, and shows the price and saving of
	 * typeList item typeIndex. It shows zeros when nothing is selected or when that item is null.
	 */
	public void updateSelection(int selectPos, int selectTypeIndex) {
		this.selectedPosition = selectPos;
		this.typeIndex = selectTypeIndex;

		adapter.setSelectedPosition(selectedPosition);
		adapter.notifyDataSetChanged();

		if(selectedPosition != -1) {
			PriceListEntity selectedItem = productList.get(selectedPosition);
			List<PriceListEntity.PriceListItemEntity> typeList = selectedItem.getTypeList();
			PriceListEntity.PriceListItemEntity item = typeList.get(this.typeIndex);
			if (item != null) {
				totalPriceView.setText("￥" + item.getPrice());
				savePriceView.setText("已节省: ￥" + ( item.getOldPrice() - item.getPrice() ));
			} else {
				totalPriceView.setText("￥ 0");
				savePriceView.setText("已节省: ￥ 0");
			}
		} else{
			totalPriceView.setText("￥ 0");
			savePriceView.setText("已节省: ￥ 0");
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed to the Umeng share API first, so its own activity callbacks are
		// still delivered.
		UMShareAPI.get(WannaBuyProductListActivity.this).onActivityResult(requestCode, resultCode, data);
		com.umeng.socialize.utils.Log.d("result", "onActivityResult");
		// Only the payment request is handled here: status 1 sends the course-refresh broadcast,
		// and the screen closes whenever code 10 returns, even when data is null.
		if(requestCode == 10){
			if(data!=null){
				int payType = data.getIntExtra("PayType", 1);
				int staues =data.getIntExtra("status", 0);
				if(staues == 1){
					sendBroadcast(new Intent("com.callemex.training.action.refresh.my.course"));
				}
				Logger.log(TAG, "onActivityResult___requestCode:"+requestCode+"___resultCode:"+resultCode
						+ "__payType:" + payType
						+ "___staues:" + staues);
			}
			finish();
		}
	}
}

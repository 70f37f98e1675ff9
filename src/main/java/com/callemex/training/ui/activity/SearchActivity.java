/*
 * Lets the user find lectures by keyword and shows the matches in a pull-to-refresh grid, starting
 * with a list of recommendations. onCreate binds the views, wires the keyboard and click
 * listeners, attaches an adapter to the results list and then requests recommendations. Both the
 * recommendation request and keyword searches are posted through RequestManager. Their callbacks
 * replace the contents of results in place and notify the adapter, so the adapter and the list
 * must stay the same object. Tapping a grid item opens that lecture's detail with its video image.
 */
package com.callemex.training.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.ui.activity.adapter.RetailListAdapter;
import com.callemex.training.util.Logger;
import com.callemex.training.device.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity2 implements OnClickListener {

	private final static String TAG = SearchActivity.class.getSimpleName();

	/** 搜索关键字输入框 */
	private EditText searchInput = null;

	/** 搜索结果列表 */
	private PullToRefreshGridView resultGrid = null;

	/** 搜索结果列表适配器 */
	private RetailListAdapter adapter;

	/** 搜索结果数据 */
	private List<RetailList_ItemEntity> results = new ArrayList<RetailList_ItemEntity>();

	/**
	 * Recommendation caption. It is hidden as soon as a keyword search is sent, and nothing in
	 * this class shows it again.
	 */
	private TextView recommendText = null;

	/**
	 * Top bar whose background onResume sets. It is null-checked there before use.
	 */
	private LinearLayout topBar = null;

	/** 搜索按钮 */
	private TextView searchButton = null;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// 初始化视图
		initViews();
		// 初始化监听事件
		initListeners();
		// 初始化适配器
		adapter = new RetailListAdapter(this, results,false);
		// The adapter must be in place before any reply arrives, because every request callback
		// calls adapter.notifyDataSetChanged().
		resultGrid.setAdapter(adapter);
		resultGrid.setEmptyView(createEmptyView());
		resultGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into results, so it must match the item's
				// position in that list. The same entry supplies both the lecture id and its video
				// image.
				String lectureId = SearchActivity.this.results.get((int) id)
						.getLectureId();
				openLectureDetailWithPic(lectureId , SearchActivity.this.results.get((int) id).getVideoImage());
			}

		});
		// 默认显示推荐列表
		loadRecommendations();
	}

	private void initViews() {
		// ----------搜索输入框-----------
		searchInput = (EditText) findViewById(R.id.et_search);
		// 搜索列表
		resultGrid = (PullToRefreshGridView) findViewById(R.id.listView);

		// 推荐语
		recommendText = (TextView) findViewById(R.id.tx_editor_reco);
		topBar = (LinearLayout) findViewById(R.id.topbar);
		// 搜索按钮
		searchButton = (TextView) findViewById(R.id.tx_search);
		adjustStatusBar();
	}

	/**
	 * 初始化监听事件
	 */
	private void initListeners() {

		// 监听键盘动作
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Only the keyboard's search action is handled and consumed by returning true. Any
			// other action returns false, so the widget keeps its default handling.
			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The keyboard is hidden before the search starts, the same as when the search
					// button is clicked.
					InputMethodManager imm = (InputMethodManager) searchInput
							.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					search(searchInput.getText().toString());
					flag = true;
				}
				return flag;
			}
		});

		// 点击返回按钮（图标键）
		findViewById(R.id.img_back).setOnClickListener(this);
		// 点击搜索按钮
		searchButton.setOnClickListener(this);
	}

	/**
	 * 设置顶部栏颜色
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Both login states apply the same #EF5B4F background, so the bar color does not depend on
		// the login flag.
		if (topBar != null) {
			if (RTApplication.getInstance().isLoggedIn())
				topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
			else
				topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	// ===========================================================
	// Methods/Interfaces
	// ===========================================================

	/**
	 * 搜索url
	 * 
	 * @return
	 */
	public String getSearchUrl() {
		return "http://api.retail.example:80/trainApi/api/searchLecture";
	}

	/**
	 * 加载推荐
	 */
	public void loadRecommendations() {
		// Fetches recommendations, sending offset as from and pageSize as to. A successful reply
		// replaces results entirely, while a network failure is only logged and leaves the grid as
		// it was.
		SecureRequest secureRequest = new SecureRequest(Method.POST,
				"http://api.retail.example:80/trainApi/api/searchReco",

				new DecodingResponseListener() {
					@Override
					public void onDecodedResponse(String result) {
						try {
							List<RetailList_ItemEntity> lectures = new Gson()
									.fromJson(result,
											new TypeToken<List<RetailList_ItemEntity>>() {
											}.getType());
							results.clear();
							// A null parse result leaves the grid empty instead of failing.
							if (lectures != null) {
								results.addAll(lectures);
							}
							adapter.notifyDataSetChanged();
							// Ends any running pull-to-refresh animation once the new data is in
							// place.
							resultGrid.onRefreshComplete();
						} catch (Exception e) {
							// If Gson cannot parse the reply, it throws before results is cleared,
							// so the previous items stay on screen.
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.log(TAG, "error");
					}
				}, this) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("from", offset + "");
				params.put("to", pageSize + "");

				return params;
			}
		};

		RequestManager.getInstance().addRequest(secureRequest);
	}

	/**
	 * 按关键字搜索
	 */
	void search(final String keyword) {
		// Whitespace-only input counts as empty. For example, "  " trims to "", which shows a
		// toast and sends no request.
		if (TextUtils.isEmpty(keyword.trim())) {
			ToastHelper.showToast(this, "请输入搜索关键字", 0);

		} else {
			// Hiding the recommendation caption marks that the grid now holds search results.
			recommendText.setVisibility(View.GONE);
			SecureRequest secureRequest = new SecureRequest(Method.POST,
					getSearchUrl(), new DecodingResponseListener() {
						@Override
						public void onDecodedResponse(String result) {
							Logger.log(TAG, result);
							results.clear();
							try {

								List<RetailList_ItemEntity> lectures = new Gson()
										.fromJson(result,
												new TypeToken<List<RetailList_ItemEntity>>() {
												}.getType());
								results.clear();
								// If parsing yields null, addAll throws NullPointerException. The
								// catch below then handles it like a malformed reply: it refreshes
								// the already-cleared grid and shows the failure toast.
								results.addAll(lectures);
								adapter.notifyDataSetChanged();
								resultGrid.onRefreshComplete();
							} catch (Exception e) {
								e.printStackTrace();
								adapter.notifyDataSetChanged();
								resultGrid.onRefreshComplete();
								ToastHelper.showToast(SearchActivity.this, "搜索失败", 0);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.log(TAG, "error");
							// A network error also empties the grid, so results from an earlier
							// keyword do not stay visible.
							results.clear();
							adapter.notifyDataSetChanged();
							resultGrid.onRefreshComplete();
							ToastHelper.showToast(SearchActivity.this, "搜索失败", 0);
						}
					}, this) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new HashMap<String, String>();
					// The keyword is sent untrimmed, exactly as typed; the trim above only decides
					// whether it is empty.
					params.put("keyword", keyword);
					return params;
				}
			};
			RequestManager.getInstance().addRequest(secureRequest);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.img_back:
			finish();
			break;
		// Runs the same hide-keyboard-then-search sequence as the editor's search action.
		case R.id.tx_search:
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) searchInput
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// 搜索
			search(searchInput.getText().toString());
			break;

		default:
			break;
		}

	}

}

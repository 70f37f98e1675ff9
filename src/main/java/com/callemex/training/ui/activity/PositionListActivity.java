/*
 * Lists position-certification lectures in a grid, under a fixed header and a set of filter groups
 * loaded from the server. onCreate builds the header, adapters and pull-to-refresh, then starts
 * two independent POST requests, one for the filter groups and one for the first page of lectures.
 * Each response handler sets its own loaded flag and calls onDataLoaded, which hides the progress
 * only once both are set. Tab clicks and filter selections feed selectedTab and the filters'
 * selected indexes into loadLectures, which rebuilds the filter JSON and calls requestLectures.
 * Pulling down refreshes the list; pulling up appends to it.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.ui.activity.adapter.RetailListAdapter;
import com.callemex.training.ui.activity.adapter.RetailListSortAdapter;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PositionListActivity extends RetailListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG =  PositionListActivity.class.getSimpleName();
	
	private RelativeLayout topBar;
	private List<RetailList_SortEntity> sortList2 = new ArrayList<RetailList_SortEntity>();
	private List<RetailList_ItemEntity> itemList  = new ArrayList<RetailList_ItemEntity>();
	private RetailListSortAdapter sortAdapter3    = null;
	private RetailListAdapter itemAdapter     = null;
	private MyGridView gridView         = null;
	private MyListView sortListView3    = null;
    private PullToRefreshScrollView scrollView;
	
	private LinearLayout topTitleBg     = null;
	private ImageView topTitleLeft      = null;
	private ImageView topTitleRight     = null;
	private LinearLayout topImageLayout = null;
	private ImageView topImage          = null;
	private TextView tvContentOne       = null;
	private TextView tvContentTwo       = null;
	private Button checkBookButton      = null;
	private Button buyButton            = null;

	/**
	 * 0 is all
	 */
	private int selectedTab = 0;
	
	/**
	 * Set true by the filter request on success, parse failure or network error, and never set
	 * back to false.
	 */
	private boolean sortLoaded = false;
	/**
	 * Set true by every lecture response, success or error, and never reset.
	 */
	private boolean itemsLoaded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retiallist);
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		sortListView3 = (MyListView) findViewById(R.id.lv_sortlabel);
		gridView = (MyGridView) findViewById(R.id.lv_retiallec);
		
		// Despite its name, this fills in the header section, so it must run after setContentView
		// and before the header buttons can be clicked.
		finishLoadingIfDone();
        
		itemAdapter = new RetailListAdapter(this, itemList);
		itemAdapter.setTryLearnMode(true);

		sortAdapter3 = new RetailListSortAdapter(this, sortList2);

		// set sort list adapter
		sortListView3.setAdapter(sortAdapter3);

		// setup empty view
		View emptyView = createEmptyViewWithText("暂时还没有课程哦，敬请期待");
		((ViewGroup) gridView.getParent()).addView(emptyView);
		// The empty view is added as a sibling in the grid's parent, so the grid shows it whenever
		// the adapter has no items.
		gridView.setEmptyView(emptyView);

		// set item adapter
		gridView.setAdapter(itemAdapter);
		gridView.invalidate();

		gridView.setOnItemClickListener(this);

		topTitleBg = (LinearLayout) findViewById(R.id.top_title_bg);
		topTitleLeft = (ImageView) findViewById(R.id.top_title_left);
		topTitleRight = (ImageView) findViewById(R.id.top_title_right);
		
		topTitleLeft.setOnClickListener(this);
		topTitleRight.setOnClickListener(this);

		topTitleBg.setBackgroundResource(R.drawable.position_tab_all);

		findViewById(R.id.top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.top_back)).setText(getString(R.string.position_certification));
		findViewById(R.id.img_search).setOnClickListener(this);
		
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Log.e(TAG, "onPullDownToRefresh");
				// A pull down passes reset as true, so the response replaces itemList; a pull up
				// passes false and appends the next page.
				loadLectures(true);
            }
 
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                Log.e(TAG, "onPullUpToRefresh");
				loadLectures(false);
            }
        });

		adjustStatusBar();

		/*
		 * pull data
		 */
		loadSortFilters();
		// The first lecture request is sent with tab 0 and an empty filter array because the
		// filter groups may not have loaded yet.
		requestLectures(0, "[]", true);
	}
	
	private void finishLoadingIfDone() {
		/*
		 * 设置图片背景
		 */
		topImageLayout = (LinearLayout) findViewById(R.id.ll_topImage);
		// The header block is made visible here since the layout is shared with the retail list
		// screen.
		topImageLayout.setVisibility(View.VISIBLE);
		topImage = (ImageView) findViewById(R.id.iv_topimage);
		tvContentOne = (TextView) findViewById(R.id.tv_contentone);
		tvContentTwo = (TextView) findViewById(R.id.tv_contentwo);
		checkBookButton = (Button) findViewById(R.id.butt_checkbook);
		buyButton = (Button) findViewById(R.id.butt_buycommodity);
		Glide.with(this)
        .load(R.drawable.gwrz_image)
        .into(topImage);
		tvContentOne.setText("        岗位认证涵盖服装零售终端关键岗位时尚卖手、店长、督导三大岗位。每个岗位的课程体系根据层级进行设计，分为初级、中级、资深，适应不同层次人员听课。");
		tvContentTwo.setText("        岗位认证包含听课、测评、证书三大部分。当该岗位所有的课程都通过测评，学员将获得该岗位的岗位证书，为从业人员职业发展提供有力支持。");
		checkBookButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (null != topBar && RTApplication.getInstance().isLoggedIn()) {
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		} else {
			topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
		}
	}

	@Override
	public String getLectureListUrl() {
		// requestLectures posts to this address; the filter groups come from a separate address in
		// loadSortFilters.
		return "http://training.example:80/trainingApi/api/positionList";
	}
	
	@Override
	public void loadLectures(boolean reset) {
		JSONArray sortIndexes = new JSONArray();
		// Each group contributes the sortId of its selected label, so a group left on its default
		// index 0 adds nothing. For example, groups on labels "-1" and "12" give the string
		// ["12"].
		for (RetailList_SortEntity sort : sortList2) {
			int index = sort.getSelectedSortLabelIndex();
			String sortId = ((RetailList_Sort_SubEntity)sort.getList().get(index)).getSortId();
			// "-1" is the id of the "全部" entry that loadSortFilters puts first in every group, and
			// it means no filter.
			if (!sortId.equals("-1"))
				sortIndexes.put(sortId);
		}
		String sortStr = sortIndexes.toString();
		requestLectures(selectedTab, sortStr, reset);
	}
	
	@Override
	public void setSortIndex(int sortId, int index) {
	}
	
	@Override
	void requestLectures(final int tab, final String jsonStr, final boolean reset) {
		Logger.log(TAG, "jsonStr:" + jsonStr);
		
		// Paging is updated before the request is built, because getParams reads offset and
		// pageSize from the base class.
		updatePaging(reset);
		
		SecureRequest request = new SecureRequest(Request.Method.POST, getLectureListUrl(),
				
				new DecodingResponseListener() {
					@Override
					public void onDecodedResponse(String response) {
						Logger.log(TAG, response);
		
						Gson gson = new Gson();
						
						try {
							List<RetailList_ItemEntity> result = 
									gson.fromJson(response, new TypeToken<List<RetailList_ItemEntity>>(){}.getType());

							// The list is cleared only after Gson has parsed the response, so a
							// parse exception leaves the displayed items as they were.
							if (reset) itemList.clear();
							itemList.addAll(result);
							
							itemAdapter.notifyDataSetChanged();
							
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The refresh spinner and the loaded flag are handled in finally, so
							// they are cleared whether or not parsing succeeded.
							scrollView.onRefreshComplete();
							itemsLoaded = true;
							onDataLoaded();
						}
					}
				}
		, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error still counts as loaded, so the progress can hide and the
						// pull-to-refresh does not stay spinning.
						itemsLoaded = true;
						onDataLoaded();
						scrollView.onRefreshComplete();
					}
		}, this) {
					
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						// type carries the tab (0 or 1), and sortList carries the JSON array text
						// built by loadLectures.
						params.put("type", tab + "");
						params.put("sortList", jsonStr);
						params.put("from", offset + "");
						params.put("to", pageSize + "");
						return params;
					}
		};
		
		RequestManager.getInstance().addRequest(request);
	}
	
	@Override
	void loadSortFilters() {
		
		SecureRequest sortRequest = new SecureRequest(Request.Method.POST, "http://training.example:80/trainingApi/api/postitionScreening",
				new DecodingResponseListener() {
					@Override
					public void onDecodedResponse(String response) {
						try {
							// The groups are rebuilt from scratch on each response; if parsing
							// throws partway, the groups parsed before the failure stay in the
							// list.
							sortList2.clear();
							
							JSONArray nodeArray = new JSONArray(response);
							for (int i = 0; i < nodeArray.length(); i++) {
								JSONObject node = nodeArray.getJSONObject(i);
								RetailList_SortEntity sort = new RetailList_SortEntity();
								sort.setSortId(node.getString("sortId"));
								sort.setTitle(node.getString("title"));
								
								List<RetailList_Sort_SubEntity> sortLabelList = new ArrayList<RetailList_Sort_SubEntity>();
								
								JSONArray sortArray = node.getJSONArray("list");
								
								// A synthetic "-1" entry at index 0 lets each group default to no
								// filter, which loadLectures then skips.
								sortLabelList.add(new RetailList_Sort_SubEntity("-1", "全部"));
								
								Logger.log(TAG, "---add begin----");
								for (int j = 0; j < sortArray.length(); j++) {
									RetailList_Sort_SubEntity sort2 = new RetailList_Sort_SubEntity();
									JSONObject _node = sortArray.getJSONObject(j);
									// Each label object is read as a single key/value pair: the
									// first key becomes the label id and its value becomes the
									// title.
									String sortKey = (String) _node.keys().next();
									sort2.setSortId(sortKey);
									sort2.setTitle(_node.getString(sortKey));
									Logger.log(TAG, "--sort-" + sortKey + "_____" + _node.getString(sortKey));
									sortLabelList.add(sort2);
								}
								// Every freshly loaded group starts on its "全部" entry.
								sort.setSelectedSortLabelIndex(0);
								sort.setList(sortLabelList);
								sortList2.add(sort);
								Logger.log(TAG, "-----add end ------");
							}
							
						    sortAdapter3.notifyDataSetChanged();
							
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// In finally, so a malformed filter response still lets the progress
							// hide.
							sortLoaded = true;
							onDataLoaded();
						}
					}
				}
		, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						sortLoaded = true;
						onDataLoaded();
					}

		}, this);

		RequestManager.getInstance().addRequest(sortRequest);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id, cast to int, is used as the index into itemList, and the lecture is opened
		// in certification mode.
		RetailList_ItemEntity item = this.itemList.get((int) id);
		this.openLectureDetailForCert(item.getLectureId(), item.getVideoImage(), true);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			this.finish();
			break;
		case R.id.top_title_left:
			// The left tab (selectedTab 0) turns try-learn off and the right tab (1) turns it on;
			// both reload from the first page with the current filters.
			selectedTab = 0;
			topTitleBg.setBackgroundResource(R.drawable.position_tab_all);
			itemAdapter.setTryLearnEnabled(false);
			loadLectures(true);
			break;
		case R.id.top_title_right:
			itemAdapter.setTryLearnEnabled(true);
			topTitleBg.setBackgroundResource(R.drawable.position_tab_try);
			selectedTab = 1;
			loadLectures(true);
			break;
		case R.id.img_search:
			openActivity(SearchActivity.class);
			break;
			case R.id.butt_checkbook:
				Intent intent = new Intent(PositionListActivity.this, CertificateActivity.class);
				startActivity(intent);
				break;
			case R.id.butt_buycommodity:
				// Opens the shopping link with a fixed title and a fixed id string for this
				// product.
				openShoppingLinked("岗位认证", "73");
				break;
		}
	}
	
	// hides the progress once both the sort filters and the lecture list have finished loading
	private void onDataLoaded() {
		// Both flags only ever become true, so after the first pair of loads, every later lecture
		// response also calls hideProgress.
		if (itemsLoaded && sortLoaded) {
			hideProgress();
		}
	}
}

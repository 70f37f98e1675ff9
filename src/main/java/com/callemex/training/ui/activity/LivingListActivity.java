/*
 * Shows a two-section list of live lectures, upcoming ones and the rest, in two grids backed by
 * lists the adapters share with this class. onCreate sets up the header, both grids and
 * pull-to-refresh, then calls loadData(true). loadData posts a paged request and parses the JSON
 * array in the response with Gson. It sorts each entity into one of the two lists by its preShow
 * flag, then notifies both adapters and shows each section heading only when its list has items.
 * Tapping a cell opens LectureDetailActivity for that entity, and the top buttons close the
 * screen, open search or open a shopping link.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.LivingList_ItemEntity;
import com.callemex.training.entity.RetailList_ItemEntity;
import com.callemex.training.ui.activity.adapter.LivingListAdapter;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 线上直播课堂页
 */
public class LivingListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
	static final String TAG = LivingListActivity.class.getSimpleName();

	// 即将直播
	private List<LivingList_ItemEntity> preShowItems = new ArrayList<LivingList_ItemEntity>();
	/**
	 * Grid for upcoming lectures; its adapter wraps preShowItems directly.
	 */
	private MyGridView lectureGrid = null;
	/**
	 * Holds the preShowItems list itself rather than a copy, so loadData changes the list in place
	 * and then calls notifyDataSetChanged.
	 */
	private LivingListAdapter lectureAdapter = null;
	/**
	 * Heading above the upcoming grid, shown only while preShowItems is non-empty after a load.
	 */
	private TextView categoryView = null;

	// 往期直播
	private List<LivingList_ItemEntity> normalItems = new ArrayList<LivingList_ItemEntity>();
	private MyGridView normalGrid = null;
	private LivingListAdapter normalAdapter = null;
	/**
	 * Pull-to-refresh wrapper; onRefreshComplete runs after every request, success or error, so
	 * the refresh indicator stops.
	 */
	private PullToRefreshScrollView scrollView = null;
	private TextView category2View = null;

	private ImageView topImageView;
	private TextView contentOneView,contentTwoView;
	private Button checkBookButton,buyCommodityButton;
	private LinearLayout topImageLayout;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_living);
		// Called before backButton, titleView and secondaryButton are used below.
		initTopBar();
		initViews();
		backButton.setOnClickListener(this);
		// The back button carries the page label because the title view is hidden on the next
		// line.
		backButton.setText(getString(R.string.living_lecture));
		titleView.setVisibility(View.GONE);
		secondaryButton.setImageResource(R.drawable.tp_search);
		secondaryButton.setOnClickListener(this);
		lectureGrid = (MyGridView) findViewById(R.id.lv_retiallec);
		normalGrid = (MyGridView) findViewById(R.id.lv_retiallec2);

		categoryView = (TextView) findViewById(R.id.appfrag_cate);
		// Both adapters exist before the first loadData, so the response callback always has
		// adapters to notify.
		lectureAdapter = new LivingListAdapter(this,preShowItems);
		lectureGrid.setAdapter(lectureAdapter);
		lectureGrid.setOnItemClickListener(this);

		category2View = (TextView) findViewById(R.id.appfrag_cate2);
		normalAdapter = new LivingListAdapter(this, normalItems);
		normalGrid.setAdapter(normalAdapter);
		normalGrid.setOnItemClickListener(this);

		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		// OnRefreshListener2 gives separate pull-down and pull-up callbacks.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				// Pull-down reloads with refresh false, unlike the first load in onCreate.
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");

			}
		});
		// Each grid gets its own empty view, which the grid shows whenever its adapter has no
		// items.
		lectureGrid.setEmptyView(createEmptyView());
		normalGrid.setEmptyView(createEmptyView());
		// The first load passes true, so preShowItems is cleared before the results are added.
		loadData(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public String getListUrl() {
		return "http://api.training.example:80/secApi/api/livingList";
	}

	/**
	 * Fills the fixed header: a banner image, one intro text, and only the buy button. The second
	 * text and the check-book button are hidden.
	 */
	private void initViews(){
		topImageLayout = (LinearLayout) findViewById(R.id.ll_topImage);//顶部视图
		topImageLayout.setVisibility(View.VISIBLE);
		topImageView = (ImageView) findViewById(R.id.iv_topimage);
		contentOneView = (TextView) findViewById(R.id.tv_contentone);
		contentTwoView = (TextView) findViewById(R.id.tv_contentwo);
		checkBookButton = (Button) findViewById(R.id.butt_checkbook);
		buyCommodityButton = (Button) findViewById(R.id.butt_buycommodity);

		// Glide fetches and decodes the banner asynchronously, then sets it on topImageView.
		Glide.with(this).load("http://img.training.example//20161122_102428320_1478_529.jpg").into(topImageView);
		contentOneView.setText("        直播课堂则是根据零售市场的具体情况，中研讲师针对具体的主题开展零售直播课程。");
		contentTwoView.setVisibility(View.GONE);
		checkBookButton.setVisibility(View.GONE);
		buyCommodityButton.setOnClickListener(this);
	}
	/**
	 * Shows progress first; it is hidden in the success path's finally block or in the error
	 * listener.
	 */
	void loadData(final boolean refresh){
		showProgress();
		updatePaging(refresh);
		SecureRequest request = new SecureRequest(Request.Method.POST, getListUrl(), new DecodingResponseListener() {
			@Override
			public void onDecodedResponse(String response) {
				Logger.log(TAG, response);
				Gson gson = new Gson();
				try {
					// Expects a JSON array of entities; a body that does not parse throws, lands
					// in the catch, and leaves both lists as they were.
					List<LivingList_ItemEntity> retiallList = gson.fromJson(response.toString(), new TypeToken<List<LivingList_ItemEntity>>() {}.getType());
					if (refresh) {
						preShowItems.clear();
					}
					for (LivingList_ItemEntity entity : retiallList) {
						// A preShow of exactly 1 goes to the upcoming list and any other value to
						// the past list. For example, values 1, 0 and 2 put one item in
						// preShowItems and two in normalItems.
						if (entity.getPreShow() == 1) {
							preShowItems.add(entity);
						} else {
							normalItems.add(entity);
						}
					}
					lectureAdapter.notifyDataSetChanged();
					normalAdapter.notifyDataSetChanged();

					// Heading visibility follows each list's size after the update, so an empty
					// section shows no heading.
					if (preShowItems.size() > 0) {
						categoryView.setVisibility(View.VISIBLE);
					} else {
						categoryView.setVisibility(View.GONE);
					}

					if (normalItems.size() > 0) {
						category2View.setVisibility(View.VISIBLE);
					} else {
						category2View.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so progress and the refresh indicator end even when parsing
					// fails.
					hideProgress();
					scrollView.onRefreshComplete();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.log(TAG, "onRequest Error");
				hideProgress();
				scrollView.onRefreshComplete();
			}
		}, this) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams to build the POST form body. "from" carries the inherited
				// offset and "to" the inherited pageSize, as decimal strings; offset 0 and
				// pageSize 10 send from=0, to=10.
				Map<String, String> map = new HashMap<String, String>();
				map.put("from", offset + "");
				map.put("to", pageSize + "");
				return map;
			}

		};
		// Queued on the shared RequestManager; the listeners above run only when the response or
		// error arrives.
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View rootView, int position, long id) {
		RetailList_ItemEntity entity;
		if (parent.getId() == lectureGrid.getId()) {
			entity = preShowItems.get((int) id);
		} else {
			entity = normalItems.get((int) id);
		}

		Intent intent;
		// LectureDetailActivity receives the lecture id, the list image URL and the fixed values
		// type 1 and coursetype 303.
		intent = new Intent(this, LectureDetailActivity.class);
		intent.putExtra("lectureId", entity.getLectureId());
		intent.putExtra("type", 1);
		intent.putExtra("listPicUrl",entity.getVideoImage());
		intent.putExtra("coursetype",303);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			case R.id.top_sec_btn:
				openActivity(SearchActivity.class);
				break;
			case R.id.butt_buycommodity:
				// Opens the shopping link with this page's label and the code "71".
				openShoppingLinked("直播课堂","71");
				break;
		}
	}
}

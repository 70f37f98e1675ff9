/*
 * Shows the user's courses for one product, or for the user's enterprise when productId is "-1",
 * in a grid inside a pull-to-refresh scroll view. The list is filtered by sort groups from the
 * server and by one of two tabs. loadScreening fills sortEntities with those groups, each starting
 * with a "-1" entry that means no filter. loadLectures(boolean) turns the selected entries into a
 * JSON array string and passes it, with currentTab as type, to the four-argument loadLectures,
 * which pages through results using the inherited offset and pageSize. Switching tabs changes the
 * empty message, the adapter expansion and the title image, then reloads from the start.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.RequestManager;
import com.callemex.training.net.DecodingResponseListener;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.MyCourseList_ItemEntity;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.ui.activity.adapter.MyCourseSubListAdapter;
import com.callemex.training.ui.activity.adapter.RetailListSortAdapter;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCourseSubListActivity extends RetailListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected static final String TAG = MyCourseSubListActivity.class
			.getSimpleName();
	/**
	 * These are the values sent as the type parameter and compared by switchTab.
	 */
	private final int firstTab = 0;
	private final int secondTab = 1;
	private TextView emptyText;

	/**
	 * Starting on secondTab means the first load and initTopImage use the second tab's image, its
	 * message and the expanded adapter.
	 */
	private int currentTab = 1;
	private MyGridView gridView = null;
	private List<MyCourseList_ItemEntity> lectures = new ArrayList<MyCourseList_ItemEntity>();
	private MyCourseSubListAdapter lectureAdapter2 = null;
	/**
	 * Taken from the intent; the value "-1" selects enterprise mode, in which enterpriseId is sent
	 * instead.
	 */
	private String productId = null;
	// sort screening
	private MyListView sortListView2 = null;
	private RetailListSortAdapter sortAdapter2 = null;
	/**
	 * Holds one entry per sort group, each with a selected index into its own list. loadScreening
	 * fills it, while loadLectures(boolean) and sortAdapter2 read it.
	 */
	private List<RetailList_SortEntity> sortEntities = new ArrayList<RetailList_SortEntity>();

	// ---top select tab---
	private LinearLayout titleBackground2 = null;
	private ImageView titleLeftIcon=null;
	private ImageView titleRightIcon=null;
	private ImageView dividerImage = null;
	private PullToRefreshScrollView scrollView2 = null;
	private int timeoutMillis = 20000;
	private String enterpriseId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// productId must be read first because isEnterpriseMode depends on it. The screening
		// callback uses dividerImage and sortAdapter2, which finishLoadingIfDone assigns later in
		// this method.
		productId = getIntent().getStringExtra("productId");
		if (isEnterpriseMode()) {
			enterpriseId = RTApplication.getInstance().getCurrentUser()
					.getEnterpriseId();
			loadScreening(enterpriseId);
		} else {
			loadScreening(productId);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycourses_sub);

		// This must run before the listener and adapter setup below, which use the views it looks
		// up.
		finishLoadingIfDone();

		titleRightIcon.setOnClickListener(this);
		titleLeftIcon.setOnClickListener(this);

		lectureAdapter2 = new MyCourseSubListAdapter(MyCourseSubListActivity.this, lectures);

        // The empty view is added to the grid's own parent, and its text view is kept so
        // initTopImage can change the message per tab.
        View emptyView = createEmptyViewWithText("");
        emptyText = (TextView) emptyView.findViewById(R.id.tx_emptycontent);
        ViewGroup parentView = (ViewGroup) gridView.getParent();
        parentView.addView(emptyView);
        gridView.setEmptyView(emptyView);
		gridView.setAdapter(lectureAdapter2);
		gridView.setOnItemClickListener(this);
		// Needs emptyText and lectureAdapter2, so it runs only after both have been created.
		initTopImage();

        // Pulling down reloads the first page and pulling up appends the next one, both using the
        // current sort selections.
        scrollView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLectures(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLectures(false);
            }

        });
	}

	@Override
	public void loadData() {
		if (isEnterpriseMode()) {
			loadLectures(enterpriseId, true, "[]", currentTab);
		} else {
			loadLectures(productId, true, "[]", currentTab);
		}

		loadLectures(true);
	}

	/**
	 * Returns false without any change when sel is already the current tab, so tapping the active
	 * tab does not reload.
	 */
	private boolean switchTab(int sel) {
		if (currentTab == sel) {
			return false;
		}
		currentTab = sel;
		return true;
	}

	private void initTopImage() {
		// The first tab uses the collapsed adapter and the no-courses message; the second tab uses
		// the expanded adapter and the not-yet-finished message.
		if (currentTab == firstTab) {
			emptyText.setText("暂时没有课程!");
			titleBackground2.setBackgroundResource(R.drawable.mycourse_sublist_tab_0);
			lectureAdapter2.setExpanded(false);
		} else {
            emptyText.setText("暂时没有学完的课程，赶快学习吧！");
			titleBackground2.setBackgroundResource(R.drawable.mycourse_sublist_tab_1);
			lectureAdapter2.setExpanded(true);
		}

	}

	private void finishLoadingIfDone() {
		initTopBar();
		sortListView2 = (MyListView) findViewById(R.id.lv_sortlabel);
		sortAdapter2 = new RetailListSortAdapter(
				MyCourseSubListActivity.this, sortEntities);
		sortListView2.setAdapter(sortAdapter2);
		backButton.setOnClickListener(this);
		titleView.setText(getString(R.string.my_course));
		secondaryButton.setOnClickListener(this);
		secondaryButton.setImageResource(R.drawable.tp_search);
		gridView = (MyGridView) findViewById(R.id.listView);
		titleBackground2 = (LinearLayout) findViewById(R.id.top_title_bg);
		titleLeftIcon = (ImageView) findViewById(R.id.top_title_left);
		titleRightIcon = (ImageView) findViewById(R.id.top_title_right);
		dividerImage = (ImageView) findViewById(R.id.img_devider);
		scrollView2 = (PullToRefreshScrollView) findViewById(R.id.scrollView);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void loadLectures(boolean flag) {
		// Builds a JSON array of the chosen sort ids and skips the "-1" placeholder. For example,
		// if group A is on index 0 ("-1") and group B has a sub entry with id "12" selected, the
		// result is ["12"]; if every group is on index 0, the result is "[]".
		JSONArray arr = new JSONArray();
		for (RetailList_SortEntity sort : sortEntities) {
			int idx = sort.getSelectedSortLabelIndex();
			// The selected index must lie inside the group's list; loadScreening sets it to 0,
			// which is always the placeholder.
			String sortId = ((RetailList_Sort_SubEntity) sort.getList().get(idx)).getSortId();
			if (!sortId.equals("-1")) {
				arr.put(sortId);
			}
		}
		String sortList = arr.toString();

		if (isEnterpriseMode()) {
			loadLectures(enterpriseId, flag, sortList, currentTab);
		} else {
			loadLectures(productId, flag, sortList, currentTab);
		}
	}

	@Override
	public void setSortIndex(int idx, int labelIdx) {

	}

	@Override
	public String getLectureListUrl() {
		return isEnterpriseMode() ? "http://training.example:80/trainingApi/api/enterpriseLectureList"
				: "http://training.example:80/trainingApi/api/myLectureSubList";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id cast to int indexes lectures, so it must equal the item's position in that list.
		MyCourseList_ItemEntity lecture = lectures.get((int) id);
		Intent intent = new Intent(MyCourseSubListActivity.this,
				LectureDetailActivity.class);
		intent.putExtra("lastccVideoId", lecture.getLastccVideoId());
		intent.putExtra("lectureId", lecture.getLectureId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		case R.id.top_title_left:
			// The list is reloaded from the start only when switchTab reports that the tab really
			// changed.
			if (switchTab(firstTab)) {
				initTopImage();
				loadLectures(true);
			}
			break;

		case R.id.top_title_right:
			if (switchTab(secondTab)) {
				initTopImage();
				loadLectures(true);
			}
			break;

		case R.id.top_sec_btn:
			openActivity(SearchActivity.class);
			break;
		}
	}

	public void loadLectures(final String id, final boolean flag,
			final String sortList, final int type) {
		Logger.debug(TAG, "sort:" + sortList);
		showProgress();
		// Paging is updated before the request exists, so getParams sends an offset already
		// adjusted for refresh or append.
		updatePaging(flag);

		SecureRequest request = new SecureRequest(Request.Method.POST,
				getLectureListUrl(), new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {
						LogUtil.logInfo(TAG, response);
						Gson gson = new Gson();
						try {
							List<MyCourseList_ItemEntity> list = gson.fromJson(
									response,
									new TypeToken<List<MyCourseList_ItemEntity>>() {
									}.getType());
							// Clearing happens only after a successful parse, so a refresh whose
							// body fails to parse keeps the old items.
							if (flag) {
								lectures.clear();
							}
							lectures.addAll(list);
							lectureAdapter2.notifyDataSetChanged();
							// After a refresh the grid is scrolled back to its first item; appends
							// keep the current position.
							if (flag) {
								gridView.setSelection(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs from the finally block, so progress and the pull indicator end
							// whether the parse succeeded or threw.
							hideProgress();

                            scrollView2.onRefreshComplete();
                        }
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.debug(TAG, error.getMessage());
						hideProgress();

                        scrollView2.onRefreshComplete();
                    }
				}, this) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				// The id key depends on the mode, so the id passed in must be enterpriseId in
				// enterprise mode and productId otherwise.
				if (isEnterpriseMode()) {
					map.put("enterpriseId", id);
				} else {
					map.put("productId", id);
				}
				map.put("from", "" + offset);
				map.put("to", "" + pageSize);
				map.put("sortList", sortList);
				map.put("type", "" + type);
				return map;
			}
		};
		RequestManager.getInstance().addRequest(request);
	}

	public void loadScreening(final String id) {
		String url = isEnterpriseMode() ? "http://training.example:80/trainingApi/api/enterpriseLecScreening"
				: "http://training.example:80/trainingApi/api/myLectureScreening";
		SecureRequest request = new SecureRequest(Request.Method.POST, url,
				new DecodingResponseListener() {

					@Override
					public void onDecodedResponse(String response) {
						Logger.debug(TAG, "myLectureScreening:" + response);
						try {
							// The groups are cleared before parsing, so a response that fails
							// partway leaves only the groups parsed before the failure.
							sortEntities.clear();
							String arrList = response;
							// A single object is wrapped into a one-element array, so both
							// response shapes go through the same loop.
							if (response.startsWith("{")) {
								arrList = "[" + response + "]";
							}
							JSONArray jsonArr = new JSONArray(arrList);
							// The divider shows only when at least one sort group exists.
							if (jsonArr.length() <= 0) {
								dividerImage.setVisibility(View.GONE);
							} else {
								dividerImage.setVisibility(View.VISIBLE);
							}
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject sortParams = jsonArr.getJSONObject(i);
								RetailList_SortEntity sortEntity = new RetailList_SortEntity();
								sortEntity.setSortId(sortParams
										.getString("sortId"));
								sortEntity.setTitle(sortParams
										.getString("title"));
								List<RetailList_Sort_SubEntity> retailList_Sort_SubEntities = new ArrayList<RetailList_Sort_SubEntity>();
								JSONArray jsonArrTemp = sortParams
										.getJSONArray("list");

								// Each group gets a "-1" placeholder at index 0, which
								// loadLectures(boolean) leaves out of the sort list.
								RetailList_Sort_SubEntity ss_entity = new RetailList_Sort_SubEntity(
										"-1", "全部");
								retailList_Sort_SubEntities.add(ss_entity);
								Logger.debug(TAG, "---add begin----");
								for (int j = 0; j < jsonArrTemp.length(); j++) {
									RetailList_Sort_SubEntity sort_SubEntity = new RetailList_Sort_SubEntity();
									JSONObject json = jsonArrTemp
											.getJSONObject(j);
									// Each list item is an object whose first key is the sort id
									// and whose value is the title; for example, {"5":"X"} gives
									// sortId "5" and title "X". Any other keys in that object are
									// ignored.
									String key = (String) json.keys().next();
									sort_SubEntity.setSortId(key);
									sort_SubEntity.setTitle(json.getString(key));
									Logger.debug(TAG, "--sort-" + key + "_____"
											+ json.getString(key));
									retailList_Sort_SubEntities
											.add(sort_SubEntity);

								}
								// The default selection is the placeholder, so a freshly loaded
								// group filters nothing.
								sortEntity.setSelectedSortLabelIndex(0);
								sortEntity
										.setList(retailList_Sort_SubEntities);
								sortEntities.add(sortEntity);
								Logger.debug(TAG, "-----add end ------");
							}
							sortAdapter2.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.debug(TAG, error.getMessage());
					}
				}, this) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				if (isEnterpriseMode()) {
					map.put("enterpriseId", id);
				} else {
					map.put("productId", id);
				}
				return map;
			}
		};
		RequestManager.getInstance().addRequest(request);
	}

	public boolean isEnterpriseMode() {
		// Returns true only when productId is exactly "-1"; a null or empty productId gives false.
		return !TextUtils.isEmpty(productId) && productId.equals("-1");
	}
}

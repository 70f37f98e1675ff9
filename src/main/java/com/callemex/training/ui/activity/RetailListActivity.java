/*
 * Shows a grid of retail lectures beneath groups of filter labels, filled from two POST endpoints.
 * onCreate binds adapters to sortList and lectureList, then loadData shows progress and sends both
 * requests. The sortLoaded and lectureLoaded flags let finishLoadingIfDone hide progress only
 * after both requests have answered, with success or failure. Later reloads go through
 * loadLectures. It turns each group's selected label into a JSON array of sort ids and pairs it
 * with filterType, which the title toggle sets to 0 or 1. Pull-down replaces the list; pull-up
 * appends to it.
 */
package com.callemex.training.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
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
import com.callemex.training.util.LogUtil;
import com.callemex.training.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 零售讲堂的课程列表
 */
public class RetailListActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RetailListSortAdapter sortAdapter;
    private RetailListAdapter lectureAdapter;
    private MyGridView lectureGrid = null;
    private MyListView sortListView = null;
    private LinearLayout titleBackground = null;
    private ImageView titleLeftImage = null;
    private ImageView titleRightImage = null;
    private RelativeLayout topBar = null;
    private LinearLayout topImageLayout;
    private ImageView topImageView;
    private TextView contentOneText;
    private TextView contentTwoText;
    private Button checkBookButton;
    private Button buyCourseButton;
    /**
     * These are the same instances handed to the adapters in onCreate. They are cleared and
     * refilled in place, never reassigned, so notifyDataSetChanged shows the new contents.
     */
    private List<RetailList_SortEntity> sortList = null;
    private List<RetailList_ItemEntity> lectureList = null;

    /**
     * Each is set true by either callback of its request and is never reset. They therefore gate
     * only the progress shown by loadData.
     */
    private boolean sortLoaded = false;
    private boolean lectureLoaded = false;
    private PullToRefreshScrollView scrollView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retiallist);
        sortList = new ArrayList<>();
        lectureList = new ArrayList<>();
        initTopImage();
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        sortListView = (MyListView) findViewById(R.id.lv_sortlabel);
        lectureGrid = (MyGridView) findViewById(R.id.lv_retiallec);
        lectureAdapter = new RetailListAdapter(this, lectureList);
        lectureGrid.setAdapter(lectureAdapter);
        sortAdapter = new RetailListSortAdapter(this, sortList);
        // The empty view is added to the grid's parent so that it is part of the layout;
        // setEmptyView only switches visibility between it and the grid.
        View emptyView = createEmptyViewWithText("暂时还没有课程哦，敬请期待");
        ((ViewGroup) lectureGrid.getParent()).addView(emptyView);
        lectureGrid.setEmptyView(emptyView);
        sortListView.setAdapter(sortAdapter);
        lectureGrid.setOnItemClickListener(this);

        titleBackground = (LinearLayout) findViewById(R.id.top_title_bg);
        titleLeftImage = (ImageView) findViewById(R.id.top_title_left);
        titleRightImage = (ImageView) findViewById(R.id.top_title_right);
        titleLeftImage.setOnClickListener(this);
        titleRightImage.setOnClickListener(this);
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Pull-down passes true so the list is replaced from the first page; pull-up passes false
        // so the next page is appended.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLectures(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadLectures(false);
            }
        });
        adjustStatusBar();
        // Called last because the lecture callbacks use scrollView, which must already be
        // assigned.
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initTopImage() {
        topImageLayout = (LinearLayout) findViewById(R.id.ll_topImage);
        topImageLayout.setVisibility(View.VISIBLE);
        topImageView = (ImageView) findViewById(R.id.iv_topimage);
        contentOneText = (TextView) findViewById(R.id.tv_contentone);
        contentTwoText = (TextView) findViewById(R.id.tv_contentwo);
        checkBookButton = (Button) findViewById(R.id.butt_checkbook);
        buyCourseButton = (Button) findViewById(R.id.butt_buycommodity);
        Glide.with(this).load("http://img.example//20161122_102412961_4417_2316.jpg").into(topImageView);
        // The leading spaces act as a first-line indent in the displayed text.
        contentOneText.setText("        零售讲堂中的课程的时长基本在6-10分钟，一个短暂的时间，一个精彩的视频。");
        contentTwoText.setText("        与您分享零售业最新动态，零售业未来趋势，零售创新商业模式，终端高效促销方案，科学的员工激励技术及分红机制，商品陈列等专业竞争情报。");
        checkBookButton.setVisibility(View.GONE);
        buyCourseButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (topBar != null) {
            if (RTApplication.getInstance().isLoggedIn()) {
                topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
            } else {
                topBar.setBackgroundColor(Color.parseColor("#EF5B4F"));
            }
        }
    }

    /**
     * The first lecture request sends type 0 and an empty array, because the filter groups have
     * not loaded yet and filterType starts at 0.
     */
    public void loadData() {
        showProgress();
        loadSortFilters();
        requestLectures(0, "[]", true);
    }

    public String getLectureListUrl() {
        return "http://api.example:80/secApi/api/retailList";
    }

    /**
     * Collects the selected sub-entry of every group. Sort id "-1" marks the all entry that
     * loadSortFilters puts at index 0, and it is skipped. Example: group A on index 0 and group B
     * on an entry with id "15" give ["15"]. Each selected index must lie within its group's list.
     */
    public void loadLectures(boolean isReset) {
        JSONArray jsonArray = new JSONArray();
        for (RetailList_SortEntity sort : sortList) {
            int index = sort.getSelectedSortLabelIndex();
            RetailList_Sort_SubEntity sub = sort.getList().get(index);
            String sortId = sub.getSortId();
            if (!sortId.equals("-1")) {
                jsonArray.put(sortId);
            }
        }
        String jsonStr = jsonArray.toString();
        requestLectures(filterType, jsonStr, isReset);
    }

    /**
     * Only records the choice; loadLectures must be called for the filter to take effect.
     */
    public void setSortIndex(int sortIndex, int labelIndex) {
        sortList.get(sortIndex).setSelectedSortLabelIndex(labelIndex);
    }

    private static final String TAG = RetailListActivity.class.getSimpleName();

    /**
     * The sortList parameter is the JSON id string and hides the list field of the same name
     * inside this method and getParams.
     */
    void requestLectures(final int type, final String sortList, final boolean isReset) {
        Logger.debug(TAG, "jsonStr:" + sortList);
        // updatePaging receives isReset before the request is built; getParams later reads offset
        // and pageSize as the from and to fields.
        updatePaging(isReset);
        SecureRequest jsonRequest = new SecureRequest(com.android.volley.Request.Method.POST, getLectureListUrl(),
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        Logger.debug(TAG, response);
                        List<RetailList_ItemEntity> items = null;
                        Gson gson = new Gson();
                        try {
                           items = gson.fromJson(response,
                                    new TypeToken<List<RetailList_ItemEntity>>() {
                                    }.getType());
                            // The list is cleared only after a successful parse, so a failed reset
                            // keeps the old items on screen.
                            if (isReset) {
                                lectureList.clear();
                            }
                            // A null parse result makes addAll throw after any clear, and the
                            // catch absorbs the exception.
                            lectureList.addAll(items);
                            lectureAdapter.notifyDataSetChanged();
                        } catch (java.lang.Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block releases the load flag, the progress check and the
                            // pull indicator even when parsing fails.
                            lectureLoaded = true;
                            finishLoadingIfDone();
                            scrollView.onRefreshComplete();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lectureLoaded = true;
                        finishLoadingIfDone();
                        scrollView.onRefreshComplete();
                    }
                }, this) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Sent as the decimal text of filterType, either "0" or "1".
                map.put("type", type + "");
                map.put("sortList", sortList);
                System.out.println("=============sortList===========" + sortList);
                map.put("from", offset + "");
                map.put("to", pageSize + "");
                return map;
            }
        };

        RequestManager.getInstance().addRequest(jsonRequest);

    }

    /**
     * Expects a JSON array of objects, each with sortId, title and a list of single-key objects
     * that map a label id to its text. Example: list [{"12":"X"},{"13":"Y"}] gives sub-entries
     * (-1, all), (12, X), (13, Y), with index 0 selected. The whole result replaces sortList only
     * after every group has parsed.
     */
    void loadSortFilters() {
        SecureRequest jsonRequest = new SecureRequest(com.android.volley.Request.Method.POST,
                "http://api.example:80/secApi/api/retailScreening",
                new DecodingResponseListener() {
                    @Override
                    public void onDecodedResponse(String response) {
                        LogUtil.logInfo(TAG, response);
                        try {
                            List<RetailList_SortEntity> parsedSorts = new ArrayList<RetailList_SortEntity>();
                            JSONArray sortArray = new JSONArray(response);
                            for (int i = 0; i < sortArray.length(); i++) {
                                JSONObject jsonObject = sortArray.getJSONObject(i);
                                RetailList_SortEntity sortOne = new RetailList_SortEntity();
                                sortOne.setSortId(jsonObject.getString("sortId"));
                                sortOne.setTitle(jsonObject.getString("title"));
                                List<RetailList_Sort_SubEntity> subs = new ArrayList<RetailList_Sort_SubEntity>();
                                JSONArray array = jsonObject.getJSONArray("list");
                                RetailList_Sort_SubEntity subAll = new RetailList_Sort_SubEntity("-1", "全部");
                                subs.add(subAll);
                                Logger.debug(TAG, "---add begin----");
                                for (int j = 0; j < array.length(); j++) {
                                    RetailList_Sort_SubEntity entity = new RetailList_Sort_SubEntity();
                                    JSONObject json = array.getJSONObject(j);
                                    // Only the first key of each label object is read; any further
                                    // keys are ignored.
                                    String id = json.keys().next();
                                    entity.setSortId(id);
                                    entity.setTitle(json.getString(id));
                                    Logger.debug(TAG, "--sort-" + id + "_____" + json.getString(id));
                                    subs.add(entity);
                                }
                                sortOne.setSelectedSortLabelIndex(0);
                                sortOne.setList(subs);
                                parsedSorts.add(sortOne);
                                Logger.debug(TAG, "-----add end ------");
                            }
                            // Replacing the list only after the loop means an exception part way
                            // through leaves the previous filters in place.
                            sortList.clear();
                            sortList.addAll(parsedSorts);
                            sortAdapter.notifyDataSetChanged();
                        } catch (java.lang.Exception e) {
                            e.printStackTrace();
                        } finally {
                            sortLoaded = true;
                            finishLoadingIfDone();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sortLoaded = true;
                        finishLoadingIfDone();
                    }
                }, this);

        RequestManager.getInstance().addRequest(jsonRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Indexes lectureList by the row id from the adapter, so that id must equal the item's
        // position in the list.
        RetailList_ItemEntity entity = lectureList.get((int)id);
        System.out.println("entity.getLectureId():"+entity.getLectureId());
        System.out.println("entity.getVideoImage():"+entity.getVideoImage());
        openLectureDetailWithPic(entity.getLectureId(), entity.getVideoImage());
    }

    /**
     * 0 after the left title tab and 1 after the right one; sent as the request's type field.
     */
    private int filterType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_title_left:
                // Changing the tab reloads with reset, so results start again from the first page.
                filterType = 0;
                titleBackground.setBackgroundResource(R.drawable.retaillec_all);
                loadLectures(true);
                break;
            case R.id.top_title_right:
                titleBackground.setBackgroundResource(R.drawable.retaillec_free);
                filterType = 1;
                loadLectures(true);
                break;
            case R.id.img_search:
                openActivity(SearchActivity.class);
                break;
            case R.id.butt_buycommodity:
                openShoppingLinked("零售讲堂","68");
                break;
        }
    }

    /**
     * Hides progress only when both flags are set, whichever request answers last.
     */
    private void finishLoadingIfDone() {
        if (lectureLoaded && sortLoaded) {
            hideProgress();
        }
    }
}

/*
 * Shows one shop's goods below groups of filter labels, loaded page by page from a POST endpoint.
 * onCreate reads the shop id and title from the intent, wires the views and pull listeners, then
 * calls loadShopList(true). loadShopList turns the selected label of each filter group into a JSON
 * array of sort ids and passes it to requestShopGoods. That method's response handler rebuilds the
 * filter groups when sortNeedsRefresh is set, and replaces or extends goodList. sortEntities and
 * goodList are the lists the two adapters hold, so they are changed in place and then followed by
 * notifyDataSetChanged.
 */
package com.callemex.training.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.base.RequestManager;
import com.callemex.training.bm_ui.util.StringUtils;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.net.SecureRequest;
import com.callemex.training.entity.RetailList_SortEntity;
import com.callemex.training.entity.RetailList_SortEntityTo;
import com.callemex.training.entity.RetailList_Sort_SubEntity;
import com.callemex.training.entity.ShopListBeans;
import com.callemex.training.entity.ShopListBeansTo;
import com.callemex.training.ui.activity.adapter.ShopGoodsAdapter;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.fragment.adapter.SortLabelAdapter;
import com.callemex.training.util.JsonUtil;
import com.callemex.training.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 店铺下货架
 */
public class ShoppingLinkedActivity extends BaseActivity2 implements View.OnClickListener {
    private final static String TAG = ShoppingLinkedActivity.class.getSimpleName();
    private ShopGoodsAdapter goodsAdapter;
    private SortLabelAdapter sortAdapter = null;
    /**
     * Shared with sortAdapter and rebuilt in place from a response while sortNeedsRefresh is true;
     * loadShopList reads the selected label of every group in it.
     */
    private List<RetailList_SortEntity> sortEntities = new ArrayList<RetailList_SortEntity>();
    private MyListView sortListView;
    private TextView emptyView;

    private PullToRefreshScrollView refreshLayout;

    private int pageIndex = 0;
    /**
     * Both flags must be true before checkLoadComplete hides the progress; loadFinished is set
     * when either response listener finishes.
     */
    private boolean loadRequested = false;
    private boolean loadFinished = false;
    /**
     * 商品列表
     */
    private MyListView goodsListView;
    /**
     * Backing list of goodsAdapter: it is cleared on a refresh and appended to on a pull-up load.
     */
    private List<ShopListBeans.GoodListBean> goodList = new ArrayList<ShopListBeans.GoodListBean>();
    private String shopId;//店铺id
    private String title;//店铺title
    private ImageView bannerView;

    public String getShopListUrl() {
        return "https://training.example:8445/app/goods/GoodsTypeAction/shopList";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_linked);
        Intent intent = getIntent();
        shopId = intent.getStringExtra("shopId");

        title = intent.getStringExtra("title");

        adjustStatusBar();
        initViews();
        setListeners();

        //加载店铺商品列表
        loadShopList(true);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        goodsListView = (MyListView) findViewById(R.id.lv_shopping_linked);
        sortListView = (MyListView) findViewById(R.id.lv_sortlabel);
        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        titleView = (TextView) findViewById(R.id.top_title);
        emptyView = (TextView) findViewById(R.id.tx_emptycontent);
        bannerView = (ImageView) findViewById(R.id.iv_banner);
        findViewById(R.id.top_back).setOnClickListener(this);

        showTitle(titleView);

        // BOTH turns on pull-down for a refresh and pull-up for the next page, which setListeners
        // handles.
        refreshLayout.setMode(PullToRefreshBase.Mode.BOTH);
        ((ScrollView) refreshLayout.getRefreshableView()).smoothScrollTo(0, 0);
        goodsAdapter = new ShopGoodsAdapter(this, goodList);
        goodsListView.setAdapter(goodsAdapter);

        //排序标签列表适配器
        sortAdapter = new SortLabelAdapter(this, sortEntities);
        sortListView.setAdapter(sortAdapter);
    }

    /**
     * 设置相应监听
     */
    private void setListeners() {
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (goodsAdapter != null) {
                    List<ShopListBeans.GoodListBean> goods = goodsAdapter.getGoods();
                    // An empty list shows a toast instead of opening the detail; otherwise the
                    // row's title and good id are passed along with this shop's title and id.
                    if (goods != null && goods.size() > 0) {
                        openShoppingContent(goods.get(position).getTitle(), title, shopId, goods.get(position).getGoodId());
                    } else {
                        ToastUtil.show(getApplicationContext(), "没有这堂课,请联系管理员");
                    }
                }
            }
        });

        //下拉刷新，上拉加载更多
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadShopList(true);
                // The flag is set after the request is queued but before its response arrives.
                // Volley delivers responses on the main thread, so this request's handler still
                // sees true and rebuilds the filter groups.
                sortNeedsRefresh = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadShopList(false);
            }
        });
    }

    /**
     * Records the label chosen in group sortIndex, and the next loadShopList sends that label's
     * sort id; sortIndex must be a valid group index.
     */
    public void setSortLabelIndex(int sortIndex, int sortLableIndex) {
        RetailList_SortEntity sortEntity = sortEntities.get(sortIndex);
        sortEntity.setSelectedSortLabelIndex(sortLableIndex);
    }

    public void loadShopList(boolean refresh) {
        JSONArray array = new JSONArray();
        // A selected "-1" id is the "all" entry that parsing adds to each group, so it adds no
        // filter. For example, groups set to "-1" and "7" send ["7"], and with no groups the
        // request sends [].
        for (RetailList_SortEntity sortEntity : sortEntities) {
            int selectSortIndex = sortEntity.getSelectedSortLabelIndex();//取得选中的下标
            RetailList_Sort_SubEntity subEntity = sortEntity.getList().get(selectSortIndex);
            String sortId = subEntity.getSortId();
            if (!sortId.equals("-1")) {
                array.put(sortId);
            }
        }
        final String sortList = array.toString();
        requestShopGoods(pageIndex, sortList, refresh);
    }

    boolean sortNeedsRefresh = true;

    /**
     * 加载店铺列表
     */
    void requestShopGoods(final int group, final String sortList, final boolean refresh) {
        LogUtil.logInfo("----ShopId2------", shopId);
        showProgress();
        // updatePaging(refresh) runs before the request is queued, and getParams reads offset and
        // pageSize only when Volley builds the body, so the page that is sent follows that update.
        updatePaging(refresh);

        SecureRequest request = new SecureRequest(Method.POST, getShopListUrl(),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object arg0) {
                        parseResponse((String) arg0);
                    }

                    public void parseResponse(String response) {
                        try {
                            LogUtil.logInfo(TAG, response);
                            ShopListBeans shopListBeans = JsonUtil.fromJson(response, ShopListBeans.class);
                            // The same JSON is parsed twice: ShopListBeans gives typed filter
                            // groups and goods, and ShopListBeansTo gives each group's labels as
                            // maps from sort id to title.
                            ShopListBeansTo shopListBeansTo = JsonUtil.fromJson(response, ShopListBeansTo.class);
                            // A null parse returns early, but the finally block still runs and
                            // stops the pull indicator and the progress.
                            if (shopListBeans != null) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                return;
                            }
                            List<RetailList_SortEntity> sortEntityList = shopListBeans.getScreening();
                            // Groups are replaced only on the first load or after a pull-down; a
                            // pull-up keeps the current groups and their selections.
                            if (sortEntityList != null && sortEntityList.size() > 0 && sortNeedsRefresh) {
                                sortEntities.clear();
                                sortEntities.addAll(sortEntityList);//设置返回数据中的筛选项数据
                                List<RetailList_SortEntity> retailList_sortEntity_paths = shopListBeans.getScreening();
                                List<RetailList_SortEntityTo> retailList_sortEntity_tos = shopListBeansTo.getScreening();
                                for (int i = 0; i < retailList_sortEntity_paths.size(); i++) {
                                    List<RetailList_Sort_SubEntity> sortSubEntityList = retailList_sortEntity_paths.get(i).getList();
                                    List<Map<String, String>> maplist = retailList_sortEntity_tos.get(i).getList();
                                    // Sub-entity j takes its id and title from the key and value
                                    // of map j. For example, {"12": "Math"} gives sortId "12" and
                                    // title "Math", and if a map held several keys the last one
                                    // iterated would win. maplist must have at least as many
                                    // entries as sortSubEntityList.
                                    for (int j = 0; j < sortSubEntityList.size(); j++) {
                                        Map<String, String> map = maplist.get(j);
                                        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                                            String key = (String) iterator.next();
                                            sortSubEntityList.get(j).setSortId(key);
                                            sortSubEntityList.get(j).setTitle(map.get(key));
                                        }
                                    }
                                    //每一组都加一个 -1 的 全部分类
                                    sortSubEntityList.add(0, new RetailList_Sort_SubEntity("-1", "全部"));
                                }
                                sortAdapter.notifyDataSetChanged();
                                sortNeedsRefresh = false;
                            }
                            // addAll already copied the element references into sortEntities, so
                            // clearing the parsed list leaves the filter groups intact.
                            if (sortEntityList != null) {
                                sortEntityList.clear();
                            }
                            List<ShopListBeans.GoodListBean> goodlist = shopListBeans.getGoodList();
                            // A refresh replaces the goods; a pull-up appends the next page after
                            // the current ones.
                            if (refresh) {
                                goodList.clear();
                            }
                            goodList.addAll(goodlist);//添加数据
                            goodsAdapter.notifyDataSetChanged();
                            // The banner reloads on every response and shows the placeholder until
                            // the image arrives.
                            Glide.with(getApplicationContext()).load(shopListBeans.getBanner()).placeholder(R.drawable.list_tu_default03).into(bannerView);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            loadFinished = true;
                            checkLoadComplete();
                            refreshLayout.onRefreshComplete();
                            hideProgress();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                hideProgress();
                loadFinished = true;
                checkLoadComplete();
                refreshLayout.onRefreshComplete();
                ToastUtil.show(getApplicationContext(), "连接失败,请检查网络");
            }
        }, this) {

            // from and to come from the inherited paging fields, while shopId and the JSON sort
            // list are captured from the enclosing call.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("shopId", shopId);
                map.put("sortList", sortList);
                System.out.println("=============sortList===========" + sortList);
                map.put("from", offset + "");
                map.put("to", pageSize + "");
                return map;
            }

        };
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * Hides the progress only once both flags are set.
     */
    private void checkLoadComplete() {
        if (loadFinished && loadRequested) {
            hideProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back://返回
                finish();
                break;
        }
    }

    /**
     * Leaves the layout's default text in place when the intent carried no title.
     */
    private void showTitle(TextView title_text) {
        if (!StringUtils.isEmpty(title)) {
            title_text.setText(title);
        }
    }
}

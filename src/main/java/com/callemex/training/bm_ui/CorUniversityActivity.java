/*
 * Runs the enterprise home screen: a banner carousel, a student or teacher ranking grid, the
 * latest courses, one featured notice, the school name and logo, and a notice list. onCreate finds
 * the views, starts a SyncThread whose messages reach carouselHandler to page the banner, and
 * calls loadIndexData. That method fires httpPost requests, and each one is tagged with an
 * operation flag (1, 2, 3 or 11). onNetSuccess switches on that flag to fill the shared lists and
 * their adapters. Pull-to-refresh and the two tab headers reset the grid and request again.
 * Bottom-bar items open other activities or a popup menu whose item clicks also come back to
 * onClick.
 */
package com.callemex.training.bm_ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.callemex.training.R;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.adapter.FirstNewCourseAdapter;
import com.callemex.training.bm_ui.adapter.FirstNoticeAdapter;
import com.callemex.training.bm_ui.adapter.FirstXuebaGridAdapter;
import com.callemex.training.bm_ui.bmbase.BaseActivity;
import com.callemex.training.bm_ui.bmbase.XAtyTask;
import com.callemex.training.bm_ui.model.FirstBannerModel;
import com.callemex.training.bm_ui.model.FirstNewCourseModel;
import com.callemex.training.bm_ui.model.FirstNoticeModel;
import com.callemex.training.bm_ui.model.FirstPageModel;
import com.callemex.training.bm_ui.model.FirstSchoolInfoModel;
import com.callemex.training.bm_ui.model.FirstXuebaModel;
import com.callemex.training.bm_ui.model.RequestResult;
import com.callemex.training.bm_ui.model.ResultDataModel;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MyMallActivity;
import com.callemex.training.ui.activity.WebViewActivity;
import com.callemex.training.ui.customview.MyGridView;
import com.callemex.training.ui.customview.MyListView;
import com.callemex.training.ui.customview.view.EduSohoIconView;
import com.callemex.training.ui.fragment.adapter.BannerPagerAdapter;
import com.callemex.training.util.FastBlur;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;
import com.callemex.training.util.SyncThread;
import com.callemex.training.util.Utils;
import com.callemex.training.util.abs.CheckVersionTask;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the views on this screen and for the item rows of the
 * popup built in showPopup, so every id is handled in one switch in onClick.
 */
public class CorUniversityActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 企业大学主界面
     *
     */

    private PopupWindow popupWindow;

    //*************** 轮播Banner *****************
    private ViewPager bannerPager = null;         //轮播图的ViewPager
    /**
     * Recomputed from the pager's current page on every carousel message, so it only holds the
     * page most recently requested.
     */
    private int bannerIndex = 0;        //轮播图的当前索引值
    private CirclePageIndicator pageIndicator;      //轮播图的小点指示器
    /**
     * Created in onCreate, paused while a finger is on the pager, and asked to stop in onDestroy
     * through setRunning(false).
     */
    private SyncThread carouselThread = null;     //轮播的线程
    private PullToRefreshScrollView refreshScrollView = null;    //下拉刷新视图
    private BannerPagerAdapter bannerAdapter = null;    //轮播Adapter
    /**
     * Starts empty and is replaced by the picture list of the flag 1 response. A new
     * BannerPagerAdapter is built around the new list at that point, because the first adapter was
     * built around the old one.
     */
    private List<FirstBannerModel> bannerList = new ArrayList<FirstBannerModel>();

    /**
     * Taken from MainActivity.instance in onCreate and used only by the double-back exit. It can
     * be null, which is why onKeyDown checks it before calling exitApp.
     */
    private MainActivity mainActivity;
    private ImageView searchImage;     //搜索
    private ImageView historyImage;    //历史记录
    private TextView titleText;        //主界面的头部标题
    private RelativeLayout schoolMainLayout;   //进入到企业主界面

    //***************底部导航条**************
    LinearLayout layout2;    //学习中心
    LinearLayout layout3;    //管理中心
    LinearLayout layout4;    //个人中心
    /**
     * layout5 and layout6 both open the same popup. initViews decides which of them is visible
     * from isManager.
     */
    private LinearLayout layout5;    //index---smallicon
    private LinearLayout layout6;    //index

    private TextView tipsText;     //reminder
    private TextView noticeText;   //公告

    private TextView newContentText;   // 最新内容
    TextView moreNoticeText; // 更多公告
    ImageView moreImage; //更多学霸

    ImageView schoolLogoImage;   //学校logo
    ImageView topTitleImage;
    TextView schoolNameText;     //学校名称
    private MyListView toListView;       //通知公告列表
    private FirstNoticeAdapter toAdapter;
    private List<FirstNoticeModel> noticeList;
    /**
     * Overwritten in onCreate by the "isGuanli" extra. If that extra is absent the field becomes
     * null, and initViews treats null or empty the same as "0".
     */
    String isManager = "0";   //1表示为管理员，0 表示非管理员
    String enterpriseId = "";

    //控件
    private MyGridView gridView;
    /**
     * Shared by both ranking tabs. The second argument of updateData is 0 for the student ranking
     * and 1 for the teacher ranking, and the third is the type string from the teacher response,
     * which is empty otherwise.
     */
    FirstXuebaGridAdapter gridAdapter;
    TextView bdTips;
    TextView kcTips;
    TextView ggTips;
    TextView tingkeText; //立即听课
    TextView myTzText;   //我的通知
    MyListView courseListView;
    FirstNewCourseAdapter courseAdapter;
    MyListView noticeListView;
    FirstNoticeAdapter noticeAdapter;

    /**
     * "0" means the student ranking tab and "1" means the teacher ranking tab. It decides whether
     * a grid tap opens a detail screen and which full ranking the more image opens.
     */
    String tabType = "0";
    RelativeLayout xbLayout;
    RelativeLayout nsLayout;

    TextView xbText;
    TextView nsText;
    /**
     * Underlines under the two tabs. Exactly one is made visible whenever a tab is selected.
     */
    View line1;
    View line2;

    /**
     * Recolored on every onResume, so a change to the user's enterprise color shows up when
     * returning to this screen.
     */
    RelativeLayout topBarContainer;

    //数据
    List<FirstXuebaModel> xuebaList = new ArrayList<>();
    /**
     * Replaced by each flag 1 response. The course click listener reads this field, so taps
     * resolve against the latest list.
     */
    List<FirstNewCourseModel> latestCourseList = new ArrayList<>();
    /**
     * Rebuilt from the single notice in each flag 1 response, so it holds zero or one item.
     */
    List<FirstNoticeModel> noticeItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this call comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_main);
        Intent intent = getIntent();
        // Both extras are read here, before initViews, because initViews uses isManager to choose
        // which bottom items are visible.
        isManager = intent.getStringExtra("isGuanli");
        enterpriseId = intent.getStringExtra("enterpriseId");

        // initTop must run first because it finds bannerPager and pageIndicator, which the adapter
        // setup below uses. initViews builds the lists and the tab state that the refresh listener
        // later changes.
        initTop();
        initViews();
        initTopIcons();
        mainActivity = MainActivity.instance;
        // The first adapter wraps the still-empty bannerList. Real banners arrive through the flag
        // 1 response.
        bannerAdapter = new BannerPagerAdapter(this, bannerList);   //更新轮播图
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(bannerPager);
        // Found only after initViews, and used by onNetSuccess and onNetFailure to end the
        // pull-to-refresh indicator.
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
        // Auto-paging is paused while the user presses or drags the pager and resumed on release
        // or cancel. Returning false leaves the touch to the pager, so manual swiping still works.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // carouselThread is started just below, still inside onCreate, so it exists before
                // any touch event can be delivered to this listener.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        carouselThread.pauseSending();
                        break;
                    case MotionEvent.ACTION_UP:
                        carouselThread.resumeSending();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        carouselThread.pauseSending();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        carouselThread.resumeSending();
                        break;
                }
                return false;
            }
        });

        // 启动图片轮播滚动线程
        if (carouselThread == null || !carouselThread.isAlive()) {
            // The thread's messages go to carouselHandler, which was created on the main thread,
            // so the page change runs on the UI thread.
            carouselThread = new SyncThread(carouselHandler);
            carouselThread.start();
        } else {
            Logger.log("coruniversity", "Thread is Alive no need to restart");
        }
        // Fires the flag 1 home-page request and the flag 11 notice request, or jumps to login
        // when no user is logged in.
        loadIndexData();
        refreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // A refresh selects the student tab again with an empty grid and the
                        // empty-tips text. The flag 1 response then refills the grid from its
                        // student list.
                        xuebaList.clear();
                        gridAdapter.updateData(xuebaList, 0, "");
                        resetTabColors();
                        tabType = "0";
                        line1.setVisibility(View.VISIBLE);
                        line2.setVisibility(View.GONE);
                        xbText.setTextColor(Color.parseColor("#EF5B4F"));
                        bdTips.setVisibility(View.VISIBLE);
                        // Hidden until a response shows that there are more than three ranking
                        // entries.
                        moreImage.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        loadIndexData();
                    }
                });
        // updatePromptShown is set true only after the update popup has been shown, so later creates
        // skip the version check. The stored count also limits the popup: it is shown and
        // incremented only while the count is at most 1000.
        if (!RTApplication.updatePromptShown){
            // 版本检查
            Utils.runVersionCheck(new CheckVersionTask() {
                @Override
                public void onUpToDate() {}

                @Override
                public void onUpdateAvailable() {
                    if (PreferenceUtil.getUpVersionNumber(RTApplication.getAppContext()) <= 1000) {
                        PreferenceUtil.incrementUpVersionCode(RTApplication.getAppContext());
                        // The popup is anchored on the root layout of this screen.
                        Utils.showUpdatePopup(CorUniversityActivity.this, schoolMainLayout);
                        RTApplication.updatePromptShown = true;
                    }

                }
            });
        }
    }

    /**
     * 初始化此界面顶部的图标（搜索、历史、标题）
     */
    private void initTopIcons() {
        historyImage = (ImageView) findViewById(R.id.img_history);
        searchImage = (ImageView) findViewById(R.id.img_search);
        topTitleImage = (ImageView) findViewById(R.id.top_title);
        // Both icons are hidden on this screen. topTitleImage is only looked up here and is not
        // changed.
        historyImage.setVisibility(View.GONE);
        searchImage.setVisibility(View.GONE);
    }

    /**
     * 初始化界面控件及列表
     */
    public void initViews() {
        schoolMainLayout = (RelativeLayout) findViewById(R.id.rl_scool_main);
        layout2 = (LinearLayout) findViewById(R.id.ll_layout2);
        layout3 = (LinearLayout) findViewById(R.id.ll_layout3);
        layout4 = (LinearLayout) findViewById(R.id.ll_layout4);
        layout5 = (LinearLayout) findViewById(R.id.ll_layout5);
        layout6 = (LinearLayout) findViewById(R.id.ll_layout6);
        titleText = (TextView) findViewById(R.id.tv_title);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        layout5.setOnClickListener(this);
        layout6.setOnClickListener(this);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        toListView = (MyListView) findViewById(R.id.toListView); //通知公告列表
        noticeText.setOnClickListener(this);

        // A manager ("1") sees the management center item and does not see layout6, and layout5
        // keeps its layout-file visibility. Anyone else loses layout3 and layout5 and gets
        // layout6. Either way, one of the popup-opening items is available.
        if (!TextUtils.isEmpty(isManager) && isManager.equals("1")) {
            layout3.setVisibility(View.VISIBLE);
            layout6.setVisibility(View.GONE);
        } else {
            layout3.setVisibility(View.GONE);
            layout6.setVisibility(View.VISIBLE);
            layout5.setVisibility(View.GONE);
        }

        newContentText = (TextView) findViewById(R.id.tv_new_content);
        newContentText.setOnClickListener(this);

        moreNoticeText = (TextView) findViewById(R.id.tv_more_notice);
        moreNoticeText.setOnClickListener(this);
        moreImage = (ImageView) findViewById(R.id.img_more);
        moreImage.setOnClickListener(this);
        schoolLogoImage = (ImageView) findViewById(R.id.iv_school);   //学校logo
        schoolNameText = (TextView) findViewById(R.id.tv_school);     //学校名称
        tingkeText = (TextView) findViewById(R.id.tv_tingke);
        tingkeText.setOnClickListener(this);
        myTzText = (TextView) findViewById(R.id.tv_my_tz);
        myTzText.setOnClickListener(this);
        bdTips = (TextView) findViewById(R.id.tv_bd_tips);
        kcTips = (TextView) findViewById(R.id.tv_kc_tips);
        ggTips = (TextView) findViewById(R.id.tv_gg_tips);

        gridView = (MyGridView) findViewById(R.id.gridview);
        // Starts with the empty xuebaList in student mode (0) and an empty type string.
        gridAdapter = new FirstXuebaGridAdapter(CorUniversityActivity.this, xuebaList, "");
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the teacher tab leads anywhere: it passes the tapped teacher's id as a
                // string to TeaRankMessageActivity. Taps on the student tab do nothing.
                if (tabType.equals("1")){
                    Intent teachIntent = new Intent(CorUniversityActivity.this, TeaRankMessageActivity.class);
                    teachIntent.putExtra("tId", "" + xuebaList.get(i).getId());
                    startActivity(teachIntent);
                }
            }
        });

        courseListView = (MyListView) findViewById(R.id.kListView);
        courseAdapter = new FirstNewCourseAdapter(CorUniversityActivity.this, latestCourseList);
        courseListView.setAdapter(courseAdapter);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The lecture screen receives the course's distribution_id, its id converted to a
                // string, and whereFrom 2.
                Intent tempcourseintent = new Intent(CorUniversityActivity.this, LectureDetailActivity.class);
                tempcourseintent.putExtra("distribution_id", latestCourseList.get(i).getDistribution_id());
                tempcourseintent.putExtra("lectureId", "" + latestCourseList.get(i).getId());

                tempcourseintent.putExtra("whereFrom", 2);
                CorUniversityActivity.this.startActivity(tempcourseintent);
            }
        });

        noticeListView = (MyListView) findViewById(R.id.gListView);
        noticeAdapter = new FirstNoticeAdapter(CorUniversityActivity.this, noticeItems);
        noticeListView.setAdapter(noticeAdapter);
        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped notice's id is passed as a string under the "id" extra.
                Intent tempNoticeIntent = new Intent(CorUniversityActivity.this, NoticeMessageActivity.class);
                tempNoticeIntent.putExtra("id", "" + noticeItems.get(i).getId());
                startActivity(tempNoticeIntent);
            }
        });

        xbLayout = (RelativeLayout) findViewById(R.id.rl_xb);
        nsLayout = (RelativeLayout) findViewById(R.id.rl_ns);
        xbLayout.setOnClickListener(this);
        nsLayout.setOnClickListener(this);
        xbText = (TextView) findViewById(R.id.tv_xb);
        nsText = (TextView) findViewById(R.id.tv_ns);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        // Both underlines are hidden first, then initTabState shows the one for the student tab.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        initTabState();

        // This list view shows the notice list. Its items arrive later through toAdapter.setItems
        // in the flag 11 response.
        toAdapter = new FirstNoticeAdapter(CorUniversityActivity.this, noticeList);
        toListView.setAdapter(toAdapter);
        toListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent tSubIntent = new Intent(CorUniversityActivity.this,
                        NoticeMessageActivity.class);
                // The position indexes noticeList, which is the same list the flag 11 response
                // handed to toAdapter.
                tSubIntent.putExtra("id", noticeList.get(position).getId()+"");
                startActivity(tSubIntent);
            }
        });
    }

    /**
     * Puts the tabs in the student state: both labels are reset, tabType becomes "0", the first
     * underline is shown and the first label is highlighted.
     */
    private void initTabState(){
        resetTabColors();
        tabType = "0";
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        xbText.setTextColor(Color.parseColor("#EF5B4F"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-in user's enterprise color is used for the top bar. Otherwise a fixed color
        // string is parsed instead.
        if (RTApplication.getInstance().isLoggedIn()) {
            int backColor = RTApplication.getInstance().getCurrentUser().getEnterpriseColorValue();
            topBarContainer.setBackgroundColor(backColor);
        } else {
            String str = "#EF5B4F";
            int backColor = Color.parseColor(str);
            topBarContainer.setBackgroundColor(backColor);
        }
    }

    @Override
    public void initTop() {
        // BaseActivity hook, called explicitly from onCreate. It must run before the banner
        // adapter and indicator are attached, because those use the views it finds.
        topBarContainer = (RelativeLayout) findViewById(R.id.re_tp_bar_container);
        bannerPager = (ViewPager) findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    /**
     * 图片轮播滚动的线程处理函数
     */
    private Handler carouselHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // Only messages whose what is 1002 move the pager. Any other message is
                    // ignored.
                    bannerIndex = bannerPager.getCurrentItem() + 1;
                    // Advances one page past the page shown per message and starts over at 0 once
                    // the index reaches the banner count.
                    if (bannerIndex >= bannerList.size()) {
                        bannerIndex = 0;
                    }
                    // Worked example: with three banners and page 2 showing, the next index is 3,
                    // which wraps to 0. With an empty banner list, every message lands on page 0.
                    bannerPager.setCurrentItem(bannerIndex);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thread is asked to stop and the field is cleared. The activity is then handed to
        // XAtyTask.killAty, the same call the top_back case makes.
        if (carouselThread != null && carouselThread.isAlive()) {
            carouselThread.setRunning(false); //关闭主界面图片轮播滚动的线程
            carouselThread = null;
        }
        XAtyTask.getInstance().killAty(this);  //关闭该Activity
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands the activity to XAtyTask.killAty, then finishes it.
            case R.id.top_back:
                XAtyTask.getInstance().killAty(this);
                finish();
                break;
            case R.id.tv_tingke: //立即听课
                Intent tClickIntent = new Intent(CorUniversityActivity.this, CorMyCourseActivity.class);
                startActivity(tClickIntent);
                break;
            case R.id.tv_my_tz:    //我的通知
                Intent intent = new Intent(CorUniversityActivity.this, CorMyTzActivity.class);
                startActivity(intent);
                break;
            // Switching to the student tab empties the grid, shows the empty-tips text and
            // requests the student ranking (flag 2). The grid reappears only if that response has
            // entries.
            case R.id.rl_xb:
                xuebaList.clear();
                gridAdapter.updateData(xuebaList, 0, "");
                resetTabColors();
                tabType = "0";
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                xbText.setTextColor(Color.parseColor("#EF5B4F"));
                bdTips.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                loadStudentRank();
                break;
            // Same as the student tab but in teacher mode: the grid is set to mode 1, the second
            // underline and label are selected, and the teacher ranking is requested (flag 3).
            case R.id.rl_ns:
                xuebaList.clear();
                gridAdapter.updateData(xuebaList, 1, "");
                resetTabColors();
                tabType = "1";
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                nsText.setTextColor(Color.parseColor("#EF5B4F"));
                bdTips.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                loadTeacherRank();
                break;
            case R.id.img_more:
                // Opens the full ranking that matches the selected tab. Any tabType other than "0"
                // goes to the teacher ranking.
                if (tabType.equals("0")){
                    Intent intent2Student = new Intent(CorUniversityActivity.this, StudentRankActivity.class);
                    startActivity(intent2Student);
                } else {
                    Intent intent2Teacher = new Intent(CorUniversityActivity.this, TeacherRankActivity.class);
                    startActivity(intent2Teacher);
                }
                break;

            // Both ids fall through to the same start of CorMyCourseActivity, which is also the
            // screen tv_tingke opens.
            case R.id.tv_new_content:    //最新的内容，跳转到“我的课程”界面
            case R.id.ll_layout2:        //首页     第二项--点击学习中心
                Intent myCourseIntent = new Intent(CorUniversityActivity.this, CorMyCourseActivity.class);
                startActivity(myCourseIntent);
                break;
            case R.id.tv_more_notice: //更多公告
                Intent gengIntent = new Intent(CorUniversityActivity.this, NoticeActivity.class);
                startActivity(gengIntent);

                break;
            // Unlike tv_more_notice, this passes type "3", the same type value requestNotice uses
            // for the notice list it loads.
            case R.id.tv_notice:      //更多公告
                Intent gengIntent2 = new Intent(CorUniversityActivity.this, NoticeActivity.class);
                gengIntent2.putExtra("type", "3");
                startActivity(gengIntent2);
                break;
            // Either bottom item builds a new popup anchored on the root layout.
            case R.id.ll_layout5:
            case R.id.ll_layout6:
                showPopup(this, schoolMainLayout);
                break;
            case R.id.ll_layout3:   //首页    第三项--点击管理中心
                Intent manageIntent = new Intent(CorUniversityActivity.this, CorManageCenterActivity.class);
                startActivity(manageIntent);
                break;
            case R.id.ll_layout4:   //首页    第四项--个人中心
                Intent userIntent = new Intent(CorUniversityActivity.this, CorUserCenterActivity.class);
                startActivity(userIntent);
                break;
            // The ll_to_* ids belong to views inside the popup, and showPopup registers this
            // activity as their listener. showHomeTab is set before MainActivity is started.
            case R.id.ll_to_enterprise:
                // The flag is set before MainActivity is started. The popup is dismissed after the
                // start here, while the other two popup items dismiss it first.
                RTApplication.showHomeTab = true;
                Intent mainIntent3G = new Intent(getBaseContext(), MainActivity.class);
                startActivity(mainIntent3G);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_to_shopping:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                Intent shoppingIntent = new Intent(CorUniversityActivity.this, MyMallActivity.class);
                startActivity(shoppingIntent);
                break;
            case R.id.ll_to_reward:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Opens WebViewActivity with a fixed page address passed in the "url" extra.
                Intent role = new Intent(CorUniversityActivity.this, WebViewActivity.class);
                role.putExtra("url", "http://mp.weixin.qq.com/mp/homepage?__biz=BIZ_PLACEHOLDER&hid=1&sn=SN_PLACEHOLDER&uin=UIN_PLACEHOLDER&key=KEY_PLACEHOLDER&devicetype=android-23&version=26031932&lang=zh_CN&nettype=3G+&pass_ticket=PASS_TICKET_PLACEHOLDER&scene=1&from=singlemessage&isappinstalled=0&fontScale=100"
                );
                startActivity(role);
                break;
        }
    }

    // 每次点击切换前一个标签为未选中状态
    private void resetTabColors (){
        // Puts both tab labels in the unselected color. Every caller then highlights the selected
        // label afterwards, so this call must come first.
        xbText.setTextColor(Color.parseColor("#333333"));
        nsText.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 加载学校的首页数据
     */
    private void loadIndexData() {
        // Without a logged-in user, no request is sent and jumpLogin is called. Otherwise the
        // home-page request (flag 1) and the notice request (flag 11) are both sent.
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams mapIndexParams = new AjaxParams();
            mapIndexParams.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            mapIndexParams.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
            // The fourth argument is the operation flag that onNetSuccess switches on. It must
            // match the case that parses this endpoint's response.
            httpPost("MobiIndexAction/getIndexList", mapIndexParams, 1, true);
            requestNotice();
        }

    }

    /**
     * 加载学霸榜数据
     */
    private void loadStudentRank() {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams mapIndexParams = new AjaxParams();
            mapIndexParams.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            // Asks for the first page of four entries. The response handler shows at most three,
            // so a fourth entry coming back is what turns on the more image.
            mapIndexParams.put("type", "2");
            mapIndexParams.put("pageRow", "4");
            mapIndexParams.put("pageNo", "1");
            httpPost("MobiIndexAction/getLoginMostStudent", mapIndexParams, 2, true);
        }
    }

    /**
     * 加载讲师榜数据
     */
    private void loadTeacherRank() {
        if (!RTApplication.getInstance().isLoggedIn()) {
            jumpLogin();
        } else {
            AjaxParams mapIndexParams = new AjaxParams();
            mapIndexParams.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
            // Uses the same paging as the student ranking: first page, four rows, with the more
            // image shown only when four come back.
            mapIndexParams.put("type", "2");
            mapIndexParams.put("pageRow", "4");
            mapIndexParams.put("pageNo", "1");
            httpPost("MobiIndexAction/getTeacherList", mapIndexParams, 3, true);
        }
    }

    @Override
    public void onNetSuccess(RequestResult result, int operationFlag) {
        super.onNetSuccess(result, operationFlag);
        String data;
        FirstPageModel fpModel;
        switch (operationFlag) {
            case 1:     //加载轮播图，显示图片，生成指示器,然后取出里面的值
                // The refresh indicator is ended before any early return, so it stops even on an
                // error code or empty data.
                refreshScrollView.onRefreshComplete();
                // A repCode of "999999" is handled as an error: its message is shown in a toast
                // and nothing else is updated.
                if ("999999".equals(result.getRepCode())){
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                    return;
                }
                // A null body, or a body of "[null]", "[]" or "null", leaves the screen as it is.
                if (result.getData() == null || "[null]".equals(result.getData())
                        || "[]".equals(result.getData()) ||
                        "null".equals(result.getData())) {
                    return;
                }
                // fastjson maps the body onto FirstPageModel. Its picture list, student list,
                // latest courses, single notice and org info feed the sections below, in that
                // order.
                fpModel = JSON.parseObject(result.getData(), FirstPageModel.class);
                bannerList.clear();
                bannerList = fpModel.getPictureList();
                // Old page views are dropped, and a new adapter and indicator are attached so the
                // pager shows the new banner list.
                bannerPager.removeAllViews();
                bannerAdapter = new BannerPagerAdapter(this, bannerList);
                bannerPager.setAdapter(bannerAdapter);
                pageIndicator.setViewPager(bannerPager);

                // Worked example: five students gives a grid of the first three and shows the more
                // image. Two students makes xuebaList refer to that two-item list and hides the
                // more image. None shows the empty-tips text.
                List<FirstXuebaModel> tempList = fpModel.getStudentList();
                if (tempList == null || tempList.size() <= 0 ) {
                    bdTips.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    xuebaList.clear();
                    if (tempList.size() > 3){
                        for (int i = 0; i < 3; i++){
                            FirstXuebaModel obj = tempList.get(i);
                            xuebaList.add(obj);
                        }
                        moreImage.setVisibility(View.VISIBLE);
                    }else {
                        xuebaList = tempList;
                        moreImage.setVisibility(View.GONE);
                    }
                    bdTips.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    gridAdapter.updateData(xuebaList, 0, "");
                }

                // A non-empty course list is also stored on the application through
                // setFirstNewCourses. An empty or missing list shows the empty-tips text and hides
                // the course list.
                latestCourseList = fpModel.getLatestCourse();
                if (latestCourseList == null || latestCourseList.size() <= 0 ) {
                    kcTips.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.GONE);
                } else {
                    RTApplication.getInstance().setFirstNewCourses(latestCourseList);
                    courseAdapter.setItems(latestCourseList);
                    kcTips.setVisibility(View.GONE);
                    newContentText.setVisibility(View.VISIBLE);
                    courseListView.setVisibility(View.VISIBLE);
                }

                // A missing notice leaves this list empty, which shows the empty-tips text and
                // hides both the notice list and the more-notice link.
                noticeItems = new ArrayList<>();
                if (fpModel.getNotice() != null) {
                    noticeItems.add(fpModel.getNotice());
                }
                if (noticeItems == null || noticeItems.size() <= 0 ) {
                    ggTips.setVisibility(View.VISIBLE);
                    noticeListView.setVisibility(View.GONE);
                    moreNoticeText.setVisibility(View.GONE);
                } else {
                    noticeAdapter.setItems(noticeItems);
                    ggTips.setVisibility(View.GONE);
                    noticeListView.setVisibility(View.VISIBLE);
                    moreNoticeText.setVisibility(View.VISIBLE);
                }

                FirstSchoolInfoModel schoolInfo = fpModel.getOrgInfo();

                // The org name fills both the school label and the screen title. The logo is
                // loaded with Picasso only when its URL is non-empty, so an empty URL keeps the
                // current image.
                if (schoolInfo != null) {
                    schoolNameText.setText(schoolInfo.getOrgName());
                    titleText.setText(schoolInfo.getOrgName());
                    if (!TextUtils.isEmpty(schoolInfo.getOrgLogo())){
                        Picasso.with(this).load(schoolInfo.getOrgLogo())
                                .into(schoolLogoImage);
                    }
                }

                break;
            // The body is a JSON object whose "list" member holds the student array. The same
            // empty forms as the outer data end the handler with nothing updated.
            case 2:
                if ("999999".equals(result.getRepCode())){
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                    return;
                }
                if (result.getData() == null || "[null]".equals(result.getData())
                        || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                    return;
                }
                data = result.getData();

                try {
                    JSONObject d = new JSONObject(data);
                    String dtstr = d.optString("list");
                    if (dtstr == null || "[null]".equals(dtstr)
                            || "[]".equals(dtstr) || "null".equals(dtstr)) {
                        return;
                    }
                    // Trimmed to three entries exactly like the student list in flag 1, and shown
                    // in student mode (0).
                    List<FirstXuebaModel> temp = JSON.parseArray(dtstr, FirstXuebaModel.class);
                    if (temp == null || temp.size() <= 0 ) {
                        bdTips.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        xuebaList.clear();
                        if (temp.size() > 3){
                            for (int i = 0; i < 3; i++){
                                FirstXuebaModel obj = temp.get(i);
                                xuebaList.add(obj);
                            }
                            moreImage.setVisibility(View.VISIBLE);
                        }else {
                            xuebaList = temp;
                            moreImage.setVisibility(View.GONE);
                        }
                        bdTips.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        gridAdapter.updateData(xuebaList, 0, "");
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed. The grid keeps the empty
                    // state the tab click left it in.
                    e.printStackTrace();
                }
                break;
            // The teacher array is nested: a top-level "teacher" object holds a "list" member. The
            // top-level "type" string goes to the grid adapter along with mode 1.
            case 3:
                if ("999999".equals(result.getRepCode())){
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                    return;
                }
                if (result.getData() == null || "[null]".equals(result.getData())
                        || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                    return;
                }
                data = result.getData();
                try {
                    JSONObject d = new JSONObject(data);
                    String dtstr = d.optString("teacher");
                    String type = d.optString("type");
                    if (dtstr == null || "[null]".equals(dtstr)
                            || "[]".equals(dtstr) || "null".equals(dtstr)) {
                        return;
                    }
                    System.out.println("dtstr===========" + dtstr);
                    JSONObject t = new JSONObject(dtstr);
                    String dtstr2 = t.optString("list");
                    if (dtstr2 == null || "[null]".equals(dtstr2)
                            || "[]".equals(dtstr2) || "null".equals(dtstr2)) {
                        return;
                    }
                    List<FirstXuebaModel> temp1 = JSON.parseArray(dtstr2, FirstXuebaModel.class);
                    if (temp1 == null || temp1.size() <= 0 ) {
                        bdTips.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    } else {
                        xuebaList.clear();
                        // Uses the same three-entry trim and more-image rule as the student
                        // ranking.
                        if (temp1.size() > 3){
                            for (int i = 0; i < 3; i++){
                                FirstXuebaModel obj = temp1.get(i);
                                xuebaList.add(obj);
                            }
                            moreImage.setVisibility(View.VISIBLE);
                        }else {
                            xuebaList = temp1;
                            moreImage.setVisibility(View.GONE);
                        }
                        bdTips.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        gridAdapter.updateData(xuebaList, 1, type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The body maps onto ResultDataModel, whose list member is itself a JSON array string
            // that is parsed a second time into FirstNoticeModel items.
            case 11:
                if ("999999".equals(result.getRepCode())){
                    showToast(result.getRepMsg(), Toast.LENGTH_SHORT);
                    return;
                }
                if (result.getData() == null || "[null]".equals(result.getData())
                        || "[]".equals(result.getData()) || "null".equals(result.getData())) {
                    return;
                }
                data = result.getData();
                ResultDataModel noticeInfo = JSON.parseObject(data, ResultDataModel.class);
                if (TextUtils.isEmpty(noticeInfo.getList()) || noticeInfo.getList() == null || "[null]".equals(noticeInfo.getList())
                        || "[]".equals(noticeInfo.getList()) || "null".equals(noticeInfo.getList())) {
                    return;
                }
                noticeList = JSON.parseArray(noticeInfo.getList(), FirstNoticeModel.class);
                System.out.println(noticeList.get(0).getTitle());
                // With notices present, the empty-tips text gives way to the notice label,
                // toAdapter receives the same list that toListView clicks read, and the scroll
                // view returns to the top.
                if (noticeList != null && noticeList.size()>0){
                    tipsText.setVisibility(View.GONE);
                    noticeText.setVisibility(View.VISIBLE);
                    toAdapter.setItems(noticeList);
                    ((ScrollView) refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
                }else {
                    noticeText.setVisibility(View.GONE);
                    tipsText.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @Override
    protected void onNetFailure(Throwable error, int operationFlag,
                                String requestPath, int rt) {
        super.onNetFailure(error, operationFlag, requestPath, rt);
        // Ends the refresh indicator for any failed request, so a failed pull-to-refresh does not
        // leave the spinner running.
        refreshScrollView.onRefreshComplete();
    }

    /**
     * 请求学校主界面消息。
     */
    private void requestNotice(){
        // Called only from the logged-in branch of loadIndexData, so getCurrentUser is available.
        // It asks for a single row of type "3" notices under flag 11, with false as the last
        // argument where the other requests pass true.
        AjaxParams pubParams = new AjaxParams();
        pubParams.put("user_id", RTApplication.getInstance().getCurrentUser().getUserId());
        pubParams.put("org_id", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        pubParams.put("pageRow", "1");
        pubParams.put("pageNo", "1");
        pubParams.put("type", "3");
        httpPost("MobiIndexAction/getNoticeList", pubParams, 11, false);
    }

    //点击按键实现再次退出方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backPressTimes is a two-slot history: each back press shifts the slots left and stores
        // the current uptime. Presses at 1000 ms and 1300 ms exit, because 1000 is not below 1300
        // − 500. Presses at 1000 ms and 1700 ms only show the toast. Back presses never reach
        // super.onKeyDown, and the method returns false for them.
        boolean flag = false;
        if (keyCode == event.KEYCODE_BACK) {
            System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
            backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
            if (backPressTimes[0] < (SystemClock.uptimeMillis() - 500)) {
                Toast.makeText(this, "再点击一次退出", Toast.LENGTH_LONG).show();
            } else {
                if (mainActivity != null) {
                    mainActivity.exitApp();
                }

            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //上方的时间记录
    private long[] backPressTimes = new long[2];

    /**
     * 显示"+"按钮的弹出菜单
     *
     * @param activity
     * @param targetView
     */
    public void showPopup(final Activity activity, View targetView) {
        // Builds a full-screen popup each time it is called, and popupWindow then refers to this
        // newest one. The item rows use the activity as their click listener, and the popup's
        // button children slide in on a spring chain.
        ViewGroup popupWindowContent = (ViewGroup) View.inflate(activity, R.layout.popup_main_plus, null);
        popupWindow = new PopupWindow(popupWindowContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final EduSohoIconView plus = (EduSohoIconView) popupWindowContent.findViewById(R.id.edu_popu_plus);    //右上角加号
        LinearLayout llToEnterprise = (LinearLayout) popupWindowContent.findViewById(R.id.ll_to_enterprise); //回到主界面
        LinearLayout llToShopping = (LinearLayout) popupWindowContent.findViewById(R.id.ll_to_shopping); //我的课程商城
        LinearLayout llToReward = (LinearLayout) popupWindowContent.findViewById(R.id.ll_to_reward); //打开公众号主页

        final RelativeLayout tvStartBar = (RelativeLayout) popupWindowContent.findViewById(R.id.rl_startbar1);
        final RelativeLayout rlPopupContent = (RelativeLayout) popupWindowContent.findViewById(R.id.rl_popucontent);
        // This local titleText shadows the field of the same name, so the text set below changes
        // the popup's title and not the screen's title.
        final TextView titleText = (TextView) popupWindowContent.findViewById(R.id.tv_title);

        // The popup background is a blurred capture of the current screen, taken before the popup
        // is shown so the popup itself is not captured.
        rlPopupContent.setBackground(new BitmapDrawable(FastBlur.blur(FastBlur.captureScreen(this), 50, 8, true)));

        setToLayout(tvStartBar);
        titleText.setText("回到示例平台");
        llToEnterprise.setOnClickListener(this);

        llToShopping.setOnClickListener(this);
        llToReward.setOnClickListener(this);

        popupWindow.setOutsideTouchable(true);

        SpringChain ffspringChain = SpringChain.create(70, 6, 80, 7);
        // Finds the button container by position: the first child of the root's second child.
        // Reordering the popup layout would point this at a different view.
        ViewGroup childButtons = (ViewGroup) ((ViewGroup) popupWindowContent.getChildAt(1)).getChildAt(0);

        int cout = childButtons.getChildCount();
        // One spring per button, and each spring drives only its own button's vertical
        // translation.
        for (int i = 0; i < cout; i++) {
            final View childView = childButtons.getChildAt(i);
            ffspringChain.addSpring(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    childView.setTranslationY((float) spring.getCurrentValue());
                }
            });
        }
        List<Spring> springs = ffspringChain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            // Every button starts 400 pixels below its resting place.
            springs.get(i).setCurrentValue(400.0);
        }
        // Only the control spring at index 0 gets an end value of 0. The other springs follow it
        // down the chain, so the buttons rise one after another.
        ffspringChain.setControlSpringIndex(0).getControlSpring().setEndValue(0.0);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#552B2B2B")));
        // Focusable and outside-touchable together let the popup take key input and close on
        // touches outside its content.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopAnimation);


        // The popup is centered in the window that holds targetView.
        popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);

        //出现动画
        RotateAnimation ra = new RotateAnimation(0, 135, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        ra.setDuration(500);
        ra.setFillAfter(true);
        plus.startAnimation(ra);
        //消失按钮事件
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button, outside touches and the item handlers in onClick all dismiss
                // the popup. Each of these routes runs the dismiss listener below.
                popupWindow.dismiss();
            }
        });
        //消失动画
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The opening rotation is cleared, and the icon turns back from 135 degrees to 0
                // over the same 500 ms.
                plus.clearAnimation();
                RotateAnimation ra2 = new RotateAnimation(135, 0, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                ra2.setDuration(500);
                ra2.setFillAfter(true);
                plus.startAnimation(ra2);
            }
        });
    }

}

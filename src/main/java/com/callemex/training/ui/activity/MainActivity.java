/*
 * Hosts the app's four bottom tabs, each backed by one long-lived fragment field kept in the
 * R.id.content frame under the tag "tab" plus its index. It switches between them by hiding the
 * current fragment and showing the chosen one, adding it on its first visit. A tab click goes
 * through onClick, which maps the view id to an index and requires a login for tabs 1 and 2. It
 * then calls selectTab, then updateTabs, and only then sets currentTab, because selectTab reads
 * currentTab as the tab to hide. When no user is logged in, onResume reads the stored credentials
 * and asks LoginManager to log in with this activity as its callback. A receiver registered in
 * onStart forwards course, contact, login and logout events to the fragments, and exiting runs a
 * worker thread that saves contact data before the handler ends the process.
 */
package com.callemex.training.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.callemex.training.device.ResourceHelper;
import com.callemex.training.R;
import com.callemex.training.account.LoginManager;
import com.callemex.training.app.RTApplication;
import com.callemex.training.base.BaseActivity2;
import com.callemex.training.bm_ui.bmbase.XAtyTask;
import com.callemex.training.bm_ui.util.ToastUtil;
import com.callemex.training.ui.callback.ActionCallback;
import com.callemex.training.ui.customview.view.EduSohoIconView;
import com.callemex.training.ui.fragment.HXFragment;
import com.callemex.training.ui.fragment.MeFragment;
import com.callemex.training.ui.fragment.MyCourseFragment;
import com.callemex.training.ui.fragment.RecommendFragment;
import com.callemex.training.util.AppLifecycleUtils;
import com.callemex.training.util.FastBlur;
import com.callemex.training.util.Logger;
import com.callemex.training.util.PreferenceUtil;
import com.callemex.training.util.Utils;
import com.callemex.training.util.callback.AccountListener;
import com.callemex.training.util.callback.LoginCallback;
import com.callemex.training.util.abs.CheckVersionTask;

/**
 * 主界面，显示底部导航栏和内容碎片<br/>
 */
public class MainActivity extends BaseActivity2 implements View.OnClickListener,
        AccountListener, LoginCallback {
    private final static String logTag = MainActivity.class.getSimpleName();
    /**
     * Set in onResume only when it is null and cleared in onDestroy; onClick reads it to reach
     * recommendFragment.
     */
    public static MainActivity instance = null;
    private RelativeLayout mainLayout; // 主要布局
    private PopupWindow popupWindow;

    private String savedUsername; // 记录的用户名
    private String savedPassword; // 记录的用户密码
    private String hxUserName; // 环信用户名
    private String hxUserPassword; // 环信用户密码
    /**
     * A non-empty thirdPartyUid selects third-party login in autoLogin and
     * loginWithStoredCredentials, but only when the username or the password is empty.
     */
    private String thirdPartyUid;
    /**
     * Passed as the first login argument for third-party login; it is read with getIntValue from
     * the key 3rd_loginType.
     */
    private int thirdLoginType;
    private String thirdUserName;
    private String thirdToken;
    private String enterpriseId; // 企业id

    /**
     * Passed to fetchDeviceId in the third-party branch of autoLogin.
     */
    private String savedUserId;

    EduSohoIconView plusButton;
    private ImageView tabIcon0, tabIcon1, tabIcon2, tabIcon3;
    private LinearLayout tabLayout0, tabLayout1, tabLayout2, tabLayout3;
    /**
     * Index 0 to 3 of the visible tab. selectTab reads it as the fragment to hide, so callers set
     * it only after selectTab returns.
     */
    public int currentTab = 0;

    /**
     * Holds the two most recent back-key times in uptime milliseconds, with slot 0 the older
     * press; both slots start at zero.
     */
    private long[] exitClickTimes = new long[2];
    private TextView tabText0 = null;
    private TextView tabText1 = null;
    private TextView tabText2 = null;
    private TextView tabText3 = null;
    private FrameLayout contentFrame = null;
    private FragmentManager fragmentManager = null;
    private FragmentTransaction pendingTransaction = null;

    /**
     * Like the other tab fragments, HXFragment belongs to this activity, so a later MainActivity
     * adds its own.
     */
    public HXFragment hxFragment = new HXFragment();
    /**
     * Created together with the activity; restoreTabFragments swaps in the restored instances, and
     * the handler's 123456 case replaces recommendFragment.
     */
    public RecommendFragment recommendFragment = new RecommendFragment();
    public MeFragment meFragment = new MeFragment();
    public MyCourseFragment myCourseFragment = new MyCourseFragment();

    /**
     * Filled by initViews. Index i matches tab i, normalIcons[i] and selectedIcons[i], so all four
     * arrays must keep the same tab order.
     */
    private TextView[] tabTexts = new TextView[4];
    private ImageView[] tabImages = new ImageView[4];
    private int[] normalIcons = {R.drawable.btm_img0_normal, R.drawable.btm_img1_normal,
            R.drawable.btm_img2_normal, R.drawable.btm_img3_normal};
    private int[] selectedIcons = {R.drawable.btm_img0_selected, R.drawable.btm_img1_selected,
            R.drawable.btm_img2_selected, R.drawable.btm_img3_selected};

    /**
     * Dispatches on the action string. Each action handled here must also be added to the filter
     * in onStart, or it never arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新课程
            if (intent.getAction().equals("com.callemex.training.action.refresh.my.course")) {
                if (myCourseFragment != null) {
                    myCourseFragment.loadCourses();
                }
            }
            // 刷新通讯录
            else if (intent.getAction().equals("com.callemex.training.action.get.firends.info.done")) {
                // Contacts are refreshed only while the contact tab is visible; otherwise this
                // broadcast has no effect here.
                if (hxFragment.isVisible()) {
                    hxFragment.refreshContacts();
                }
            }
            // 推荐和发现响应登录事件
            else if (intent.getAction().equals("com.callemex.training.action.userlogin.success")) {
                // requestData is skipped while the recommend tab is in its alternateLayout state.
                if (!recommendFragment.alternateLayout) {
                    recommendFragment.requestData();
                }
            }
            // 退出登录事件
            else if (intent.getAction().equals("com.callemex.training.action.user.logout")) {
                // Logout reuses onColorChanged to redraw the recommend tab's logo and top bar.
                onColorChanged();
            }
        }
    };

    /**
     * Created in onCreate. While it is set, exitApp saves contacts first. The handler clears it
     * before calling exitApp again, so that second call takes the branch that ends the process.
     */
    private StartupThread startupThread = null;

    /**
     * 退出前缓存好友数据的线程
     */
    static class StartupThread extends Thread {
        /**
         * The activity serves as the Context for saving and as the route to its handler.
         */
        private MainActivity activity;

        StartupThread(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            super.run();
            // 缓存好友数据
            PreferenceUtil.saveHxUsers(activity, RTApplication.getInstance().getHxUserMap());
            // Message 136 hands control back to the main thread, where the handler hides the
            // progress UI and calls exitApp.
            activity.handler.sendEmptyMessage(136);
        }
    }

    /**
     * Built with no looper argument during construction, so it uses the main thread's looper and
     * handleMessage runs on the UI thread.
     */
    private Handler handler = new Handler() { // handler
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 136: // 退出程序
                    hideProgress();
                    // Clearing the field before exitApp makes exitApp skip the thread branch and
                    // end the process.
                    if (startupThread != null) { // 取消线程
                        startupThread = null;
                    }
                    exitApp();
                    break;
                // This refreshes only once per time videoPlayed is set, because the flag is
                // reset here. replace removes every fragment in R.id.content, so the other tabs
                // are added again by selectTab on their next visit. The field is reassigned so
                // fragmentForTab(0) returns the new instance.
                case 123456:
                    if (RTApplication.videoPlayed) {
                        RTApplication.videoPlayed = false;
                        // 刷新“推荐”tab
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // If the recommend fragment was never added, the flag is still cleared and
                        // nothing is replaced.
                        if (recommendFragment.isAdded()) {
                            RecommendFragment newFrg = new RecommendFragment();
                            // The new fragment keeps tag tab0, so restoreTabFragments can find it
                            // after recreation.
                            fragmentTransaction.hide(recommendFragment).replace(R.id.content, newFrg, "tab0").commit();
                            recommendFragment = newFrg;
                        }
                    }
                    break;
            }
        }
    };

    private boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before bindClickListeners and updateTabs, which use the views and tab
        // arrays it fills.
        setContentView(R.layout.activity_main);
        initViews(this);
        bindClickListeners(this);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fresh start adds only the recommend fragment. After recreation the FragmentManager
        // already holds the earlier fragments, so they are looked up by tag instead of being added
        // twice.
        if (savedInstanceState == null) {
            transaction.add(R.id.content, recommendFragment, "tab0").commit();
        } else {
            restoreTabFragments(transaction);
        }
        // Tab 0 is marked selected even after recreation, which matches restoreTabFragments
        // showing tab 0 and currentTab keeping its default of 0.
        updateTabs(0);

        // The thread is only created here; exitApp starts it later.
        startupThread = new StartupThread(this);
        adjustStatusBar();

        // 检查是否加入了企业
        LoginManager.getInstance().setUiCallback(new ActionCallback() {
            @Override
            public void onAction() {
                // A logged-in user with a non-empty enterprise id gets the organization request.
                // Everyone else gets the version check, unless an update prompt was already shown
                // in this process.
                if (RTApplication.getInstance().isLoggedIn() && RTApplication.getInstance().getCurrentUser() != null
                        && !TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseId())) {

                    recommendFragment.requestUserOrganization();
                } else {
                    // 检查版本更新
                    if (!RTApplication.updatePromptShown) {
                        checkVersion();
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and sets the video SDK's HTTP log level to DETAIL before its data
        // set is initialised.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;
        com.bokecc.sdk.mobile.demo.util.DataSet.init(MainActivity.this);

        AppLifecycleUtils.refreshPushState(MainActivity.this);

        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.callemex.training.action.refresh.my.course");
        intentFilter.addAction("com.callemex.training.action.get.firends.info.done");
        intentFilter.addAction("com.callemex.training.action.userlogin.success");
        intentFilter.addAction("com.callemex.training.action.user.logout");
        // Registered on each start and unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Points the tab fields at the fragments the FragmentManager restored and shows tab 0.
     */
    private void restoreTabFragments(FragmentTransaction transaction) {
        // Each lookup uses the tag given when the fragment was added. A missing fragment, or one
        // of another type, leaves the field's original instance in place.
        Fragment f = fragmentManager.findFragmentByTag("tab0");
        if (f instanceof RecommendFragment) {
            recommendFragment = (RecommendFragment) f;
        }
        f = fragmentManager.findFragmentByTag("tab1");
        if (f instanceof MyCourseFragment) {
            myCourseFragment = (MyCourseFragment) f;
            // Restored tabs other than 0 are hidden, so only tab 0 is visible, matching currentTab
            // 0.
            transaction.hide(f);
        }
        f = fragmentManager.findFragmentByTag("tab2");
        if (f instanceof HXFragment) {
            hxFragment = (HXFragment) f;
            transaction.hide(f);
        }
        f = fragmentManager.findFragmentByTag("tab3");
        if (f instanceof MeFragment) {
            meFragment = (MeFragment) f;
            transaction.hide(f);
        }
        // If tab0 was not restored, the field's original RecommendFragment is added so the content
        // frame is not left empty.
        if (recommendFragment.isAdded()) {
            transaction.show(recommendFragment);
        } else {
            transaction.add(R.id.content, recommendFragment, "tab0");
        }
        // All of the hides, the show and the possible add are committed as one transaction.
        transaction.commit();
    }

    /**
     * 初始化控件
     */
    private void initViews(Context context) {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        tabText0 = (TextView) findViewById(R.id.btm_tx0);
        tabText1 = (TextView) findViewById(R.id.btm_tx1);
        tabText2 = (TextView) findViewById(R.id.btm_tx2);
        tabText3 = (TextView) findViewById(R.id.btm_tx3);

        tabIcon0 = (ImageView) findViewById(R.id.image_tx0);
        tabIcon1 = (ImageView) findViewById(R.id.image_tx1);
        tabIcon2 = (ImageView) findViewById(R.id.image_tx2);
        tabIcon3 = (ImageView) findViewById(R.id.image_tx3);

        tabLayout0 = (LinearLayout) findViewById(R.id.lin_btm_0);
        tabLayout1 = (LinearLayout) findViewById(R.id.lin_btm_1);
        tabLayout2 = (LinearLayout) findViewById(R.id.lin_btm_2);
        tabLayout3 = (LinearLayout) findViewById(R.id.lin_btm_3);
        plusButton = (EduSohoIconView) findViewById(R.id.edu_main_plus);

        contentFrame = (FrameLayout) findViewById(R.id.content);

        // The arrays let updateTabs and highlightTab loop over tabs by index instead of naming
        // each view.
        tabTexts[0] = tabText0;
        tabTexts[1] = tabText1;
        tabTexts[2] = tabText2;
        tabTexts[3] = tabText3;
        tabImages[0] = tabIcon0;
        tabImages[1] = tabIcon1;
        tabImages[2] = tabIcon2;
        tabImages[3] = tabIcon3;

        // Sets only the text colours; updateTabs sets the icons later in onCreate.
        highlightTab(0);
    }

    /**
     * 绑定监听器
     */
    private void bindClickListeners(Context context) {
        // All five views report to onClick, which dispatches on the view id.
        tabLayout0.setOnClickListener(this);
        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        plusButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the video data set that onStart initialised.
        com.bokecc.sdk.mobile.demo.util.DataSet.saveData();
        Logger.log(logTag, "onDes");
        unregisterReceiver(receiver);
        // Cleared so that onClick's instance check fails once this activity is destroyed.
        instance = null;
        // The callback reaches this activity's fragments, which are gone now.
        LoginManager.getInstance().setUiCallback(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the first registered activity; a second MainActivity does not replace it while the
        // field is still set.
        if (instance == null) {
            instance = this;
        }
        JPushInterface.onResume(this);

        // The credentials are reloaded first because autoLogin chooses the kind of login from
        // these fields.
        if (!RTApplication.getInstance().isLoggedIn()) {
            loadLoginInfo();
            // Registered before autoLogin so that the responses to its request reach this
            // activity.
            LoginManager.getInstance().setLoginCallback(this);
            autoLogin();
        }

        // logoutFromUserCentre is not reset here, so every resume while it is true returns to tab
        // 3. If tab 3 is already current, selectTab hides and shows the same fragment.
        if (RTApplication.logoutFromUserCentre) {
            selectTab(3);
            updateTabs(3);
            currentTab = 3;
        }
        else if (RTApplication.showHomeTab) {
            // showHomeTab is a one-shot flag, cleared before the switch to tab 0.
            RTApplication.showHomeTab = false;
            selectTab(0);
            updateTabs(0);
            currentTab = 0;
        }

        hideProgress();
    }

    /**
     * 自动登录
     */
    public void autoLogin() {
        LoginManager.getInstance().setLoginStateCallback(this);
        // Password login takes priority when both username and password are stored; it passes type
        // 0 and an empty enterprise id.
        if (!TextUtils.isEmpty(savedUsername) && !TextUtils.isEmpty(savedPassword)) { // 普通登录
            LoginManager.getInstance().login(0,
                    savedUsername, savedPassword, "", "", "", "");
        } else if (!TextUtils.isEmpty(thirdPartyUid)) { // 第三方登录

            if (TextUtils.isEmpty(enterpriseId)) {
                // The third-party path starts with fetchDeviceId for the stored user id instead of
                // calling login directly.
                LoginManager.getInstance().fetchDeviceId(savedUserId);
            } else {
                LoginManager.getInstance().fetchDeviceId(savedUserId);
            }
        } else {
            // 版本号检查
            if (!RTApplication.updatePromptShown) {
                checkVersion();
            }
        }
    }

    /**
     * 版本号检查更新
     */
    private void checkVersion() {
        // onUpToDate does nothing, so only an available update has any visible effect.
        Utils.runVersionCheck(new CheckVersionTask() { //检查版本号
            @Override
            public void onUpToDate() {

            }

            @Override
            public void onUpdateAvailable() {
                // popup window
                if (PreferenceUtil.getUpVersionNumber(RTApplication.getAppContext()) <= 1000) {
                    PreferenceUtil.incrementUpVersionCode(RTApplication.getAppContext());
                    Utils.showUpdatePopup(MainActivity.this, mainLayout);
                    RTApplication.updatePromptShown = true;
                }
            }
        });
    }

    /**
     * 从本地读取用户登录信息
     */
    private void loadLoginInfo() {
        // Read in onResume only while logged out. autoLogin and loginWithStoredCredentials choose
        // between password and third-party login from these values.
        savedUsername = PreferenceUtil.getUserName(this);
        savedPassword = PreferenceUtil.getUserPwd(this);
        hxUserName = PreferenceUtil.getStringValue(this, "hx_u_name");
        hxUserPassword = PreferenceUtil.getStringValue(this, "hx_u_pwd");
        thirdPartyUid = PreferenceUtil.getStringValue(this, "3rd_uid");
        thirdLoginType = PreferenceUtil.getIntValue(this, "3rd_loginType");
        thirdUserName = PreferenceUtil.getStringValue(this, "3rd_uname");
        thirdToken = PreferenceUtil.getStringValue(this, "3rd_token");
        enterpriseId = PreferenceUtil.getStringValue(this, "enterpreseId");
        savedUserId = PreferenceUtil.getUserId(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onClick(View v) { // 点击事件
        switch (v.getId()) {
            case R.id.lin_btm_0:
            case R.id.lin_btm_1:
            case R.id.lin_btm_2:
            case R.id.lin_btm_3:
                // tabIndexOf maps the four layout ids to indexes 0 to 3.
                int pressed = tabIndexOf(v.getId());
                // Tapping the tab that is already visible does nothing.
                if (isTabChanged(pressed)) {
                    // 在"课程"和"通讯录"tab要先登录
                    if ((pressed == 1 || pressed == 2) && !RTApplication.getInstance().isLoggedIn()) {
                        // Opens the login screen and leaves the tab and currentTab unchanged.
                        openActivity(LoginActivity.class);
                        break;
                    }
                    // selectTab hides the fragment of the old currentTab, so currentTab is updated
                    // last.
                    selectTab(pressed);
                    updateTabs(pressed);
                    currentTab = pressed;
                }
                break;
            case R.id.edu_main_plus:
                showPlusPopup(this, mainLayout);
                break;
            // The four popup rows are wired to this listener by showPlusPopup, and each branch
            // dismisses the popup when it is open.
            case R.id.ll_to_enterprise: // 登录企业
                if (RTApplication.getInstance().isLoggedIn() && RTApplication.getInstance().getCurrentUser() != null
                        && !TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseId())) {
                    System.out.println("企业id=" + RTApplication.getInstance().getCurrentUser().getEnterpriseId());
                    // Goes through the static instance rather than this activity's own field.
                    if (MainActivity.instance != null) {
                        MainActivity.instance.recommendFragment.requestUserOrganization();
                    }
                } else {
                    openActivity(EnterpriseListActivity.class);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                break;
            case R.id.ll_to_shopping: // 商城
                openMall();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.ll_to_reward: // 微信公众号
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent webIntent = new Intent(MainActivity.this, WebViewActivity.class);
                webIntent.putExtra("url", "http://mp.weixin.qq.com/mp/homepage?__biz=MjM5NzE5NDk3Mw==&hid=1&sn=7fe1b347ca209d667235ffb6603bd193&uin=YOUR_UIN&key=YOUR_KEY&devicetype=android-23&version=26031932&lang=zh_CN&nettype=3G+&pass_ticket=YOUR_PASS_TICKET&scene=1&from=singlemessage&isappinstalled=0&fontScale=100");
                startActivity(webIntent);
                break;
            case R.id.ll_to_voice: // 公开课
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ToastUtil.show(getApplicationContext(), "开发中,敬请期待");
                webIntent = new Intent(MainActivity.this, WebViewActivity.class);
                webIntent.putExtra("url", "http://m.qlchat.com/live/510000043234100.htm");
                startActivity(webIntent);
                break;
        }
    }

    // 打开商城
    public void openMall() {
        Intent goMall = new Intent(MainActivity.this, MyMallActivity.class);
        startActivity(goMall);
    }

    /**
     * 更新tabs
     */
    private void updateTabs(int index) {
        // Unlike highlightTab, this also swaps each icon. The selected tab gets its selectedIcons
        // drawable and the top_bar_bg colour, and the others get the normal drawable and dark
        // gray. An index outside 0 to 3 leaves every tab in its normal state.
        ColorStateList checkedColors2 = ResourceHelper.getColorStateList(R.color.top_bar_bg);
        ColorStateList normalColors2 = ResourceHelper.getColorStateList(android.R.color.darker_gray);
        for (int i = 0; i < tabTexts.length; i++) {
            Drawable drawable;
            if (i == index) { // 选中颜色
                drawable = ResourceHelper.getDrawable(selectedIcons[i]);
                tabTexts[i].setTextColor(checkedColors2);

            } else {
                drawable = ResourceHelper.getDrawable(normalIcons[i]);
                tabTexts[i].setTextColor(normalColors2);
            }
            drawable.setBounds(0, 0, 73, 73);
            tabImages[i].setImageDrawable(drawable);
        }
    }

    @Override
    public void onColorChanged() {
        // Runs the base implementation first, then redraws the recommend tab's logo and top bar
        // colour; the logout broadcast also reaches this method.
        super.onColorChanged();
        if (recommendFragment != null) {
            recommendFragment.updateLogo();
            recommendFragment.updateTopBarColor();
        }
    }

    /**
     * tab文字颜色变更
     */
    private void highlightTab(int index) {
        // 选中颜色
        ColorStateList checkedColors = ResourceHelper.getColorStateList(R.color.top_bar_bg);
        // Changes only the text colours; the icons are left as they are.
        ColorStateList normalColors = ResourceHelper.getColorStateList(android.R.color.darker_gray);
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                tabTexts[i].setTextColor(checkedColors);
            } else {
                tabTexts[i].setTextColor(normalColors);
            }
        }
    }

    @Override
    public void onAccountReady() {
        // Reloads the recommend tab only when the user has an enterprise id and the tab is visible
        // and not in its alternateLayout state.
        if (!TextUtils.isEmpty(RTApplication.getInstance().getCurrentUser().getEnterpriseId())) {
            if (recommendFragment != null && recommendFragment.isVisible()) {
                if (!recommendFragment.alternateLayout) {
                    recommendFragment.requestData();
                }
            }
        }
    }

    @Override
    public void onAccountLoadFailed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and returns false; every other key goes to the base class.
        boolean bol = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 退出事件
            // 500毫秒内连续按两次返回键则退出
            System.arraycopy(exitClickTimes, 1, exitClickTimes, 0, exitClickTimes.length - 1);
            exitClickTimes[exitClickTimes.length - 1] = SystemClock.uptimeMillis();
            if (exitClickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
                exitApp();
            } else {
                ToastUtil.show(getApplicationContext(), "再点击一次退出");
            }

        } else {
            bol = super.onKeyDown(keyCode, event);
        }
        return bol;
    }

    /**
     * 主动退出<br/>
     */
    public void exitApp() {
        // On the first call the thread saves contacts in the background behind a progress
        // indicator. The handler's 136 case then nulls startupThread and calls exitApp again,
        // which logs out, closes the tracked activities through XAtyTask and kills the process.
        if (startupThread != null) {
            showProgress();
            try {
                startupThread.start(); // 启动线程
            } catch (Exception ex) {
            }
        } else {
            // 主动退出
            RTApplication.getInstance().logout();
            XAtyTask.getInstance().onExit(this);
            // 清除所有界面
            android.os.Process.killProcess(android.os.Process.myPid()); // 结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
            System.exit(0);
        }
    }

    /**
     * Tab index of current view group
     */
    private int tabIndexOf(int id) {
        // Any unknown id maps to 0, the recommend tab.
        int index = 0;
        switch (id) {
            case R.id.lin_btm_0:
                index = 0;
                break;
            case R.id.lin_btm_1:
                index = 1;
                break;
            case R.id.lin_btm_2:
                index = 2;
                break;
            case R.id.lin_btm_3:
                index = 3;
                break;
        }

        return index;
    }

    /**
     * Return fragment according to tab
     */
    private Fragment fragmentForTab(int index) {
        // Any index outside 0 to 3 falls back to recommendFragment.
        Fragment fragment = recommendFragment;
        if (index == 0) {
            fragment = recommendFragment;
        } else if (index == 1) {
            fragment = myCourseFragment;
        } else if (index == 2) {
            fragment = hxFragment;
        } else if (index == 3) {
            fragment = meFragment;
        }
        return fragment;
    }

    /**
     * Whether tab is changed
     */
    private boolean isTabChanged(int index) {
        return index != currentTab;
    }

    /**
     * 选中index所指示的tab
     *
     */
    public void selectTab(int index) {
        // from is looked up through currentTab, so this must run before currentTab changes. For
        // example, the first switch from 0 to 2 hides recommendFragment and adds hxFragment with
        // tag tab2, the tag that restoreTabFragments looks for.
        Fragment from = fragmentForTab(currentTab);
        Fragment to = fragmentForTab(index);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // isAdded separates a first visit from later ones; after the handler's replace removes
        // fragments, they are added again here.
        if (!to.isAdded()) {
            trans.hide(from).add(R.id.content, to, "tab" + index).show(to).commit();
        } else {
            trans.hide(from).show(to).commit();
        }
    }

    /**
     * 使用本地保存的账号信息登录
     */
    @Override
    public void loginWithStoredCredentials() {
        // An empty enterpriseId selects the 7-argument login and a non-empty one the 8-argument login. Normal login
        // always passes type 0. Third-party login passes the stored thirdLoginType.
        if (!TextUtils.isEmpty(savedUsername) && !TextUtils.isEmpty(savedPassword)) { // 普通登录
            // Reached only when both username and password are stored. When neither credential set
            // is stored, the method sends nothing.
            if (TextUtils.isEmpty(enterpriseId)) { // 没有企业id
                LoginManager.getInstance().login(0,
                        savedUsername,
                        savedPassword,
                        "", "", "",
                        enterpriseId);
            } else { // 使用企业id
                LoginManager. getInstance().login(0,
                        savedUsername,
                        savedPassword,
                        "", "", "",
                        enterpriseId, true);
            }

        } else if (!TextUtils.isEmpty(thirdPartyUid)) { // 第三方登录

            // Third-party login passes empty username and password and sends the stored uid, name
            // and token instead.
            if (TextUtils.isEmpty(enterpriseId)) { // 没有企业id
                LoginManager. getInstance().login(thirdLoginType,
                        "",
                        "",
                        thirdPartyUid,
                        thirdUserName,
                        thirdToken,
                        enterpriseId);
            } else { // 使用企业id
                LoginManager. getInstance().login(thirdLoginType,
                        "",
                        "",
                        thirdPartyUid,
                        thirdUserName,
                        thirdToken,
                        enterpriseId, true);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLoginFailed() {
    }

    /**
     * + 面板
     */
    public void showPlusPopup(Activity context, View parent) {
        // Builds a new full-screen popup on every call and keeps it in popupWindow so that the row
        // branches in onClick can dismiss it.
        ViewGroup view = (ViewGroup) View.inflate(context, R.layout.popup_main_plus, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final EduSohoIconView plusIcon = (EduSohoIconView) view.findViewById(R.id.edu_popu_plus);
        LinearLayout toEnterpriseCourse = (LinearLayout) view.findViewById(R.id.ll_to_enterprise);
        LinearLayout toShopping = (LinearLayout) view.findViewById(R.id.ll_to_shopping);
        LinearLayout reward = (LinearLayout) view.findViewById(R.id.ll_to_reward);
        LinearLayout battle = (LinearLayout) view.findViewById(R.id.ll_to_voice);
        // This layout gets a blurred capture of the current screen as its background, taken before
        // the popup is shown.
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.rl_popucontent);
        RelativeLayout rlStartBar1 = (RelativeLayout) view.findViewById(R.id.rl_startbar1);

        // popup背景模糊处理
        contentLayout.setBackground(new BitmapDrawable(FastBlur.blur(FastBlur.captureScreen(this),
                35, 8, true)));

        setStatusBarPadding(rlStartBar1);
        // 监听事件
        toEnterpriseCourse.setOnClickListener(MainActivity.this);
        toShopping.setOnClickListener(MainActivity.this);
        reward.setOnClickListener(MainActivity.this);
        battle.setOnClickListener(MainActivity.this);

        // 其它属性
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable lets touches outside the content close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#552B2B2B")));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopAnimation);

        // Shown centred over parent, which is mainLayout when called from onClick.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        // 设置旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 135,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The plus icon turns from 0 to 135 degrees around its centre over 500 ms and, through
        // setFillAfter, keeps the end angle. The dismiss listener plays the reverse turn.
        rotateAnimation.setDuration(500);
        rotateAnimation.setFillAfter(true);
        plusIcon.startAnimation(rotateAnimation);

        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the turned icon closes the popup, which fires the dismiss listener
                // below.
                popupWindow.dismiss();
            }
        });

        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置旋转动画
                plusIcon.clearAnimation();
                // clearAnimation drops the held 135-degree state before the reverse turn from 135
                // back to 0 starts.
                RotateAnimation rotateAnimation = new RotateAnimation(135, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(500);
                rotateAnimation.setFillAfter(true);
                plusIcon.startAnimation(rotateAnimation);
            }
        });
    }
}

/*
 * Checks the app shell: the splash and the guide, the main tabs and the "+" popup, and the version
 * check. It also covers pushes sent to the manifest receiver, the in-app browser, sharing and the
 * settings screens. Like the account tests, it drives a Host that taps views by id and reports
 * toasts, dialogs and started activities through changes(), with host.server holding the data the
 * app fetches. Pushes are built as JPush broadcast intents and sent through the application, and
 * clickAndCatchStart reads an outside activity's intent from the Robolectric application, because
 * the host cannot show one.
 */
package com.callemex.training.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.callemex.training.Host;
import com.callemex.training.app.RTApplication;
import com.callemex.training.bm_ui.NoticeActivity;
import com.callemex.training.ui.activity.AboutUsActivity;
import com.callemex.training.ui.activity.GuideActivity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MessageListActivity;
import com.callemex.training.ui.activity.SettingActivity;
import com.callemex.training.ui.activity.UmengFeedbackActivity;
import com.callemex.training.ui.activity.WebViewActivity;
import com.callemex.training.util.PreferenceUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private Host host;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        if (host != null) host.stop();
        // A static flag survives from test to test, so it is reset here and each test starts with
        // it false.
        RTApplication.updatePromptShown = false;
    }

    private void startToMain() throws Exception {
        host = Host.toMain();
    }

    /** Clicks, then lets time pass until the app starts an outside activity (the host has none to show). */
    private Intent clickAndCatchStart(String id) throws Exception {
        // performClick on the view found by id, after which the loop below moves time forward
        // itself.
        host.find(id).performClick();
        // Polls in 50 ms looper steps up to 2000 ms; the short real sleep gives background threads
        // time to post their results before the next idle.
        for (int t = 0; t < 2000; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
            // Peeking leaves the intent in place; after 40 empty steps the method returns null.
            Intent i = shadowOf(app).peekNextStartedActivity();
            if (i != null) return i;
        }
        return null;
    }

    private static Intent push(String action, String title, String extra) {
        // Title and extra are added only when given, so a push without an extra reaches the
        // receiver with no EXTRA_EXTRA key at all.
        Intent i = new Intent(action);
        if (title != null) i.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        if (extra != null) i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        return i;
    }

    // back on the splash closes the app: the delayed guide or main shell is not opened after it
    @Test
    public void backOnTheSplashOpensNothing() throws Exception {
        host = Host.start();
        Activity splash = host.current();
        // Back comes right away, and 2500 ms is past the 2 s splash delay, so any delayed start
        // would already have happened.
        host.back();
        host.waitFor(2500);
        // Null means nothing at all was started from the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // splash for 2 s, the guide on the first run, its last page's start button opens the main shell
    @Test
    public void startShowsSplashThenGuideThenMain() throws Exception {
        host = Host.start();
        // 2500 ms is past the 2 s splash; a fresh start counts as a first run, so the guide
        // follows.
        host.waitFor(2500);
        assertEquals(GuideActivity.class, host.current().getClass());
        // Page 5 is the guide's last page, which holds start_btn.
        host.item("viewpager", 5);
        host.click("start_btn");
        assertEquals(MainActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("lin_btm_3"));
    }

    // Courses and Contacts (tab 2) need a login; "+" opens its popup; one back only warns; the Me hub
    // follows the user and its type
    @Test
    public void tabsPopupBackAndMeHubFollowTheUser() throws Exception {
        startToMain();
        assertEquals("通讯录", host.textOf("btm_tx2"));
        // Logged out, tab 2 opens LoginActivity, and back returns to the shell.
        host.click("lin_btm_2");
        assertEquals(LoginActivity.class, host.current().getClass());
        host.back();
        host.click("edu_main_plus");
        assertNotNull(host.openPopup());
        assertNotNull(host.find("ll_to_enterprise"));
        // The first back closes the popup; the next, on the shell itself, only shows the
        // press-again toast, and MainActivity stays.
        host.back();
        host.changes();
        host.back();
        assertTrue(host.changes().contains("toast: 再点击一次退出"));
        assertEquals(MainActivity.class, host.current().getClass());

        host.click("lin_btm_3");
        assertEquals("登录/注册", host.textOf("tx_name"));
        assertEquals(View.GONE, host.current().findViewById(com.callemex.training.R.id.re_logout).getVisibility());
        // After login the Me hub shows the user and re_logout; for this account ll_indent stays
        // hidden.
        host.login("13800000001", "learner01");
        assertEquals(MainActivity.class, host.current().getClass());
        assertEquals("李明", host.textOf("tx_name"));
        assertEquals(View.VISIBLE, host.find("re_logout").getVisibility());
        assertEquals(View.GONE, host.current().findViewById(com.callemex.training.R.id.ll_indent).getVisibility());
        host.click("lin_btm_2");
        // Logged in, tab 2 now shows hxFragment inside MainActivity instead of opening login.
        assertTrue(((MainActivity) host.current()).hxFragment.isVisible());
    }

    // the version check offers the update (popup, download link) only when the server's is newer
    @Test
    public void versionCheckOffersTheUpdateOnlyWhenTheServerIsNewer() throws Exception {
        host = Host.start();
        // Set before the wait so the check made during start sees 1.1, newer than the app's 1.0
        // shown on the about screen.
        host.server.find("appVersions", "platform", "android").put("version", "1.1");
        host.waitFor(2500);
        host.item("viewpager", 5);
        host.click("start_btn");
        host.waitFor(500);
        // The update dialog appears once the main shell opens after the guide.
        assertTrue(host.changes().contains("dialog: 发现新版本"));
        host.back();
        host.click("lin_btm_3");
        host.click("img_setting");
        // tx_upversion in settings checks again and starts a download as an ACTION_VIEW intent,
        // caught here because no browser exists.
        Intent download = clickAndCatchStart("tx_upversion");
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().startsWith("http://fir.im/"));

        // With 1.0 on the server, equal to the app's version, only the up-to-date toast is shown.
        host.server.find("appVersions", "platform", "android").put("version", "1.0");
        host.changes();
        host.click("tx_upversion");
        host.waitFor(500);
        assertTrue(host.changes().contains("toast: 已经是最新版本了"));
    }

    // the manifest receiver routes pushes: opened notices by login and type, removal from the
    // enterprise, and an accepted join forcing a new login
    @Test
    public void pushesAreRoutedByTheManifestReceiver() throws Exception {
        startToMain();
        // An opened notification titled 新消息 leads to MessageListActivity while logged out.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新消息", null));
        host.settle();
        assertEquals(MessageListActivity.class, host.current().getClass());
        host.back();
        host.changes();
        // flag 1 and type 2 in the extra JSON lead to a notice, but while logged out the receiver
        // only shows the please-log-in toast.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", "{\"flag\":\"1\",\"type\":\"2\"}"));
        host.settle();
        assertTrue(host.changes().contains("toast: 您当前未登录，请登录后查看~"));

        host.login("13800000002", "member02");
        // The same push after the member has logged in opens NoticeActivity.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "通知", "{\"flag\":\"1\",\"type\":\"2\"}"));
        host.settle();
        assertEquals(NoticeActivity.class, host.current().getClass());
        // A received notification with this title, not an opened one, empties the current user's
        // enterprise id, and the user stays logged in.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您已被移出企业", null));
        host.settle();
        assertEquals("", RTApplication.getInstance().getCurrentUser().getEnterpriseId());
        // This title logs the user out and opens LoginActivity with conflict set to true and the
        // stored account cleared.
        app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "管理员已同意您加入企业", null));
        host.settle();
        assertEquals(LoginActivity.class, host.current().getClass());
        assertTrue(host.current().getIntent().getBooleanExtra("conflict", false));
        assertFalse(RTApplication.getInstance().isLoggedIn());
        assertEquals("", PreferenceUtil.getUserName(app));
    }

    // "+" opens the public-account page and the live page (after its notice) in the in-app
    // browser, whose back steps through the page history first
    @Test
    public void plusPopupOpensOutsidePagesInTheBrowser() throws Exception {
        startToMain();
        host.click("edu_main_plus");
        // ll_to_reward opens the public-account page in WebViewActivity, with its title bar
        // visible.
        host.click("ll_to_reward");
        assertEquals(WebViewActivity.class, host.current().getClass());
        WebView page = (WebView) host.find("webView1");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://mp.weixin.qq.com/mp/homepage"));
        assertEquals(View.VISIBLE, host.find("top_title").getVisibility());
        // With page history, back calls goBack once and the browser stays open.
        shadowOf(page).setCanGoBack(true); // a link was followed
        host.back();
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        // Without history, img_back closes the browser and returns to MainActivity.
        shadowOf(page).setCanGoBack(false);
        host.click("img_back");
        assertEquals(MainActivity.class, host.current().getClass());

        host.click("edu_main_plus");
        host.changes();
        // ll_to_voice shows a notice toast and still loads the live page.
        host.click("ll_to_voice");
        assertTrue(host.changes().contains("toast: 开发中,敬请期待"));
        // Looked up again because this is a new WebViewActivity with its own webView1.
        page = (WebView) host.find("webView1");
        assertEquals("http://m.qlchat.com/live/510000043234100.htm", shadowOf(page).getLastLoadedUrl());
    }

    // sharing a lecture or a product opens the share board, whose stand-in reports that no platform
    // is reachable
    @Test
    public void shareALectureReportsTheBoardsAnswer() throws Exception {
        startToMain();
        host.waitFor(1000);
        // Row 1 of list0 is a lecture; each 1000 ms wait lets the list, then the detail, load.
        host.item("list0", 1);
        host.waitFor(1000);
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        host.changes();
        host.click("tx_share");
        // The share board's answer for WEIXIN is a failure toast, checked the same way for the
        // lecture and the product.
        assertTrue(host.changes().contains("toast: WEIXIN 分享失败啦"));
        host.back();
        host.click("lin_btm_3");
        // re_wanna_buy on the Me tab opens a product list whose rows carry their own tx_share.
        host.click("re_wanna_buy");
        host.waitFor(1000);
        host.changes();
        host.click("tx_share"); // a product row's share
        assertTrue(host.changes().contains("toast: WEIXIN 分享失败啦"));
    }

    // settings keep the push switch, open about and feedback; feedback shows a sent reply and
    // ignores an empty one
    @Test
    public void settingsAboutAndFeedback() throws Exception {
        startToMain();
        host.click("lin_btm_3");
        host.click("img_setting");
        assertEquals(SettingActivity.class, host.current().getClass());
        // After one tap the WIFINOTI_STRING preference reads true.
        host.click("switch1");
        assertTrue(PreferenceUtil.getBooleanValue(app, "WIFINOTI_STRING"));
        host.click("tx_about_us");
        assertEquals(AboutUsActivity.class, host.current().getClass());
        // The about text shows version 1.0, the same version the version-check test compares the
        // server's version with.
        assertTrue(host.textOf("tv_content").contains("版本 1.0"));
        host.back();
        host.click("tx_help_feedback");
        assertEquals(UmengFeedbackActivity.class, host.current().getClass());
        // Sending empty content adds no reply, so the adapter count stays 0.
        host.click("fb_send_btn");
        assertEquals(0, ((android.widget.ListView) host.find("fb_reply_list")).getAdapter().getCount());
        host.text("fb_send_content", "视频无法播放");
        host.click("fb_send_btn");
        // A sent text appears in the reply list and the input is emptied.
        assertTrue(host.screen().contains("视频无法播放"));
        assertEquals("", host.textOf("fb_send_content"));
    }
}

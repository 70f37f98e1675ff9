/*
 * Robolectric tests that drive the app from the Me tab through a Host helper, which starts the
 * app, logs a user in, reads views and rows, and exposes the server's tables so each test can
 * check what the screens sent or changed. Each test builds its own host, mostly through startOnMe,
 * and tearDown stops whichever host was built.
 */
package com.callemex.training.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.R;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MessageDetailActivity;
import com.callemex.training.ui.activity.MyCourseSubListActivity;
import com.callemex.training.ui.activity.MyKitingActivity;
import com.callemex.training.ui.activity.SinginWebViewActivity;
import com.callemex.training.ui.activity.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages, collections, comments, rewards, on-site sign-in, 我学的 — from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Assigned anew by every test; stays null if a test fails before its host is built.
     */
    private Host host;

    @After
    public void tearDown() {
        // The null check keeps a failure inside Host.onMeTab from turning into a second error in
        // tearDown.
        if (host != null) host.stop();
    }

    /** Launcher → guide → main, logged in as the learner (1001), on the Me tab. */
    private void startOnMe() throws Exception {
        host = Host.onMeTab("13800000001", "learner01");
    }

    // the message centre, a message; loading more appends the next page, not the first again
    @Test
    public void messageCentreListsAndOpensMessageAndPagesOn() throws Exception {
        startOnMe();
        host.click("re_message");
        // Gives the list's load time to finish before its rows are read.
        host.waitFor(800);
        String first = host.rowTexts("listView");
        // rowTexts ends each row with a newline, so splitting it counts the rows, four here.
        assertEquals(4, first.split("\n").length);
        assertTrue(first, first.startsWith("系统升级通知\n新课上线\n"));
        host.pullUp("listView");
        // The texts are unchanged after the pull-up, so the first page was not appended a second
        // time.
        assertEquals(first, host.rowTexts("listView"));
        assertFalse(((PullToRefreshListView) host.find("listView")).isRefreshing());
        // Row 1 is the second message, which the title and content checks below confirm.
        host.item("listView", 1);
        assertEquals(MessageDetailActivity.class, host.current().getClass());
        assertEquals("新课上线", host.textOf("tx_message_title"));
        assertEquals("《服装搭配销售技巧》已上线，欢迎学习。", host.textOf("tx_message_content"));
    }

    // edit → pick a row → delete removes it on the server; leaving edit mode with nothing picked
    // removes nothing; the live tab lists the live lectures
    @Test
    public void collectionsEditModeRemovesPickedLecture() throws Exception {
        startOnMe();
        host.click("re_collect");
        host.waitFor(800);
        // This learner has two collected lectures when the screen opens.
        assertEquals(2, Host.adapterView(host.find("listView")).getAdapter().getCount());
        host.click("tx_edit");
        assertEquals("删除", host.textOf("tx_edit"));
        AdapterView<?> a = Host.adapterView(host.find("listView"));
        assertEquals(View.VISIBLE, a.getAdapter().getView(0, null, a).findViewById(R.id.img_checkbox).getVisibility());
        // A second tap on tx_edit with no row picked leaves edit mode.
        host.click("tx_edit");                 // nothing picked
        host.waitFor(500);
        // The collects table still holds all six rows, so leaving edit mode deleted nothing.
        assertEquals(6, host.server.table("collects").size());
        host.click("tx_edit");
        host.item("listView", 1);
        // Called here to discard earlier entries, so the toast check below sees only what the
        // delete produces.
        host.changes();
        host.click("tx_edit");
        host.waitFor(800);
        assertTrue(host.changes().contains("toast: 取消收藏成功"));
        assertTrue(host.rowTexts("listView").startsWith("门店陈列基础"));
        assertEquals(1, Host.adapterView(host.find("listView")).getAdapter().getCount());
        // No remaining collect row refers to lecture 103, the one picked at row 1.
        for (Object o : host.server.table("collects")) {
            assertFalse("103".equals(((JSONObject) o).getString("lectureId")));
        }
        // The title's right button switches to the live tab.
        host.click("top_title_right");
        host.waitFor(800);
        assertTrue(host.rowTexts("listView").startsWith("双十二大促备战直播"));
    }

    // my comments with the count of new replies; a tap opens the lecture and clears the count;
    // a pull-down refresh completes
    @Test
    public void myCommentsOpenLectureAndClearReplyCount() throws Exception {
        startOnMe();
        host.click("re_comment");
        host.waitFor(800);
        // The time is read from the server's row, so the expected text matches whatever time the
        // server holds.
        String time = host.server.find("lectureComments", "context", "讲得很实用，陈列马上就能用上。").getString("time");
        // Each row reads title, comment, time and the new-reply count, here 1.
        assertTrue(host.rowTexts("listView").endsWith("门店陈列基础 | 讲得很实用，陈列马上就能用上。 | " + time + " | 1\n"));
        ((PullToRefreshListView) host.find("listView")).setRefreshing();
        host.waitFor(800);
        assertFalse(((PullToRefreshListView) host.find("listView")).isRefreshing());
        // Row 2 is the comment checked above; tapping it opens its lecture.
        host.item("listView", 2);
        host.waitFor(800);
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        assertEquals("门店陈列基础", host.textOf("tx_title"));
        // Opening the lecture reset the comment's reply count on the server to 0.
        assertEquals(0, host.server.find("lectureComments", "context", "讲得很实用，陈列马上就能用上。").getIntValue("count"));
    }

    // a lecturer's Me tab shows 我的赏金; rewards tabs (placeholder amounts in the code), the ranking popup's
    // choices, the withdrawal records
    @Test
    public void rewardsTabsRankingPopupAndWithdrawalRecords() throws Exception {
        // Logs in as a lecturer account rather than the learner, so the lecturer icon and rewards
        // entry appear.
        host = Host.onMeTab("13800000004", "lecturer04");
        assertEquals(View.VISIBLE, host.find("ll_lecturer_icon").getVisibility());
        host.click("rl_reward");
        // The new-rewards tab shows ten rows.
        assertEquals(10, Host.adapterView(host.find("lv_new_reward")).getAdapter().getCount());
        // Switching to the ranking tab hides the withdrawal entry; tapping the tab again opens the
        // popup.
        host.click("rl_rannking");
        assertEquals(View.GONE, host.find("rl_kiting").getVisibility());
        host.click("rl_rannking");
        assertEquals("全部课堂", host.textOf("tv_ranking_myall"));
        host.changes();
        host.click("tv_ranking_myall");
        assertTrue(host.changes().contains("toast: 显示全部课堂"));
        // Returning to the new-rewards tab makes rl_kiting usable again.
        host.click("rl_new_reward");
        host.click("rl_kiting");
        assertEquals(MyKitingActivity.class, host.current().getClass());
        assertTrue(host.rowTexts("listView").startsWith("251元 | 处理中\n252元 | 提现成功\n"));
    }

    // the ID-number dialog checks its input, saves it, and is not asked again; a course opens its
    // sign-in page, the survey icon its survey
    @Test
    public void signInAsksIdNumberThenOpensCourseAndSurvey() throws Exception {
        startOnMe();
        host.click("re_me_signin");
        host.waitFor(800);
        // A dialog asking for the ID number opens because the learner has none saved yet.
        assertNotNull(host.openDialog());
        host.changes();
        // button1 is the dialog's positive button; with empty input it only shows a toast.
        host.click("button1");
        assertTrue(host.changes().contains("toast: 请填写身份证号之后在提交"));
        // Four digits are rejected as a wrong ID number.
        host.text("edit", "1234");
        host.click("button1");
        assertTrue(host.changes().contains("toast: 请填写正确的身份证号"));
        host.text("edit", "11010519491231002X");
        host.click("button1");
        host.waitFor(800);
        assertTrue(host.changes().contains("toast: 修改成功"));
        // The accepted value was stored on user 1001's server row.
        assertEquals("11010519491231002X", host.server.find("users", "userId", "1001").getString("idnum"));
        // Start times are taken from the server so the expected rows follow its data.
        assertEquals("店长管理实战训练营 | " + host.server.find("signCourses", "courseName", "店长管理实战训练营").getString("courseStartTime")
                + "\n导购销售技巧特训 | " + host.server.find("signCourses", "courseName", "导购销售技巧特训").getString("courseStartTime") + "\n",
                host.rowTexts("lv_signin"));
        // Row 1 is the second course, whose sign-in page carries c=2.
        host.item("lv_signin", 1);
        assertEquals(SinginWebViewActivity.class, host.current().getClass());
        assertEquals("http://qd.training.example/sign/page?c=2", host.current().getIntent().getStringExtra("url"));
        host.back();
        host.waitFor(800);
        // Once the ID number is saved, coming back does not show the dialog again.
        assertNull(host.openDialog());
        AdapterView<?> a = Host.adapterView(host.find("lv_signin"));
        // The survey icon sits inside row 0's view, so it is clicked there instead of through an
        // item click.
        a.getAdapter().getView(0, null, a).findViewById(R.id.image_diaoyan).performClick();
        // Lets the click's pending work run before the current activity is read.
        host.settle();
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertEquals("http://qd.training.example/survey/page?c=1", host.current().getIntent().getStringExtra("url"));
    }

    // error path: cancelling the ID-number dialog closes the sign-in screen with the code's message
    @Test
    public void cancellingIdNumberDialogClosesSignIn() throws Exception {
        startOnMe();
        host.click("re_me_signin");
        host.waitFor(800);
        host.changes();
        // button2 is the dialog's negative button.
        host.click("button2");
        String c = host.changes();
        assertTrue(c, c.contains("toast: 请正确设置身份证之后,再使用\"我的签到\""));
        // Cancelling closed the sign-in screen and returned to MainActivity.
        assertEquals(MainActivity.class, host.current().getClass());
    }

    // 我学的 lists my (free) courses with their end dates; a course opens its lectures
    @Test
    public void myCoursesListsCoursesAndOpensOne() throws Exception {
        startOnMe();
        host.click("rl_mycourses");
        host.waitFor(800);
        // End times come from the enrollments of products 505 and 506.
        assertEquals("零售门店免费课程包 | 到期时间： | " + host.server.find("enrollments", "productId", "505").getString("endTime")
                + "\n岗位认证免费课程包 | 到期时间： | " + host.server.find("enrollments", "productId", "506").getString("endTime") + "\n",
                host.rowTexts("listView"));
        host.item("listView", 1);
        assertEquals(MyCourseSubListActivity.class, host.current().getClass());
        // Row 1 passes its product id, 506, to the course's lecture list.
        assertEquals("506", host.current().getIntent().getStringExtra("productId"));
    }
}

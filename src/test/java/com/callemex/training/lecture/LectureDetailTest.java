/*
 * Drives the lecture page and the screens it leads to under Robolectric, through the shared Host,
 * and checks both what the screens show and what the host's server tables hold afterwards. Each
 * test starts either from the home page through home() or straight at LectureDetailActivity
 * through detail(). It logs in with host.login when the flow needs a user, then taps views by id
 * and waits on the host's clock for replies. The helpers imported from LectureListsTest read
 * adapter counts, assert the current activity and capture request fields. Each test stores its
 * Host in the host field so tearDown can stop it.
 */
package com.callemex.training.lecture;

import static com.callemex.training.lecture.LectureListsTest.focus;
import static com.callemex.training.lecture.LectureListsTest.home;
import static com.callemex.training.lecture.LectureListsTest.record;
import static com.callemex.training.lecture.LectureListsTest.rows;
import static com.callemex.training.lecture.LectureListsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.bokecc.sdk.mobile.demo.play.MediaPlayActivity2;
import com.callemex.training.Host;
import com.callemex.training.R;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.MyCourseSubListActivity;
import com.callemex.training.ui.activity.StudyRecordActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;
import com.callemex.training.util.Utils;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A lecture's page, collecting, comments, the video, my course packages and the study history. */
@RunWith(RobolectricTestRunner.class)
public class LectureDetailTest {
    /**
     * The running app for the current test; it stays null until a test assigns it, which is why
     * tearDown checks before stopping it.
     */
    private Host host;

    @Before
    public void setUp() {
        // Zeroes the static last-click time in Utils, so that a value left by an earlier test in
        // the same JVM cannot make this test's first taps count as repeated taps.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        // Stops the host only if the test got far enough to create one, so a test that fails early
        // does not also throw a NullPointerException here.
        if (host != null) host.stop();
    }

    /**
     * Builds the intent that opens a lecture page directly with only the lectureId extra; callers
     * add other extras themselves, as the live case does with type 1.
     */
    static Intent detail(String lectureId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LectureDetailActivity.class);
        i.putExtra("lectureId", lectureId);
        return i;
    }

    /** Taps the reply button of row n of the comment list. */
    void replyTo(int n) throws Exception {
        AdapterView<?> list = (AdapterView<?>) host.find("listView");
        // getChildAt counts only the rows already laid out, so when there is no child at n the
        // adapter builds a fresh view for position n instead.
        View row = list.getChildAt(n) != null ? list.getChildAt(n) : list.getAdapter().getView(n, null, list);
        row.findViewById(R.id.tx_reply).performClick();
        // Lets the work the click posts run before the caller focuses and types into the reply
        // field.
        host.settle();
    }

    /**
     * Looks up one record in a server table by a field's value; commentNeedsLoginAndPurchase
     * relies on a null result to mean no such record was stored.
     */
    JSONObject row(String table, String field, String value) {
        return host.server.find(table, field, value);
    }

    // a lecture's page from the home page: info, rating, view count, lecturer card, its three tabs; a
    // recommended lecture opens its own page
    @Test
    public void lecturePageShowsInfoLecturerAndTabs() throws Exception {
        host = home();
        // Row 0 of the first home grid opens lecture 101, whose title 门店陈列基础 is the one the study
        // history also shows for 101.
        host.item("list0", 0);
        host.waitFor(1000);
        String screen = host.screen();
        assertTrue(screen, screen.contains("tx_title [TextView] 门店陈列基础"));
        assertTrue(screen, screen.contains("tx_browse_count [TextView] 1260人看过"));
        assertTrue(screen, screen.contains("tx_ratting_score [TextView] 4"));
        assertEquals(2, rows(host, "listView")); // class hours
        host.click("tx_lecturer");
        // The lecturer card opens a dialog, which the host's change log records as name, title and
        // bio separated by bars.
        assertTrue(host.changes().contains("dialog: 陈静 | 资深培训师 | 陈静，十年零售行业培训经验。"));
        host.back();
        host.click("tx_position_cert_comment");
        host.waitFor(1000);
        assertEquals(4, rows(host, "listView")); // 3 comments and a reply
        host.click("tx_position_cert_recommend");
        // Row 1 of the recommend tab is lecture 103, and tapping it starts a new
        // LectureDetailActivity for that id on top of this page.
        host.item("listView", 1);
        assertEquals("103", started(host, LectureDetailActivity.class).getStringExtra("lectureId"));
        host.waitFor(1000);
        assertTrue(host.screen().contains("tx_title [TextView] 餐饮门店成本控制"));
    }

    // the local-only tip popup: nothing chosen, a wrong amount and a gift each get the code's message
    @Test
    public void tipPopupChecksChoiceAndAmount() throws Exception {
        host = Host.start(detail("102"));
        host.waitFor(1000);
        host.click("tv_reward");
        // The popup's heading names the lecturer of lecture 102, which confirms the popup belongs
        // to this page.
        assertTrue(host.changes().contains("送礼物给刘洋老师"));
        host.click("but_tosubmit");
        assertTrue(host.changes().contains("toast: 请选择礼物或者输入打赏金额"));
        // 1.234 has three decimals, one more than the amount rule allows, so submitting is refused
        // with the two-decimal message.
        host.text("ed_rewardm", "1.234");
        host.click("but_tosubmit");
        assertTrue(host.changes().contains("toast: 请输入正确的金额,只能输入最多两位小数正数哦"));
        // The amount is cleared so that the gift choice alone decides the tip, and the tea gift's
        // price then shows as the tipped sum of 3.9.
        host.text("ed_rewardm", "");
        host.click("ll_tea");
        host.click("but_tosubmit");
        assertTrue(host.changes().contains("toast: 打赏了3.9元"));
    }

    // collecting needs a login; then it adds and removes the lecture on the server
    @Test
    public void collectNeedsLoginThenTogglesOnServer() throws Exception {
        host = Host.start(detail("104"));
        host.waitFor(1000);
        // While logged out, the collect tap opens the login screen instead of reaching the server.
        host.click("tx_collect");
        started(host, LoginActivity.class);
        host.back();
        // After login the lecture page is on top again, so the next collect tap is sent as user
        // 1001.
        host.login("13800000001", "learner01");
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        host.click("tx_collect");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 收藏成功"));
        // Counting matching rows, rather than checking that one exists, also proves that
        // collecting once added exactly one row and no duplicate.
        assertEquals(1, SecRows.count(host.server.table("collects"), "1001", "104"));
        host.click("tx_collect");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 取消收藏成功"));
        assertEquals(0, SecRows.count(host.server.table("collects"), "1001", "104"));
    }

    // comment with stars, reply to a comment (action 1) and to a reply (action 2); empty and long texts refused
    @Test
    public void commentRateAndReply() throws Exception {
        host = Host.start(detail("101"));
        host.waitFor(1000);
        host.login("13800000001", "learner01");
        host.click("tx_position_cert_comment");
        // Sending with an empty field is refused by the app before anything is stored.
        host.click("img_reply");
        assertTrue(host.changes().contains("toast: 请输入内容"));
        focus(host, "ed_rely_content");
        host.text("ed_rely_content", "陈列方法很清楚");
        ((RatingBar) host.find("ratingBar_reply")).setRating(4);
        host.click("img_reply");
        host.waitFor(1500);
        assertTrue(host.changes().contains("toast: 评论课程成功"));
        // The new comment is found by its text, and its star field must equal the 4 set on the
        // rating bar before sending.
        JSONObject mine = row("lectureComments", "context", "陈列方法很清楚");
        assertEquals(4, mine.getIntValue("star"));
        // The tab had four rows (three comments and a reply); the new comment makes five.
        assertEquals(5, rows(host, "listView"));

        // From here on, record wraps the replyComment handler, so sent holds the fields of the
        // latest reply request while the server still stores the reply.
        Map<String, String> sent = record(host.server, "/secApi/api/replyComment");
        replyTo(2); // 芳芳's comment 702
        focus(host, "ed_rely_content");
        // Replacing the nul characters of a fresh 201-character array gives 201 copies of one
        // character, which is over the 200-character limit the toast names.
        host.text("ed_rely_content", new String(new char[201]).replace('\0', '好'));
        host.click("img_reply");
        assertTrue(host.changes().contains("toast: 内容长度需小于200字符"));
        host.text("ed_rely_content", "同意");
        host.click("img_reply");
        host.waitFor(1500);
        assertTrue(host.changes().contains("toast: 发表回复成功"));
        assertEquals("1", sent.get("action"));
        // The stored reply text is prefixed with the replied-to author's name and a colon, so the
        // typed 同意 is saved in the longer form.
        assertEquals("回复芳芳:同意", row("lectureComments", "commentId", "702").getJSONArray("replyList").getJSONObject(0).getString("replyContext"));

        replyTo(5); // 芳芳's reply 7011 to 小李
        focus(host, "ed_rely_content");
        host.text("ed_rely_content", "谢谢");
        host.click("img_reply");
        // Action 2 marks a reply to a reply, and targetId then carries that reply's id instead of
        // a comment id.
        assertEquals("2", sent.get("action"));
        assertEquals("7011", sent.get("targetId"));
        // The new reply is stored under comment 701, the parent of reply 7011, which then holds
        // two replies.
        assertEquals(2, row("lectureComments", "commentId", "701").getJSONArray("replyList").size());
    }

    // commenting needs a login, and (outside enterprise courses) the purchase
    @Test
    public void commentNeedsLoginAndPurchase() throws Exception {
        // Lecture 103 is one the test user has not bought, as playGateLoginPurchaseAndLiveState
        // also shows.
        host = Host.start(detail("103"));
        host.waitFor(1000);
        host.click("tx_position_cert_comment");
        host.click("img_reply");
        started(host, LoginActivity.class);
        host.back();
        host.login("13800000001", "learner01");
        host.click("tx_position_cert_comment");
        focus(host, "ed_rely_content");
        host.text("ed_rely_content", "想看");
        host.click("img_reply");
        // The purchase rule refuses the comment, and the null lookup shows that no comment with
        // this text reached the table.
        assertTrue(host.changes().contains("toast: 购买之后才可以评价"));
        assertNull(row("lectureComments", "context", "想看"));
    }

    // a free lecture plays on the video stand-in, quality and size change, the play time is
    // reported on back, and the study history shows where it stopped and opens the lecture there
    @Test
    public void freeLecturePlaysReportsTimeAndShowsInHistory() throws Exception {
        host = home();
        host.login("13800000001", "learner01");
        host.item("list0", 1); // 102
        host.waitFor(1000);
        // The free lecture goes straight to the player, passing the video id of its lesson.
        host.click("img_play");
        Intent play = started(host, MediaPlayActivity2.class);
        assertEquals("cc10201", play.getStringExtra("videoId"));
        host.waitFor(3000);
        assertTrue(host.screen().contains("videoDuration [TextView] 10:00"));
        host.click("playScreenSizeBtn");
        // Row 2 of the size list is the 75% size, as the toast confirms.
        host.item("list", 2);
        assertTrue(host.changes().contains("toast: 75%"));
        host.click("definitionBtn");
        host.item("list", 1); // 高清: plays again from the start
        host.waitFor(5000);
        // Leaving the player about five seconds after the restart reports the play time, so the
        // stored playTime must fall between 4 and 6 seconds.
        host.back();
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        JSONObject learn = null;
        // Keeps the learnings row of user 1001 for lecture 102, the row the report just wrote.
        for (Object o : host.server.table("learnings")) {
            JSONObject l = (JSONObject) o;
            if ("1001".equals(l.getString("userId")) && "102".equals(l.getString("lectureId"))) learn = l;
        }
        assertTrue(learn.toJSONString(), learn.getIntValue("playTime") >= 4 && learn.getIntValue("playTime") < 7);
        assertEquals("cc10201", learn.getString("lastccVideoId"));

        host.back();
        host.click("img_history");
        host.waitFor(500);
        String screen = host.screen();
        // The stop point must start with 00:0, and the next check rules out 00:00, so only a
        // position from 00:01 to 00:09 passes.
        assertTrue(screen, screen.contains("0: 顾客接待五步法 | 讲师:刘洋 | 上次观看至 00:0"));
        assertTrue(screen, !screen.contains("上次观看至 00:00"));
        host.item("listView", 0);
        Intent again = started(host, LectureDetailActivity.class);
        assertEquals("102", again.getStringExtra("lectureId"));
        // The history hands the stop point on in milliseconds, so at least 4 seconds of play gives
        // at least 4000.
        assertTrue(again.getIntExtra("playTime", 0) >= 4000);
    }

    // the purchase gate: logged out → login; not bought → the products to buy (also from a lesson);
    // a live lecture not started / ended says so
    @Test
    public void playGateLoginPurchaseAndLiveState() throws Exception {
        host = Host.start(detail("103"));
        host.waitFor(1000);
        host.click("img_play");
        started(host, LoginActivity.class);
        host.back();
        host.login("13800000001", "learner01");
        host.click("img_play");
        // Logged in without the purchase, play opens the product list for this lecture instead of
        // the player.
        assertEquals("103", started(host, WannaBuyProductListActivity.class).getStringExtra("lectureId"));
        host.back();
        // Tapping a lesson row goes through the same purchase gate.
        host.item("listView", 1);
        started(host, WannaBuyProductListActivity.class);
        host.back();

        Intent live = detail("202");
        // type 1 marks the page as a live lecture, and lecture 202 has not started yet in the
        // server's data, so play only shows a toast.
        live.putExtra("type", 1);
        host.current().startActivity(live);
        host.waitFor(1000);
        host.click("img_play");
        assertTrue(host.changes().contains("toast: 暂未开播"));
    }

    // an enterprise course (whereFrom 2, from the enterprise university) records the start, plays, and
    // records the finish when the video ends
    @Test
    public void enterpriseCourseRecordsStartAndFinish() throws Exception {
        host = home();
        host.login("13800000002", "member02");
        host.waitFor(1000);
        host.item("kListView", 2); // 示例科技产品知识
        Intent d = started(host, LectureDetailActivity.class);
        // whereFrom 2 puts the page on the enterprise path, whose learning records are keyed by
        // the distribution_id the list passes along.
        assertEquals(2, d.getIntExtra("whereFrom", 0));
        host.waitFor(1000);
        String distribution = d.getStringExtra("distribution_id");
        host.click("img_play");
        // Starting to play records the start: a learners row for this distribution and user 1002
        // must exist with a begin time.
        host.waitFor(500);
        JSONObject learner = null;
        for (Object o : host.server.table("learners")) {
            JSONObject l = (JSONObject) o;
            if (distribution.equals(l.getString("distribution_id")) && "1002".equals(l.getString("user_id"))) learner = l;
        }
        assertNotNull(learner);
        assertTrue(learner.getString("begin_time").length() > 0);
        assertEquals(2, started(host, MediaPlayActivity2.class).getIntExtra("whereFrom", 0));
        host.waitFor(1000);
        SeekBar bar = (SeekBar) host.find("skbProgress");
        // The shadow exposes the bar's listener, so the test replays a user's drag: start
        // tracking, move to 99, stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(99);
        drag.onProgressChanged(bar, 99, true);
        drag.onStopTrackingTouch(bar);
        // Seeking to 99 lets the video end within the seven-second wait; the player then closes
        // back to the lecture page and the finish is recorded.
        host.waitFor(7000);
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        // learner is the same object the server holds in its table, so the process written on
        // finishing shows here without another lookup.
        assertEquals(100, learner.getIntValue("process"));
    }

    // my course packages (Courses tab), the lectures in one: finished tab first, then all, a filter,
    // a lecture opens where it was left
    @Test
    public void myPackagesAndTheirLectures() throws Exception {
        host = home();
        host.login("13800000001", "learner01");
        // lin_btm_1 opens the courses tab, which lists the user's two packages.
        host.click("lin_btm_1");
        host.waitFor(1000);
        assertEquals(2, rows(host, "listView"));
        host.item("listView", 0);
        assertEquals("505", started(host, MyCourseSubListActivity.class).getStringExtra("productId"));
        host.waitFor(1000);
        assertEquals(2, rows(host, "listView")); // finished: 101, 102
        // Switching from the finished tab to all lectures shows four rows, with the unfinished
        // ones marked.
        host.click("top_title_left");
        host.waitFor(1000);
        assertEquals(4, rows(host, "listView"));
        assertTrue(host.screen().contains("未学完"));
        // The label in row 1 of the filter list narrows the four lectures down to lecture 301.
        LectureListsTest.clickLabel(host, 1, "店长");
        host.waitFor(1000);
        assertEquals(1, rows(host, "listView")); // 301
        host.item("listView", 0);
        Intent d = started(host, LectureDetailActivity.class);
        assertEquals("301", d.getStringExtra("lectureId"));
        // The sub-list passes on the last watched video id so the lecture page can resume at it.
        assertEquals("cc30101", d.getStringExtra("lastccVideoId"));
    }

    // the study history starts empty and lists each play
    @Test
    public void studyHistoryEmptyThenListsPlays() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), StudyRecordActivity.class));
        // With no plays yet, the history list starts empty.
        assertEquals(0, rows(host, "listView"));
        host.current().startActivity(detail("101"));
        host.waitFor(1000);
        host.click("img_play");
        started(host, MediaPlayActivity2.class);
        host.back();
        // Two backs leave the player and then the lecture page, returning to the history, which
        // reloads with the new play.
        host.back();
        assertEquals(StudyRecordActivity.class, host.current().getClass());
        // The player was left at once, so the stop point shows as 00:00.
        assertTrue(host.screen().contains("0: 门店陈列基础 | 讲师:陈静 | 上次观看至 00:00"));
    }

    /** Rows of the collects table of a user and lecture. */
    static class SecRows {
        /**
         * Counts every match instead of stopping at the first, so a duplicate collect would show
         * as 2; equals is called on the arguments, so rows with missing ids simply do not match.
         */
        static int count(com.alibaba.fastjson.JSONArray table, String userId, String lectureId) {
            int n = 0;
            for (Object o : table) {
                JSONObject c = (JSONObject) o;
                if (userId.equals(c.getString("userId")) && lectureId.equals(c.getString("lectureId"))) n++;
            }
            return n;
        }
    }
}

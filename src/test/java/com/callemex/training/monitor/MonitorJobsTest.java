/*
 * Robolectric tests that drive the manager's training-monitor screens through Host, mostly by view
 * id names. Each test first calls openTrainMonitor, which logs in as the manager and opens
 * TrainMonitor. It then walks lists and detail screens and checks two things: the joined screen
 * text from host.screen(), and rows in the server tables reached through host.server. The dist and
 * notices helpers read those tables to confirm follow, unfollow and reminder requests. clickInRow
 * taps a button inside a list row instead of the row itself.
 */
package com.callemex.training.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.bm_ui.JianKongLuoDiActivity;
import com.callemex.training.bm_ui.KeChangJinDuActivity;
import com.callemex.training.bm_ui.KeChengCompleteMsgActivity;
import com.callemex.training.bm_ui.KeChengNoMsgActivity;
import com.callemex.training.bm_ui.LuoDiCompleteListActivity;
import com.callemex.training.bm_ui.LuoDiNopyMsgActivity;
import com.callemex.training.bm_ui.LuoDiReviewActivity;
import com.callemex.training.bm_ui.LuoDiYoupyActivity;
import com.callemex.training.bm_ui.MoCePingBottomListActivity;
import com.callemex.training.bm_ui.MoCePingMoreListActivity;
import com.callemex.training.bm_ui.MoJiHuaBottomListActivity;
import com.callemex.training.bm_ui.MoJiHuaQiYeActivity;
import com.callemex.training.bm_ui.TrainMoActivity;
import com.callemex.training.bm_ui.UserUpdatePlanActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The manager follows course assignments, learners and landing plans (TM = MC → 培训监控). */
@RunWith(RobolectricTestRunner.class)
public class MonitorJobsTest {
    /**
     * Assigned by each test's opening helper; it stays null if a test fails before that point.
     */
    private Host host;

    @After
    public void tearDown() {
        // The null check lets tearDown run after a test that failed before host was created.
        if (host != null) host.stop();
    }

    /** Main → log in as the manager (lands on EU) → 管理中心 → 培训监控. */
    private void openTrainMonitor() throws Exception {
        host = Host.toMain();
        host.login("13800000003", "manager03");
        // Per the Javadoc path, ll_layout3 opens 管理中心 and grid cell 1, the second cell, is 培训监控.
        host.click("ll_layout3");
        host.item("gridview", 1);
        // The 2000 ms wait gives the monitor screen time to load its lists before the class check.
        host.waitFor(2000);
        assertEquals(TrainMoActivity.class, host.current().getClass());
    }

    /**
     * The tests read special_attention from the returned row: "1" means followed and "0" means
     * unfollowed.
     */
    private JSONObject dist(String id) {
        return host.server.find("distributions", "id", id);
    }

    /**
     * Counts user_notices rows for one user. Callers take the count before a reminder and expect
     * exactly one more afterwards.
     */
    private int notices(String userId) {
        int n = 0;
        // Calling equals on userId means a row with no user_id is skipped, not an error.
        for (Object o : host.server.table("user_notices")) if (userId.equals(((JSONObject) o).getString("user_id"))) n++;
        return n;
    }

    /** Clicks the view with this id inside row n of a list (the row's own button). */
    private void clickInRow(String list, int n, String id) throws Exception {
        android.view.View v = host.find(list);
        // The id can name a plain AdapterView or a PullToRefreshListView, whose refreshable view
        // is the AdapterView holding the rows.
        AdapterView<?> lv = v instanceof AdapterView ? (AdapterView<?>) v
                : (AdapterView<?>) ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
        // Turns the id name into a resource id in the current activity's package, so the same
        // helper works on any screen.
        int res = host.current().getResources().getIdentifier(id, "id", host.current().getPackageName());
        // getChildAt counts only on-screen children, so the adapter position is shifted by the
        // first visible one. For example, row 2 with first visible 0 is child 2. The row must be
        // on screen.
        lv.getChildAt(n - lv.getFirstVisiblePosition()).findViewById(res).performClick();
        // Gives the request started by the button time to finish before callers read the server.
        host.waitFor(1000);
    }

    // followed list, newest tab, a classroom's list, the "more" list with search and unfollow
    @Test
    public void monitorCourseAssignments() throws Exception {
        openTrainMonitor();
        String s = host.screen();
        // host.screen() lists rows as "index: text", so these checks pin which course sits at
        // positions 0 and 3.
        assertTrue(s, s.contains("0: 服装搭配销售技巧") && s.contains("3: 示例科技销售话术") && s.contains("more_msg"));
        host.click("tv_zuixin");
        assertTrue(host.screen().contains("投诉处理与服务补救"));
        // Row 0 of the newest tab opens that classroom's own assignment list.
        host.item("wait_ketang_show", 0);
        assertEquals(MoCePingBottomListActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("门店陈列基础"));
        host.back();
        // Switches back to the followed tab before opening its "more" list.
        host.click("tv_tebie");
        host.click("more_msg");
        assertEquals(MoCePingMoreListActivity.class, host.current().getClass());
        host.text("show_input", "门店");
        host.click("show_search");
        s = host.screen();
        assertTrue(s, s.contains("门店陈列基础") && !s.contains("服装搭配销售技巧"));
        // In edit mode, deleting with nothing selected must only toast and change nothing.
        host.click("show_bianji");
        host.click("action_delete");
        assertTrue(host.changes().contains("toast: 请选择要取消关注的数据"));
        // Selects row 1 of the searched list; the delete that follows must unfollow distribution
        // 303.
        host.item("ceping_more_show", 1);
        host.click("action_delete");
        host.waitFor(1000);
        assertEquals("0", dist("303").getString("special_attention"));
        // After the unfollow, the list is expected to show 服装搭配销售技巧 again, so it no longer shows
        // only the search result.
        assertTrue(host.screen().contains("服装搭配销售技巧"));
    }

    // the row's own delete button unfollows that row (not row 0)
    @Test
    public void deleteInFollowedListUnfollowsTappedRow() throws Exception {
        openTrainMonitor();
        // Row 2's own delete button must unfollow 303 while 308, an earlier row, stays followed.
        clickInRow("wait_plan_show", 2, "delete_action");
        assertEquals("0", dist("303").getString("special_attention"));
        assertEquals("1", dist("308").getString("special_attention"));
        String s = host.screen();
        assertTrue(s, s.contains("服装搭配销售技巧") && !s.contains("门店陈列基础"));
    }

    // a course's learners, department filter, reminder, full lists, a learner's status
    @Test
    public void courseLearnersRemindAndStatus() throws Exception {
        openTrainMonitor();
        host.item("wait_plan_show", 0);
        assertEquals(KeChangJinDuActivity.class, host.current().getClass());
        String s = host.screen();
        // A row's texts are joined with " | ", so this checks 王芳's progress value together with
        // her name.
        assertTrue(s, s.contains("李伟") && s.contains("张强") && s.contains("王芳 | 已完成：50%"));
        int before = notices("1003");
        // Tapped twice, yet only one notice may be added for user 1003.
        host.click("notice_msg");
        host.click("notice_msg");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 提醒成功"));
        assertEquals(before + 1, notices("1003"));
        // Opens the full list of learners not yet finished; its row 0 is 王芳.
        host.click("show_list_doing");
        host.item("kc_doing_show", 0);
        assertEquals(KeChengNoMsgActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("王芳"));
        host.back();
        // Two backs return from the learner screen and the full list to the course's learners.
        host.back();
        host.click("choice_bumen");
        host.item("show_one", 0);
        // The first entry at level one, then at level two, gives the filter 总经办>销售部.
        host.item("show_two", 0);
        s = host.screen();
        assertTrue(s, s.contains("总经办>销售部") && s.contains("no_wancheng") && s.contains("王芳"));
        host.item("show_doing", 0);
        assertEquals(KeChengNoMsgActivity.class, host.current().getClass());
        host.back();
        host.click("choice_bumen");
        // Reopens the department picker and dismisses it with back, so the filter is left as it
        // was.
        host.back();
        host.item("show_complete", 0);
        // changes() records activity launches, which confirms the completed learner's screen was
        // started.
        assertTrue(host.changes().contains("activity: " + KeChengCompleteMsgActivity.class.getName()));
        s = host.screen();
        assertTrue(s, s.contains("tv_name [TextView] 李伟") && s.contains("已完成") && s.contains("暂无测试"));
    }

    // the full finished list, sorted by score and searched; a row opens the learner shown
    @Test
    public void finishedListSortSearchOpensShownLearner() throws Exception {
        openTrainMonitor();
        host.item("wait_plan_show", 1);
        host.click("show_list_wc");
        host.click("ll_sort_fen");
        // The finish time is read from the server, so the expected row text does not depend on the
        // seed's date.
        String done = host.server.find("learners", "score", "79").getString("finish_time");
        // After sorting by score, the learner with 79 must be row 0.
        assertTrue(host.screen().contains("0: 陈晓燕 | " + done + " | 得分：79分"));
        host.text("show_input", "王");
        host.click("show_search");
        String s = host.screen();
        assertTrue(s, s.contains("0: 王芳") && !s.contains("陈晓燕"));
        // The row opened after the search must be the one shown, 王芳 with 55分, not whoever held
        // position 0 before filtering.
        host.item("wc_list_show", 0);
        assertEquals(KeChengCompleteMsgActivity.class, host.current().getClass());
        s = host.screen();
        assertTrue(s, s.contains("tv_name [TextView] 王芳") && s.contains("tv_score [TextView] 55分"));
    }

    // the review needs stars, then labels, then text; a full review lands on the server
    @Test
    public void reviewLearner() throws Exception {
        openTrainMonitor();
        host.item("wait_plan_show", 0);
        host.item("show_complete", 0);
        host.click("show_dianping");
        assertEquals(LuoDiReviewActivity.class, host.current().getClass());
        // Submitting checks satisfaction first, then a label, then the text, and shows one toast
        // for each missing part.
        host.click("btn_fpl");
        assertTrue(host.changes().contains("toast: 请选择满意度"));
        ((RatingBar) host.find("ratingBar")).setRating(4);
        host.click("btn_fpl");
        assertTrue(host.changes().contains("toast: 请选择标签"));
        host.item("show_biaoqian", 0);
        host.click("btn_fpl");
        assertTrue(host.changes().contains("toast: 请输入点评内容"));
        host.text("add_msg", "学习很认真");
        host.click("btn_fpl");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 点评成功"));
        JSONObject c = host.server.find("study_comments", "content", "学习很认真");
        // Row 0 of the course list leads to learner 1004 under distribution 308, and the stored
        // comment must carry both ids.
        assertEquals("1004", c.getString("user_id"));
        assertEquals("308", c.getString("distribution_id"));
    }

    // a learner's plan tasks and classroom progress; remind to write a plan
    @Test
    public void learnerPlanTasksAndRemind() throws Exception {
        openTrainMonitor();
        host.item("wait_plan_show", 0);
        host.item("show_complete", 0);
        host.click("check_update_msg");
        assertEquals(UserUpdatePlanActivity.class, host.current().getClass());
        String s = host.screen();
        // The assignment time is read from distribution 308, so the expected row text does not
        // depend on a fixed date.
        String given = host.server.find("distributions", "id", "308").getString("create_time");
        assertTrue(s, s.contains("门店运营 | 学完了0门,还有1门") && s.contains("服装搭配销售技巧 | 分配时间：" + given + " | 提醒"));
        int before = notices("1004");
        // This screen reuses the wait_plan_show id; the row's button_msg sends the plan reminder
        // to learner 1004.
        clickInRow("wait_plan_show", 0, "button_msg");
        host.waitFor(500);
        assertTrue(host.changes().contains("toast: 提醒成功"));
        assertEquals(before + 1, notices("1004"));
    }

    // plan tab: followed plans, a classroom's plans, follow one in an enterprise classroom, more, unfollow
    @Test
    public void monitorLandingPlans() throws Exception {
        openTrainMonitor();
        // rb1 selects the plan tab, which loads its lists after the wait.
        host.click("rb1");
        host.waitFor(1000);
        String s = host.screen();
        assertTrue(s, s.contains("like_show") && s.contains("示例科技销售话术") && s.contains("more_jihua_msg"));
        host.item("zy_show", 0);
        assertEquals(MoJiHuaBottomListActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("投诉处理与服务补救"));
        host.back();
        // Row 1 of the enterprise classroom list opens that classroom's plans.
        host.item("qiye_show", 1);
        assertEquals(MoJiHuaQiYeActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("1: 示例科技产品知识"));
        // The wanshan_msg button in row 1 follows distribution 305.
        clickInRow("zy_list_show", 1, "wanshan_msg");
        assertEquals("1", dist("305").getString("special_attention"));
        host.text("show_input", "产品");
        host.click("show_search");
        s = host.screen();
        // The search result keeps a trailing "查看更多" row after the match.
        assertTrue(s, s.contains("1: 示例科技产品知识") && s.contains("2: 查看更多"));
        host.back();
        host.waitFor(1000);
        host.click("more_jihua_msg");
        s = host.screen();
        assertTrue(s, s.contains("示例科技产品知识") && s.contains("顾客接待五步法"));
        host.back();
        // Unfollowing row 0 of the followed plans clears 308 and must leave the newly followed 305
        // as it is.
        clickInRow("like_show", 0, "delete_action");
        assertEquals("0", dist("308").getString("special_attention"));
        assertEquals("1", dist("305").getString("special_attention"));
        // switching tabs shows the two tab fragments again rather than adding new ones
        host.click("rb0");
        host.click("rb1");
        host.waitFor(1000);
        // The content container must hold exactly two children after the tabs are switched back
        // and forth.
        assertEquals(2, ((android.view.ViewGroup) host.find("content")).getChildCount());
    }

    // one plan assignment's learners: remind the not started, full lists
    @Test
    public void planLearnersAndRemind() throws Exception {
        openTrainMonitor();
        host.click("rb1");
        host.waitFor(1000);
        // Row 3 of the followed plans opens that assignment's learners.
        host.item("like_show", 3);
        assertEquals(JianKongLuoDiActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("李伟 | 4.5"));
        int before = notices("1005");
        host.click("wancheng_msg");
        // A second tap must not add a second notice for user 1005.
        host.click("wancheng_msg");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 提醒成功"));
        assertEquals(before + 1, notices("1005"));
        host.click("show_list_wc");
        assertEquals(LuoDiCompleteListActivity.class, host.current().getClass());
        String s = host.screen();
        assertTrue(s, s.contains("王芳") && s.contains("李伟"));
        host.back();
        host.click("show_list_doing");
        s = host.screen();
        assertTrue(s, s.contains("陈晓燕") && s.contains("杨帆"));
    }

    // score a plan: empty text is refused; stars and text land on the plan
    @Test
    public void scorePlan() throws Exception {
        openTrainMonitor();
        host.click("rb1");
        host.waitFor(1000);
        // Opens the list of plans waiting for a score; row 0 pairs 顾客接待五步法 with 王芳.
        host.click("dianping_msg");
        assertTrue(host.screen().contains("顾客接待五步法 | 王芳"));
        clickInRow("week_show", 0, "button_msg");
        assertEquals(LuoDiNopyMsgActivity.class, host.current().getClass());
        host.click("review_ok");
        // With no stars and no text, the empty text is reported first.
        host.click("btn_submit");
        assertTrue(host.changes().contains("toast: 评论内容不能为空"));
        host.text("edt_content", "计划可行");
        host.click("btn_submit");
        // With text but no stars, submission is refused and plan 402's score stays empty.
        assertTrue(host.changes().contains("toast: 请先打分"));
        assertEquals("", host.server.find("plans", "plan_id", "402").getString("plan_score"));
        // The row's button is tapped again before the second attempt with both stars and text.
        clickInRow("week_show", 0, "button_msg");
        host.click("review_ok");
        ((RatingBar) host.find("ratingBar")).setRating(4);
        host.text("edt_content", "计划可行");
        host.click("btn_submit");
        host.waitFor(500);
        JSONObject p = host.server.find("plans", "plan_id", "402");
        // A 4-star rating is stored as the string "4.0".
        assertEquals("4.0", p.getString("plan_score"));
        assertEquals("计划可行", p.getString("plan_comment"));
        // a summary whose plan is already commented gets a summary score
        host.click("wl_zhuanxian_show");
        // Row 1 of the summary tab belongs to plan 401, whose plan is already commented, so it
        // opens LuoDiYoupyActivity.
        clickInRow("zongjie_show", 1, "button_msg");
        assertEquals(LuoDiYoupyActivity.class, host.current().getClass());
        host.click("review_ok");
        ((RatingBar) host.find("ratingBar")).setRating(5);
        host.text("edt_content", "总结到位");
        host.click("btn_submit");
        host.waitFor(500);
        p = host.server.find("plans", "plan_id", "401");
        assertEquals("5.0", p.getString("summarize_score"));
        assertEquals("总结到位", p.getString("summarize_comment"));
    }
}

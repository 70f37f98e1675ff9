/*
 * Robolectric tests for the manager's survey screens. openSurveys logs in as the manager and opens
 * CorPxSurveyActivity from grid cell 4 of 管理中心; from there the tests move between status tabs, a
 * survey's report, its people lists, question statistics and the staff requirement tab. Rows are
 * tapped through tapInRow, which clicks a view inside the row view given by host.freshRow. The
 * checks read shown texts, toasts from host.changes() and host.server's user_notices and
 * requirements tables.
 */
package com.callemex.training.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.R;
import com.callemex.training.bm_ui.CorManageCenterActivity;
import com.callemex.training.bm_ui.CorPxSurveyActivity;
import com.callemex.training.bm_ui.DiaoYanBooksActivity;
import com.callemex.training.bm_ui.DiaoYanPeopleActivity;
import com.callemex.training.bm_ui.DiaoYanPeopleTxActivity;
import com.callemex.training.bm_ui.ExameDanMsgActivity;
import com.callemex.training.bm_ui.ExameDuoMsgActivity;
import com.callemex.training.bm_ui.ExameWenMsgActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manager's surveys, their reports, people, question statistics and staff requirements. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    /**
     * Assigned by openSurveys or directly in each test; tearDown stops it.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → login as the manager (opens the enterprise university) → 管理中心 → 培训调研. */
    private void openSurveys() throws Exception {
        host = Host.toMain();
        host.login("13800000003", "manager03");
        host.click("ll_layout3");
        assertEquals(CorManageCenterActivity.class, host.current().getClass());
        host.item("gridview", 4);
        host.waitFor(600);
        assertEquals(CorPxSurveyActivity.class, host.current().getClass());
        host.changes();
    }

    /** Taps a view inside row n, as a finger on that row would. */
    private void tapInRow(String list, int n, int viewId) throws Exception {
        // The click goes to the given view inside the row rather than to the list item, so that
        // view's own listener handles it; settle lets any started activity come up.
        host.freshRow(list, n).findViewById(viewId).performClick();
        host.settle();
    }

    /** The in-progress survey 901's report. */
    private void openReport901() throws Exception {
        // tv_jinxingzhong switches to the in-progress tab, whose row 0 is survey 901.
        host.click("tv_jinxingzhong");
        tapInRow("mListView", 0, R.id.ll_px_dy_item);
        assertEquals(DiaoYanBooksActivity.class, host.current().getClass());
    }

    // the surveys by status; a not-started survey does not open, an ended one opens its report
    @Test
    public void surveysByStatusAndOneReport() throws Exception {
        openSurveys();
        // The default tab lists three surveys; row 0 is not started, and tapping it leaves the
        // survey list on top.
        assertEquals(3, host.rowCount("mListView"));
        assertTrue(host.rowText("mListView", 0).contains("未开始"));
        tapInRow("mListView", 0, R.id.ll_px_dy_item);
        assertEquals(CorPxSurveyActivity.class, host.current().getClass());
        // The ended tab holds one survey, whose report opens.
        host.click("tv_yijieshu");
        assertEquals(1, host.rowCount("mListView"));
        tapInRow("mListView", 0, R.id.ll_px_dy_item);
        assertEquals(DiaoYanBooksActivity.class, host.current().getClass());
        assertEquals("新员工入职培训满意度调查(已结束)", host.textOf("tv_title"));
        assertEquals("2", host.textOf("tv_test_count"));
        assertEquals("2", host.textOf("tv_ydt"));
        // The send range names two departments.
        assertEquals("销售部,技术部等2个部门", host.textOf("tv_send_range"));
        assertEquals(2, host.rowCount("show_books_list"));
    }

    // the answered and unanswered people; the reminder needs a text, then reaches every unanswered one
    @Test
    public void peopleOfSurveyAndReminder() throws Exception {
        openSurveys();
        openReport901();
        // Five took part: one answered (李伟) and four did not, the four the reminder must reach.
        assertEquals("5", host.textOf("tv_ycy"));
        host.click("tv_ydt");
        assertEquals("已答题人员", host.textOf("top_back"));
        assertEquals(1, host.rowCount("show_no_list"));
        assertTrue(host.rowText("show_no_list", 0).contains("李伟"));
        host.back();
        host.click("tv_wdt");
        assertEquals(DiaoYanPeopleActivity.class, host.current().getClass());
        assertEquals(4, host.rowCount("show_no_list"));
        host.click("show_tixing");
        assertEquals(DiaoYanPeopleTxActivity.class, host.current().getClass());
        // Notices are counted before sending, so exactly four new rows must be added.
        int notices = host.server.table("user_notices").size();
        host.changes();
        host.click("btn_ok");
        // An empty reminder only toasts.
        assertTrue(host.changes().contains("toast: 内容不能为空~"));
        host.text("edt_content", "请在月底前完成调研");
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 已提醒4人"));
        assertEquals(DiaoYanPeopleActivity.class, host.current().getClass());
        assertEquals(notices + 4, host.server.table("user_notices").size());
    }

    // a choice question's options with the share of answers; an essay question's answers
    @Test
    public void questionStatistics() throws Exception {
        openSurveys();
        openReport901();
        // Row 1 is a multi-choice question, opened in ExameDanMsgActivity under the 多选详情 title.
        host.item("show_books_list", 1);
        assertEquals(ExameDanMsgActivity.class, host.current().getClass());
        assertEquals("多选详情", host.textOf("top_back"));
        assertEquals("您偏好的学习方式有哪些？", host.textOf("tv_question"));
        assertEquals(4, host.rowCount("show_listview"));
        // Each option reads letter: text | share of answers in percent; here every answer picked
        // A, so A shows 100% and B 0%.
        assertEquals("A: 视频课程 | 100%", host.rowText("show_listview", 0));
        assertEquals("B: 线下面授 | 0%", host.rowText("show_listview", 1));
        host.back();
        // Row 2 is the essay question, whose answers are listed as text.
        host.item("show_books_list", 2);
        assertEquals(ExameWenMsgActivity.class, host.current().getClass());
        assertEquals("您对公司培训工作有什么建议？", host.textOf("tv_title"));
        assertTrue(host.rowText("show_listview", 0).contains("希望多安排案例研讨"));
    }

    // the multi-choice screen nothing starts opens with the (no) extras it reads
    @Test
    public void multiChoiceScreenOpensWithoutExtras() throws Exception {
        // Started with no extras at all.
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), ExameDuoMsgActivity.class));
        assertEquals(ExameDuoMsgActivity.class, host.current().getClass());
        assertEquals("多选详情", host.textOf("top_back"));
        assertEquals(0, host.rowCount("show_listview"));
    }

    // a reply needs a text; a sent reply lands on the requirement and shows after the reload
    @Test
    public void answerStaffRequirement() throws Exception {
        openSurveys();
        host.click("contacts_layout");
        // contacts_layout opens the requirements tab with three rows.
        assertEquals(3, host.rowCount("nListView"));
        assertTrue(host.rowText("nListView", 1).contains("未回复"));
        // ll_weihuifu in row 1 opens the reply box; btn_one sends the reply.
        tapInRow("nListView", 1, R.id.ll_weihuifu);
        host.click("btn_one");
        assertTrue(host.changes().contains("toast: 内容不能为空~"));
        // The reply box is opened again before the reply is typed.
        tapInRow("nListView", 1, R.id.ll_weihuifu);
        host.text("edt_content", "下月开设数据分析入门课");
        host.click("btn_one");
        assertTrue(host.changes().contains("toast: 回复成功"));
        // Requirement 112 must be marked replied and hold the sent text.
        JSONObject q = host.server.find("requirements", "id", "112");
        assertEquals(1, q.getIntValue("is_reply"));
        assertEquals("下月开设数据分析入门课", q.getString("reply_text"));
        // After the reload, row 1 shows the sent reply.
        host.waitFor(600);
        assertTrue(host.rowText("nListView", 1).contains("下月开设数据分析入门课"));
    }
}

package com.callemex.training.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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

/** J76–J79: the manager's surveys, their reports, people, question statistics and staff requirements. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobsTest {
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → login as the manager (opens the enterprise university) → 管理中心 → 培训调研. */
    private void openSurveys() throws Exception {
        host = Host.start();
        host.waitFor(2500);
        host.item("viewpager", 5);
        host.click("start_btn");
        host.login("13800000003", "manager03");
        host.click("ll_layout3");
        assertEquals(CorManageCenterActivity.class, host.current().getClass());
        host.item("gridview", 4);
        host.waitFor(600);
        assertEquals(CorPxSurveyActivity.class, host.current().getClass());
        host.changes();
    }

    private static AdapterView<?> list(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> a = list(((ViewGroup) v).getChildAt(i));
                if (a != null) return a;
            }
        }
        return null;
    }

    private int rows(String id) {
        return list(host.find(id)).getAdapter().getCount();
    }

    /** A freshly bound row view (its listeners are the adapter's). */
    private View rowView(String id, int n) {
        AdapterView<?> a = list(host.find(id));
        return a.getAdapter().getView(n, null, a);
    }

    private String row(String id, int n) {
        return Host.texts(rowView(id, n));
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps a view inside row n, as a finger on that row would. */
    private void tapInRow(String list, int n, int viewId) throws Exception {
        rowView(list, n).findViewById(viewId).performClick();
        host.settle();
    }

    /** The in-progress survey 901's report. */
    private void openReport901() throws Exception {
        host.click("tv_jinxingzhong");
        tapInRow("mListView", 0, R.id.ll_px_dy_item);
        assertEquals(DiaoYanBooksActivity.class, host.current().getClass());
    }

    // J76: the surveys by status; a not-started survey does not open, an ended one opens its report
    @Test
    public void surveysByStatusAndOneReport() throws Exception {
        openSurveys();
        assertEquals(3, rows("mListView"));
        assertTrue(row("mListView", 0).contains("未开始"));
        tapInRow("mListView", 0, R.id.ll_px_dy_item);
        assertEquals(CorPxSurveyActivity.class, host.current().getClass());
        host.click("tv_yijieshu");
        assertEquals(1, rows("mListView"));
        tapInRow("mListView", 0, R.id.ll_px_dy_item);
        assertEquals(DiaoYanBooksActivity.class, host.current().getClass());
        assertEquals("新员工入职培训满意度调查(已结束)", text("tv_title"));
        assertEquals("2", text("tv_test_count"));
        assertEquals("2", text("tv_ydt"));
        assertEquals("销售部,技术部等2个部门", text("tv_send_range"));
        assertEquals(2, rows("show_books_list"));
    }

    // J77: the answered and unanswered people; the reminder needs a text, then reaches every unanswered one
    @Test
    public void peopleOfSurveyAndReminder() throws Exception {
        openSurveys();
        openReport901();
        assertEquals("5", text("tv_ycy"));
        host.click("tv_ydt");
        assertEquals("已答题人员", text("top_back"));
        assertEquals(1, rows("show_no_list"));
        assertTrue(row("show_no_list", 0).contains("李伟"));
        host.back();
        host.click("tv_wdt");
        assertEquals(DiaoYanPeopleActivity.class, host.current().getClass());
        assertEquals(4, rows("show_no_list"));
        host.click("show_tixing");
        assertEquals(DiaoYanPeopleTxActivity.class, host.current().getClass());
        int notices = host.server.table("user_notices").size();
        host.changes();
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 内容不能为空~"));
        host.text("edt_content", "请在月底前完成调研");
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 已提醒4人"));
        assertEquals(DiaoYanPeopleActivity.class, host.current().getClass());
        assertEquals(notices + 4, host.server.table("user_notices").size());
    }

    // J78: a choice question's options with the share of answers; an essay question's answers
    @Test
    public void questionStatistics() throws Exception {
        openSurveys();
        openReport901();
        host.item("show_books_list", 1);
        assertEquals(ExameDanMsgActivity.class, host.current().getClass());
        assertEquals("多选详情", text("top_back"));
        assertEquals("您偏好的学习方式有哪些？", text("tv_question"));
        assertEquals(4, rows("show_listview"));
        assertEquals("A: 视频课程 | 100%", row("show_listview", 0));
        assertEquals("B: 线下面授 | 0%", row("show_listview", 1));
        host.back();
        host.item("show_books_list", 2);
        assertEquals(ExameWenMsgActivity.class, host.current().getClass());
        assertEquals("您对公司培训工作有什么建议？", text("tv_title"));
        assertTrue(row("show_listview", 0).contains("希望多安排案例研讨"));
    }

    // J78: the multi-choice screen nothing starts opens with the (no) extras it reads
    @Test
    public void multiChoiceScreenOpensWithoutExtras() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), ExameDuoMsgActivity.class));
        assertEquals(ExameDuoMsgActivity.class, host.current().getClass());
        assertEquals("多选详情", text("top_back"));
        assertEquals(0, rows("show_listview"));
    }

    // J79: a reply needs a text; a sent reply lands on the requirement and shows after the reload
    @Test
    public void answerStaffRequirement() throws Exception {
        openSurveys();
        host.click("contacts_layout");
        assertEquals(3, rows("nListView"));
        assertTrue(row("nListView", 1).contains("未回复"));
        tapInRow("nListView", 1, R.id.ll_weihuifu);
        host.click("btn_one");
        assertTrue(host.changes().contains("toast: 内容不能为空~"));
        tapInRow("nListView", 1, R.id.ll_weihuifu);
        host.text("edt_content", "下月开设数据分析入门课");
        host.click("btn_one");
        assertTrue(host.changes().contains("toast: 回复成功"));
        JSONObject q = host.server.find("requirements", "id", "112");
        assertEquals(1, q.getIntValue("is_reply"));
        assertEquals("下月开设数据分析入门课", q.getString("reply_text"));
        host.waitFor(600);
        assertTrue(row("nListView", 1).contains("下月开设数据分析入门课"));
    }
}

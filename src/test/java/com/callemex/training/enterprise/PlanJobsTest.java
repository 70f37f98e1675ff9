package com.callemex.training.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.R;
import com.callemex.training.bm_ui.AnalogyExaminationActivity;
import com.callemex.training.bm_ui.CorMyLuoDiZjDetaiilActivity;
import com.callemex.training.bm_ui.CorMySurveyActivity;
import com.callemex.training.bm_ui.CorTixqActivity;
import com.callemex.training.bm_ui.DoPlanActivity;
import com.callemex.training.bm_ui.DoZongJieActivity;
import com.callemex.training.bm_ui.MyDiaoYanDetailActivity;
import com.callemex.training.bm_ui.MyPlanWaitSpecMoreActivity;
import com.callemex.training.bm_ui.MyTestingActivity;
import com.callemex.training.bm_ui.PlanActivity;
import com.callemex.training.bm_ui.PlanSumListActivity;
import com.callemex.training.bm_ui.PlanWcListActivity;
import com.callemex.training.bm_ui.ZhongYanListActivity;
import com.callemex.training.server.Reply;
import com.callemex.training.server.Req;
import com.callemex.training.server.StandInServer;
import com.callemex.training.ui.activity.PositionCertTestActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The member's surveys, requirements, landing plans and evaluations, from the user centre. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * Assigned by openFromUserCentre in each test; it stays null if the login step throws before
     * assignment, which is why tearDown checks it.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → login as the member (which opens the university) → user centre → the given row. */
    private void openFromUserCentre(String row) throws Exception {
        // The member's phone and password; records this account writes to the server carry user_id
        // 1002, as the survey test checks.
        host = Host.loggedIn("13800000002", "member02");
        // ll_layout4 opens the user centre from the university screen; row is a view id there,
        // such as re_my_query, re_my_plan or re_my_evaluating.
        host.click("ll_layout4");
        host.click(row);
    }

    /**
     * Depth-first search in child order for the first view with this id whose isShown holds, that
     * is, it and every ancestor are visible. A hidden match is passed over but its children are
     * still searched. Returns null when nothing matches, and callers hand that null straight on.
     */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shown(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The visible list with this id (hidden fragments keep theirs in the tree). */
    private AdapterView<?> visibleList(String id) {
        // Resolves the name to an id at run time in the current activity's package; getIdentifier
        // gives 0 for a name it does not know.
        int res = host.current().getResources().getIdentifier(id, "id", host.current().getPackageName());
        return Host.adapterView(shown(host.current().getWindow().getDecorView(), res));
    }

    private View rowView(String listId, int n) {
        return Host.rowView(visibleList(listId), n);
    }

    /** Taps a button inside row n of a visible list, as a finger would. */
    private void tapInRow(String listId, int n, int viewId) throws Exception {
        // findViewById runs on this row's view only, so the click reaches row n's button and not
        // the same id in another row; host.settle() runs before any check of the screen the click
        // leads to.
        rowView(listId, n).findViewById(viewId).performClick();
        host.settle();
    }

    private int rows(String listId) {
        // Counts the adapter's items, not the child views laid out on screen.
        return visibleList(listId).getAdapter().getCount();
    }

    /**
     * Host.texts gives the row's texts as one string; tests match on parts of it, such as the ' |
     * 提交时间' suffix.
     */
    private String row(String listId, int n) {
        return Host.texts(rowView(listId, n));
    }

    private JSONObject last(String table) {
        JSONArray t = host.server.table(table);
        // Takes the newest entry, so it expects the table to be non-empty; every caller reads a
        // table a step has just written to.
        return t.getJSONObject(t.size() - 1);
    }

    /** The screen once it shows this text (a list's reply may come a little later), or as it is after 3 s. */
    private String screenWith(String s) throws Exception {
        String sc = host.screen();
        // At most ten waits of 300 ms, about 3 s in all; with no match the last screen is
        // returned, so the caller's assertion message shows what was there.
        for (int i = 0; i < 10 && !sc.contains(s); i++) {
            host.waitFor(300);
            sc = host.screen();
        }
        return sc;
    }

    private View page(int n) {
        // Reads the activity's private pageViews list by reflection; index n is the question's
        // page, 0 for the first question.
        List<View> pages = ReflectionHelpers.getField(host.current(), "pageViews");
        return pages.get(n);
    }

    private void tapOnPage(int n, int viewId) throws Exception {
        // Searching within page n keeps the same option id on another page from being clicked
        // instead.
        page(n).findViewById(viewId).performClick();
        host.settle();
    }

    // answer the running survey (single, multiple, essay); the server keeps the answers and the row turns to its report
    @Test
    public void answerSurvey() throws Exception {
        // The survey list has three rows: row 1 is the running survey with its 答题 button, row 2
        // the ended one used by mySurveyAnswers.
        openFromUserCentre("re_my_query");
        assertEquals(CorMySurveyActivity.class, host.current().getClass());
        assertEquals(3, rows("mListView"));
        assertTrue(row("mListView", 1).contains("答题"));
        tapInRow("mListView", 1, R.id.tv_dati);
        assertEquals(AnalogyExaminationActivity.class, host.current().getClass());
        // Going back from the first page only raises a toast and stays there.
        tapOnPage(0, R.id.activity_prepare_test_upLayout);
        assertTrue(host.changes().contains("toast: 已经是第一页"));
        // Page 0 takes a single choice (A), page 1 two choices (B and D), page 2 the essay text;
        // next on the last page submits.
        tapOnPage(0, R.id.activity_prepare_test_layout_a);
        tapOnPage(0, R.id.activity_prepare_test_nextLayout);
        tapOnPage(1, R.id.activity_prepare_test_layout_b);
        tapOnPage(1, R.id.activity_prepare_test_layout_d);
        tapOnPage(1, R.id.activity_prepare_test_nextLayout);
        ((EditText) page(2).findViewById(R.id.edt_wd_content)).setText("希望多安排案例研讨");
        tapOnPage(2, R.id.activity_prepare_test_nextLayout);
        assertTrue(host.changes().contains("toast: 提交成功"));
        assertEquals(CorMySurveyActivity.class, host.current().getClass());
        // The stored record ties survey 901 to user 1002, and a multiple choice is stored as its
        // letters joined by a comma, here B,D.
        JSONObject saved = last("research_answers");
        assertEquals("901", saved.getString("research_id"));
        assertEquals("1002", saved.getString("user_id"));
        JSONArray answers = saved.getJSONArray("answers");
        assertEquals("A", answers.getJSONObject(0).getString("answer"));
        assertEquals("B,D", answers.getJSONObject(1).getString("answer"));
        assertEquals("希望多安排案例研讨", answers.getJSONObject(2).getString("answer"));
        // Once submitted, row 1 offers 查看报告 instead of 答题.
        assertTrue(row("mListView", 1).contains("查看报告"));
    }

    // a survey sent with questions left open asks first, naming them
    @Test
    public void surveyWithOpenQuestionsAsks() throws Exception {
        openFromUserCentre("re_my_query");
        tapInRow("mListView", 1, R.id.tv_dati);
        // Only question 1 gets an answer (C); stepping through pages 1 and 2 leaves questions 2
        // and 3 open, so the final next raises a dialog naming both instead of sending.
        tapOnPage(0, R.id.activity_prepare_test_layout_c);
        tapOnPage(0, R.id.activity_prepare_test_nextLayout);
        tapOnPage(1, R.id.activity_prepare_test_nextLayout);
        tapOnPage(2, R.id.activity_prepare_test_nextLayout);
        Dialog d = host.openDialog();
        assertNotNull(d);
        assertTrue(Host.texts(d.getWindow().getDecorView()).contains("第2、3题未答，确定提交?"));
        // The survey activity stays current while the dialog is open.
        assertEquals(AnalogyExaminationActivity.class, host.current().getClass());
    }

    // an ended survey shows my answers
    @Test
    public void mySurveyAnswers() throws Exception {
        openFromUserCentre("re_my_query");
        // Row 2 is the ended survey; its 查看报告 button, not a row tap, opens the answers.
        tapInRow("mListView", 2, R.id.tv_chakanbaogao);
        assertEquals(MyDiaoYanDetailActivity.class, host.current().getClass());
        assertEquals("新员工入职培训满意度调查", host.textOf("tv_title"));
        // Two answered questions, the second in row 1; the row text doubles as the failure
        // message.
        assertEquals(2, rows("show_books_list"));
        assertTrue(row("show_books_list", 1), row("show_books_list", 1).contains("公司制度讲解和各部门介绍"));
    }

    // a requirement needs text; sent, it lands on the server and heads the list with no reply yet
    @Test
    public void submitRequirement() throws Exception {
        openFromUserCentre("re_my_query");
        // contacts_layout switches CorMySurveyActivity to the requirement list nListView, which
        // starts with two entries, the second carrying a reply.
        host.click("contacts_layout");
        assertEquals(2, rows("nListView"));
        assertTrue(row("nListView", 1).contains("已列入下季度课程计划"));
        host.click("btn_txq");
        assertEquals(CorTixqActivity.class, host.current().getClass());
        // Sending with an empty input only raises a toast and leaves the form open.
        host.click("btn_send");
        assertTrue(host.changes().contains("toast: 需求的内容不可为空"));
        host.text("input_msg", "希望增加陈列实操课程");
        host.click("btn_send");
        assertTrue(host.changes().contains("toast: 需求提交成功"));
        assertEquals(CorMySurveyActivity.class, host.current().getClass());
        assertEquals("希望增加陈列实操课程", last("requirements").getString("text"));
        // The new requirement makes three rows and comes first, at row 0.
        assertEquals(3, rows("nListView"));
        assertTrue(row("nListView", 0).contains("希望增加陈列实操课程"));
    }

    // the to-plan tab, its "more" list and a classroom's list; the to-summarise tab's classroom list
    @Test
    public void browsePlans() throws Exception {
        openFromUserCentre("re_my_plan");
        assertEquals(PlanActivity.class, host.current().getClass());
        // The plan screen opens on the 待计划 tab, with four courses to plan in wait_plan_show.
        assertEquals("待计划", host.textOf("message_text"));
        assertEquals(4, rows("wait_plan_show"));
        host.click("tv_tb_more");
        assertEquals(MyPlanWaitSpecMoreActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("示例科技新员工入职培训"));
        host.back();
        // The row text is read before the tap because the tap leaves this activity;
        // performItemClick with the row view, position 0 and id 0 acts as a finger on the first
        // classroom.
        String room = row("wait_ketang_show", 0);
        visibleList("wait_ketang_show").performItemClick(rowView("wait_ketang_show", 0), 0, 0);
        host.settle();
        assertEquals(ZhongYanListActivity.class, host.current().getClass());
        assertTrue(room, room.startsWith("门店运营"));
        // The classroom's course list can arrive after the screen opens, so the screen is polled
        // for it.
        String list = screenWith("门店陈列基础");
        assertTrue(list, list.contains("门店陈列基础"));
        host.back();
        // contacts_layout is the to-summarise tab: one course there, and its classroom opens
        // PlanSumListActivity offering 写总结.
        host.click("contacts_layout");
        assertEquals(1, rows("wait_plan_show"));
        visibleList("wait_ketang_show").performItemClick(rowView("wait_ketang_show", 0), 0, 0);
        host.settle();
        assertEquals(PlanSumListActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("写总结"));
        host.back();
        // news_layout is the finished tab; its classrooms sit in wait_ketang_show when there are
        // any, otherwise the first row of wait_qiye_show is used, and either opens
        // PlanWcListActivity.
        host.click("news_layout");
        assertTrue(rows("wait_plan_show") >= 1);
        String rooms = rows("wait_ketang_show") > 0 ? "wait_ketang_show" : "wait_qiye_show";
        visibleList(rooms).performItemClick(rowView(rooms, 0), 0, 0);
        host.settle();
        assertEquals(PlanWcListActivity.class, host.current().getClass());
        assertTrue(screenWith("查看").contains("示例科技销售话术 | 查看"));
    }


    // a plan needs every field and a date; written, it is stored and the course moves to the summary tab
    @Test
    public void writePlan() throws Exception {
        openFromUserCentre("re_my_plan");
        // Row 1's text is kept so the course can be found on the summary tab by its name, the text
        // before its first space.
        String course = row("wait_plan_show", 1);
        tapInRow("wait_plan_show", 1, R.id.button_msg);
        assertEquals(DoPlanActivity.class, host.current().getClass());
        // Required fields are checked in turn: first the name, then, once name, goal and plan are
        // filled, the completion date.
        host.click("btn_do_plan");
        assertTrue(host.changes().contains("toast: 计划名称不能为空"));
        host.text("add_name", "投诉处理改进计划");
        host.text("add_mudi", "缩短投诉处理时长");
        host.text("add_jihua", "每周复盘一次投诉案例");
        host.click("btn_do_plan");
        assertTrue(host.changes().contains("toast: 请选择完成时间"));
        // Confirming the date picker as it stands writes a 10-character date to show_time, and the
        // server must store exactly that string as complete_time.
        host.click("add_time");
        host.click("btn_ok");
        String date = host.textOf("show_time");
        assertEquals(10, date.length());
        host.click("btn_do_plan");
        assertTrue(host.changes().contains("toast: 计划提交成功"));
        JSONObject plan = last("plans");
        assertEquals("投诉处理改进计划", plan.getString("plan_name"));
        assertEquals(date, plan.getString("complete_time"));
        assertEquals(PlanActivity.class, host.current().getClass());
        host.click("contacts_layout");
        String name = course.substring(0, course.indexOf(' '));
        boolean listed = false;
        // The course may be on any row of the to-summarise tab, so every row is tested and the
        // results are combined with |=.
        for (int i = 0; i < rows("wait_plan_show"); i++) listed |= row("wait_plan_show", i).startsWith(name + " | 提交时间");
        assertTrue(name, listed);
    }

    // the summary form shows the plan; an empty summary is refused; a written one is stored
    @Test
    public void writeSummary() throws Exception {
        openFromUserCentre("re_my_plan");
        host.click("contacts_layout");
        // Row 0 of the to-summarise tab is the plan 门店接待改进计划, stored on the server under
        // distribution_id 304.
        tapInRow("wait_plan_show", 0, R.id.button_msg);
        assertEquals(DoZongJieActivity.class, host.current().getClass());
        assertEquals("门店接待改进计划", host.textOf("show_name"));
        host.click("btn_submit");
        assertTrue(host.changes().contains("toast: 总结与成果不能为空"));
        host.text("add_msg", "接待流程已在门店推行，转化率提升");
        host.click("btn_submit");
        assertTrue(host.changes().contains("toast: 总结提交成功"));
        JSONObject plan = null;
        // If several plans had distribution_id 304 the last would win; if none, plan stays null
        // and the final check throws a NullPointerException.
        for (Object o : host.server.table("plans")) {
            if ("304".equals(((JSONObject) o).getString("distribution_id"))) plan = (JSONObject) o;
        }
        assertEquals("接待流程已在门店推行，转化率提升", plan.getString("summary"));
    }

    // a finished plan shows the plan, the summary and the manager's score; one not scored yet shows all but a score
    @Test
    public void readPlanWithScores() throws Exception {
        openFromUserCentre("re_my_plan");
        // Plan 402 gets a summary on the server before the finished tab loads; it is the unscored
        // 门店接待改进计划 that row 1 opens below.
        host.server.find("plans", "plan_id", "402").put("summary", "接待流程已推行");
        host.click("news_layout");
        assertTrue(rows("wait_plan_show") >= 1);
        tapInRow("wait_plan_show", 0, R.id.button_msg);
        assertEquals(CorMyLuoDiZjDetaiilActivity.class, host.current().getClass());
        assertEquals("客户沟通改进计划", host.textOf("plan_name"));
        String screen = host.screen();
        // Row 0, 客户沟通改进计划, carries the manager's score of 4.5.
        assertTrue(screen, screen.contains("4.5"));
        host.back();
        tapInRow("wait_plan_show", 1, R.id.button_msg);
        screen = host.screen();
        assertTrue(screen, screen.contains("plan_name [TextView] 门店接待改进计划") && screen.contains("接待流程已推行"));
        // An unscored plan shows no 得分 label at all.
        assertFalse(screen, screen.contains("得分"));
    }

    // passed and not-passed evaluations; a not-passed row opens its test, not a report
    @Test
    public void myEvaluations() throws Exception {
        openFromUserCentre("re_my_evaluating");
        assertEquals(MyTestingActivity.class, host.current().getClass());
        // The passed list holds one evaluation; top_title_right switches to the not-passed list,
        // which also holds one.
        assertEquals(1, rows("listView"));
        assertTrue(row("listView", 0).contains("示例科技销售话术"));
        host.click("top_title_right");
        assertEquals(1, rows("listView"));
        assertTrue(row("listView", 0).contains("顾客接待五步法"));
        host.item("listView", 0);
        assertEquals(PositionCertTestActivity.class, host.current().getClass());
        // The default true passed to getBooleanExtra makes a missing extra fail the check, so
        // isReport must be present and false.
        assertFalse(host.current().getIntent().getBooleanExtra("isReport", true));
    }

    // an empty reply to the not-passed list leaves it empty, without a crash
    @Test
    public void emptyEvaluationReplyLeavesTheListEmpty() throws Exception {
        openFromUserCentre("re_my_evaluating");
        // The handler is replaced after the passed list has loaded and before top_title_right
        // requests the not-passed list, so only that request gets the empty body.
        host.server.on("/EBM/mobi/MobiEvaluatingAction/getNotPassList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.plain("");
            }
        });
        host.click("top_title_right");
        assertEquals(0, rows("listView"));
    }
}

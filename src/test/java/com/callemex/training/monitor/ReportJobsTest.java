/*
 * Robolectric tests for the report charts, the student and teacher leaderboards, a teacher's page,
 * and three review screens started directly by intents. openEnterprise logs in through
 * Host.loggedIn, and openReports goes on to 培训报告. Chart contents are read through chart(), which
 * returns a chart view's data, so tests check x values and data-set counts instead of drawn
 * pixels. Tests that pick filters go through the same popups, pickers and search button a user
 * would.
 */
package com.callemex.training.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.callemex.training.Host;
import com.callemex.training.bm_ui.LuoDiDianPingZongJieMsgActivity;
import com.callemex.training.bm_ui.LuoDiPlanMsgActivity;
import com.callemex.training.bm_ui.LuoDiZongJieMsgActivity;
import com.callemex.training.bm_ui.StudentRankActivity;
import com.callemex.training.bm_ui.TeaRankMessageActivity;
import com.callemex.training.bm_ui.TeacherRankActivity;
import com.callemex.training.bm_ui.TrainMsgActivity;
import com.callemex.training.bm_ui.model.LuoDingPingJiHuaModel;
import com.callemex.training.bm_ui.model.LuoJiJinDuModel;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Reports (MC → 培训报告), leaderboards and a teacher's page; the review screens started by nothing. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    /**
     * Assigned by each test's opening helper; null if the test fails before it.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Main → log in (lands on EU). */
    private void openEnterprise(String account, String password) throws Exception {
        host = Host.loggedIn(account, password);
    }

    private void openReports() throws Exception {
        openEnterprise("13800000003", "manager03");
        host.click("ll_layout3");
        // Grid cell 2, the third cell, is 培训报告 per the class Javadoc.
        host.item("gridview", 2);
    }

    private ChartData<?> chart(String id) {
        // Reads the data behind a Chart view found by id. getXVals gives its category labels and
        // getDataSets gives its series.
        return ((Chart<?>) host.find(id)).getData();
    }

    // training basics: one bar per course (more than four), the plan pie and its legend; course, department and a
    // start three months back, search
    @Test
    public void trainingBasicsReport() throws Exception {
        openReports();
        host.click("train_msg");
        host.waitFor(1000);
        assertEquals(TrainMsgActivity.class, host.current().getClass());
        ChartData<?> bars = chart("peixun_xiaoguo_msg");
        // More than four x values is expected, one bar per course.
        assertTrue(bars.getXVals().toString(), bars.getXVals().size() > 4 && bars.getXVals().contains("服装搭配销售技巧"));
        // Both pies are expected to have three slices.
        assertEquals(3, chart("content_msg").getXVals().size());
        assertEquals(3, chart("student_msg").getXVals().size());
        assertTrue(host.screen().contains("0: 已写总结"));
        host.click("choice_kecheng");
        // The course popup lists its categories joined with " | ".
        assertTrue(host.changes().contains("popup: 销售技巧 | 新员工入职"));
        host.item("listView", 2);
        host.click("choice_feilei");
        host.item("show_one", 0);
        host.item("show_two", 0);
        assertTrue(host.screen().contains("choice_feilei [TextView] 总经办>销售部"));
        host.click("choice_time_start");
        Calendar back = Calendar.getInstance();
        back.add(Calendar.MONTH, -3);
        // The picker dialog's btn_ok sits two levels below the dialog root, and the root's second
        // child holds the year and month NumberPickers in that order.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) host.find("btn_ok").getParent().getParent()).getChildAt(1);
        ((NumberPicker) pickers.getChildAt(0)).setValue(back.get(Calendar.YEAR));
        ((NumberPicker) pickers.getChildAt(1)).setValue(back.get(Calendar.MONTH) + 1);
        host.click("btn_ok");
        host.click("secrch_msg");
        host.waitFor(500);
        // After the search, the pie legend's row 2 reads 未写计划 at 100.0.
        assertTrue(host.screen().contains("2: 未写计划 | 100.0"));
    }

    // the teacher report and the department comparison (four rates per department), also from a start a
    // year back
    @Test
    public void teacherReportAndDepartmentCompare() throws Exception {
        openReports();
        host.click("tea_msg");
        host.waitFor(1000);
        ChartData<?> teachers = chart("train_tea_show");
        assertFalse(teachers.getXVals().isEmpty());
        host.click("choice_kecheng");
        host.item("listView", 0);
        host.waitFor(500);
        // Choosing the first course narrows the teacher chart to a single teacher.
        assertEquals("[张强]", chart("train_tea_show").getXVals().toString());
        host.back();
        host.click("department_msg");
        host.waitFor(1000);
        ChartData<?> compare = chart("chart1");
        // Four data sets, one per rate, with departments as the x values.
        assertEquals(4, compare.getDataSets().size());
        assertTrue(compare.getXVals().toString(), compare.getXVals().contains("销售部"));
        host.click("choice_time_start");
        // Confirms whatever start date the picker opens with.
        host.click("btn_ok");
        host.click("secrch_msg");
        host.waitFor(500);
        // The comparison chart must still be visible after searching.
        assertEquals(View.VISIBLE, host.find("chart1").getVisibility());
    }

    // as a member: student and teacher boards by week / month / year (month and year scores differ); a
    // teacher's page
    @Test
    public void leaderboardsAndTeacher() throws Exception {
        // A member account, whose home screen holds the two leaderboards.
        openEnterprise("13800000002", "member02");
        host.click("rl_xb");
        host.click("img_more");
        assertEquals(StudentRankActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("2 | 王芳 | 销售部"));
        // This tab switches the student board to the year view, whose header reads 年登录.
        host.click("wl_zhuanxian_show");
        assertTrue(host.screen().contains("年登录"));
        host.back();
        host.click("rl_ns");
        host.waitFor(500);
        host.click("img_more");
        assertEquals(TeacherRankActivity.class, host.current().getClass());
        assertTrue(host.screen().contains("2 | 刘洋 | 注册讲师 | 980"));
        host.click("wl_cheyuan");
        host.waitFor(500);
        // Month and year views rank differently: 王芳 leads by month with 4.0, and 陈静 leads by year
        // with 4.5.
        assertTrue(host.screen().contains("0: 王芳 | 内部讲师 | 4.0 | 月评分"));
        host.click("wl_zhuanxian_show");
        host.waitFor(500);
        assertTrue(host.screen().contains("0: 陈静 | 注册讲师 | 4.5 | 年评分"));
        host.back();
        // Cell 0 of the teacher grid opens that teacher's page.
        host.item("gridview", 0);
        assertEquals(TeaRankMessageActivity.class, host.current().getClass());
        String s = host.screen();
        // The rate text ends in a newline, which the check includes.
        assertTrue(s, s.contains("tv_user_name [TextView] 王芳") && s.contains("好评率：100%\n") && s.contains("示例科技产品知识"));
    }

    // Screens started by nothing: each works with the extras it reads (SearchCouseActivity: UniversityJobsTest)
    @Test
    public void unstartedReviewScreensWorkWithTheirExtras() throws Exception {
        openEnterprise("13800000003", "manager03");
        LuoJiJinDuModel person = new LuoJiJinDuModel();
        person.setUser_id("1004");
        Intent i = new Intent(host.current(), LuoDiZongJieMsgActivity.class);
        i.putExtra("person", person);
        i.putExtra("msg_title", "示例科技销售话术");
        // The summary review screen reads the learner, the title and the distribution id from
        // these extras.
        i.putExtra("distribution_id", "301");
        host.current().startActivity(i);
        host.waitFor(1000);
        assertTrue(host.screen().contains("技术方案沟通计划"));
        host.click("review_ok");
        ((android.widget.RatingBar) host.find("ratingBar")).setRating(3);
        host.text("edt_content", "再细化一些");
        host.click("btn_submit");
        host.waitFor(500);
        // Three stars land on plan 403 as "3.0".
        assertEquals("3.0", host.server.find("plans", "plan_id", "403").getString("plan_score"));
        host.back();
        LuoDingPingJiHuaModel plan = new LuoDingPingJiHuaModel();
        plan.setDistribution_id("301");
        i = new Intent(host.current(), LuoDiDianPingZongJieMsgActivity.class);
        // Under the same key, this screen reads a LuoDingPingJiHuaModel instead of a string.
        i.putExtra("distribution_id", plan);
        host.current().startActivity(i);
        host.waitFor(1000);
        assertTrue(host.screen().contains("销售团队辅导计划"));
        host.back();
        i = new Intent(host.current(), LuoDiPlanMsgActivity.class);
        // The plan screen only needs the title extra.
        i.putExtra("msg_title", "示例科技销售话术");
        host.current().startActivity(i);
        host.waitFor(500);
        assertTrue(host.screen().contains("落地计划"));
    }
}

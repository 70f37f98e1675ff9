/*
 * Robolectric tests for the manager's course assignment. openAssign logs in and reaches
 * FenPeiKeChengActivity; a classroom or some of its courses are picked, and a panel dialog
 * collects the training type, job, qualification and, optionally, a due time. Confirming the panel
 * opens PersonActivity with those choices as string extras. Picking people and tapping btn_ok
 * sends the assignment, and newDistributions and learns then read host.server's distributions and
 * learners tables to check what was written. panel, choose and confirmPanel need the panel to be
 * shown, since panel throws otherwise.
 */
package com.callemex.training.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.R;
import com.callemex.training.bm_ui.CorManageCenterActivity;
import com.callemex.training.bm_ui.FenPeiKeChengActivity;
import com.callemex.training.bm_ui.FenPeiKeChengChoiceActivity;
import com.callemex.training.bm_ui.FenPeiListZYActivity;
import com.callemex.training.bm_ui.model.ClassRoomZYModel;
import com.callemex.training.bm_ui.person.PersonActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Assigning a whole classroom, or chosen courses of one, to people. */
@RunWith(RobolectricTestRunner.class)
public class AssignJobsTest {
    /**
     * Assigned by openAssign in every test; tearDown stops it.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → login as the manager (opens the enterprise university) → 管理中心 → 分配课程. */
    private void openAssign() throws Exception {
        host = Host.toMain();
        // The manager account; ll_layout3 then opens 管理中心, whose grid cell 0 is 分配课程.
        host.login("13800000003", "manager03");
        host.click("ll_layout3");
        assertEquals(CorManageCenterActivity.class, host.current().getClass());
        host.item("gridview", 0);
        host.waitFor(600);
        assertEquals(FenPeiKeChengActivity.class, host.current().getClass());
        host.changes();
    }

    /** The assignment panel, also while the time picker above it has just closed. */
    private Dialog panel() {
        // Walks the shown dialogs from newest to oldest and takes the first still showing that
        // holds a choice_time view; the time picker lacks that view, so the panel under it is
        // still found.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.choice_time) != null) return d;
        }
        throw new AssertionError("no assignment panel");
    }

    /** Checks radio1 or radio2 of the panel's group n (0 training type, 1 job, 2 qualification). */
    private void choose(int group, int radio) throws Exception {
        // Groups are collected depth-first in view order, so indexes 0, 1 and 2 follow the panel
        // layout's order; radio is a view id looked up inside the chosen group.
        List<RadioGroup> groups = new ArrayList<RadioGroup>();
        collect(panel().getWindow().getDecorView(), groups);
        groups.get(group).findViewById(radio).performClick();
    }

    private static void collect(View v, List<RadioGroup> out) {
        // A RadioGroup is itself a ViewGroup, so its children are searched too and any group
        // nested in it is added after it.
        if (v instanceof RadioGroup) out.add((RadioGroup) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private void confirmPanel() throws Exception {
        // Confirming starts PersonActivity; settle lets it come up before the check.
        panel().findViewById(R.id.btn_ok).performClick();
        host.settle();
        assertEquals(PersonActivity.class, host.current().getClass());
    }

    private String extra(String name) {
        // Extras of the activity on top, read after confirmPanel to see what the panel sent.
        return host.current().getIntent().getStringExtra(name);
    }

    /** The new distributions of a course made by the manager (user 1003). */
    private List<JSONObject> newDistributions(String courseId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : host.server.table("distributions")) {
            JSONObject d = (JSONObject) o;
            // Ids above 308 count as new, e.g. 309 counts and 308 does not; ids are compared as
            // ints, course ids as strings.
            if (courseId.equals(d.getString("course_id")) && d.getIntValue("id") > 308) out.add(d);
        }
        return out;
    }

    private boolean learns(String distributionId, String userId) {
        // A learner row matches only when both its distribution_id and its user_id equal the given
        // strings.
        JSONArray ls = host.server.table("learners");
        for (Object o : ls) {
            JSONObject l = (JSONObject) o;
            if (distributionId.equals(l.getString("distribution_id")) && userId.equals(l.getString("user_id"))) return true;
        }
        return false;
    }

    // a classroom picked in a search is still the only pick once the search is cleared; leaving lets go
    // of the screen's receiver
    @Test
    public void searchedPickReplacesTheEarlierOne() throws Exception {
        openAssign();
        // show_tixing opens the classroom chooser; row 0 is picked first, then a search narrows
        // the list.
        host.click("show_tixing");
        host.item("wait_ketang_show", 0);     // 门店运营
        host.text("show_input", "服务");
        host.click("show_search");
        // Row 0 of the search result is picked; clearing the input must bring back the full list
        // with that room as the only checked one.
        host.item("wait_ketang_show", 0);
        host.text("show_input", "");
        AdapterView<?> list = host.list("wait_ketang_show");
        List<String> picked = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            ClassRoomZYModel room = (ClassRoomZYModel) list.getItemAtPosition(i);
            if (room.isFlagCheck()) picked.add(room.getClassName());
        }
        assertEquals(1, picked.size());
        assertEquals("服务技能", picked.get(0));
        host.back();
        // startsWith also matches nested and anonymous classes, whose names begin with the outer
        // class name followed by $.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(FenPeiKeChengChoiceActivity.class.getName()));
        }
    }

    // pick one classroom, set the panel, pick people; the classroom's courses are assigned with the codes chosen
    @Test
    public void assignWholeClassroom() throws Exception {
        openAssign();
        host.click("show_tixing");
        assertEquals(FenPeiKeChengChoiceActivity.class, host.current().getClass());
        // Confirming before any pick only toasts.
        host.click("add_ok_msg");
        assertTrue(host.changes().contains("toast: 请选择课程之后再进行分配"));
        host.item("wait_ketang_show", 1);
        host.click("add_ok_msg");
        // Group 1, second radio; for a whole classroom the expected extras are type_id 2, gz_id 0,
        // zg_id 1 and tag ketang.
        choose(1, R.id.radio2);
        confirmPanel();
        assertEquals("4", extra("class_id"));
        assertEquals("2", extra("type_id"));
        assertEquals("0", extra("gz_id"));
        assertEquals("1", extra("zg_id"));
        assertEquals("ketang", extra("tag"));
        host.changes();
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 请选择人员"));
        // After these two taps, tv_count must read one person chosen.
        host.item("listView", 0);
        host.item("listView", 1);
        assertEquals("已选择1人", ((android.widget.TextView) host.find("tv_count")).getText().toString());
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 分配成功"));
        assertEquals(FenPeiKeChengActivity.class, host.current().getClass());
        // Course 102 gets exactly one new distribution with the panel's codes, and user 1003 is
        // among its learners.
        List<JSONObject> made = newDistributions("102");
        assertEquals(1, made.size());
        assertEquals("0", made.get(0).getString("gz_id"));
        assertEquals("2", made.get(0).getString("type_id"));
        assertTrue(learns(made.get(0).getString("id"), "1003"));
    }

    // tick courses of a classroom, pick a time, pick people; only the ticked course is assigned, due then
    @Test
    public void assignChosenCourses() throws Exception {
        openAssign();
        // Tapping a classroom row opens its course list instead of the chooser.
        host.item("wait_ketang_show", 0);
        assertEquals(FenPeiListZYActivity.class, host.current().getClass());
        host.click("add_ok");
        assertTrue(host.changes().contains("toast: 请选择课程之后再进行分配"));
        // Row 2 of the course list is ticked.
        host.item("fenpei_lsit_show", 2);
        host.click("add_ok");
        // choice_time opens the time picker and its btn_ok confirms; the time then shown must
        // match yyyy-MM-dd HH:mm.
        host.click("choice_time");
        host.click("btn_ok");
        String time = ((android.widget.TextView) panel().findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        choose(1, R.id.radio2);
        confirmPanel();
        // A per-course assignment sends course_id with the tag kecheng.
        assertEquals("105", extra("course_id"));
        assertEquals("0", extra("gz_id"));
        assertEquals("kecheng", extra("tag"));
        host.item("listView", 0);
        host.item("listView", 1);
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 分配成功"));
        List<JSONObject> made = newDistributions("105");
        assertEquals(1, made.size());
        // The server stores the due time with seconds, so a shown "HH:mm" becomes "HH:mm:00".
        assertEquals(time + ":00", made.get(0).getString("finish_time"));
        // Course 101, which was not ticked, gets nothing.
        assertTrue(newDistributions("101").isEmpty());
    }

    // opening the panel twice sends each ticked course once
    @Test
    public void reopenedPanelSendsEachCourseOnce() throws Exception {
        openAssign();
        // Row 1 of the enterprise list, all its courses selected; the panel is opened, closed by
        // back and opened again.
        host.item("wait_qiye_show", 1);
        host.click("img_quanxuan");
        host.click("add_ok");
        host.back();
        host.click("add_ok");
        confirmPanel();
        // The ids are joined by commas; the second opening must not add 401 and 402 again.
        assertEquals("401,402", extra("course_id"));
        assertEquals("1", extra("type_id"));
    }

    // a classroom found by the search lists its own courses
    @Test
    public void searchedClassroomListsItsCourses() throws Exception {
        openAssign();
        host.text("show_input", "服务");
        host.click("show_search");
        // The search finds one classroom and no enterprise rows.
        assertEquals(1, host.rowCount("wait_ketang_show_search"));
        assertEquals(0, host.rowCount("wait_qiye_show_search"));
        host.item("wait_ketang_show_search", 0);
        assertEquals(FenPeiListZYActivity.class, host.current().getClass());
        assertEquals(4, host.rowCount("fenpei_lsit_show")); // header, 2 courses, footer
    }

    // people who have all the courses already: the server's refusal is shown and the picker stays
    @Test
    public void refusedAssignmentStaysOnPicker() throws Exception {
        openAssign();
        host.click("show_tixing");
        // The courses of this classroom are already held by the people picked below.
        host.item("wait_qiye_show", 1);
        host.click("add_ok_msg");
        confirmPanel();
        host.item("listView", 1);
        host.item("listView", 2);
        host.click("btn_ok");
        // The server's refusal is shown as a toast and PersonActivity stays on top.
        assertTrue(host.changes().contains("toast: 所选人员已分配过这些课程"));
        assertEquals(PersonActivity.class, host.current().getClass());
    }
}

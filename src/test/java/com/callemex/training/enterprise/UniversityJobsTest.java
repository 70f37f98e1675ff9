package com.callemex.training.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.bm_ui.CorBannerDetailActivity;
import com.callemex.training.bm_ui.CorMyCourseActivity;
import com.callemex.training.bm_ui.CorMyCourseSubListActivity;
import com.callemex.training.bm_ui.CorMyTzActivity;
import com.callemex.training.bm_ui.CorMyTzDetailActivity;
import com.callemex.training.bm_ui.CorPxDangAnActivity;
import com.callemex.training.bm_ui.CorUniversityActivity;
import com.callemex.training.bm_ui.CorUserCenterActivity;
import com.callemex.training.bm_ui.NoticeActivity;
import com.callemex.training.bm_ui.NoticeMessageActivity;
import com.callemex.training.bm_ui.SearchCouseActivity;
import com.callemex.training.server.Reply;
import com.callemex.training.server.Req;
import com.callemex.training.server.StandInServer;
import com.callemex.training.ui.activity.BmEnterpriseApplyActivity;
import com.callemex.training.ui.activity.EnterpriseListActivity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.MyCourseSubListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The enterprise university as a learner sees it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UniversityJobsTest {
    /**
     * Assigned at the start of each test; it stays null only if the starting call throws.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    // a learner without an enterprise picks one from the grid and asks to join; asking twice gets the server's refusal
    @Test
    public void learnerFindsEnterpriseAndAppliesOnce() throws Exception {
        // A learner not yet in any enterprise; lin_btm_0 and tx_enterpriseUniv lead to the list of
        // two enterprises.
        host = Host.loggedIn("13800000001", "learner01");
        host.click("lin_btm_0");
        host.click("tx_enterpriseUniv");
        assertEquals(EnterpriseListActivity.class, host.current().getClass());
        assertEquals(2, host.rowCount("listView"));
        // The result is dropped so that the toast check after btn_send only sees what the send
        // produced.
        host.changes();
        // Row 1 is the enterprise with org_id 2 on the server, which the stored apply records
        // together with the learner's user_id 1001.
        host.item("listView", 1);
        assertEquals(BmEnterpriseApplyActivity.class, host.current().getClass());
        assertEquals("远航商贸集团", host.textOf("tx_enterprise_name"));
        host.click("btn_send");
        assertTrue(host.changes().contains("toast: 申请已提交，请等待企业审核"));
        assertEquals(EnterpriseListActivity.class, host.current().getClass());
        JSONObject apply = (JSONObject) host.server.table("join_applies").get(host.server.table("join_applies").size() - 1);
        assertEquals("2", apply.getString("org_id"));
        assertEquals("1001", apply.getString("user_id"));

        // The same enterprise again: the server refuses, and the app shows its message instead of
        // the success toast.
        host.item("listView", 1);
        host.click("btn_send");
        assertTrue(host.changes().contains("toast: 您已提交过申请，请等待企业审核"));
    }

    // the member's login leads through getUserOrganization into the university, as a non-manager
    @Test
    public void memberEntersUniversity() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        Activity eu = host.current();
        assertEquals(CorUniversityActivity.class, eu.getClass());
        // isGuanli 0 marks a non-manager, and the manager-only entry ll_layout3 is gone from the
        // screen.
        assertEquals("0", eu.getIntent().getStringExtra("isGuanli"));
        assertEquals("1", eu.getIntent().getStringExtra("enterpriseId"));
        assertEquals(View.GONE, host.find("ll_layout3").getVisibility());
    }

    // a frozen member (is_ok 0) gets the code's toast and stays out
    @Test
    public void frozenMemberIsKeptOut() throws Exception {
        // Starts at the launcher rather than logged in, so the member's is_ok can be set to 0 on
        // the server before login reads it.
        host = Host.start();
        for (Object o : host.server.table("members")) {
            if ("1002".equals(((JSONObject) o).getString("user_id"))) ((JSONObject) o).put("is_ok", 0);
        }
        // Waits out the start screen, then moves the guide pager to index 5, whose start_btn leads
        // to login.
        host.waitFor(2500);
        host.item("viewpager", 5);
        host.click("start_btn");
        host.login("13800000002", "member02");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 您的帐号已被冻结，请联系管理员。"));
        // Only the university is ruled out; the test does not fix which screen is current.
        assertFalse(host.current() instanceof CorUniversityActivity);
    }

    // an empty reply to the membership check keeps the member out, without a crash
    @Test
    public void emptyMembershipReplyKeepsTheMemberOut() throws Exception {
        // toMain stops short of login, so the membership handler is replaced before the login
        // sends its request.
        host = Host.toMain();
        host.server.on("/EBM/mobi/MobiIndexAction/getUserOrganization", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.plain("");
            }
        });
        host.login("13800000002", "member02");
        host.waitFor(1000);
        assertFalse(host.current() instanceof CorUniversityActivity);
    }

    // the home shows the school, top-3 students by monthly logins, teachers on their tab, latest courses; the user
    // centre shows the member
    @Test
    public void universityHomeAndUserCentre() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        assertEquals("示例科技有限公司", host.textOf("tv_school"));
        // The students grid holds the top three, first 王芳 with four logins this month; rl_ns
        // switches the same grid to teachers.
        assertEquals(3, host.rowCount("gridview"));
        assertEquals("王芳 | 月登录4次", host.rowText("gridview", 0));
        assertTrue(host.rowCount("kListView") >= 2);
        host.click("rl_ns");
        assertTrue(host.rowCount("gridview") > 0);
        assertTrue(host.rowText("gridview", 0), host.rowText("gridview", 0).length() > 0);
        // Row 1 of the latest courses opens its lecture with whereFrom 2, the value the classroom
        // path also gives.
        host.item("kListView", 1);
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        assertEquals(2, host.current().getIntent().getIntExtra("whereFrom", 0));
        host.back();
        // ll_layout6 opens a popup, and back is pressed before ll_layout4 opens the user centre.
        host.click("ll_layout6");
        assertNotNull(host.openPopup());
        host.back();
        host.click("ll_layout4");
        assertEquals(CorUserCenterActivity.class, host.current().getClass());
        assertEquals("王芳", host.textOf("tx_name"));
    }

    // a banner opens its detail page on the picture of that banner
    @Test
    public void bannerOpensItsDetail() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        // Moves the banner pager to page 1, then finds the page on screen: decor children are
        // skipped, and the child whose left edge equals the pager's scroll offset is the shown
        // page; if none matches, page stays null.
        host.item("pager", 1);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) host.find("pager");
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View c = pager.getChildAt(i);
            if (((android.support.v4.view.ViewPager.LayoutParams) c.getLayoutParams()).isDecor) continue;
            if (c.getLeft() == pager.getScrollX()) page = c;
        }
        // The second picture's server id, which the detail page's loaded URL must end with.
        String id = host.server.table("pictures").getJSONObject(1).getString("id");
        page.findViewById(com.callemex.training.R.id.image).performClick();
        host.settle();
        assertEquals(CorBannerDetailActivity.class, host.current().getClass());
        String url = shadowOf((WebView) host.find("mWebView")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("MobiIndexAction/getPictureInfo?picture_id=" + id));
    }

    // my classrooms, a classroom's courses by tab, and a course opens its lecture detail from the enterprise
    @Test
    public void classroomsAndTheirCourses() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        host.click("tv_tingke");
        assertEquals(CorMyCourseActivity.class, host.current().getClass());
        // Two classrooms in each grid; searching 服务 leaves none in gridview and one in
        // gridview_zy, and an empty search brings both lists back.
        assertEquals(2, host.rowCount("gridview"));
        assertEquals(2, host.rowCount("gridview_zy"));
        host.text("edt_search", "服务");
        host.click("img_search");
        assertEquals(0, host.rowCount("gridview"));
        assertEquals(1, host.rowCount("gridview_zy"));
        host.text("edt_search", "");
        host.click("img_search");
        host.item("gridview", 1);
        assertEquals(CorMyCourseSubListActivity.class, host.current().getClass());
        // The first tab's count is kept: top_title_right shows the other tab, the two together
        // hold at least two rows, and top_title_left then tv_rebobang must give the first count
        // again.
        int unfinished = host.rowCount("mListView");
        host.click("top_title_right");
        assertTrue(unfinished + host.rowCount("mListView") >= 2);
        host.click("top_title_left");
        host.click("tv_rebobang");
        assertEquals(unfinished, host.rowCount("mListView"));
        String first = host.rowText("mListView", 0);
        host.item("mListView", 0);
        assertEquals(LectureDetailActivity.class, host.current().getClass());
        assertEquals(2, host.current().getIntent().getIntExtra("whereFrom", 0));
        // The row text begins with the lecture's title, so the detail opened belongs to that row's
        // course.
        assertTrue(first.startsWith(host.textOf("tx_title")));
    }

    // the classroom search screen (started by nothing) needs a keyword, finds a classroom by name and opens it
    @Test
    public void classroomSearch() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        // Started from the current activity with a plain intent and no extras.
        host.current().startActivity(new android.content.Intent(host.current(), SearchCouseActivity.class));
        host.settle();
        assertEquals(SearchCouseActivity.class, host.current().getClass());
        host.click("img_search");
        assertTrue(host.changes().contains("toast: 请输入关键字"));
        host.text("edt_search", "服务");
        host.click("img_search");
        assertEquals(1, host.rowCount("tListView"));
        assertTrue(host.rowText("tListView", 0).contains("服务技能"));
        host.item("tListView", 0);
        assertEquals(CorMyCourseSubListActivity.class, host.current().getClass());
        assertTrue(host.rowCount("mListView") >= 1);
    }

    // the enterprise's lectures from Recommend's "more" of the enterprise section
    @Test
    public void enterpriseLectures() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        // ll_layout6 then ll_to_enterprise reach the enterprise's Recommend screen; appfrag_more4
        // opens its lecture list with productId -1.
        host.click("ll_layout6");
        host.click("ll_to_enterprise");
        host.click("lin_btm_0");
        host.click("appfrag_more4");
        assertEquals(MyCourseSubListActivity.class, host.current().getClass());
        assertEquals("-1", host.current().getIntent().getStringExtra("productId"));
        // The tab shown first has fewer rows than the one top_title_left opens, whose first row
        // names the enterprise.
        int finished = host.rowCount("listView");
        host.click("top_title_left");
        assertTrue(host.rowCount("listView") > finished);
        assertTrue(host.rowText("listView", 0).contains("示例科技"));
    }

    // my notices: the tapped row opens its own detail; clearing empties the list here and on the server
    @Test
    public void myNoticesReadAndClear() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        host.click("tv_my_tz");
        assertEquals(CorMyTzActivity.class, host.current().getClass());
        assertEquals(2, host.rowCount("tListView"));
        // The second notice's text is kept to check that the detail shows that notice's title and
        // not the first one's.
        String second = host.rowText("tListView", 1);
        host.item("tListView", 1);
        assertEquals(CorMyTzDetailActivity.class, host.current().getClass());
        assertTrue(second.startsWith(host.textOf("show_title")));
        host.back();
        // top_sec_btn asks about clearing: btn_two cancels and keeps both rows, btn_one clears
        // with the 清空成功 toast.
        host.click("top_sec_btn");
        host.click("btn_two");
        assertEquals(2, host.rowCount("tListView"));
        host.click("top_sec_btn");
        host.click("btn_one");
        assertTrue(host.changes().contains("toast: 清空成功"));
        assertEquals(0, host.rowCount("tListView"));
        // Reopening the list from the university still shows no rows, so the clear reached the
        // server as well.
        host.back();
        host.click("tv_my_tz");
        assertEquals(0, host.rowCount("tListView"));
    }

    // announcements and latest activities; a row opens the notice page of that row
    @Test
    public void announcementsAndActivities() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        host.click("tv_more_notice");
        assertEquals(NoticeActivity.class, host.current().getClass());
        assertEquals("通知公告", host.textOf("top_back"));
        assertEquals(3, host.rowCount("tListView"));
        // The title is the row text before the first ' | '; the server's notices table gives its
        // id, which the loaded URL must end with, together with user_id 1002.
        String title = host.rowText("tListView", 2).split(" \\| ")[0];
        String id = null;
        for (Object o : host.server.table("notices")) {
            if (title.equals(((JSONObject) o).getString("title"))) id = ((JSONObject) o).getString("id");
        }
        host.item("tListView", 2);
        assertEquals(NoticeMessageActivity.class, host.current().getClass());
        String url = shadowOf((WebView) host.find("mWebView")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("getNoticeInfo?user_id=1002&notice_id=" + id));
        host.back();
        // Two backs return to the university, where tv_notice opens the same screen titled 最新活动
        // with two rows.
        host.back();
        host.click("tv_notice");
        assertEquals("最新活动", host.textOf("top_back"));
        assertEquals(2, host.rowCount("tListView"));
    }

    // my training archive from the user centre: 1 test passed, 2 requirements sent
    @Test
    public void trainingArchive() throws Exception {
        host = Host.loggedIn("13800000002", "member02");
        // ll_layout4 then rl_mycontent open the member's own archive, where show_back is hidden.
        host.click("ll_layout4");
        host.click("rl_mycontent");
        assertEquals(CorPxDangAnActivity.class, host.current().getClass());
        assertEquals("王芳", host.textOf("tv_name"));
        String s = host.rowTexts("cListView");
        assertTrue(s, s.contains("通过 1门课程测评") && s.contains("提交过2次培训需求"));
        assertEquals(View.GONE, host.find("show_back").getVisibility());
    }

    // the manager opens a learner's archive as the course-status screens do (user_id and txUrl, no type)
    @Test
    public void learnersArchiveForManager() throws Exception {
        host = Host.loggedIn("13800000003", "manager03");
        // The manager opens learner 1004's archive with user_id and an empty txUrl; with these
        // extras the archive shows that learner and show_back is visible.
        android.content.Intent i = new android.content.Intent(host.current(), CorPxDangAnActivity.class);
        i.putExtra("user_id", "1004");
        i.putExtra("txUrl", "");
        host.current().startActivity(i);
        host.settle();
        assertEquals("李伟", host.textOf("tv_name"));
        assertTrue(host.rowCount("cListView") >= 2);
        assertEquals(View.VISIBLE, host.find("show_back").getVisibility());
    }
}

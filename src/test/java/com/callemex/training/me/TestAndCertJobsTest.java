package com.callemex.training.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.R;
import com.callemex.training.server.Reply;
import com.callemex.training.server.Req;
import com.callemex.training.server.StandInServer;
import com.callemex.training.ui.activity.CertificateActivity;
import com.callemex.training.ui.activity.CertificateImageActivity;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.LectureCertDetailActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MyLectureCertActivity;
import com.callemex.training.ui.activity.MyLectureTestActivity;
import com.callemex.training.ui.activity.PositionCertTestActivity;
import com.callemex.training.ui.activity.PositionCertTestResult_Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lecture tests, their reports, certificates, from the app's start (Me tab). */
@RunWith(RobolectricTestRunner.class)
public class TestAndCertJobsTest {
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → main, logged in as the learner (1001), on the Me tab. */
    private void startOnMe() throws Exception {
        host = Host.onMeTab("13800000001", "learner01");
    }

    /** Taps option n (0-based row) of the question page shown at pager position page. */
    private void choose(int page, int n) throws Exception {
        ViewPager pager = (ViewPager) host.find("pager");
        View pageView = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(page).equals(pager.getChildAt(i).getTag())) pageView = pager.getChildAt(i);
        }
        assertNotNull("page " + page, pageView);
        AdapterView<?> choices = (AdapterView<?>) pageView.findViewById(R.id.lv_choices);
        choices.performItemClick(null, n, n);
        host.settle();
    }

    private JSONObject paper(String userId, String lectureId) {
        for (Object o : host.server.table("testPapers")) {
            JSONObject p = (JSONObject) o;
            if (userId.equals(p.getString("userId")) && lectureId.equals(p.getString("lectureId"))) return p;
        }
        return null;
    }

    /** The drawable of the answer sheet's cell n. */
    private int sheetCell(int n) {
        View cell = Host.rowView(host.list("gridView1"), n).findViewById(R.id.tx_number);
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /** Me → 我的测试 → 去测试 tab → row "门店陈列基础". */
    private void openTest() throws Exception {
        host.click("re_my_evaluating");
        host.waitFor(1000);
        host.click("top_title_right");
        host.waitFor(800);
        assertEquals("门店陈列基础 | 去测试\n餐饮门店成本控制 | 去测试\n", host.rowTexts("listView"));
        host.item("listView", 0);
        host.waitFor(1000);
        assertEquals(PositionCertTestActivity.class, host.current().getClass());
    }

    // questions, countdown, the answer sheet's jump, submit; the letters sent are the options tapped (1-based ↔ "A")
    @Test
    public void takeTestAnswerAndSubmitShowsResult() throws Exception {
        startOnMe();
        openTest();
        assertTrue(host.textOf("top_title").matches("(29|30):\\d\\d"));
        choose(0, 1);                       // 视线平行处 = B (right)
        host.click("top_sec_btn");          // the answer sheet marks the answered question; it jumps to question 2
        assertEquals(R.drawable.positiontest_circle_selected, sheetCell(0));
        assertEquals(R.drawable.positiontest_no_choice, sheetCell(1));
        host.item("gridView1", 1);
        assertEquals(1, ((ViewPager) host.find("pager")).getCurrentItem());
        choose(1, 0);
        choose(1, 1);
        choose(1, 3);                       // A, B, D (right)
        choose(1, 1);                       // multiple choice: a second tap takes B away
        host.click("top_sec_btn");          // answer sheet
        assertEquals("1\n2\n", host.rowTexts("gridView1"));
        host.click("img_submit");
        host.waitFor(1000);
        assertEquals(PositionCertTestResult_Activity.class, host.current().getClass());
        assertEquals("50分", host.textOf("tx_test_score"));
        assertEquals(View.VISIBLE, host.find("liner_unpass").getVisibility());
        JSONObject p = paper("1001", "101");
        assertEquals(1, p.getIntValue("isEnd"));
        assertEquals("[\"B\"]", p.getJSONObject("answers").getJSONArray("1011").toJSONString());
        assertEquals("[\"A\",\"D\"]", p.getJSONObject("answers").getJSONArray("1012").toJSONString());
    }

    // a final submission the server can't take is reported and leaves the test open
    @Test
    public void failedSubmissionKeepsTheTestOpen() throws Exception {
        startOnMe();
        openTest();
        host.server.on("/trainingApi/api/sendTestResult", new StandInServer.Handler() {
            public Reply handle(Req r) throws Exception {
                throw new Exception("server down");
            }
        });
        host.click("top_sec_btn");
        host.changes();
        host.click("img_submit");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 网络访问失败"));
        assertEquals(PositionCertTestActivity.class, host.current().getClass());
    }

    // back from the answer sheet returns to the questions; back from the questions saves (isEnd 0)
    // and the reopened paper shows the saved choice again
    @Test
    public void leavingTheTestSavesAnswersThatComeBack() throws Exception {
        startOnMe();
        openTest();
        choose(0, 2);
        host.click("top_sec_btn");
        host.click("top_back");
        assertEquals(PositionCertTestActivity.class, host.current().getClass());
        host.find("pager");
        host.click("top_back");
        host.waitFor(800);
        assertEquals(MyLectureTestActivity.class, host.current().getClass());
        JSONObject p = paper("1001", "101");
        assertEquals(0, p.getIntValue("isEnd"));
        assertEquals("[\"C\"]", p.getJSONObject("answers").getJSONArray("1011").toJSONString());
        // reopened and submitted at once: the saved choice came back with the paper and is sent again
        host.item("listView", 0);
        host.waitFor(1000);
        host.click("top_sec_btn");
        host.click("img_submit");
        host.waitFor(1000);
        assertEquals(PositionCertTestResult_Activity.class, host.current().getClass());
        assertEquals("[\"C\"]", paper("1001", "101").getJSONObject("answers").getJSONArray("1011").toJSONString());
        assertEquals("[]", paper("1001", "101").getJSONObject("answers").getJSONArray("1012").toJSONString());
    }

    // error path: a lecture not bought — the server's errorMsg is shown and the screen closes
    @Test
    public void testOfUnboughtLectureShowsServerMessageAndCloses() throws Exception {
        startOnMe();
        host.click("re_my_evaluating");
        host.waitFor(1000);
        host.click("top_title_right");
        host.waitFor(800);
        host.changes();
        host.item("listView", 1);
        host.waitFor(1000);
        String c = host.changes();
        assertTrue(c, c.contains("toast: 购买课程后才能参加考试"));
        assertEquals(MyLectureTestActivity.class, host.current().getClass());
    }

    // the report tab lists finished tests by course; a report shows the answer grid,
    // the right answers and the analysis; the course selector changes the list
    @Test
    public void reportTabOpensReportAndCourseSelectorSwitchesCourse() throws Exception {
        startOnMe();
        host.click("re_my_evaluating");
        host.waitFor(1000);
        assertEquals("顾客接待五步法 | 报告\n店长岗位认证（初级） | 报告\n", host.rowTexts("listView"));
        host.item("listView", 0);
        host.waitFor(1000);
        assertEquals("[ 单选 ] 接待顾客的第一步是？", host.textOf("tx_sub_title"));
        assertEquals("1/2", host.textOf("tx_index"));
        host.item("gridView1", 1);
        assertEquals("2/2", host.textOf("tx_index"));
        assertEquals("催促会让顾客反感。", host.textOf("tx_analyze"));
        AdapterView<?> choices = Host.adapterView(host.find("lv_choices"));
        // right: A, B, C; the user chose A, B — C is marked right though not chosen, D is unmarked
        assertEquals(View.VISIBLE, choices.getAdapter().getView(2, null, choices).findViewById(R.id.img_right).getVisibility());
        assertEquals(View.GONE, choices.getAdapter().getView(3, null, choices).findViewById(R.id.img_right).getVisibility());
        host.recreate();                    // a rotation shows the report again
        assertEquals("1/2", host.textOf("tx_index"));
        host.back();
        host.waitFor(500);
        // the course selector: 岗位认证免费课程包 (506)
        clickText(host.find("lv_sortlabel"), "岗位认证免费课程包");
        host.waitFor(800);
        assertEquals("店长岗位认证（初级） | 报告\n导购岗位认证（初级） | 报告\n", host.rowTexts("listView"));
    }

    private void clickText(View v, String label) throws Exception {
        View t = Host.withText(v, label);
        assertNotNull(label, t);
        t.performClick();
        host.settle();
    }

    // the grid of my certificates; only an issued one opens full size, a tap on it closes it
    @Test
    public void certificatesGridShowsIssuedOneFullSize() throws Exception {
        startOnMe();
        host.click("re_certificate");
        host.waitFor(800);
        assertEquals("导购岗位认证（初级）证书 | 购买纸质证书\n未获得 | 店长岗位认证（初级）证书 | 购买纸质证书\n",
                host.rowTexts("gridView1"));
        host.item("gridView1", 1);
        assertEquals(View.INVISIBLE, host.find("re_big_img_container").getVisibility());
        host.item("gridView1", 0);
        assertEquals(View.VISIBLE, host.find("re_big_img_container").getVisibility());
        host.click("re_big_img_container");
        assertEquals(View.INVISIBLE, host.find("re_big_img_container").getVisibility());
    }

    // buy a paper certificate → pay type → Alipay stand-in answers unpaid; an unpaid order is left
    @Test
    public void buyPaperCertificateEndsUnpaid() throws Exception {
        startOnMe();
        host.click("re_certificate");
        host.waitFor(800);
        host.click("btn_buypapercert");
        assertEquals("导购岗位认证（初级）证书", host.textOf("tx_product_name"));
        host.click("tx_buy");
        assertEquals(ChoosePayTypeActivity.class, host.current().getClass());
        host.changes();
        host.click("bt_pay0");
        host.waitFor(1500);
        String c = host.changes();
        assertTrue(c, c.contains("finished: " + MyLectureCertActivity.class.getName()));
        assertEquals(MainActivity.class, host.current().getClass());
        JSONObject order = host.server.find("shopOrders", "productId", "801");
        assertNotNull(order);
        assertEquals(0, order.getIntValue("paid"));
        assertEquals("1001", order.getString("userId"));
    }

    // a near-duplicate of the certificate screens (started by nothing): its buy button opens the same dialog
    @Test
    public void certDetailScreenBuyButtonOpensDialog() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), LectureCertDetailActivity.class));
        host.login("13800000001", "learner01");
        host.waitFor(800);
        assertEquals(LectureCertDetailActivity.class, host.current().getClass());
        host.click("btn_buypapercert");
        assertEquals("价格: ￥20.0", host.textOf("tx_product_old_price"));
    }

    // the sample position certificate and its full-size view
    @Test
    public void sampleCertificateOpensFullSize() throws Exception {
        host = Host.toMain();
        host.click("tx_positionCer");
        host.waitFor(800);
        host.click("butt_checkbook");
        assertEquals(CertificateActivity.class, host.current().getClass());
        host.click("iv_image");
        assertEquals(CertificateImageActivity.class, host.current().getClass());
        host.click("iv_image");
        assertEquals(CertificateActivity.class, host.current().getClass());
    }
}

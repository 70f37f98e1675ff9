package com.callemex.training.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.callemex.training.Host;
import com.callemex.training.server.Req;
import com.callemex.training.server.StandInServer;
import com.callemex.training.ui.activity.CertificateActivity;
import com.callemex.training.ui.activity.GYLActivity;
import com.callemex.training.ui.activity.LectureDetailActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.SearchActivity;
import com.callemex.training.ui.activity.ShoppingLinkedActivity;
import com.callemex.training.ui.activity.WebViewActivity;
import com.callemex.training.ui.fragment.RecommendFragment;
import com.callemex.training.util.HeartbeatThread;
import com.callemex.training.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The home page, the three lecture halls, search and the GYL page. */
@RunWith(RobolectricTestRunner.class)
public class LectureListsTest {
    private Host host;

    /** The app's double-tap guard keeps the last tap time in a static, which outlives a test while the clock restarts. */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** From the launcher to the home page (first run: splash, guide). */
    static Host home() throws Exception {
        Host host = Host.toMain();
        host.waitFor(1000);
        return host;
    }

    /** Keeps the fields of the last request to this path (the server's own handler still answers). */
    static Map<String, String> record(StandInServer server, String path) {
        final Map<String, StandInServer.Handler> handlers = ReflectionHelpers.getField(server, "handlers");
        final StandInServer.Handler real = handlers.get(path);
        final Map<String, String> last = new HashMap<String, String>();
        handlers.put(path, new StandInServer.Handler() {
            public com.callemex.training.server.Reply handle(Req req) throws Exception {
                synchronized (last) {
                    last.clear();
                    last.putAll(req.params);
                }
                return real.handle(req);
            }
        });
        return last;
    }


    /** Taps the filter label with this text in a row of the filter list. */
    static void clickLabel(Host host, int row, String label) throws Exception {
        AdapterView<?> list = (AdapterView<?>) host.find("lv_sortlabel");
        View labelView = find((ViewGroup) list.getChildAt(row), label);
        labelView.performClick();
        host.waitFor(1000);
    }

    static View find(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && text.contentEquals(((TextView) c).getText())) return c;
            if (c instanceof ViewGroup) {
                View v = find((ViewGroup) c, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The user taps the field to type in it: it takes the focus (the host gives no first focus). */
    static void focus(Host host, String id) {
        View v = host.find(id);
        v.requestFocus();
        shadowOf(host.current()).setCurrentFocus(v);
    }

    static int rows(Host host, String id) {
        View v = host.find(id);
        if (v instanceof PullToRefreshBase) v = ((PullToRefreshBase<?>) v).getRefreshableView();
        return ((AdapterView<?>) v).getAdapter().getCount();
    }

    static Intent started(Host host, Class<?> cls) {
        assertEquals(cls, host.current().getClass());
        return host.current().getIntent();
    }

    // the home page from the start: grids, enterprise grid, three ads; an ad of type 2 opens the web page,
    // others and every grid open the lecture; the banner of type 2 opens its link
    @Test
    public void homePageShowsSectionsAndOpensLecturesAdsAndBanners() throws Exception {
        host = home();
        assertEquals(4, rows(host, "list0"));
        assertEquals(3, rows(host, "list1"));
        assertEquals(4, rows(host, "list2"));
        assertEquals(2, rows(host, "list3"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("ll_add1") && screen.contains("ll_add2") && screen.contains("ll_add3"));
        assertTrue(screen, screen.contains("list3 [MyGridView]")); // the enterprises, shown to everyone

        host.click("img_add3");
        assertEquals("http://www.training.example/mobile/ztappad/index.html",
                started(host, WebViewActivity.class).getStringExtra("url"));
        host.back();
        host.click("img_add1");
        assertEquals("104", started(host, LectureDetailActivity.class).getStringExtra("lectureId"));
        host.back();
        host.item("list1", 1);
        assertEquals("202", started(host, LectureDetailActivity.class).getStringExtra("lectureId"));
        host.waitFor(1000);
        screen = host.screen();
        assertTrue(screen, screen.contains("tx_living_date [TextView] 12月28日 20:00 开播"));
        host.back();

        ViewPager pager = (ViewPager) host.find("pager");
        View page = (View) pager.getAdapter().instantiateItem(pager, 2);
        page.findViewById(com.callemex.training.R.id.image).performClick();
        host.settle();
        assertEquals("http://www.training.example/mobile/ztappad/index.html",
                started(host, WebViewActivity.class).getStringExtra("url"));
    }

    // the carousel turns page by page and wraps to the first banner after the last (never past it);
    // a pull reloads the page and says so; a logged-in member's enterprise is sent
    @Test
    public void carouselWrapsAndPullRefreshReloadsWithEnterprise() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.waitFor(500);
        ViewPager pager = (ViewPager) host.find("pager");
        MainActivity main = (MainActivity) host.current();
        RecommendFragment f = main.recommendFragment;
        ((HeartbeatThread) ReflectionHelpers.getField(f, "carouselThread")).pauseSending(); // as a finger on it does
        Handler carousel = ReflectionHelpers.getField(f, "carouselHandler");
        int page = pager.getCurrentItem();
        for (int i = 0; i < 4; i++) {
            carousel.sendEmptyMessage(1001);
            shadowOf(carousel.getLooper()).idle();
            page = (page + 1) % 3;
            assertEquals(page, pager.getCurrentItem());
        }

        Map<String, String> sent = record(host.server, "/appApi/api/homeRecoData");
        host.login("13800000002", "member02");
        ((PullToRefreshBase<?>) main.findViewById(com.callemex.training.R.id.pt_scroll)).setRefreshing();
        host.waitFor(1500);
        assertEquals("1", sent.get("enterpriseId"));
        assertTrue(host.changes().contains("toast: 已更新"));
    }

    // on a phone whose language writes decimals with a comma: the hall's scores still show
    @Test
    public void retailHallUnderACommaLocale() throws Exception {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            host = home();
            host.click("tx_retailLec");
            host.waitFor(1000);
            assertEquals(6, rows(host, "lv_retiallec"));
        } finally {
            Locale.setDefault(old);
        }
    }

    // the retail hall: all / free tabs, a filter, the next page, a lecture and the shop (68)
    @Test
    public void retailHallTabsFiltersPagesAndShop() throws Exception {
        host = home();
        Map<String, String> sent = record(host.server, "/secApi/api/retailList");
        host.click("tx_retailLec");
        host.waitFor(1000);
        assertEquals(6, rows(host, "lv_retiallec"));
        host.click("top_title_right");
        host.waitFor(1000);
        assertEquals(3, rows(host, "lv_retiallec"));
        assertEquals("1", sent.get("type"));
        host.click("top_title_left");
        host.waitFor(1000);
        clickLabel(host, 0, "餐饮");
        assertEquals("[\"12\"]", sent.get("sortList"));
        assertEquals(2, rows(host, "lv_retiallec"));

        host.pullUp("scrollView");
        assertEquals("20", sent.get("from"));
        assertEquals("39", sent.get("to"));
        assertEquals(2, rows(host, "lv_retiallec"));

        host.item("lv_retiallec", 1);
        assertEquals("106", started(host, LectureDetailActivity.class).getStringExtra("lectureId"));
        host.back();
        host.click("butt_buycommodity");
        assertEquals("68", started(host, ShoppingLinkedActivity.class).getStringExtra("shopId"));
    }

    // position certification: trial tab, a filter, the sample certificate, the shop (73), a lecture
    @Test
    public void positionCoursesTrialFilterCertificateAndShop() throws Exception {
        host = home();
        Map<String, String> sent = record(host.server, "/trainingApi/api/positionList");
        host.click("tx_positionCer");
        host.waitFor(1000);
        assertEquals(4, rows(host, "lv_retiallec"));
        host.click("top_title_right");
        host.waitFor(1000);
        assertEquals("1", sent.get("type"));
        assertEquals(2, rows(host, "lv_retiallec"));
        host.click("top_title_left");
        host.waitFor(1000);
        clickLabel(host, 1, "中级");
        assertEquals("[\"42\"]", sent.get("sortList"));
        assertEquals(2, rows(host, "lv_retiallec"));
        host.pullUp("scrollView");
        assertEquals("20", sent.get("from"));

        host.item("lv_retiallec", 0);
        Intent detail = started(host, LectureDetailActivity.class);
        assertEquals("303", detail.getStringExtra("lectureId"));
        assertEquals(301, detail.getIntExtra("coursetype", 0));
        host.back();
        host.click("butt_checkbook");
        started(host, CertificateActivity.class);
        host.back();
        host.click("butt_buycommodity");
        assertEquals("73", started(host, ShoppingLinkedActivity.class).getStringExtra("shopId"));
    }

    // the live classroom: upcoming and past grids with their state, a live lecture's date, search, the shop (71)
    @Test
    public void livingClassroomUpcomingPastAndShop() throws Exception {
        host = home();
        host.click("tx_livingLec");
        host.waitFor(1000);
        String screen = host.screen();
        assertTrue(screen, screen.contains("0: 门店新零售转型直播 | 讲师:刘洋 | 12月28日 20:00 开播"));
        assertTrue(screen, screen.contains("0: 双十二大促备战直播 | 讲师:陈静 | 直播已结束"));
        assertEquals(2, rows(host, "lv_retiallec"));
        assertEquals(1, rows(host, "lv_retiallec2"));

        host.item("lv_retiallec", 1);
        assertEquals("203", started(host, LectureDetailActivity.class).getStringExtra("lectureId"));
        host.waitFor(1000);
        assertTrue(host.screen().contains("tx_living_date [TextView] 01月05日 19:30 开播"));
        host.back();
        host.click("top_sec_btn");
        started(host, SearchActivity.class);
        host.back();
        host.click("butt_buycommodity");
        assertEquals("71", started(host, ShoppingLinkedActivity.class).getStringExtra("shopId"));
    }

    // editor picks on open; an empty keyword is refused with the code's message; a keyword finds lectures
    @Test
    public void searchShowsPicksRefusesEmptyAndFindsByKeyword() throws Exception {
        host = home();
        host.click("img_search");
        host.waitFor(1000);
        assertEquals(10, rows(host, "listView"));
        focus(host, "et_search");
        host.click("tx_search");
        host.waitFor(1000);
        assertTrue(host.changes().contains("toast: 请输入搜索关键字"));
        host.text("et_search", "直播");
        host.click("tx_search");
        host.waitFor(1000);
        assertEquals(3, rows(host, "listView"));
        host.text("et_search", "孙丽");
        host.click("tx_search");
        host.waitFor(1000);
        assertEquals(2, rows(host, "listView"));
        host.item("listView", 0);
        assertEquals("104", started(host, LectureDetailActivity.class).getStringExtra("lectureId"));
    }

    // the GYL page (started by nothing): its text, and back closes it
    @Test
    public void gylPageShowsAndCloses() throws Exception {
        host = Host.start(new Intent(RuntimeEnvironment.getApplication(), GYLActivity.class));
        assertTrue(host.screen().contains("top_back"));
        assertTrue(Host.texts(host.current().getWindow().getDecorView()).contains("供应链服务"));
        host.click("top_back");
        assertTrue(host.changes().contains("finished: " + GYLActivity.class.getName()));
    }
}

/*
 * Robolectric tests that drive the shop screens through Host. Each test either walks from the
 * app's start via startMain or launches one activity with a hand-built Intent. It then taps views
 * by id name and checks the activity on top, the shown texts, the toasts read from host.changes()
 * and the rows served by host.server. Several tests edit the server's tables or handlers mid-test
 * (marking an order paid, adding an order or a user, changing the price list reply), so the next
 * screen load shows that change. Every test assigns host, and tearDown stops it after the test.
 */
package com.callemex.training.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.server.Reply;
import com.callemex.training.server.Req;
import com.callemex.training.server.StandInServer;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.LoginActivity;
import com.callemex.training.ui.activity.MyMallActivity;
import com.callemex.training.ui.activity.ShoppingContentActivity;
import com.callemex.training.ui.activity.ShoppingLinkedActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Buying, the shop, my orders and contacts, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    /**
     * The Robolectric application, used only as the Context of the Intents that start single
     * activities directly.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned by each test; it stays null if a test fails before starting one, which is why
     * tearDown checks it.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → main shell, logged in as the learner when asked. */
    private void startMain(boolean login) throws Exception {
        // Without login the main shell is reached signed out, as mallOpensAShelf needs; with it
        // the learner account is signed in for the screens that need a user.
        host = Host.toMain();
        if (login) host.login("13800000001", "learner01");
    }

    /** The intent of the activity now on top. */
    private Intent topIntent() {
        return host.current().getIntent();
    }

    // Me → 我要买 lists the server's products; a price type picks the total and the product paid for
    @Test
    public void wannaBuyPicksAPriceTypeAndChecksOut() throws Exception {
        startMain(true);
        // Me tab, then 我要买; waitFor gives the product list time to load before its rows are
        // counted.
        host.click("lin_btm_3");
        host.click("re_wanna_buy");
        host.waitFor(600);
        assertEquals(3, host.rowCountLoaded("listView"));
        // Checking out before any price type is chosen must only toast.
        host.click("tx_goto_account");
        assertTrue(host.changes().contains("toast: 请选择商品"));
        // The expected values are read from the server's own row for good 501, taking its second
        // price type, so the checks follow that data rather than fixed numbers.
        JSONObject second = host.server.find("products", "goodId", "501").getJSONArray("typeList").getJSONObject(1);
        Host.withText(host.find("listView"), second.getString("typeString")).performClick();
        host.settle();
        double price = second.getDoubleValue("price");
        // The total is "￥" joined to the double's Java string, so a price of 99 shows as "￥99.0";
        // the saving on the next line is oldPrice minus price in the same double arithmetic.
        assertEquals("￥" + price, host.textOf("tx_total_price"));
        assertEquals("已节省: ￥" + (second.getDoubleValue("oldPrice") - price), host.textOf("tx_save_price"));
        // Two taps on the checkbox must leave the total at the chosen type's price.
        host.click("img_checkbox");
        host.click("img_checkbox");
        assertEquals("￥" + price, host.textOf("tx_total_price"));
        host.click("tx_goto_account");
        assertEquals(ChoosePayTypeActivity.class, host.current().getClass());
        // The pay screen receives the chosen price type's productId, not the good's id 501.
        assertEquals(second.getString("productId"), topIntent().getStringExtra("productId"));
    }

    // checkout asks a signed-out user to log in
    @Test
    public void wannaBuyCheckoutNeedsLogin() throws Exception {
        // Started directly with no login step, so no user is signed in when checkout is tapped.
        host = Host.start(new Intent(app, WannaBuyProductListActivity.class));
        host.click("img_checkbox");
        host.click("tx_goto_account");
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    // combo: the price list of one lecture holds only the products that contain it; → the mall
    @Test
    public void comboListsTheLecturesProducts() throws Exception {
        host = Host.start(new Intent(app, WannaBuyProductListActivity.class)
                .putExtra("isCombo", true).putExtra("lectureId", "301").putExtra("type", 0));
        // The joined row texts are the failure message of the two checks below.
        String rows = host.rowTextsLoaded("listView");
        assertEquals(rows, 2, host.rowCountLoaded("listView"));
        assertTrue(rows, rows.contains("零售门店基础课程包") && rows.contains("岗位认证课程包"));
        // top_sec_btn leads from the combo list to the mall.
        host.click("top_sec_btn");
        assertEquals(MyMallActivity.class, host.current().getClass());
        // a price list that can't be read still closes the loading dialog
        host.server.on("/secApi/api/getPriceList", new StandInServer.Handler() {
            public Reply handle(Req r) {
                return Reply.enc(r, "{\"status\":0}");
            }
        });
        // Started from the current activity because the mall is now on top.
        host.current().startActivity(new Intent(app, WannaBuyProductListActivity.class)
                .putExtra("isCombo", true).putExtra("lectureId", "301").putExtra("type", 0));
        host.waitFor(1000);
        assertEquals(WannaBuyProductListActivity.class, host.current().getClass());
        assertNull(host.openDialog());
    }

    // a shelf lists its goods; a filter reloads them; the row buy asks a signed-out user to log in
    @Test
    public void shelfFiltersAndBuys() throws Exception {
        // shopId 68 with the title 零售讲堂 selects the shelf whose three goods are listed.
        host = Host.start(new Intent(app, ShoppingLinkedActivity.class).putExtra("title", "零售讲堂").putExtra("shopId", "68"));
        assertEquals("零售讲堂", host.textOf("top_title"));
        assertEquals(3, host.rowCountLoaded("lv_shopping_linked"));
        // Tapping the 百元以下 label reloads the shelf, leaving only the good with the 3月￥99.00元 term.
        Host.withText(host.find("lv_sortlabel"), "百元以下").performClick();
        host.settle();
        String rows = host.rowTextsLoaded("lv_shopping_linked");
        assertEquals(rows, 1, host.rowCountLoaded("lv_shopping_linked"));
        assertTrue(rows, rows.contains("3月￥99.00元"));
        // The row's buy button, while signed out, leads to login.
        host.click("bt_textnumber");
        assertEquals(LoginActivity.class, host.current().getClass());
    }

    // Recommend → 零售课程 → 购买课程 → a good: its price, term and course plan; buy pays its price id
    @Test
    public void productPageShowsTheGoodAndBuysIt() throws Exception {
        startMain(true);
        // tx_retailLec and then butt_buycommodity open the shelf from the recommend page.
        host.click("tx_retailLec");
        host.click("butt_buycommodity");
        assertEquals(ShoppingLinkedActivity.class, host.current().getClass());
        // Row 1 is expected to be the 299.00 good with a 12-month term and a three-row plan.
        host.item("lv_shopping_linked", 1);
        assertEquals(ShoppingContentActivity.class, host.current().getClass());
        assertEquals("299.00", host.textOf("tv_one_price"));
        assertEquals("12个月", host.textOf("tv_one_deadline"));
        host.click("rl_plan");
        assertEquals(3, host.rowCountLoaded("lv_plan"));
        host.click("butt_buy");
        assertEquals(ChoosePayTypeActivity.class, host.current().getClass());
        // Buying passes the price id 5012 to the pay screen.
        assertEquals("5012", topIntent().getStringExtra("productId"));
        // Cancelling payment returns to the good page; reached from a shelf, 其他商品 goes back to
        // ShoppingLinkedActivity, whereas buyListProductHasAPage, with an empty shopId, gets the
        // mall.
        host.click("bt_cancle");
        host.click("tv_other");
        assertEquals(ShoppingLinkedActivity.class, host.current().getClass());
    }

    // a product of the buy list (ShoppingBaseAdapter's extras) has a page; 其他商品 → the mall
    @Test
    public void buyListProductHasAPage() throws Exception {
        // These are the extras a buy-list row sends: an empty shopId and title, and a coursetype.
        host = Host.start(new Intent(app, ShoppingContentActivity.class).putExtra("goodId", "501").putExtra("shopId", "")
                .putExtra("title", "").putExtra("contentTitle", "零售门店基础课程包").putExtra("coursetype", 321));
        assertEquals("99.00", host.textOf("tv_one_price"));
        host.click("tv_other");
        assertEquals(MyMallActivity.class, host.current().getClass());
    }

    // a good the server does not know is reported by the page's own message
    @Test
    public void unknownGoodIsReported() throws Exception {
        // Good 999 has no row on the server.
        host = Host.start(new Intent(app, ShoppingContentActivity.class).putExtra("goodId", "999").putExtra("shopId", "68")
                .putExtra("title", "零售讲堂").putExtra("contentTitle", "?"));
        assertTrue(host.changes().contains("toast: 没有课程内容,请联系管理员"));
        // The price field stays empty after the failed load.
        assertEquals("", host.textOf("tv_one_price"));
    }

    // "+" → 课程商城 → a shelf
    @Test
    public void mallOpensAShelf() throws Exception {
        // Signed out; the "+" menu and the mall are reached without login.
        startMain(false);
        host.click("edu_main_plus");
        host.click("ll_to_shopping");
        assertEquals(MyMallActivity.class, host.current().getClass());
        host.item("listView", 1);
        assertEquals(ShoppingLinkedActivity.class, host.current().getClass());
        // Row 1 of the mall is the 直播课堂 shelf with two goods.
        assertEquals("直播课堂", host.textOf("top_title"));
        assertEquals(2, host.rowCountLoaded("lv_shopping_linked"));
    }

    // Me → 我的订单: unpaid orders pay through the payment screens; an order paid (only here) shows under the paid tab
    @Test
    public void myOrdersListsUnpaidAndPaid() throws Exception {
        startMain(true);
        host.click("lin_btm_3");
        host.click("re_my_order");
        // Each unpaid row reads name | price | 去支付.
        String unpaid = host.rowTextsLoaded("wait_secplan_show");
        assertEquals(unpaid, 2, host.rowCountLoaded("wait_secplan_show"));
        assertTrue(unpaid, unpaid.contains("岗位认证课程包（6个月） | ￥ 199.00 | 去支付"));
        // Row 0 is the order of product 5021; tapping it opens payment.
        host.item("wait_secplan_show", 0);
        android.app.Activity pay = host.current();
        assertEquals(ChoosePayTypeActivity.class, pay.getClass());
        assertEquals("5021", topIntent().getStringExtra("productId"));
        // bt_pay1 finishes the pay screen with status 0 in its result Intent; the order still
        // counts as unpaid, so the list keeps two rows.
        host.click("bt_pay1");
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("status", -1));
        assertEquals(2, host.rowCountLoaded("wait_secplan_show"));
        ((JSONObject) host.server.find("shopOrders", "orderId", "20161205000102")).put("paid", 1);
        // top_title_right switches to the paid tab.
        host.click("top_title_right");
        String paid = host.rowTextsLoaded("listView");
        assertEquals(paid, 1, host.rowCountLoaded("listView"));
        assertTrue(paid, paid.contains("岗位认证课程包（6个月）") && paid.contains("已支付"));
        // A second paid order is added on the server; it appears only after the pull-down refresh,
        // and the refresh indicator must stop once loaded.
        host.server.table("shopOrders").add(JSONObject.parseObject("{\"orderId\":\"20161206000103\",\"userId\":\"1001\","
                + "\"productId\":\"5031\",\"orderName\":\"服务与销售提升课程包（1个月）\",\"price\":\"59.00\",\"paid\":1,\"time\":\"2016-12-06 09:00\"}"));
        host.pullDown("listView");
        assertEquals(2, host.rowCountLoaded("listView"));
        assertFalse(((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) host.find("listView")).isRefreshing());
        // Back on the unpaid tab, the order marked paid is gone after the reload, leaving one row.
        host.click("top_title_left");
        host.waitFor(600);
        assertEquals(1, host.rowCountLoaded("wait_secplan_show"));
    }

    // the contacts tab lists the friends loaded after login, also in a later main shell; 添加好友 finds a
    // user by chat name; an added one is listed, one only searched is not
    @Test
    public void contactsTabListsFriendsAndAddsOne() throws Exception {
        // Signs in as the member account, whose friends are loaded after login.
        host = Host.loggedIn("13800000002", "member02");
        // hx1009 exists only on the server, so the search can find it while no contact lists it
        // yet.
        host.server.table("users").add(JSONObject.parseObject("{\"huanxinUserName\":\"hx1009\",\"nickName\":\"小赵\"}"));
        // Opens the enterprise page and the contacts tab, then does so again through the "+" menu,
        // so the list is checked after the shell has been left and re-entered.
        host.click("ll_layout6");
        host.click("ll_to_enterprise");
        host.click("lin_btm_2");
        host.click("edu_main_plus");
        host.click("ll_to_enterprise");
        host.click("ll_layout6");
        host.click("ll_to_enterprise");
        host.click("lin_btm_2");
        host.click("hx_add_contact");
        // An empty name, an unknown name, a name that is only searched (hx1002) and the new user
        // hx1009 are tried in turn.
        host.click("add_contact_search");
        assertTrue(host.changes().contains("toast: 请输入用户名"));
        host.text("add_contact_name", "hx404");
        host.click("add_contact_search");
        assertTrue(host.changes().contains("toast: 用户不存在"));
        host.text("add_contact_name", "hx1002");
        host.click("add_contact_search");
        host.text("add_contact_name", "hx1009");
        host.click("add_contact_search");
        assertEquals(1, host.rowCountLoaded("add_contact_list"));
        // indicator adds the one row the hx1009 search found.
        host.click("indicator");
        assertTrue(host.changes().contains("toast: 已添加 小赵"));
        host.back();
        String rows = host.rowTextsLoaded("hx_contact_list");
        // Exactly three are listed: the two friends loaded at login and the added 小赵.
        assertEquals(rows, 3, host.rowCountLoaded("hx_contact_list"));
        assertTrue(rows, rows.contains("小李") && rows.contains("强哥") && rows.contains("小赵"));
    }
}

/*
 * Robolectric tests of the seller's screens, starting from the app's launch and reaching 我的叫卖 as
 * the manager. markPaid changes an order row on the server in place. That change shows only after
 * a screen makes its request again, so tests leave a screen and reopen it, or mark the order
 * before opening the next one. Checks read text views and loaded list rows through Host, and one
 * test swaps a server route's answer to cover an unreadable reply.
 */
package com.callemex.training.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.server.Reply;
import com.callemex.training.server.Req;
import com.callemex.training.server.StandInServer;
import com.callemex.training.ui.activity.IndentActivity;
import com.callemex.training.ui.activity.IndentDetActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.MyClinetActivity;
import com.callemex.training.ui.activity.SellActivity;
import com.callemex.training.ui.activity.ShowCaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seller's dashboard, shop window, clients' orders and clients, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SellerJobsTest {
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → main → login as the manager (a seller) → EU → "+" → back to the shell → Me → 我的叫卖. */
    private void openDashboard() throws Exception {
        // The route goes through enterprise home and then back to the main shell's Me tab, where
        // rl_indent opens the dashboard.
        host = Host.toMain();
        host.login("13800000003", "manager03");
        host.click("ll_layout5");
        host.click("ll_to_enterprise");
        assertEquals(MainActivity.class, host.current().getClass());
        host.click("lin_btm_3");
        host.click("rl_indent");
        assertEquals(SellActivity.class, host.current().getClass());
    }

    /** Only here, in the tests: a client's order is paid. */
    private void markPaid(String orderId) {
        ((JSONObject) host.server.find("shopOrders", "orderId", orderId)).put("paid", 1);
    }

    // the dashboard sums the seller's paid sales; the shop window shows each good's sales
    @Test
    public void dashboardAndShopWindowCountPaidSales() throws Exception {
        openDashboard();
        // With nothing paid yet, the total is zero.
        assertEquals("总金额 0.00 (元)", host.textOf("tv_money_all"));
        markPaid("20161207000103");
        host.back();
        // Reopening the dashboard fetches the totals again, now with order 20161207000103 paid at
        // 99.00.
        host.click("rl_indent");
        host.waitFor(600);
        assertEquals("99.00", host.textOf("tv_onlinemoney"));
        assertEquals("总金额 99.00 (元)", host.textOf("tv_money_all"));
        assertEquals("1", host.textOf("tv_tomorrow"));
        host.click("chuchuang");
        assertEquals(ShowCaseActivity.class, host.current().getClass());
        String rows = host.rowTextsLoaded("lv_showcase");
        // The shop window loads three goods; the row texts are joined with " | ".
        assertEquals(rows, 3, host.rowCountLoaded("lv_showcase"));
        assertTrue(rows, rows.contains("零售门店基础课程包 | 价格 : ￥ 99.00 | 成交数量： | 1 | 成交金额： | 99.00"));
        host.changes();
        // Pulling up with no further pages gives the toast and must leave no dialog open.
        host.pullUp("lv_showcase");
        assertTrue(host.changes().contains("toast: 没有更多订单"));
        assertNull(host.openDialog());
    }

    // the clients' orders under all / unpaid / paid, and one order's detail
    @Test
    public void clientOrdersByStateAndDetail() throws Exception {
        openDashboard();
        // Marked paid before the order list opens, so its first load already includes it.
        markPaid("20161210000104");
        host.click("dingdan");
        assertEquals(IndentActivity.class, host.current().getClass());
        assertEquals(3, host.rowCountLoaded("lv_indent"));
        host.click("rl_waitfor");
        // Three orders in all: two unpaid and one paid after the mark.
        assertEquals(2, host.rowCountLoaded("lv_indent"));
        host.click("rl_already");
        String paid = host.rowTextsLoaded("lv_indent");
        assertEquals(paid, 1, host.rowCountLoaded("lv_indent"));
        assertTrue(paid, paid.contains("客户姓名:  刘晓东"));
        // Opens the detail of the single paid order, which belongs to 刘晓东.
        host.click("but_det");
        assertEquals(IndentDetActivity.class, host.current().getClass());
        assertEquals("购买账户:  13900000011", host.textOf("tv_usera_account"));
        assertEquals("微信昵称:  liuxd", host.textOf("tv_weixinname"));
    }

    // my clients, with how many have paid
    @Test
    public void clientsCountThoseWhoPaid() throws Exception {
        openDashboard();
        markPaid("20161201000101");
        host.click("my_kehu");
        assertEquals(MyClinetActivity.class, host.current().getClass());
        host.waitFor(600);
        // One of the three clients has paid.
        assertEquals("1", host.textOf("succeed_number"));
        String rows = host.rowTextsLoaded("lv_clinet");
        assertEquals(rows, 3, host.rowCountLoaded("lv_clinet"));
        assertTrue(rows, rows.contains("客户姓名:李明 | 手机号码:13800000001 | 订单数： | 1 | 成交金额： | 59.00"));
    }

    // an answer the dashboard cannot read shows the code's own message instead of closing the app
    @Test
    public void unreadableDashboardShowsServerError() throws Exception {
        openDashboard();
        // Replaces this route's answer with an HTML text the dashboard cannot parse as its data.
        host.server.on("/TRAIN/goods/OrderAction/myDistribution", new StandInServer.Handler() {
            public Reply handle(Req r) throws Exception {
                return Reply.html("维护中");
            }
        });
        host.back();
        host.changes();
        // Going back and reopening makes the dashboard send the request again, to the replaced
        // route.
        host.click("rl_indent");
        host.waitFor(600);
        // The parse failure becomes the toast 服务器异常 while the dashboard stays open.
        assertTrue(host.changes().contains("toast: 服务器异常"));
        assertEquals(SellActivity.class, host.current().getClass());
    }
}

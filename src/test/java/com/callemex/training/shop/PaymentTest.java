/*
 * Robolectric tests of the pay screens for Alipay, UnionPay and WeChat Pay. Each test checks the
 * result intent's "status" on the pay activity, which activity is current afterwards, whether the
 * course-refresh broadcast went out, and how many unpaid orders the server holds. In the tests
 * that use the bt_pay buttons, each route is answered as unpaid. A paid WeChat answer is produced
 * by sending the pay-finish broadcast directly.
 */
package com.callemex.training.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.bm_ui.CorChoosePayTypeActivity;
import com.callemex.training.ui.activity.ChoosePayTypeActivity;
import com.callemex.training.ui.activity.MainActivity;
import com.callemex.training.ui.activity.WannaBuyProductListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Paying through Alipay, UnionPay and WeChat Pay; every stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * The action whose presence in the sent broadcasts marks that the course list was asked to
     * refresh.
     */
    private static final String REFRESH = "com.callemex.training.action.refresh.my.course";
    private final Application app = RuntimeEnvironment.getApplication();
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Me → 我要买 as the learner, first product checked, then 去结算 → the pay screen, returned. */
    private Activity checkoutFirstProduct() throws Exception {
        // Opens the Me tab as the learner account; the first product's checkbox is then ticked
        // before checkout.
        host = Host.onMeTab("13800000001", "learner01");
        host.click("re_wanna_buy");
        host.waitFor(600);
        host.click("img_checkbox");
        host.click("tx_goto_account");
        assertEquals(ChoosePayTypeActivity.class, host.current().getClass());
        // The result is dropped, so later changes() checks see only what the pay button caused.
        host.changes();
        return host.current();
    }

    private boolean refreshSent() {
        // The shadow application records every broadcast sent during the test, in order.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (REFRESH.equals(i.getAction())) return true;
        }
        return false;
    }

    private int unpaidOrders(String productId) {
        int n = 0;
        for (Object o : host.server.table("shopOrders")) {
            JSONObject order = (JSONObject) o;
            // An order counts only if it is for user 1001 and this product and has paid equal to
            // 0.
            if ("1001".equals(order.getString("userId")) && productId.equals(order.getString("productId"))
                    && order.getIntValue("paid") == 0) n++;
        }
        return n;
    }

    // Alipay answers 4000: the app hands back status 0 and the list closes;
    // the server keeps one unpaid order
    @Test
    public void alipayAnswersUnpaid() throws Exception {
        Activity pay = checkoutFirstProduct();
        host.click("bt_pay0");
        host.waitFor(1000);
        // A default of -1 makes a missing "status" extra fail instead of passing as 0.
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("status", -1));
        assertEquals(MainActivity.class, host.current().getClass());
        assertFalse(refreshSent());
        // Product 5011, the first in the list, must have exactly one unpaid order.
        assertEquals(1, unpaidOrders("5011"));
    }

    // UnionPay's plugin answers "fail" through onActivityResult; paying twice reuses the unpaid order
    @Test
    public void unionPayAnswersUnpaidAndReusesTheOrder() throws Exception {
        Activity pay = checkoutFirstProduct();
        host.click("bt_pay1");
        host.waitFor(600);
        String changes = host.changes();
        // The UnionPay plugin activity must have been launched.
        assertTrue(changes, changes.contains("com.payplugin.UnionPayActivity"));
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("status", -1));
        assertEquals(MainActivity.class, host.current().getClass());
        host.click("re_wanna_buy");
        host.waitFor(600);
        host.click("img_checkbox");
        host.click("tx_goto_account");
        host.click("bt_pay1");
        // A second checkout of the same product must still leave exactly one unpaid order.
        assertEquals(1, unpaidOrders("5011"));
        assertFalse(refreshSent());
    }

    // WeChat answers errCode -1 through WXPayEntryActivity, whose "status" the pay screen hands on
    @Test
    public void weChatAnswersUnpaid() throws Exception {
        Activity pay = checkoutFirstProduct();
        host.click("bt_pay2");
        host.waitFor(600);
        String changes = host.changes();
        assertTrue(changes, changes.contains("activity: com.callemex.training.wxapi.WXPayEntryActivity"));
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("status", -1));
        assertEquals(MainActivity.class, host.current().getClass());
        assertFalse(refreshSent());
    }

    // Only here, in the tests: WeChat's paid answer (status 1) must reach the list, which then
    // refreshes the courses
    @Test
    public void weChatPaidStatusReachesTheCaller() throws Exception {
        checkoutFirstProduct();
        // The pay-finish broadcast with status 1 acts as WeChat's paid answer; settle lets the
        // receivers run.
        app.sendBroadcast(new Intent("com.callemex.training.action.pay.finish").putExtra("status", 1));
        host.settle();
        assertFalse(host.current() instanceof ChoosePayTypeActivity);
        assertFalse(host.current() instanceof WannaBuyProductListActivity);
        // The paid answer closes both the pay screen and the product list and sends the refresh
        // broadcast.
        assertTrue(refreshSent());
    }

    // CorChoosePayTypeActivity (started by nothing, with its extras): UnionPay answers unpaid; only here,
    // WeChat's paid answer comes back as "status" 1
    @Test
    public void enterpriseCopyPaysTheSameWay() throws Exception {
        // productId and totalPrice are the extras this screen reads; 59.0 is the price passed in.
        host = Host.start(new Intent(app, CorChoosePayTypeActivity.class).putExtra("productId", "5031").putExtra("totalPrice", 59.0));
        host.login("13800000001", "learner01");
        host.changes();
        Activity pay = host.current();
        assertEquals(CorChoosePayTypeActivity.class, pay.getClass());
        host.click("bt_pay1");
        // UnionPay again answers with status 0.
        assertEquals(0, shadowOf(pay).getResultIntent().getIntExtra("status", -1));
        stopAndStartCor();
        pay = host.current();
        app.sendBroadcast(new Intent("com.callemex.training.action.pay.finish").putExtra("status", 1));
        host.settle();
        assertTrue(pay.isFinishing());
        // PayType 3 marks the WeChat route in the result, and status carries the broadcast's 1.
        assertEquals(3, shadowOf(pay).getResultIntent().getIntExtra("PayType", 0));
        assertEquals(1, shadowOf(pay).getResultIntent().getIntExtra("status", 0));
    }

    private void stopAndStartCor() throws Exception {
        // The old host is stopped and a fresh one is started with only the productId extra,
        // without logging in again.
        host.stop();
        host = Host.start(new Intent(app, CorChoosePayTypeActivity.class).putExtra("productId", "5031"));
    }

    // The server's refusal is shown as its errorMsg, and the screen stays
    @Test
    public void refusedPurchaseShowsTheServerMessage() throws Exception {
        // Started without logging in, so the server refuses the purchase.
        host = Host.start(new Intent(app, ChoosePayTypeActivity.class).putExtra("productId", "5011"));
        host.click("bt_pay0");
        String changes = host.changes();
        // The toast shows the server's errorMsg, and the pay screen stays open.
        assertTrue(changes, changes.contains("toast: 请先登录"));
        assertEquals(ChoosePayTypeActivity.class, host.current().getClass());
        host.click("bt_cancle");
        // bt_cancle finishes the pay screen.
        assertTrue(host.changes().contains("finished: " + ChoosePayTypeActivity.class.getName()));
    }
}

/*
 * Walks the enterprise management centre end to end under Robolectric, from the launcher through
 * login into the enterprise university and on into the centre. openCentre logs in and opens the
 * centre, and cell taps one grid cell by index. Each test then asserts the activity reached, the
 * texts the Host reads by view id, and the rows of the Host's server tables after each step.
 * Refused actions are checked twice: by the toast in host.changes() and by server data staying as
 * it was, such as the org's account balance. The member test starts the centre by intent, because
 * the member's university hides the centre entry.
 */
package com.callemex.training.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callemex.training.Host;
import com.callemex.training.bm_ui.CorBalanceActivity;
import com.callemex.training.bm_ui.CorBuyChartListActivity;
import com.callemex.training.bm_ui.CorFaTzActivity;
import com.callemex.training.bm_ui.CorManageCenterActivity;
import com.callemex.training.bm_ui.CorMyOrderActivity;
import com.callemex.training.bm_ui.CorOrderPaySubmitActivity;
import com.callemex.training.bm_ui.CorPxYjActivity;
import com.callemex.training.bm_ui.CorRechargeActivity;
import com.callemex.training.bm_ui.CorTiXingDzActivity;
import com.callemex.training.bm_ui.CorTzGgActivity;
import com.callemex.training.bm_ui.CorTzGgDetailActivity;
import com.callemex.training.bm_ui.CorUniversityActivity;
import com.callemex.training.bm_ui.PXDetailsActivity;
import com.callemex.training.bm_ui.person.PersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The management centre as the enterprise's manager uses it, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ManageCentreJobsTest {
    /**
     * Holds the host so tearDown can stop it; it stays null if a test fails before creating one.
     */
    private Host host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    /** Launcher → guide → main shell → login (which opens the enterprise university) → 管理中心. */
    private void openCentre(String account, String password) throws Exception {
        host = Host.toMain();
        host.login(account, password);
        // Asserting the activity after each hop makes a failure point at the step that went wrong,
        // rather than at a missing view later on.
        assertEquals(CorUniversityActivity.class, host.current().getClass());
        host.click("ll_layout3");
        host.waitFor(800);
        assertEquals(CorManageCenterActivity.class, host.current().getClass());
        // Reading the changes drains the log, so each later contains or assertFalse check sees
        // only what happened inside the centre.
        host.changes();
    }

    /** Opens a cell of the management centre (0 分配课程 … 8 我的订单). */
    private void cell(int n) throws Exception {
        // n is the adapter position in the nine-cell grid; the 800 ms wait lets the next screen
        // load its data from the server.
        host.item("gridview", n);
        host.waitFor(800);
    }

    // the centre's nine cells; the server's menu list lets the manager open them
    @Test
    public void managerOpensCentreCells() throws Exception {
        openCentre("13800000003", "manager03");
        assertEquals(9, host.rowCount("gridview"));
        // Cell 5 is the message cell that sendNoticeToPickedPeople later opens through cell(5).
        assertTrue(host.rowText("gridview", 5).contains("发送消息"));
        cell(7);
        assertEquals(CorBalanceActivity.class, host.current().getClass());
        host.back();
        cell(3);
        assertEquals(CorPxYjActivity.class, host.current().getClass());
        // Because openCentre drained the log, a missing no-permission toast here covers only these
        // two opens.
        assertFalse(host.changes().contains("没有管理此模块的权限"));
    }

    // a member's menu list is empty, so every cell is refused with the code's toast
    @Test
    public void memberIsRefusedEveryCell() throws Exception {
        host = Host.toMain();
        host.login("13800000002", "member02");
        // The centre's entry is hidden for a member, so the test opens the centre by intent to
        // reach the permission check.
        assertEquals(View.GONE, host.find("ll_layout3").getVisibility());
        host.current().startActivity(new Intent(host.current(), CorManageCenterActivity.class));
        host.waitFor(800);
        assertEquals(CorManageCenterActivity.class, host.current().getClass());
        // Drains the log so the refusal toast checked below can only come from the cell tap.
        host.changes();
        cell(7);
        // A refused cell keeps the centre open and only shows the toast.
        assertEquals(CorManageCenterActivity.class, host.current().getClass());
        assertTrue(host.changes().contains("toast: 您当前没有管理此模块的权限~"));
    }

    // price type and count make the order; paying it from the balance is refused and shown
    @Test
    public void buyingMakesAnUnpaidOrderThatThePayStepRefuses() throws Exception {
        openCentre("13800000003", "manager03");
        cell(6);
        assertEquals(CorBuyChartListActivity.class, host.current().getClass());
        assertEquals(3, host.rowCount("listView"));
        // Going to checkout with nothing picked is refused by the app.
        host.click("tx_goto_account");
        assertTrue(host.changes().contains("toast: 请选择商品"));
        // row 0: the second price type (1年), two of it
        View first = Host.adapterView(host.find("listView")).getChildAt(0);
        ViewGroup chips = (ViewGroup) first.findViewById(com.callemex.training.R.id.liner_type_container);
        // The second chip in row 0's price-type row is the one-year type.
        assertEquals("1年", ((TextView) chips.getChildAt(1)).getText().toString());
        chips.getChildAt(1).performClick();
        host.settle();
        // img_jia adds one to the count, making two; a total of 598.0 for two then means 299.0
        // each for this type.
        Host.adapterView(host.find("listView")).getChildAt(0).findViewById(com.callemex.training.R.id.img_jia).performClick();
        host.settle();
        assertEquals("￥598.0", host.textOf("tx_total_price"));
        // Takes the order count before checkout, so the later assert proves exactly one order was
        // added.
        int before = host.server.table("goods_orders").size();
        host.click("tx_goto_account");
        host.waitFor(800);
        assertEquals(CorOrderPaySubmitActivity.class, host.current().getClass());
        assertEquals("2", host.textOf("tv_count"));
        assertEquals("￥598.0", host.textOf("tv_total_price"));
        assertEquals("￥15200.00", host.textOf("tv_yue"));
        JSONArray orders = host.server.table("goods_orders");
        assertEquals(before + 1, orders.size());
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        // The stored order carries the chosen type as time 12 and the count as goodsnum 2.
        assertEquals("12", order.getString("time"));
        assertEquals("2", order.getString("goodsnum"));
        host.click("btn_submit");
        host.click("btn_one");
        host.waitFor(800);
        // The refusal leaves the pay screen open; the order keeps status 0 and the org balance
        // stays at 15200.00.
        assertTrue(host.changes().contains("toast: 企业账户暂未开通余额支付，订单未支付"));
        assertEquals(CorOrderPaySubmitActivity.class, host.current().getClass());
        assertEquals("0", order.getString("status"));
        assertEquals("15200.00", host.server.find("orgs", "org_id", "1").getString("account_balance"));
    }

    // the balance and its history; a card key is refused, an empty one is stopped by the app
    @Test
    public void balanceHistoryAndRefusedCardKey() throws Exception {
        openCentre("13800000003", "manager03");
        cell(7);
        assertEquals("示例科技有限公司", host.textOf("tv_qy_name"));
        // The stored balance of 15200.00 is shown grouped and without decimals as 15,200.
        assertEquals("15,200", host.textOf("tv_money"));
        assertEquals(3, host.rowCount("cListView"));
        // Row 2 of the history is the 20000.00 top-up.
        assertTrue(host.rowText("cListView", 2).contains("+20000.00"));
        host.click("btn_recharge");
        assertEquals(CorRechargeActivity.class, host.current().getClass());
        // An empty key is stopped by the app with its own toast before any request is sent.
        host.click("bnt_ok");
        assertTrue(host.changes().contains("toast: 请输入充值卡密！"));
        // The key has spaces on both sides; the server still refuses it, and the balance check
        // afterwards shows that nothing was credited.
        host.text("edt_kami", " ABCD-1234 ");
        host.click("bnt_ok");
        assertTrue(host.changes().contains("toast: 充值卡无效"));
        assertEquals(CorRechargeActivity.class, host.current().getClass());
        assertEquals("15200.00", host.server.find("orgs", "org_id", "1").getString("account_balance"));
    }

    // the enterprise's unpaid and paid orders; an order paid elsewhere moves tabs on the pay broadcast
    @Test
    public void ordersUnpaidAndPaidTabs() throws Exception {
        openCentre("13800000003", "manager03");
        cell(8);
        assertEquals(CorMyOrderActivity.class, host.current().getClass());
        assertEquals(2, host.rowCount("listView"));
        assertTrue(host.rowText("listView", 0).contains("服装搭配销售技巧（半年） | 待支付 | ￥3000.00 | ×5"));
        host.click("top_title_right");
        host.waitFor(500);
        // The paid tab starts with no orders.
        assertEquals(0, host.rowCount("listView"));
        host.click("top_title_left");
        host.waitFor(500);
        // a test may mark an order paid, only in the server's data
        host.server.find("goods_orders", "id", "5002").put("status", "1");
        // This broadcast makes the unpaid list reload from the server, so order 5002 drops out of
        // it and two rows become one.
        host.current().sendBroadcast(new Intent("android.intent.aciton.orderunpay"));
        host.waitFor(800);
        assertEquals(1, host.rowCount("listView"));
        host.click("top_title_right");
        host.waitFor(500);
        // The paid tab now holds the order that was marked paid.
        assertEquals(1, host.rowCount("listView"));
        assertTrue(host.rowText("listView", 0).contains("服装搭配销售技巧（半年） | 已支付"));
    }

    // a notice to the people picked; the code's checks come first, the list shows it after
    @Test
    public void sendNoticeToPickedPeople() throws Exception {
        openCentre("13800000003", "manager03");
        cell(5);
        assertEquals(CorTzGgActivity.class, host.current().getClass());
        host.click("btn_send");
        assertEquals(CorFaTzActivity.class, host.current().getClass());
        // Sending with nothing filled in is refused on the title first.
        host.click("btn_send");
        assertTrue(host.changes().contains("toast: 标题不可为空"));
        host.text("show_title", "周会通知");
        host.text("show_content", "周五下午三点开会");
        host.click("btn_send");
        // With the title and content set, the next check is the range of people.
        assertTrue(host.changes().contains("toast: 请选择发送范围"));
        host.click("re_fanwei");
        host.waitFor(500);
        assertEquals(PersonActivity.class, host.current().getClass());
        // Confirming with nobody ticked is refused.
        host.click("btn_ok");
        assertTrue(host.changes().contains("toast: 请选择人员"));
        host.item("listView", 0); // 总经办 opens: 张强
        host.item("listView", 1); // tick 张强
        host.item("listView", 2); // 销售部 opens: 王芳, 陈晓燕
        host.item("listView", 3);
        // Rows 3 and 4 are the two people listed under the second department, which opened at row
        // 2.
        host.item("listView", 4);
        // Three ticks across two departments give a count of 3.
        assertEquals("已选择3人", host.textOf("tv_count"));
        assertFalse(host.rowText("listView", 1).contains("暂无人员"));
        host.click("btn_ok");
        assertEquals(CorFaTzActivity.class, host.current().getClass());
        host.click("btn_send");
        host.waitFor(800);
        assertEquals(CorTzGgActivity.class, host.current().getClass());
        JSONArray notices = host.server.table("message_notices");
        JSONObject sent = notices.getJSONObject(notices.size() - 1);
        assertEquals("周会通知", sent.getString("title"));
        // The ids are compared as an exact JSON string, so their order matters as much as which
        // ids are present.
        assertEquals("[\"1003\",\"1002\",\"1005\"]", sent.getJSONArray("by_user_ids").toJSONString());
        // Back on the list, the two earlier notices plus the new one make three, and row 0 holds
        // the new notice's content.
        assertEquals(3, host.rowCount("tListView"));
        assertTrue(host.rowText("tListView", 0).contains("周五下午三点开会"));
    }

    // the sent notices and one notice's recipients
    @Test
    public void sentNoticeShowsItsRecipients() throws Exception {
        openCentre("13800000003", "manager03");
        cell(5);
        // Two notices exist before any is sent in this test.
        assertEquals(2, host.rowCount("tListView"));
        host.item("tListView", 0);
        host.waitFor(500);
        assertEquals(CorTzGgDetailActivity.class, host.current().getClass());
        assertEquals("年终考核安排", host.textOf("show_title"));
        // The range line lists the recipients' names after a fixed label, separated by commas.
        assertEquals("发送范围：王芳,李伟,陈晓燕", host.textOf("show_fanwei"));
        // The time shown is the server's create_time exactly as stored.
        assertEquals(host.server.find("message_notices", "title", "年终考核安排").getString("create_time"), host.textOf("show_time"));
    }

    // the training warnings, newest first, and one warning's detail
    @Test
    public void warningsAndOneWarningsDetail() throws Exception {
        openCentre("13800000003", "manager03");
        cell(3);
        // There are three warnings; row 1 is warning 801, as the time check below confirms.
        assertEquals(3, host.rowCount("mListView"));
        host.item("mListView", 1);
        assertEquals(PXDetailsActivity.class, host.current().getClass());
        assertEquals("培训预警详情", host.textOf("top_title"));
        assertTrue(host.textOf("tv_content").contains("王芳的课程《门店陈列基础》尚未开始学习"));
        assertEquals(host.server.find("warnings", "id", "801").getString("create_time"), host.textOf("tv_time"));
    }

    // a reminder on a not-started warning, praise on a finished one; empty text is stopped by the app
    @Test
    public void remindAndPraiseOnWarnings() throws Exception {
        openCentre("13800000003", "manager03");
        cell(3);
        // freshRow gives row 0's view to find its buttons in; row 0 is a not-started warning, so
        // its remind button is visible.
        View remind = host.freshRow("mListView", 0).findViewById(com.callemex.training.R.id.tv_tixing);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        host.settle();
        assertEquals(CorTiXingDzActivity.class, host.current().getClass());
        host.click("btn_send");
        // An empty message is refused by the app.
        assertTrue(host.changes().contains("toast: 内容不能为空~"));
        host.text("edt_content", "请尽快学习");
        host.click("btn_send");
        // A successful send returns to the warnings list.
        assertEquals(CorPxYjActivity.class, host.current().getClass());
        assertTrue(host.changes().contains("toast: 提醒成功"));
        // Row 0 is warning 803, and the sent message becomes the first entry of its replies.
        assertEquals("请尽快学习", host.server.find("warnings", "id", "803").getJSONArray("replies").getJSONObject(0).getString("text"));
        View praise = host.freshRow("mListView", 2).findViewById(com.callemex.training.R.id.tv_zan);
        assertEquals(View.VISIBLE, praise.getVisibility());
        praise.performClick();
        host.settle();
        host.text("edt_content", "继续保持");
        host.click("btn_send");
        assertTrue(host.changes().contains("toast: 点赞成功"));
        // Row 2 is warning 802, whose replies now hold the single praise entry.
        assertEquals(1, host.server.find("warnings", "id", "802").getJSONArray("replies").size());
    }
}

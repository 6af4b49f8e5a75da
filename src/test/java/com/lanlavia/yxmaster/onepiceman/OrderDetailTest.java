/*
 * Tests the offer screen ActivityOrderDetail, where a new order is taken or refused, and the full
 * detail screen ActivityOrderDetailAll. Each test logs in a seeded user, opens an order by its id
 * extra and then acts through views, dialogs and popups. open() and offer() wait until the order
 * number shows; open() also waits for the HUD to close. The effects are checked in the server's
 * orders, logs and pictures tables. The server lives for the whole class, so changes to its
 * records carry over from one test to the next. Tests that edit a record or swap a route with
 * replaceRoute put it back in a finally block.
 */
package com.lanlavia.yxmaster.onepiceman;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityActiveHistory;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMap;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetail;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;
import com.lanlavia.yxmaster.onepiceman.utils.PopUtils;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Take or turn down a new order; work an order through the full detail screen. */
public class OrderDetailTest extends AppTest {

    private ActivityOrderDetailAll open(String id) {
        ActivityOrderDetailAll a = start(ActivityOrderDetailAll.class, new Intent(app, ActivityOrderDetailAll.class).putExtra("id", id));
        String sn = order(id).getString("order_sn");
        // The HUD closing marks the end of the whole load, including the pay ways, not just the
        // order.
        waitFor("order " + id + " and its pay ways", () -> ctti(a, R.id.ctti_num).equals(sn) && !hudShowing());
        return a;
    }

    private ActivityOrderDetail offer(String id) {
        ActivityOrderDetail a = start(ActivityOrderDetail.class, new Intent(app, ActivityOrderDetail.class).putExtra("id", id));
        String sn = order(id).getString("order_sn");
        waitFor("order " + id, () -> ctti(a, R.id.ctti_num).equals(sn));
        return a;
    }

    private static List<JSONObject> logs(String orderId, String kind) {
        // Keeps the logs of one order with the given kind, in table order.
        return rows("logs", l -> l.getString("order_id").equals(orderId) && l.getString("kind").equals(kind));
    }

    private static JSONObject lastLog(String orderId) {
        List<JSONObject> l = logs(orderId, "op");
        // Returns the newest op entry; it throws if the order has none.
        return l.get(l.size() - 1);
    }

    /** Puts route (null: one that answers success with no data) in the stand-in for endpoint; returns the one it replaced. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object replaceRoute(String endpoint, Object route) {
        // Reaches the server's route map by reflection, through its api field.
        Map routes = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "routes");
        // Map.put returns the route it replaced, which callers keep to put back; null is replaced
        // by a handler that returns no data.
        return routes.put(endpoint, route != null ? route : (Function<Object, Object>) r -> null);
    }

    @Test
    public void orderWithoutPhoneStillLoadsMasked() {
        login("3");
        // The phone number is removed for this test and put back in finally.
        Object tel = order("2").remove("tel");
        // With no phone number, both screens show the address masked in the same way.
        String masked = "上海市省 上海市市 闵行区 七莘路188*****";
        try {
            assertEquals(masked, ctti(offer("2"), R.id.ctti_location));
            assertEquals(masked, ctti(open("2"), R.id.ctti_location)); // open waits for the whole load
        } finally {
            order("2").put("tel", tel);
        }
    }

    @Test
    public void answersWithoutDataHideTheSpinner() {
        login("3");
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ActivityOrderDetailAll a = open("3");
        // The upload answers success without data; the app must toast the failure and close the
        // HUD.
        Object upload = replaceRoute("order/uploadimage", null);
        Object info = null;
        try {
            click(a, R.id.iv_xieyi);
            // freshProcessState sets PopUtils.popupWindow before each test, so the picture menu
            // opened here is that popup.
            PopUtils.popupWindow.getContentView().findViewById(R.id.tv_takephoto).performClick();
            waitToast("图片上传失败");
            assertFalse(hudShowing());

            // Both screens are opened with an order-info reply that carries no data; each must
            // still stop its spinner and refresh.
            info = replaceRoute("order/orderinfo", null);
            ActivityOrderDetail d = start(ActivityOrderDetail.class, new Intent(app, ActivityOrderDetail.class).putExtra("id", "1"));
            waitFor("offer answered", () -> !hudShowing() && !((SwipeRefreshLayout) d.findViewById(R.id.sr_flush)).isRefreshing());
            start(ActivityOrderDetailAll.class, new Intent(app, ActivityOrderDetailAll.class).putExtra("id", "1"));
            waitFor("detail answered", () -> !hudShowing());
        } finally {
            replaceRoute("order/uploadimage", upload);
            // The order-info route is only put back if it was swapped before a failure.
            if (info != null) replaceRoute("order/orderinfo", info);
        }
    }

    @Test
    public void tapsBeforeTheOrderLoadsDoNothing() {
        login("3");
        // With the network down, the load fails with a toast that joins the screen's text and the
        // HTTP cause.
        networkDown();
        ActivityOrderDetailAll a = start(ActivityOrderDetailAll.class, new Intent(app, ActivityOrderDetailAll.class).putExtra("id", "3"));
        waitToast("获取订单信息失败，请检查网络后再次尝试\n网络连接失败，请检查网络");
        click(a, R.id.ctti_phone);
        click(a, R.id.btn_save);
        // Taps made before the order loads open nothing; in particular, no save dialog with its
        // step group appears.
        assertNull(windowWith(R.id.rg_item));

        ActivityOrderDetail offer = start(ActivityOrderDetail.class, new Intent(app, ActivityOrderDetail.class).putExtra("id", "22"));
        waitToast("获取订单详情失败，请检查网络后下拉刷新再次尝试");
        // The order was never loaded, yet taking it must still work once the network is back.
        server.useAsProxy(); // taken all the same, then "call the customer"
        click(offer, R.id.btn_yes);
        dialogWith(R.id.tv_dialog_title).findViewById(R.id.btn_yes).performClick();
        String callTitle = app.getString(R.string.order_tips_title);
        // After the order is taken, a second dialog offers to call the customer; the wait matches
        // it by its title.
        waitFor("call offer", () -> windowWith(R.id.tv_dialog_title) != null
                && text(windowWith(R.id.tv_dialog_title), R.id.tv_dialog_title).equals(callTitle));
        dialogWith(R.id.tv_dialog_title).findViewById(R.id.btn_yes).performClick();
        // Accepting the call offer also finishes the screen.
        assertTrue(offer.isFinishing());
    }

    @Test
    public void newOrderIsAcceptedOrRefused() {
        login("3");
        ActivityOrderDetail a = offer("1");
        assertEquals("陈先生", ctti(a, R.id.ctti_name));
        // On the offer screen the phone shows its first six digits and then five asterisks.
        assertEquals("139123*****", ctti(a, R.id.ctti_phone));
        click(a, R.id.btn_yes);
        dialogWith(R.id.tv_dialog_title).findViewById(R.id.btn_yes).performClick();
        // The screen takes the order asynchronously, so this polls the server until the status
        // changes.
        waitFor("order taken", () -> order("1").getString("order_status").equals("110"));
        assertEquals("3", order("1").getString("brand_id"));
        assertEquals("接单", lastLog("1").getString("zhuangtai"));
        String callTitle = app.getString(R.string.order_tips_title);
        waitFor("call offer", () -> windowWith(R.id.tv_dialog_title) != null
                && text(windowWith(R.id.tv_dialog_title), R.id.tv_dialog_title).equals(callTitle));
        dialogWith(R.id.tv_dialog_title).findViewById(R.id.btn_no).performClick();
        // Declining the call offer still closes the screen.
        assertTrue(a.isFinishing());

        ActivityOrderDetail b = offer("2");
        click(b, R.id.btnNo);
        Dialog why = dialogWith(R.id.btn_cancel);
        ((TextView) why.findViewById(R.id.et_content)).setText("距离太远无法上门");
        why.findViewById(R.id.btn_cancel).performClick();
        waitToast("拒绝订单成功");
        assertTrue(b.isFinishing());
        // Refusing frees the order (brand_id becomes 0) and logs the reason as the note.
        assertEquals("0", order("2").getString("brand_id"));
        assertEquals("距离太远无法上门", lastLog("2").getString("action_note"));
    }

    @Test
    public void fullDetailEditsTimePayWayAmountPictureAndSavesAStep() {
        login("3");
        // These are the coordinates the save step must log.
        Constants.lat = 31.2; // a fix from the location service
        Constants.lng = 121.4;
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ActivityOrderDetailAll a = open("3");
        // The full detail screen shows the phone number unmasked.
        assertEquals("13912345603", ctti(a, R.id.ctti_phone));
        assertEquals("300元", text(a, R.id.et_dingdan));

        // copy, call, map and history
        a.findViewById(R.id.ctti_num).performLongClick();
        // A long press on the order number copies it to the clipboard.
        assertEquals("WX20240103", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.ctti_phone);
        confirm();
        // The call goes through a confirm dialog and then starts a dial intent, not a direct call.
        assertEquals("tel:13912345603", startedAction(Intent.ACTION_DIAL).getDataString());
        a.findViewById(R.id.ctti_location).findViewById(R.id.icon_view).performClick();
        Intent map = started(ActivityMap.class);
        // The order's coordinates are passed to the map screen as strings.
        assertEquals("31.1886", map.getStringExtra("lat"));
        assertEquals("121.4365", map.getStringExtra("lng"));
        click(a, R.id.tv_right);
        assertEquals("3", started(ActivityActiveHistory.class).getStringExtra("id"));

        // appointment time, deposit and its pay way, price details, deal, an agreement photo
        a.findViewById(R.id.ctti_time).findViewById(R.id.tv_change).performClick();
        // DatePicker months start at zero, so month 0 is shown as 01.
        pickDate(2030, 0, 15);
        pickTime(9, 30);
        assertEquals("2030-01-15 09:30", ctti(a, R.id.ctti_time));
        click(a, R.id.ll_dj);
        // Picks row 1 of the pay-way popup list; the saved record below expects way 2 for it.
        tapRow(windowWith(R.id.lv_list).findViewById(R.id.lv_list), 1);
        assertText("微信", a, R.id.tvdingjin);
        type(a, R.id.et_dingjin, "300");
        type(a, R.id.et_prise, "更换热水器温控阀");
        click(a, R.id.ctti_isdone);
        windowWith(R.id.tv_1).findViewById(R.id.tv_1).performClick();
        assertEquals("是", ctti(a, R.id.ctti_isdone));
        click(a, R.id.iv_xieyi);
        PopUtils.popupWindow.getContentView().findViewById(R.id.tv_takephoto).performClick();
        GridView agreement = a.findViewById(R.id.gv_xieyi);
        // The upload is asynchronous; the grid shows the photo once the server answers.
        waitFor("uploaded photo", () -> agreement.getAdapter().getCount() == 1);

        click(a, R.id.btn_save);
        Dialog save = dialogWith(R.id.rg_item);
        // rb_1 chooses a step; the note is then filled in and the later confirm sends the save.
        save.findViewById(R.id.rb_1).performClick();
        ((TextView) save.findViewById(R.id.et_content)).setText("已看现场，客户同意维修");
        save.findViewById(R.id.btn_submit).performClick();
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        waitToast("保存成功");

        JSONObject o = order("3");
        assertEquals("16", o.getString("order_status"));
        assertEquals("2030-01-15 09:30", o.getString("best_time"));
        assertEquals("300", o.getString("djje"));
        // The deposit pay way chosen in the popup is stored as code 2.
        assertEquals("2", o.getString("djje_way"));
        assertEquals("待审核", o.getString("djje_statusname"));
        assertEquals("更换热水器温控阀", o.getString("jgxq"));
        assertEquals("是", o.getString("cgyf"));
        assertEquals(1, rows("pictures", p -> p.getString("order_id").equals("3") && p.getString("kind").equals("agreement")).size());
        // The server holds one agreement picture and one par picture for order 3.
        assertEquals(1, rows("pictures", p -> p.getString("order_id").equals("3") && p.getString("kind").equals("par")).size());
        JSONObject log = lastLog("3");
        assertEquals("看现场", log.getString("zhuangtai"));
        assertEquals("已看现场，客户同意维修", log.getString("action_note"));
        // The log records the latitude taken from Constants.lat when saved.
        assertEquals("31.2", log.getString("latitude"));
    }

    @Test
    public void saveNeedsAStepAndANoteAndLeavesApprovedAmounts() {
        login("3");
        // These fields stay in order 4's record after the test, since they are not put back.
        order("4").put("zqdje", "800"); // a mid payment by the deposit's pay way
        order("4").put("zqdje_way", "2");
        ActivityOrderDetailAll a = open("4"); // deposit approved
        // With the deposit approved, its amount can no longer be edited, and its check time is
        // shown at the top.
        assertFalse(a.findViewById(R.id.et_dingjin).isEnabled());
        assertText("微信", a, R.id.tvdingjin1);
        assertText(order("4").getString("djje_checktime"), a, R.id.tv_time_top);
        click(a, R.id.btn_save);
        Dialog save = dialogWith(R.id.rg_item);
        save.findViewById(R.id.btn_submit).performClick();
        // Submitting with no step chosen toasts and sends nothing.
        assertEquals("请选择操作步骤", lastToast());
        save.findViewById(R.id.rb_3).performClick();
        save.findViewById(R.id.btn_submit).performClick();
        assertEquals("请写点内容吧", lastToast());
        // A missing note keeps the dialog open for the user to fix.
        assertTrue(save.isShowing());
        ((TextView) save.findViewById(R.id.et_content)).setText("中期验收完成");
        save.findViewById(R.id.btn_submit).performClick();
        dialogWith(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        // no location fix: the app warns, and still saves
        assertEquals("获取位置失败,", ((TextView) dialogWith(R.id.tv_dialog_title).findViewById(R.id.tv_dialog_title)).getText().toString());
        waitToast("保存成功");
        JSONObject o = order("4");
        assertEquals("17", o.getString("order_status"));
        // The approved deposit keeps its stored amount and status after the save.
        assertEquals("200", o.getString("djje"));
        assertEquals("2", o.getString("djje_status"));
        assertEquals("2", o.getString("zqdje_way"));
        assertEquals("0.0", lastLog("4").getString("latitude"));
    }

    @Test
    public void finishedForeignAndBossOrdersOpenReadOnly() {
        login("3");
        // Orders 9 and 14 open read-only for brand 3.
        for (String id : new String[]{"9", "14"}) assertReadOnly(open(id));
        // login() overwrites the stored token and user, so brand 1 is now logged in.
        login("1");
        assertReadOnly(open("3"));
        ActivityOrderDetail offer = start(ActivityOrderDetail.class, new Intent(app, ActivityOrderDetail.class).putExtra("id", "22"));
        // For brand 1, the offer screen forwards to the full detail screen and closes itself.
        assertEquals("22", started(ActivityOrderDetailAll.class).getStringExtra("id"));
        assertTrue(offer.isFinishing());
    }

    private static void assertReadOnly(ActivityOrderDetailAll a) {
        // Read-only means both bottom bars are gone, the deposit and photo controls are disabled
        // and the time cannot be changed.
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom2).getVisibility());
        assertFalse(a.findViewById(R.id.et_dingjin).isEnabled());
        assertFalse(a.findViewById(R.id.iv_xieyi).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.ctti_time).findViewById(R.id.tv_change).getVisibility());
    }

    @Test
    public void afterSalesEntriesAndCancelOrReturn() {
        login("3");
        ActivityOrderDetailAll a = open("7");
        type(a, R.id.et_shouhou, "客户反馈空调仍不制冷");
        // Submitting an after-sales entry clears the input field when it succeeds.
        click(a, R.id.btn_baobei);
        waitToast("提交成功");
        assertText("", a, R.id.et_shouhou);
        assertEquals("111", order("7").getString("order_status"));
        type(a, R.id.et_shouhou, "已上门处理完毕");
        click(a, R.id.btn_done);
        waitFor("after-sales done", () -> order("7").getString("order_status").equals("11"));
        List<JSONObject> sh = logs("7", "sh");
        assertEquals(2, sh.size());
        assertEquals("客户反馈空调仍不制冷", sh.get(0).getString("action_note"));
        // Each of the two actions adds an sh log; the second is recorded with sh_type 3.
        assertEquals("3", sh.get(1).getString("sh_type"));

        ActivityOrderDetailAll c = open("12");
        click(c, R.id.btn_cancle_now);
        Dialog d = dialogWith(R.id.btn_submit_exit);
        ((TextView) d.findViewById(R.id.et_content)).setText("客户不修了");
        // btn_submit cancels the order and closes the screen.
        d.findViewById(R.id.btn_submit).performClick();
        waitToast("取消订单成功");
        assertTrue(c.isFinishing());
        assertEquals("3", order("12").getString("order_status"));

        ActivityOrderDetailAll r = open("5");
        click(r, R.id.btn_cancle_now);
        Dialog e = dialogWith(R.id.btn_submit_exit);
        ((TextView) e.findViewById(R.id.et_content)).setText("不在服务范围");
        // btn_submit_exit hands the order back, which frees it (brand_id 0).
        e.findViewById(R.id.btn_submit_exit).performClick();
        waitToast("退回订单成功");
        assertEquals("0", order("5").getString("brand_id"));
        assertEquals("退回订单", lastLog("5").getString("zhuangtai"));
    }

    @Test
    public void refuseCancelAndAfterSalesNeedAReason() {
        login("3");
        // The log count and the owner are taken now, to show that the refusals below sent nothing.
        int before = server.db().getJSONArray("logs").size();
        String owner = order("2").getString("brand_id");
        ActivityOrderDetail n = offer("2");
        click(n, R.id.btnNo);
        dialogWith(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        // An empty reason is refused locally, and the screen stays open.
        assertEquals("请填写原因", lastToast());
        assertFalse(n.isFinishing());

        ActivityOrderDetailAll a = open("6");
        click(a, R.id.btn_cancle_now);
        dialogWith(R.id.btn_submit_exit).findViewById(R.id.btn_submit).performClick();
        assertEquals("亲,请填写原因哟", lastToast());
        click(a, R.id.btn_genzong);
        assertEquals("请填写售后内容", lastToast());
        // settle gives any request that was sent time to reach the server before the counts are
        // compared.
        settle(300);
        assertEquals(before, server.db().getJSONArray("logs").size());
        assertEquals(owner, order("2").getString("brand_id"));
        assertEquals("17", order("6").getString("order_status"));
    }
}

/*
 * Robolectric tests of the account screens against the test server. Each test logs in as a worker
 * by brand_id, starts an activity, acts on its views, then checks toasts, started intents and the
 * server's database rows. Expected values are read from those rows rather than written out, so the
 * tests follow whatever the seed data holds.
 */
package com.lanlavia.yxmaster.onepiceman;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityAddPay;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityChangePwd;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMsg;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMsgDetail;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityPay;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityUserMsg;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.utils.PopUtils;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Messages, personal info, password, payment accounts. */
public class AccountTest extends AppTest {

    /**
     * Each labelled row holds its input under the id et_msg, so the row id picks the row and
     * et_msg the box inside it.
     */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id).findViewById(R.id.et_msg);
    }

    /**
     * Counts the accounts rows of brandId with the given type; the tests read type "0" as the
     * lv_list entries and "1" as the lv_list2 entries.
     */
    private static int accounts(String brandId, String type) {
        return rows("accounts", r -> r.getString("brand_id").equals(brandId) && r.getString("type").equals(type)).size();
    }

    @Test
    public void messagesListNewestFirstAndOpenTheirDetail() {
        login("3");
        ActivityMsg a = start(ActivityMsg.class);
        // Messages with brand_id 0 or the worker's own 3 are the ones this worker's list may show.
        List<JSONObject> mine = rows("messages", m -> m.getString("brand_id").matches("0|3"));
        // Newest add_time first, ties by higher id, since reversed() flips the whole chain: two
        // messages at the same time with ids 7 and 9 list 9 first.
        mine.sort(Comparator.comparingLong((JSONObject m) -> Long.parseLong(m.getString("add_time")))
                .thenComparingLong(m -> Long.parseLong(m.getString("id"))).reversed());
        ListView lv = list(a, R.id.lv_list);
        // The list loads ten at a time, so the first page holds min(10, total) rows.
        waitFor("first page", () -> dataRows(lv) == Math.min(10, mine.size()));
        JSONObject newest = mine.get(0);
        // Position 1 holds the newest message, so one row sits ahead of the data in this list.
        assertEquals(newest.getString("title"), text(rowView(lv, 1), R.id.tv_msg_title));
        tapRow(lv, 1);
        ActivityMsgDetail d = start(ActivityMsgDetail.class, started(ActivityMsgDetail.class));
        assertText(newest.getString("title"), d, R.id.tv_title);
        assertText(newest.getString("content"), d, R.id.tv_content);
        // add_time is Unix seconds, times 1000 for Date; the detail shows only the date.
        assertText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(newest.getString("add_time")) * 1000)), d, R.id.tv_time);
    }

    @Test
    public void failedPullUpAsksForTheSamePageAgain() {
        login("3");
        ActivityMsg a = start(ActivityMsg.class);
        ListView lv = list(a, R.id.lv_list);
        int mine = rows("messages", m -> m.getString("brand_id").matches("0|3")).size();
        // Needs more than ten messages for this worker, so that a second page exists.
        waitFor("first page", () -> dataRows(lv) == 10);
        networkDown();
        scrollToEnd(a, R.id.lv_list);
        // The text HttpUtils gives a connection failure.
        waitToast("网络连接失败，请检查网络");
        server.useAsProxy();
        // With the server back, scrolling again must fetch the same second page and end with every
        // row.
        scrollToEnd(a, R.id.lv_list);
        waitFor("second page", () -> dataRows(lv) == mine);
    }

    @Test
    public void personalInfoIsEditedAndSaved() {
        login("3");
        ActivityUserMsg a = start(ActivityUserMsg.class);
        assertEquals("张师傅", field(a, R.id.cu_name).getText().toString());
        assertEquals("水电组", field(a, R.id.cu_type).getText().toString());
        assertText("修改", a, R.id.tv_right);
        click(a, R.id.tv_right);
        assertText("保存", a, R.id.tv_right);
        assertTrue(field(a, R.id.cu_phone).isEnabled());
        assertTrue(field(a, R.id.cu_worktype).isEnabled());
        assertTrue(field(a, R.id.cu_goodat).isEnabled());
        assertFalse("the name is not sent", field(a, R.id.cu_name).isEnabled());
        field(a, R.id.cu_phone).setText("13911112222");
        field(a, R.id.cu_worktype).setText("木工");
        field(a, R.id.cu_goodat).setText("地板安装");
        field(a, R.id.cu_location).setText("徐汇区、长宁区");
        ((Spinner) a.findViewById(R.id.cu_sex).findViewById(R.id.sp_now)).setSelection(1);
        click(a, R.id.tv_right);
        waitToast("修改成功");
        assertText("修改", a, R.id.tv_right);
        // The edits land in users columns under other names: phone in site_dianhua, area in fwqy,
        // work type in site_gongzhong, skill in scjn.
        JSONObject u = row("users", "brand_id", "3");
        assertEquals("13911112222", u.getString("site_dianhua"));
        assertEquals("徐汇区、长宁区", u.getString("fwqy"));
        assertEquals("女", u.getString("xingbie"));
        assertEquals("木工", u.getString("site_gongzhong"));
        assertEquals("地板安装", u.getString("scjn"));
        // The user data saved on the device is updated as well as the server's row.
        assertEquals("13911112222", LocalDataUtil.getUserData(app).getSite_dianhua());
        a.findViewById(R.id.cu_pwd).findViewById(R.id.tv_change).performClick();
        started(ActivityChangePwd.class);
    }

    @Test
    public void passwordIsChanged() {
        login("4");
        ActivityChangePwd a = start(ActivityChangePwd.class);
        type(a, R.id.et_old, "worker123");
        type(a, R.id.et_new1, "newpass9");
        type(a, R.id.et_new2, "newpass9");
        click(a, R.id.btn_change);
        waitToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("newpass9", row("users", "brand_id", "4").getString("password"));
    }

    @Test
    public void passwordChangeRefusesEmptyMismatchedAndWrongOld() {
        login("5");
        ActivityChangePwd a = start(ActivityChangePwd.class);
        // Each step fills one more field; the toast names the first failing check, in the order
        // old, new, confirm, match.
        String[][] steps = {{"", "", "", "请输入原密码"}, {"x", "", "", "请输入新密码"}, {"x", "a1", "", "请输入确认新密码"},
                {"x", "a1", "a2", "两次密码输入不一致"}};
        for (String[] s : steps) {
            type(a, R.id.et_old, s[0]);
            type(a, R.id.et_new1, s[1]);
            type(a, R.id.et_new2, s[2]);
            click(a, R.id.btn_change);
            // Read without waiting, so these checks answer before any request is made.
            assertEquals(s[3], lastToast());
        }
        // New and confirm now both read a1, leaving only the server's check of the old password x.
        type(a, R.id.et_new2, "a1");
        click(a, R.id.btn_change);
        waitToast("原密码错误");
        assertFalse(a.isFinishing());
        // A refused change leaves the seed password in place.
        assertEquals("worker123", row("users", "brand_id", "5").getString("password"));
    }

    @Test
    public void accountsShowTheirQrCodeAndAreDeleted() {
        login("3");
        ActivityPay a = start(ActivityPay.class);
        ListView wx = a.findViewById(R.id.lv_list);
        ListView ali = a.findViewById(R.id.lv_list2);
        // Waits for both lists, each sized from the accounts rows of its type.
        waitFor("accounts", () -> wx.getCount() == accounts("3", "0") && ali.getCount() == accounts("3", "1"));
        JSONObject qr = rows("accounts", r -> r.getString("brand_id").equals("3") && r.getString("type").equals("0")).get(0);
        View w = rowView(wx, 0);
        assertEquals(qr.getString("name"), text(w, R.id.tv_name));
        assertEquals(qr.getString("account"), text(w, R.id.tv_phone));
        // In view mode tv_del opens the account's QR code instead of deleting it.
        w.findViewById(R.id.tv_del).performClick();
        assertNotNull("QR code shown", windowWith(R.id.iv_twoscan));
        // Back closes the QR popup and is consumed, so the screen stays open.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(windowWith(R.id.iv_twoscan));
        assertFalse(a.isFinishing());

        rowView(ali, 0).findViewById(R.id.tv_del).performClick(); // no QR image
        assertEquals("未上传二维码图片", lastToast());
        // Edit mode turns this header to 查看 and the row buttons to 删除.
        click(a, R.id.tv_edit_alipay);
        assertText("查看", a, R.id.tv_edit_alipay);
        View row = rowView(ali, 0);
        assertEquals("删除", text(row, R.id.tv_del));
        String id = rows("accounts", r -> r.getString("brand_id").equals("3") && r.getString("type").equals("1")).get(0).getString("id");
        // Worked out before the delete so the reload can be matched against it.
        int left = accounts("3", "1") - 1;
        row.findViewById(R.id.tv_del).performClick();
        waitToast("删除成功");
        waitFor("reloaded list", () -> ali.getCount() == left);
        assertNull(row("accounts", "id", id));
    }

    @Test
    public void accountIsAddedWithAnUploadedQrCode() {
        login("3");
        // Taking the picture needs storage access granted first.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        ActivityPay pay = start(ActivityPay.class);
        ListView ali = pay.findViewById(R.id.lv_list2);
        waitFor("accounts", () -> !hudShowing());
        click(pay, R.id.tv_add_alipay);
        Intent add = started(ActivityAddPay.class);
        ActivityAddPay a = start(ActivityAddPay.class, add);
        click(a, R.id.icon_pay);
        // PopUtils keeps the open chooser in a static field, which is how the test reaches
        // take-photo.
        PopUtils.popupWindow.getContentView().findViewById(R.id.tv_takephoto).performClick();
        waitToast("上传图像成功");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_show).getVisibility());
        type(a, R.id.et_nickname, "张师傅");
        type(a, R.id.et_account, "zhang@example.com");
        click(a, R.id.btn_add);
        waitToast("添加成功");
        assertTrue(a.isFinishing());
        // The screen reports RESULT_OK so the pay list knows to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject acc = row("accounts", "account", "zhang@example.com");
        assertEquals("3", acc.getString("brand_id"));
        assertEquals("1", acc.getString("type"));
        // The account's img names a stored upload, so the picture went up before the account was
        // added.
        assertNotNull("the QR image is stored", row("uploads", "name", acc.getString("img")));

        // Hands the result back to ActivityPay as if the add screen had returned.
        shadowOf(pay).receiveResult(add, Activity.RESULT_OK, null);
        waitFor("list with the new account", () -> ali.getCount() == accounts("3", "1"));
    }

    @Test
    public void addAccountNeedsNameAndAccount() {
        login("3");
        ActivityAddPay a = start(ActivityAddPay.class, new Intent(app, ActivityAddPay.class).putExtra("type", "0"));
        int before = server.db().getJSONArray("accounts").size();
        click(a, R.id.btn_add);
        assertEquals("请输入账户名", lastToast());
        type(a, R.id.et_nickname, "张师傅");
        click(a, R.id.btn_add);
        assertEquals("请输入账户", lastToast());
        assertFalse(a.isFinishing());
        // Both refusals come before any request, so no row is added.
        assertEquals(before, server.db().getJSONArray("accounts").size());
    }
}

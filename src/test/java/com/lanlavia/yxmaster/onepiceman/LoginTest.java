/*
 * Tests ActivityLogin (mobile and password) and ActivityLoginCode (mobile and SMS code) against
 * the seeded users. Both success paths end in assertLoggedIn, which waits for the screen to finish
 * and then checks that home started, that Constants.TOKEN equals the user's seeded code and that
 * the stored user has the expected brand id. The SMS tests read the code the server sent through
 * server.lastSmsCode. A further test makes the push registration id appear only while login is
 * already waiting, and expects it to reach the server record all the same. The refusal tests check
 * local field checks, which toast at once, and server refusals, which must be waited for.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLoginCode;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityPerCenter;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Log in with a password or with an SMS code; and what both refuse. */
public class LoginTest extends AppTest {

    private void assertLoggedIn(Activity screen, String brandId) {
        // The screen finishes only after the server answers, so this waits before it inspects the
        // started activities.
        waitFor("login to finish", screen::isFinishing);
        started(ActivityPerCenter.class);
        assertEquals(row("users", "brand_id", brandId).getString("code"), Constants.TOKEN);
        assertEquals(brandId, LocalDataUtil.getUserData(app).getBrand_id());
    }

    @Test
    public void passwordLoginOpensHomeWithUserSaved() {
        ActivityLogin a = start(ActivityLogin.class);
        type(a, R.id.et_user, "13800000003");
        type(a, R.id.et_pwd, "worker123");
        click(a, R.id.btn_login);
        assertLoggedIn(a, "3");
        // A password login also uploads the device's push registration id to the user's record.
        assertEquals(JPushInterface.getRegistrationID(app), row("users", "brand_id", "3").getString("register_id"));
    }

    @Test
    public void registrationIdArrivingDuringTheWaitIsUploaded() {
        // Clearing these preferences leaves no registration id, so login has none to send at
        // first.
        app.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE).edit().clear().commit();
        ActivityLogin a = start(ActivityLogin.class);
        type(a, R.id.et_user, "13800000003");
        type(a, R.id.et_pwd, "worker123");
        click(a, R.id.btn_login);
        // Reads ActivityLogin's static load5second by reflection and waits until it is false; only
        // then does init make an id available.
        waitFor("the wait for the id", () -> !ReflectionHelpers.<Boolean>getStaticField(ActivityLogin.class, "load5second"));
        JPushInterface.init(app);
        assertLoggedIn(a, "3");
        assertEquals(JPushInterface.getRegistrationID(app), row("users", "brand_id", "3").getString("register_id"));
    }

    @Test
    public void smsCodeLoginOpensHomeWithUserSaved() {
        ActivityLoginCode a = start(ActivityLoginCode.class);
        type(a, R.id.et_user, "13800000005");
        click(a, R.id.tv_send);
        waitToast("验证码已发送，请注意查收");
        // After a successful send the button stays disabled while the countdown runs.
        assertFalse("send locked during the countdown", a.findViewById(R.id.tv_send).isEnabled());
        type(a, R.id.et_pwd, server.lastSmsCode("13800000005"));
        click(a, R.id.btn_login);
        assertLoggedIn(a, "5");
        // The progress HUD must be closed once login succeeds.
        assertFalse(hudShowing());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsAndWrongPassword() {
        ActivityLogin a = start(ActivityLogin.class);
        click(a, R.id.btn_login);
        // Empty fields are refused before any request, so the toast can be read at once, without
        // waiting.
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_user, "13800000003");
        click(a, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_pwd, "wrong");
        click(a, R.id.btn_login);
        // A wrong password is refused by the server, so the toast arrives asynchronously.
        waitToast("密码错误");
        assertTrue("login can be retried", a.findViewById(R.id.btn_login).isEnabled());
        assertFalse(a.isFinishing());
        // The token keeps the empty value that freshProcessState set.
        assertEquals("", Constants.TOKEN);
        assertNull(LocalDataUtil.getUserData(app));
    }

    @Test
    public void codeLoginRefusesBadMobileAndWrongCode() {
        ActivityLoginCode a = start(ActivityLoginCode.class);
        // A ten-digit number fails the local format check, and no request is sent.
        type(a, R.id.et_user, "1380000000");
        click(a, R.id.tv_send);
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_user, "13900000000");
        click(a, R.id.tv_send);
        waitToast("该手机号未注册");
        // The number is unregistered, so the send fails and no countdown locks the button.
        assertTrue(a.findViewById(R.id.tv_send).isEnabled());

        type(a, R.id.et_user, "13800000004");
        click(a, R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_send);
        waitToast("验证码已发送，请注意查收");
        String code = server.lastSmsCode("13800000004");
        // Sends a code other than the real one: 0000, or 1111 when the real code is 0000.
        type(a, R.id.et_pwd, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.btn_login);
        waitToast("验证码错误");
        assertFalse(a.isFinishing());
        // The HUD opened for the request must close when the server refuses the code.
        assertFalse("the progress HUD is hidden after a refused code", hudShowing());
        assertEquals("", Constants.TOKEN);
    }
}

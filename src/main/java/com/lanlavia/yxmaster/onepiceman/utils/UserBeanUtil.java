/*
 * Fills Constants.userBean and then runs the caller's callback. Locally stored user data is used
 * when present. Otherwise the token is posted to the user-info API while a progress HUD is shown.
 * On success the response becomes the user bean and the callback runs. On failure the local data
 * is deleted and the app restarts at the login screen.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;
import android.content.Intent;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.UserBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class UserBeanUtil {
    public static void getUserBean(final Activity context, final DoSome doSome) {
        UserBean userBeans = LocalDataUtil.getUserData(context);
        if (userBeans != null) {
            Constants.userBean = userBeans;
            // With local data the callback runs synchronously, before getUserBean returns.
            doSome.doSome();
        } else {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("code", Constants.TOKEN);
            PorgressUtil.showProgress(context);
            HttpUtils.post(context, Constants.API_USERINFO, hashMap,
                    UserBean.class, 1, new HttpUtils.HttpCallback() {
                        @Override
                        public void success(String msg, Object json) {
                            // The HTTP helper is asked to parse the response into UserBean, so the
                            // cast assumes that parsed type.
                            Constants.userBean = (UserBean) json;
                            doSome.doSome();
                        }

                        @Override
                        public void fail(String failMsg) {
                            PorgressUtil.hideProgress();
                            LocalDataUtil.delUserData(context);
                            Intent intent = new Intent(context, ActivityLogin.class);
                            // NEW_TASK together with CLEAR_TASK removes every existing activity,
                            // so Back cannot return to screens that need user data.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            Toasty.info(context, "用户数据获取失败,请检查网络后重新登录").show();
                            context.startActivity(intent);
                        }
                    });

        }
    }

    /**
     * The work to run once Constants.userBean is set.
     */
    public interface DoSome {
        public void doSome();
    }

}

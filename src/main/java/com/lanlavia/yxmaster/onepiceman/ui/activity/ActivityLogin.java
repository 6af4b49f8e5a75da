/*
 * Signs the user in with username and password, then registers the device's JPush registration id
 * with the server before it opens the personal center. initData skips the screen when a token is
 * already stored. On the button tap the flow is checkLogin, then login, then setAlias; setAlias
 * may wait once for five seconds for the push id and then call itself again. The static userBean
 * and registerID carry the login result between these callbacks. The login button stays disabled
 * from the first request until success or any reported failure.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.UserBean;
import com.lanlavia.yxmaster.onepiceman.utils.DialogUtil;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.utils.PorgressUtil;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.lanlavia.yxmaster.onepiceman.view.IconView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * description：描述 ：登录页面
 **/
@ContentView(R.layout.activity_login)
public class ActivityLogin extends BaseActivity {
    @ViewInject(R.id.et_pwd)
    EditText et_pwd;
    @ViewInject(R.id.et_user)
    EditText et_user;
    @ViewInject(R.id.btn_login)
    Button btn_login;
    @ViewInject(R.id.iv_eyes)
    IconView iv_eyes;
    @ViewInject(R.id.tv_move)
    TextView tv_move;

    @ViewInject(R.id.btn1)
    Button btn1;
    @ViewInject(R.id.btn2)
    Button btn2;
    @ViewInject(R.id.btn3)
    Button btn3;

    String name;
    String pwd;
    /**
     * Static so that the timer path and the upload callback can read the bean from the login
     * response; it is overwritten on each successful login.
     */
    static UserBean userBean;
    static String registerID;

    /**
     * Allows only one five-second wait for the push registration id per login attempt; login
     * success sets it back to true.
     */
    static boolean load5second = true;

    @Override
    protected void initData() {

        // 验证是否已经登录
        if (!TextUtils.isEmpty(Constants.TOKEN)) {
            startActivity(new Intent(mContext, ActivityPerCenter.class));
            finish();
        }
    }

    @Override
    protected void initListener() {
        iv_eyes.setOnClickListener(this);
        tv_move.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (checkLogin()) {
                    login();
                }
                break;

            case R.id.iv_eyes:
                // Toggles between masked and visible. This equality only matches the masked
                // combination. Any other type switches back to masked.
                if (et_pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;

            case R.id.tv_move:
                // Switches to the code-based login screen and finishes this one, so back does not
                // return here.
                startActivity(new Intent(mContext, ActivityLoginCode.class));
                finish();
                break;
        }
    }


    /**
     * 功能:验证登录参数
     */
    private boolean checkLogin() {
        // Stores the trimmed-free raw input in fields that login() reads; only emptiness is
        // checked, and whitespace-only input passes.
        name = et_user.getText().toString();
        pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "账号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(mContext, "密码不能为空");
            return false;
        }
        return true;
    }


    private void login() {
        // Disabling the button blocks repeated taps while the request is in flight; every failure
        // path below enables it again.
        btn_login.setEnabled(false);

        showProgressDialog();
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();
        hashMap.put("username", name);
        hashMap.put("password", pwd);
        HttpUtils.post(thisAct, Constants.API_LOGIN, hashMap, UserBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object bean) {
                // The response is parsed into a UserBean by HttpUtils; its code becomes the token
                // saved only after the push id upload succeeds.
                userBean = (UserBean) bean;
                load5second = true;
                setAlias();
            }

            @Override
            public void fail(String msg) {
                ToastUtil.show(mContext, msg);
                btn_login.setEnabled(true);
                hideProgressDialog();
            }
        });
    }


    private void setAlias() {
        // The registration id can be empty right after start-up while the push service connects.
        // On the first empty result the code waits 5000 ms, reads the id again on the UI thread
        // and then either reports failure or calls setAlias again, which now takes the upload
        // branch because the id is set.
        registerID = JPushInterface.getRegistrationID(mContext);
        if (TextUtils.isEmpty(registerID)) {
            if (load5second) {
                load5second = false;
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling inside the task ends the timer thread after this single run.
                        timer.cancel();
                        ((Activity) mContext).runOnUiThread(new Runnable() {  // UI thread
                            @Override
                            public void run() {
                                registerID = JPushInterface.getRegistrationID(mContext);
                                if (TextUtils.isEmpty(registerID)) {
                                    AlertDialog dialog = DialogUtil.getMessageDialog(mContext,
                                            "链接推送服务器失败，请重新登陆", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).create();
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        }
                                    });
                                    dialog.show();
                                    hideProgressDialog();
                                    btn_login.setEnabled(true);
                                } else {
                                    setAlias();
                                }
                            }
                        });
                    }
                }, 5000);
            }
        } else {
            // 设置极光推送接口
            HashMap<String, String> jpushMap = new HashMap<String, String>();
            // Uploads the user code with the push id so the server can target this device; the
            // token and user data are saved locally only after this call succeeds.
            jpushMap.put("code", userBean.getCode());
            jpushMap.put("register_id", registerID);
            HttpUtils.post((Activity) mContext, Constants.API_UPLOAD_REGISTERid, jpushMap, null, 2, new HttpUtils.HttpCallback() {
                @Override
                public void success(String msg, Object json) {
                    PorgressUtil.hideProgress();
                    btn_login.setEnabled(true);
                    LocalDataUtil.saveToken(mContext, userBean.getCode());
                    LocalDataUtil.saveUserData(mContext, userBean);
                    mContext.startActivity(new Intent(mContext, ActivityPerCenter.class));
                    ((Activity) mContext).finish();
                }

                @Override
                public void fail(String msg) {
                    PorgressUtil.hideProgress();
                    btn_login.setEnabled(true);
                }
            });
        }
    }

}

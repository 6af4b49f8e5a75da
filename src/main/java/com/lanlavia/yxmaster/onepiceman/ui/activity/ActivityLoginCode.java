/*
 * Lets a user log in with a phone number and a verification code. Tapping the send view requests a
 * code for the entered number, then disables the view and counts `sec` down from 60 through a
 * `Timer`, re-enabling it at zero. Tapping login requires both fields to be non-empty and posts
 * username, code and a push id built from the number. On success it registers a JPush alias,
 * stores the returned token and user data, opens the personal center and finishes this screen.
 * `username` and `code` are refreshed from the inputs just before each request uses them.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//验证码登陆
@ContentView(R.layout.activity_login_move)
public class ActivityLoginCode extends BaseActivity {

    @ViewInject(R.id.et_user)
    EditText et_user;
    @ViewInject(R.id.et_pwd)
    EditText et_pwd;

    @ViewInject(R.id.tv_send)
    TextView tv_send;
    @ViewInject(R.id.tv_move)
    TextView tv_move;

    @ViewInject(R.id.btn_login)
    Button btn_login;

    /**
     * Written from the input by both `getYanzhengCode` and `checkLogin`; `login` reads it only
     * after `checkLogin` has just refreshed it.
     */
    String username;
    String code;
    UserBean userBean;
    AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    //发送验证码
    int sec = 60;
    /**
     * The format check only tests for exactly 11 characters of any kind, so "1234567890a" passes.
     * An empty string also fails the length test.
     */
    private void getYanzhengCode(){
        username=et_user.getText().toString();
        if(username.isEmpty()||username.length()!=11){
            ToastUtil.show(mContext,"电话号码格式不正确");
        }else{

            LinkedHashMap<String,String> linkedHashMap=new LinkedHashMap<>();
            linkedHashMap.put("mobile",username);
            HttpUtils.get(this, Constants.API_GET_PHONE_CODE, linkedHashMap, null, 2, new HttpUtils.HttpCallback() {
                @Override
                public void success(String msg, Object json) {
                    ToastUtil.show(mContext,msg);
                    // Disabling the view right after success keeps further taps from sending
                    // another request while the countdown runs.
                    tv_send.setEnabled(false);
                    tv_send.setTextColor(Color.GRAY);
                    // Resetting to 60 restarts the count. The first tick runs at delay 0, so the
                    // view shows "59秒" immediately and reaches zero about 59 seconds later.
                    sec = 60;
                    final Timer timer=new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // This runs on the timer's own thread. Once the activity is destroyed
                            // the timer is cancelled, so it stops posting updates to views of a
                            // finished screen.
                            if (isDestroyed()) {
                                timer.cancel();
                                return;
                            }
                            // View changes must happen on the UI thread, so each tick is posted to
                            // `tv_send` rather than applied from the timer thread.
                            tv_send.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Decrementing here keeps every change to `sec` on the UI
                                    // thread. At the tick where `sec` hits 0 the "0秒" text is at
                                    // once replaced by "发送".
                                    sec--;
                                    tv_send.setText(sec+"秒");
                                    if(sec<=0){
                                        timer.cancel();
                                        tv_send.setEnabled(true);
                                        tv_send.setTextColor(ActivityLoginCode.this.getResources().getColor(R.color.mygreen));
                                        tv_send.setText("发送");
                                    }
                                }
                            });
                        }
                    },0,1000);
                }

                @Override
                public void fail(String failMsg) {
                    ToastUtil.show(mContext,failMsg);
                }
            });

        }
    }

    @Override
    protected void initListener() {
        tv_send.setOnClickListener(this);
        tv_move.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_send:
                getYanzhengCode();
                break;
            case R.id.tv_move:
                // `CLEAR_TOP` makes an `ActivityLogin` already in the task come forward with the
                // activities above it, this one included, removed instead of stacking a new copy.
                Intent intent = new Intent(this, ActivityLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /*
    验证
     */
    private boolean checkLogin() {
        // Only emptiness is checked here, not the 11-character rule used for sending. The first
        // empty field gets the toast and the method returns false.
        boolean isPass = false;
        //获得全部输入
        username = et_user.getText().toString();
        code = et_pwd.getText().toString();

        if (TextUtils.isEmpty(username))
            ToastUtil.show(mContext, "账号不能为空");
        else if (TextUtils.isEmpty(code))
            ToastUtil.show(mContext, "验证码不能为空");
        else {
            isPass = true;
        }
        return isPass;
    }


    /*
    登录
     */
    private void login() {
        //验证
        if (checkLogin()) {
            // The `LinkedHashMap` keeps the parameters in insertion order: username, code, then
            // the push id.
            final LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("username", username);
            linkedHashMap.put("code", code);

            //消息推送id
            linkedHashMap.put("resister_id","jg"+username);

            // Both callbacks hide this dialog again, so it never stays up after a reply.
            showProgressDialog();
            HttpUtils.post(this, Constants.API_LOGIN, linkedHashMap, UserBean.class, 1, new HttpUtils.HttpCallback() {
                @Override
                public void success(String msg, Object bean) {
                    // `setAlias` runs before the token is saved. If `Integer.parseInt` throws on a
                    // non-numeric brand id, the token and user data are not stored and the next
                    // screen is not opened.
                    userBean=((UserBean)bean);
                    setAlias();
                    LocalDataUtil.saveToken(mContext, userBean.getCode());
                    LocalDataUtil.saveUserData(mContext, userBean);
                    hideProgressDialog();
                    startActivity(new Intent(mContext, ActivityPerCenter.class));
                    finish();
                }

                @Override
                public void fail(String msg) {
                    ToastUtil.show(mContext, msg);
                    hideProgressDialog();
                }
            });
        }
    }

    //设置别名
    private void setAlias(){
        // Passes the brand id, parsed to an int, as the JPush sequence number and the user's code
        // as the alias.
        JPushInterface.setAlias(mContext, Integer.parseInt(userBean.getBrand_id()),userBean.getCode());
    }

}

/*
 * Lets the user change their password. A tap on btn_change reaches changePwd, which checks the
 * three fields and then posts the old and new password with the session token. On success it shows
 * a toast and closes the screen; on failure it shows the server's message and stays open.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_changpwd)
public class ActivityChangePwd extends BaseActivity {

    @ViewInject(R.id.et_old)
    EditText et_old;
    @ViewInject(R.id.et_new1)
    EditText et_new1;
    @ViewInject(R.id.et_new2)
    EditText et_new2;
    @ViewInject(R.id.btn_change)
    Button btn_change;

    String pwold,pwnew,pwnew1;

    public void changePwd() {
        pwold=et_old.getText().toString();
        pwnew=et_new1.getText().toString();
        pwnew1=et_new2.getText().toString();
        // The checks run in order and only the first failure is reported: an empty old password
        // with mismatched new ones shows only the prompt for the original. The two new entries
        // must match exactly, whitespace included.
        if(TextUtils.isEmpty(pwold))
            ToastUtil.show(this,"请输入原密码");
        else if(TextUtils.isEmpty(pwnew))
            ToastUtil.show(this, "请输入新密码");
        else if(TextUtils.isEmpty(pwnew1))
            ToastUtil.show(this,"请输入确认新密码");
        else if(!pwnew.equals(pwnew1))
            ToastUtil.show(this,"两次密码输入不一致");
        else {
            LinkedHashMap<String,String> params=new LinkedHashMap<>();
            params.put("code", Constants.TOKEN);
            params.put("password", pwold);
            // Only the first new entry is sent, since the confirmation has already been checked
            // equal to it.
            params.put("newpassword", pwnew);

            showProgressDialog();
            HttpUtils.post(thisAct, Constants.API_CHANGEPWD, params, null, 2, new HttpUtils.HttpCallback() {
                @Override
                public void success(String msg, Object json) {
                    ToastUtil.show(mContext, "修改成功");
                    hideProgressDialog();
                    finish();
                }

                @Override
                public void fail(String failMsg) {
                    ToastUtil.show(mContext, failMsg);
                    hideProgressDialog();
                }
            });
        }
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitleColors(getResources().getColor(R.color.gray_dark));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Without this registration, taps on the button never reach onBaseClick.
        btn_change.setOnClickListener(this);
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()){
            case R.id.btn_change:
                changePwd();
                break;
        }

    }
}

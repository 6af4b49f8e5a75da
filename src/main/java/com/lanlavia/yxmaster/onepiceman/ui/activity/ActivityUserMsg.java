/*
 * Shows the signed-in user's profile from the shared Constants.userBean and lets the user edit
 * part of it. initView sets up the field widgets, initData fills them from the shared bean, and
 * initListener makes the title's right button an edit/save toggle whose state is read from its own
 * text. Saving posts the editable fields with the token. On success it replaces both the stored
 * copy and Constants.userBean with the bean the server returns. The password row only opens
 * ActivityChangePwd and is not sent with the profile.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.UserBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.lanlavia.yxmaster.onepiceman.view.CustomUserMsg;

import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description :UserMsgActivity
 */
@ContentView(R.layout.activity_usermsg)
public class ActivityUserMsg extends BaseActivity {

    @ViewInject(R.id.cu_name)
    CustomUserMsg cu_name;
    @ViewInject(R.id.cu_num)
    CustomUserMsg cu_num;
    @ViewInject(R.id.cu_location)
    CustomUserMsg cu_location;
    @ViewInject(R.id.cu_worktype)
    CustomUserMsg cu_worktype;
    @ViewInject(R.id.cu_type)
    CustomUserMsg cu_type;
    @ViewInject(R.id.cu_sex)
    CustomUserMsg cu_sex;
    @ViewInject(R.id.cu_goodat)
    CustomUserMsg cu_goodat;
    @ViewInject(R.id.cu_pwd)
    CustomUserMsg cu_pwd;
    @ViewInject(R.id.cu_phone)
    CustomUserMsg cu_phone;

    @Override
    protected void onBaseClick(View v) {
    }

    @Override
    protected void initView() {
        setTitle("个人信息");
        setSteteBarColor(R.color.black);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setAllBackground(R.color.mygray);
        cu_pwd.setType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        // Sex is picked from a two-entry spinner where index 0 is "男" and index 1 is "女", the
        // order initData relies on.
        cu_sex.showSp(new String[]{"男", "女"}, 1);
        cu_phone.setType(InputType.TYPE_CLASS_PHONE);
        setTitleRight(true);
    }

    @Override
    protected void initData() {
        // Every value is read from the shared Constants.userBean, so it must be set before this
        // screen fills in. Name, number and type are shown here but are never made editable or
        // sent back.
        cu_name.setText(Constants.userBean.getBrand_name());
        cu_goodat.setText(Constants.userBean.getScjn());
        cu_location.setText(Constants.userBean.getFwqy());
        cu_num.setText(Constants.userBean.getBrand_id());
        cu_phone.setText(Constants.userBean.getSite_dianhua());
        cu_pwd.setText("111111");
        cu_sex.setText(Constants.userBean.getXingbie());
        cu_type.setText(Constants.userBean.getGrounp());
        cu_worktype.setText(Constants.userBean.getSite_gongzhong());
        // Maps the stored sex string to a spinner index: exactly "男" selects 0, and any other
        // value, "女" or anything else, selects 1.
        if (Constants.userBean.getXingbie().equals("男")) {
            cu_sex.setTextSpinner(0);
        } else {
            cu_sex.setTextSpinner(1);
        }
    }
    @Override
    protected void initListener() {
        cu_pwd.setOnHideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityChangePwd.class);
                startActivity(intent);
            }
        });
        setTitleRightOnclickLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text is the only edit state. "修改" means the fields are locked and
                // this tap unlocks them; any other text means this tap saves.
                if (tv_right.getText().equals("修改")) {
                    setEditEnable(true);
                    tv_right.setText("保存");
                } else {
                    showProgressDialog("正在修改...");

                    // Only the five editable rows plus the token are posted; for sex the spinner's
                    // current choice is sent.
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("site_dianhua", cu_phone.getText());
                    params.put("site_gongzhong", cu_worktype.getText());
                    params.put("scjn", cu_goodat.getText());
                    params.put("fwqy", cu_location.getText());
                    params.put("code", Constants.TOKEN);
                    params.put("xingbie", cu_sex.getTextSpinner());
                    HttpUtils.post(thisAct, Constants.API_CHANGE_USERMSG,
                            params, UserBean.class, 1, new HttpUtils.HttpCallback() {
                        @Override
                        public void success(String msg, Object json) {
                            ToastUtil.show(mContext, msg);
                            // The callback receives the parsed UserBean. Saving it locally and
                            // assigning it to Constants.userBean keeps the stored copy and the
                            // in-memory one in step for later screens.
                            UserBean userBean = (UserBean) json;
                            LocalDataUtil.saveUserData(mContext, userBean);
                            Constants.userBean = userBean;
                            hideProgressDialog();
                            // Fields are locked and the button reset only after success. On
                            // failure they stay editable with "保存" showing, so another tap retries
                            // the same edit.
                            setEditEnable(false);
                            tv_right.setText("修改");
                        }

                        @Override
                        public void fail(String failMsg) {
                            ToastUtil.show(mContext, failMsg);
                            hideProgressDialog();
                        }
                    });
                }
            }
        });
        cu_pwd.setOnHideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ActivityChangePwd.class));
            }
        });
    }

    /**
     * Toggles the five editable rows together; cu_name, cu_num, cu_type and cu_pwd are never
     * passed here.
     */
    private void setEditEnable(Boolean canEdit) {
        cu_worktype.setEditCanEdit(canEdit);
        cu_goodat.setEditCanEdit(canEdit);
        cu_location.setEditCanEdit(canEdit);
        cu_phone.setEditCanEdit(canEdit);
        cu_sex.setEditCanEdit(canEdit);
    }
}

/*
 * Shows the user's saved payout accounts in two lists, one per account type, with buttons to add
 * an account or toggle each list's edit mode. getHttp posts the token, splits the returned array
 * by each bean's type field into the two backing lists, and refreshes both adapters. Adding opens
 * ActivityAddPay for a result, and any return from it runs getHttp again, so the lists reflect the
 * change. While an adapter popup is open, the back key closes it instead of leaving.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterMyPay;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.MyPayBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.view.MeasuredListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay)
public class ActivityPay extends BaseActivity {
    @ViewInject(R.id.lv_list)
    MeasuredListView lv_list;
    @ViewInject(R.id.lv_list2)
    MeasuredListView lv_list2;
    @ViewInject(R.id.tv_edit_weixin)
    TextView tv_edit_weixin;
    @ViewInject(R.id.tv_edit_alipay)
    TextView tv_edit_alipay;
    @ViewInject(R.id.tv_add_alipay)
    TextView tv_add_alipay;
    @ViewInject(R.id.tv_add_weixin)
    TextView tv_add_weixin;
    /**
     * Each adapter owns one list. As wired in initData, lv_list shows the type "0" adapter and
     * lv_list2 the type "1" adapter.
     */
    AdapterMyPay adapterMyPay_alipay, adapterMyPay_weixin;
    ArrayList<MyPayBean> arrayList_weixin, arrayList_alipay;
    /**
     * One intent serves both add buttons; each click overwrites its type extra before launching.
     */
    Intent intent_add;

    @Override
    protected void initView() {
        setTitle("结账信息");
        setTitleColors(getResources().getColor(R.color.gray_dark));
        setSteteBarColor(R.color.black);
        setAllBackground(R.color.mygray);


    }

    @Override
    protected void initData() {
        arrayList_weixin = new ArrayList<>();
        arrayList_alipay = new ArrayList<>();
        adapterMyPay_alipay = new AdapterMyPay(arrayList_alipay, mContext);
        adapterMyPay_weixin = new AdapterMyPay(arrayList_weixin, mContext);
        lv_list.setAdapter(adapterMyPay_weixin);
        lv_list2.setAdapter(adapterMyPay_alipay);
        intent_add = new Intent(mContext, ActivityAddPay.class);
        // The accounts are fetched once here and again after every return from the add screen.
        getHttp();
    }

    public void getHttp() {
        // The progress dialog shown here is hidden in both the success and failure callbacks.
        showProgressDialog("正在获取账户信息,请稍后...");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        HttpUtils.post(this, Constants.API_GET_PAY, params, MyPayBean.class, 0, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                JSONArray jsonArray = (JSONArray) json;
                // Clearing both lists makes a reload replace their contents instead of duplicating
                // entries.
                arrayList_weixin.clear();
                arrayList_alipay.clear();
                for (int a = 0; a < jsonArray.length(); a++) {
                    try {
                        String strcache = jsonArray.getString(a);
                        MyPayBean bean = JSON.parseObject(strcache, MyPayBean.class);
                        // Type "0" goes to the first list and "1" to the second; any other type is
                        // skipped. For example, items of types 0, 1 and 2 give one entry in each
                        // list, and the third is dropped.
                        if (bean.getType().equals("0")) {
                            arrayList_weixin.add(bean);
                        } else if (bean.getType().equals("1")) {
                            arrayList_alipay.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                adapterMyPay_alipay.notifyDataSetChanged();
                adapterMyPay_weixin.notifyDataSetChanged();
                // The warning appears only when both lists are empty.
                if (arrayList_weixin.size() == 0 && arrayList_alipay.size() == 0) {
                    showToastWarning("您暂未添加账户信息");
                }
                hideProgressDialog();

            }

            @Override
            public void fail(String failMsg) {
                // On failure, the lists keep whatever they held before.
                showToastError("获取账户信息失败,请检查网络后再次尝试");
                hideProgressDialog();

            }
        });
    }


    /**
     * Both popups are dismissed even if only one is showing. Returning true consumes the key so
     * the activity stays open; other keys fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes an open popup first instead of leaving the screen
        if (keyCode == KeyEvent.KEYCODE_BACK && (adapterMyPay_alipay.isPopIsshow() || adapterMyPay_weixin.isPopIsshow())) {
            adapterMyPay_weixin.dismisPop();
            adapterMyPay_alipay.dismisPop();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void initListener() {
        tv_add_weixin.setOnClickListener(this);
        tv_edit_weixin.setOnClickListener(this);
        tv_edit_alipay.setOnClickListener(this);
        tv_add_alipay.setOnClickListener(this);
        tv_add_weixin.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Neither the request code nor the result code is checked, so any return from the add
        // screen reloads the accounts, including a cancelled one.
        getHttp();
    }

    @Override
    protected void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_weixin:
                // Each tap flips the adapter's state flag and swaps the button label with it.
                // notifyDataSetChanged then redraws the rows in the new mode.
                if (adapterMyPay_weixin.getState()) {
                    adapterMyPay_weixin.setState(false);
                    tv_edit_weixin.setText("编辑");
                    adapterMyPay_weixin.notifyDataSetChanged();
                } else {
                    adapterMyPay_weixin.setState(true);
                    tv_edit_weixin.setText("查看");
                    adapterMyPay_weixin.notifyDataSetChanged();
                }
                break;
            case R.id.tv_edit_alipay:
                // Same toggle as the first list, applied to the type "1" adapter and its button.
                if (adapterMyPay_alipay.getState()) {
                    adapterMyPay_alipay.setState(false);
                    tv_edit_alipay.setText("编辑");
                    adapterMyPay_alipay.notifyDataSetChanged();

                } else {
                    adapterMyPay_alipay.setState(true);
                    tv_edit_alipay.setText("查看");
                    adapterMyPay_alipay.notifyDataSetChanged();

                }
                break;
            case R.id.tv_add_alipay:
                // Tells the add screen to create a type "1" account. The request code is 0 for
                // both add buttons.
                intent_add.putExtra("type", "1");
                startActivityForResult(intent_add, 0);
                break;
            case R.id.tv_add_weixin:
                // Tells the add screen to create a type "0" account.
                intent_add.putExtra("type", "0");
                startActivityForResult(intent_add, 0);
                break;
        }
    }
}

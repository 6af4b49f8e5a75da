/*
 * Shows a dashboard of the user's order counts and opens the order list filtered by whatever the
 * user taps. getOrderCount posts the token to the order-count endpoint and, on success, rebuilds
 * the twelve-cell status grid and six 30/90-day summary labels; it runs once a user bean exists
 * and again on every pause and resume. A grid cell, the all-orders label and the search button
 * each build a map of token, status, type, brand id and role and pass it to ActivityOrderList
 * under the extra key "LinkedHashMap". Every one of these paths reads Constants.userBean, so each
 * returns early or runs only after that bean is set.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.adapter.AdapterMyOrderGrid;
import com.lanlavia.yxmaster.onepiceman.base.BaseActivity;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.OrderCountBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;
import com.lanlavia.yxmaster.onepiceman.utils.ToastUtil;
import com.lanlavia.yxmaster.onepiceman.utils.UserBeanUtil;
import com.lanlavia.yxmaster.onepiceman.view.MeasuredGridView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_myorder)
public class ActivityMyOrder extends BaseActivity {
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.edt_kewords)
    EditText edt_kewords;
    @ViewInject(R.id.tv_allorder)
    TextView tv_allorder;
    @ViewInject(R.id.mg_list)
    MeasuredGridView mg_list;
    /**
     * Built over arrayList_grid in initData; the count callback clears and refills that same list
     * object rather than assigning a new one, then calls notifyDataSetChanged.
     */
    AdapterMyOrderGrid adapter_grid;
    // Each entry: icon text, label, color, order status code
    ArrayList<String[]> arrayList_grid;
    /**
     * Status code of the last grid cell tapped, copied from index 3 of its entry; starts at the
     * same "0" the all-orders and search paths send.
     */
    String state = "0";
    /**
     * Sent as the type parameter by the grid and all-orders paths; nothing here reassigns it, so
     * it stays "0", the literal the search path uses.
     */
    String type = "0";
    @ViewInject(R.id.tv_month_order)
    TextView tv_month_order;
    @ViewInject(R.id.tv_month_finish_order)
    TextView tv_month_finish_order;
    @ViewInject(R.id.tv_month_finish_order_rat)
    TextView tv_month_finish_order_rat;
    @ViewInject(R.id.tv_90_order)
    TextView tv_90_order;
    @ViewInject(R.id.tv_90_finish_order)
    TextView tv_90_finish_order;
    @ViewInject(R.id.tv_90_finish_order_rat)
    TextView tv_90_finish_order_rat;

    @Override
    protected void initView() {
        setTitle("我的订单");
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        // Search taps go to onBaseClick; the all-orders label gets its listener in initListener.
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The list starts empty, so the grid shows no cells until the first count request
        // succeeds.
        arrayList_grid = new ArrayList<>();
        adapter_grid = new AdapterMyOrderGrid(arrayList_grid, this);
        mg_list.setAdapter(adapter_grid);
    }

    private void getOrderCount() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        // The dialog is closed again in both the success and the fail callback.
        showProgressDialog();
        HttpUtils.post(thisAct, Constants.API_ORDER_ORDERCOUNT, params, OrderCountBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // Cleared first because this runs on every pause and resume; without it each
                // refresh would append another twelve cells.
                if (arrayList_grid.size() > 0)
                    arrayList_grid.clear();
                OrderCountBean mOrderCountBean = (OrderCountBean) json;
                tv_allorder.setText("全部分类(" + mOrderCountBean.getOrder_count() + ")");
                // Each entry is {icon string, label with count, cell color, status code}; index 3
                // becomes the status parameter on tap and index 1 the list title. Several cells
                // reuse the same icon string and color.
                arrayList_grid.add(new String[]{getString(R.string.order_neworder), "新订单(" + mOrderCountBean.getOrder_new() + ")", "#FFAA8B", "1"});
                arrayList_grid.add(new String[]{getString(R.string.order_wait), "待安排(" + mOrderCountBean.getOrder_dp_count() + ")", "#4BDE6D", "110"});
                arrayList_grid.add(new String[]{getString(R.string.order_allorder), "看现场(" + mOrderCountBean.getOrder_needlook() + ")", "#43A1E9", "16"});
                arrayList_grid.add(new String[]{getString(R.string.order_writeorder), "签协议(" + mOrderCountBean.getOrder_qxy_count() + ")", "#E8C97E", "21"});
                arrayList_grid.add(new String[]{getString(R.string.order_centerreceive), "中期验收(" + mOrderCountBean.getOrder_mid_count() + ")", "#EE7C74", "17"});
                arrayList_grid.add(new String[]{getString(R.string.order_doner), "完工(" + mOrderCountBean.getOrder_wg_count() + ")", "#47B2D9", "11"});
                arrayList_grid.add(new String[]{getString(R.string.order_cancle), "待对账(" + mOrderCountBean.getOrder_dz_count() + ")", "#DA7EE8", "12"});
                arrayList_grid.add(new String[]{getString(R.string.order_finish), "完成(" + mOrderCountBean.getOrder_finish_count() + ")", "#39D48D", "13"});
                arrayList_grid.add(new String[]{getString(R.string.order_neworder), "售后中(" + mOrderCountBean.getOrder_sh_count() + ")", "#DA7EE8", "111"});
                arrayList_grid.add(new String[]{getString(R.string.order_wait), "已成交(" + mOrderCountBean.getOrder_paymoney_count() + ")", "#DA7EE8", "1001"});
                arrayList_grid.add(new String[]{getString(R.string.order_writeorder), "未成交(" + mOrderCountBean.getOrder_nopaymoney_count() + ")", "#DA7EE8", "1002"});
                arrayList_grid.add(new String[]{getString(R.string.order_cancle), "已取消(" + mOrderCountBean.getOrder_cancel_count() + ")", "#DA7EE8", "3"});
                adapter_grid.notifyDataSetChanged();

                // Each summary label is a caption, an HTML line break, then the value in
                // parentheses; htmlEncode escapes the value so characters such as < or & show
                // literally instead of being parsed by Html.fromHtml. For a month total of 12 the
                // markup is 近30天订单<br>(12), shown on two lines.
                StringBuffer month_buffer = new StringBuffer();
                month_buffer.append("近30天订单");
                month_buffer.append("<br>");
                month_buffer.append("(" + TextUtils.htmlEncode(String.valueOf(mOrderCountBean.getMonth_total())) + ")");
                tv_month_order.setText(Html.fromHtml(month_buffer.toString()));

                StringBuffer month_finish_buffer = new StringBuffer();
                month_finish_buffer.append("近30天成交");
                month_finish_buffer.append("<br>");
                month_finish_buffer.append("(" + TextUtils.htmlEncode(String.valueOf(mOrderCountBean.getMonth_finish_total())) + ")");
                tv_month_finish_order.setText(Html.fromHtml(month_finish_buffer.toString()));

                StringBuffer order_rat_buffer = new StringBuffer();
                order_rat_buffer.append("近30天成交率");
                order_rat_buffer.append("<br>");
                order_rat_buffer.append("(" + TextUtils.htmlEncode(String.valueOf(mOrderCountBean.getMonth_finish_rat())) + ")");
                tv_month_finish_order_rat.setText(Html.fromHtml(order_rat_buffer.toString()));

                StringBuffer d90_buffer = new StringBuffer();
                d90_buffer.append("近90天订单");
                d90_buffer.append("<br>");
                d90_buffer.append("(" + TextUtils.htmlEncode(String.valueOf(mOrderCountBean.getD90_total())) + ")");
                tv_90_order.setText(Html.fromHtml(d90_buffer.toString()));

                StringBuffer d90_finish_buffer = new StringBuffer();
                d90_finish_buffer.append("近90天售后");
                d90_finish_buffer.append("<br>");
                d90_finish_buffer.append("(" + TextUtils.htmlEncode(String.valueOf(mOrderCountBean.getD90_finish_total())) + ")");
                tv_90_finish_order.setText(Html.fromHtml(d90_finish_buffer.toString()));

                StringBuffer d90_rat_buffer = new StringBuffer();
                d90_rat_buffer.append("近90天售后率");
                d90_rat_buffer.append("<br>");
                d90_rat_buffer.append("(" + TextUtils.htmlEncode(String.valueOf(mOrderCountBean.getD90_finish_rat())) + ")");
                tv_90_finish_order_rat.setText(Html.fromHtml(d90_rat_buffer.toString()));

                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                // On failure the grid and labels keep whatever the last successful call put there.
                hideProgressDialog();
                ToastUtil.show(mContext, failMsg);
            }
        });
    }

    @Override
    protected void onBaseClick(View view) {
        if (Constants.userBean == null) return; // the user is still being loaded
        switch (view.getId()) {
            case R.id.tv_allorder:
                // Same map a grid tap builds, but with status fixed at "0" and the title 全部订单.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("code", Constants.TOKEN);
                params.put("status", "0");
                params.put("type", type);
                params.put("brand_id", Constants.userBean.getBrand_id());
                params.put("role", Constants.userBean.getIsboss());
                Intent intent = new Intent(mContext, ActivityOrderList.class);
                intent.putExtra("title", "全部订单");
                intent.putExtra("LinkedHashMap", params);
                startActivity(intent);
                break;
            case R.id.tv_search:
                getListDataByKeord();
                break;
        }
    }

    /**
     * Reached only through onBaseClick after its userBean check, so the getters below have a user
     * to read. The typed text travels in its own keywords extra rather than in the map; an empty
     * box still opens the list, with an empty keywords string.
     */
    private void getListDataByKeord() {
        String keywords = edt_kewords.getText().toString();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("status", "0");
        params.put("type", "0");
        params.put("brand_id", Constants.userBean.getBrand_id());
        params.put("role", Constants.userBean.getIsboss());
        Intent intent = new Intent(mContext, ActivityOrderList.class);
        intent.putExtra("title", "全部订单");
        intent.putExtra("keywords", keywords);
        intent.putExtra("LinkedHashMap", params);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        // If no user bean is cached yet, UserBeanUtil.getUserBean is called with getOrderCount as
        // its follow-up; otherwise the counts are requested at once.
        if (Constants.userBean == null) {
            UserBeanUtil.getUserBean(thisAct, new UserBeanUtil.DoSome() {
                @Override
                public void doSome() {
                    getOrderCount();
                }
            });
        } else {
            getOrderCount();
        }
        tv_allorder.setOnClickListener(this);
        mg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored until a user exists, because brand_id and role are read from
                // it.
                if (Constants.userBean == null) return;
                // The item id is used as the list index, so it must equal the cell's position in
                // arrayList_grid; tapping the third cell, index 2, sends status "16" and the title
                // 看现场(n).
                state = arrayList_grid.get((int) id)[3];
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("code", Constants.TOKEN);
                params.put("status", state);
                params.put("type", type);
                params.put("brand_id", Constants.userBean.getBrand_id());
                params.put("role", Constants.userBean.getIsboss());
                Intent intent = new Intent(mContext, ActivityOrderList.class);
                intent.putExtra("title", arrayList_grid.get((int) id)[1]);
                intent.putExtra("LinkedHashMap", params);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        getOrderCount();
    }

    @Override
    protected void onResume() {
        // Reloads the counts each time the screen comes back to the foreground, so the grid and
        // labels reflect changes made while it was away.
        super.onResume();
        getOrderCount();
    }
}

/*
 * Shows order statistics for one brand, whose id and display name arrive as the intent extras "id"
 * and "title". initListener makes sure the user is loaded, then getOrderCount posts the token and
 * brand id, gets back an OrderCountBean, fills a grid of twelve status tiles and writes six 30-day
 * and 90-day summary labels. Tapping a tile opens ActivitySomeOneOrder filtered by that tile's
 * status code. The "all orders" label and the search button both open ActivityOrderList with a
 * parameter map. The response callback uses the list and adapter built in initData, so initData
 * must run before any fetch completes.
 */
package com.lanlavia.yxmaster.onepiceman.ui.activity;

import android.content.Intent;
import android.text.Html;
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
public class ActivityOrderCenter extends BaseActivity {

    @ViewInject(R.id.mg_list)
    MeasuredGridView mg_list;
    @ViewInject(R.id.edt_kewords)
    EditText edt_kewords;
    @ViewInject(R.id.tv_allorder)
    TextView tv_allorder;
    @ViewInject(R.id.tv_search)
    TextView tv_search;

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

    AdapterMyOrderGrid adapter_grid;
    /**
     * Each entry is a four-element array: [0] a string resource text, [1] the label with its count
     * in brackets, [2] a hex colour and [3] the status code. Index 3 is sent as "status" and index
     * 1 becomes the next screen's title when a tile is tapped.
     */
    ArrayList<String[]> arrayList_grid;
    /**
     * Starts as "0" and is overwritten on each tile tap with that tile's status code.
     */
    String state = "0";
    /**
     * Never reassigned here, so the all-orders request always sends type "0".
     */
    String type = "0";
    /**
     * Replaced in initView by the "id" extra. Only the grid fetch and tile taps use it; the
     * all-orders and search paths send the logged-in user's brand id instead.
     */
    String brand_id = "0";

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title") + "的订单");
        setAllBackground(R.color.mygray);
        setSteteBarColor(R.color.black);
        setTitleColors(getResources().getColor(R.color.gray_dark));
        tv_search.setOnClickListener(this);

        // An empty id shows a toast and calls finish(). finish() only schedules closing, so
        // execution continues and the empty id is still stored below.
        if (getIntent().getStringExtra("id").equals("")) {
            ToastUtil.show(getApplicationContext(), "参数异常");
            finish();
        }

        brand_id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        arrayList_grid = new ArrayList<>();
        adapter_grid = new AdapterMyOrderGrid(arrayList_grid, this);
        mg_list.setAdapter(adapter_grid);
    }

    /**
     * Sends the token and brand_id. A progress dialog is shown before the request and hidden in
     * both the success and failure callbacks.
     */
    private void getOrderCount() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("code", Constants.TOKEN);
        params.put("brand_id", brand_id);
        showProgressDialog();
        HttpUtils.post(thisAct, Constants.API_ORDER_ORDERCOUNT, params, OrderCountBean.class, 1, new HttpUtils.HttpCallback() {
            @Override
            public void success(String msg, Object json) {
                // Clearing first means a repeated fetch replaces the tiles instead of appending a
                // second set of twelve.
                if (arrayList_grid.size() > 0)
                    arrayList_grid.clear();
                OrderCountBean mOrderCountBean = (OrderCountBean) json;
                tv_allorder.setText("全部分类(" + mOrderCountBean.getOrder_count() + ")");
                // Tiles are added in a fixed order, so each grid position maps to one status code.
                // For example, if the server reports five new orders, the first tile reads
                // "新订单(5)" and carries status "1".
                arrayList_grid.add(new String[]{getString(R.string.order_neworder), "新订单(" + mOrderCountBean.getOrder_new() + ")", "#FFAA8B", "1"});
                arrayList_grid.add(new String[]{getString(R.string.order_wait), "待安排(" + mOrderCountBean.getOrder_dp_count() + ")", "#4BDE6D", "110"});
                arrayList_grid.add(new String[]{getString(R.string.order_allorder), "看现场(" + mOrderCountBean.getOrder_needlook() + ")", "#43A1E9", "16"});
                arrayList_grid.add(new String[]{getString(R.string.order_writeorder), "签协议(" + mOrderCountBean.getOrder_qxy_count() + ")", "#E8C97E", "21"});
                arrayList_grid.add(new String[]{getString(R.string.order_centerreceive), "中期验收(" + mOrderCountBean.getOrder_mid_count() + ")", "#EE7C74", "17"});
                arrayList_grid.add(new String[]{getString(R.string.order_doner), "完工(" + mOrderCountBean.getOrder_wg_count() + ")", "#47B2D9", "11"});
                arrayList_grid.add(new String[]{getString(R.string.order_cancle), "待对账(" + mOrderCountBean.getOrder_dz_count() + ")", "#DA7EE8", "12"});
                arrayList_grid.add(new String[]{getString(R.string.order_finish), "完成(" + mOrderCountBean.getOrder_finish_count() + ")", "#39D48D", "13"});
                arrayList_grid.add(new String[]{getString(R.string.order_neworder), "售后中(" + mOrderCountBean.getOrder_sh_count() + ")", "#DA7EE8", "111"});//售后中
                arrayList_grid.add(new String[]{getString(R.string.order_wait), "已成交(" + mOrderCountBean.getOrder_paymoney_count() + ")", "#DA7EE8", "1001"});//已成交
                arrayList_grid.add(new String[]{getString(R.string.order_writeorder), "未成交(" + mOrderCountBean.getOrder_nopaymoney_count() + ")", "#DA7EE8", "1002"});//未成交
                arrayList_grid.add(new String[]{getString(R.string.order_cancle), "已取消(" + mOrderCountBean.getOrder_cancel_count() + ")", "#DA7EE8", "3"});
                adapter_grid.notifyDataSetChanged();
                // Each summary label is "caption<br>(value)" passed through Html.fromHtml, so the
                // caption and the bracketed value show on two lines. The same pattern repeats for
                // all six views.
                StringBuffer month_buffer = new StringBuffer();
                month_buffer.append("近30天订单");
                month_buffer.append("<br>");
                month_buffer.append("(" + mOrderCountBean.getMonth_total() + ")");
                tv_month_order.setText(Html.fromHtml(month_buffer.toString()));


                StringBuffer month_finish_buffer = new StringBuffer();
                month_finish_buffer.append("近30天成交");
                month_finish_buffer.append("<br>");
                month_finish_buffer.append("(" + mOrderCountBean.getMonth_finish_total() + ")");
                tv_month_finish_order.setText(Html.fromHtml(month_finish_buffer.toString()));

                StringBuffer order_rat_buffer = new StringBuffer();
                order_rat_buffer.append("近30天成交率");
                order_rat_buffer.append("<br>");
                order_rat_buffer.append("(" + mOrderCountBean.getMonth_finish_rat() + ")");
                tv_month_finish_order_rat.setText(Html.fromHtml(order_rat_buffer.toString()));


                StringBuffer d90_buffer = new StringBuffer();
                d90_buffer.append("近90天订单");
                d90_buffer.append("<br>");
                d90_buffer.append("(" + mOrderCountBean.getD90_total() + ")");
                tv_90_order.setText(Html.fromHtml(d90_buffer.toString()));

                StringBuffer d90_finish_buffer = new StringBuffer();
                d90_finish_buffer.append("近90天售后");
                d90_finish_buffer.append("<br>");
                d90_finish_buffer.append("(" + mOrderCountBean.getD90_finish_total() + ")");
                tv_90_finish_order.setText(Html.fromHtml(d90_finish_buffer.toString()));

                StringBuffer d90_rat_buffer = new StringBuffer();
                d90_rat_buffer.append("近90天售后率");
                d90_rat_buffer.append("<br>");
                d90_rat_buffer.append("(" + mOrderCountBean.getD90_finish_rat() + ")");
                tv_90_finish_order_rat.setText(Html.fromHtml(d90_rat_buffer.toString()));

                hideProgressDialog();
            }

            @Override
            public void fail(String failMsg) {
                hideProgressDialog();
                ToastUtil.show(mContext, failMsg);
            }
        });


    }

    @Override
    protected void onBaseClick(View v) {
        if (Constants.userBean == null) return; // the user is still being loaded
        switch (v.getId()) {
            // Opens the full order list with status "0" and the current type. Brand and role come
            // from the loaded user, not from the brand_id extra, so the early return above is
            // needed to keep userBean from being null here.
            case R.id.tv_allorder:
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
            // Only reached once the user is loaded, because the guard above comes first.
            // getListDataByKeord reads userBean and depends on that.
            case R.id.tv_search://进行搜索
                getListDataByKeord();
                break;
        }
    }

    /**
     * Builds the same parameter map as the all-orders click, but with type fixed at "0". The typed
     * text goes in a separate "keywords" extra instead of the map, and an empty search box is sent
     * as an empty keyword.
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
        // If the user is not loaded yet, getOrderCount runs only from the load callback, so the
        // brand and role are known first. Otherwise it runs at once.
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
        // Tiles appear only after a successful fetch, so this listener fires only once
        // arrayList_grid has been filled.
        mg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item id is used as the index into arrayList_grid. The chosen status is also
                // kept in the state field.
                state = arrayList_grid.get((int) id)[3];
                Intent intent = new Intent(mContext, ActivitySomeOneOrder.class);
                // Sends the brand_id from the intent, not the user's brand, together with the
                // user's role, the tile's status code and the token. The tile label, including its
                // count, becomes the title.
                intent.putExtra("id", brand_id);
                intent.putExtra("role", Constants.userBean.getIsboss());
                intent.putExtra("status", state);
                intent.putExtra("code", Constants.TOKEN);
                intent.putExtra("title", arrayList_grid.get((int) id)[1]);
                startActivity(intent);
            }
        });

    }
}

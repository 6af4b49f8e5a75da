/*
 * Lists orders with consignee, phone, address, status label and visit time. When an order's status
 * is "1" or "100", or whenever the adapter's states is "1", phone and street address are partly
 * masked; otherwise both are shown in full. A tap opens the full detail screen with the order id
 * and states. When states is "1" it opens the plain order detail screen with only the id.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.MyOrderBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetail;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;
import com.lanlavia.yxmaster.onepiceman.utils.StringUtil;

import java.util.ArrayList;

public class AdapterMyOrderList extends BaseAdapter {
    ArrayList<MyOrderBean> arrayList;
    Context context;
    /**
     * Code shared by all rows; "1" forces masking and picks the plain detail screen. It must be
     * non-null, since getView and the click handler call equals on it.
     */
    String states;

    public AdapterMyOrderList(String states, ArrayList<MyOrderBean> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
        this.states = states;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, R.layout.list_myorder, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MyOrderBean bean = arrayList.get(position);
        holder.tv_name.setText(bean.getConsignee());
        //未开始订单不显示客户地址，手机号
        if (bean.getOrder_status().equals("1") || bean.getOrder_status().equals("100") || states.equals("1")) {

            // The last five characters become asterisks: a 10-character 0123456789 shows as
            // 01234*****, a 5-character value becomes just *****, and a shorter or null value is
            // shown unchanged.
            if (bean.getTel() != null && bean.getTel().length() >= 5) {
                holder.tv_phone.setText(bean.getTel().substring(0, bean.getTel().length() - 5) + "*****");
            } else {
                holder.tv_phone.setText(bean.getTel());
            }
            // The address line is filled only when the street address is non-empty, else cleared.
            if (!TextUtils.isEmpty(bean.getAddress())) {
                // The district gets the 区 suffix only if it lacks one, and a street address longer
                // than six characters keeps its first six followed by asterisks; a null district
                // throws.
                holder.tv_addr.setText(bean.getProvince() + "省 " + bean.getCity() + "市 " + (bean.getDistrict().endsWith("区") ?
                        bean.getDistrict() + " " : bean.getDistrict() + "区 ") + (bean.getAddress().length() > 6 ?
                        bean.getAddress().substring(0, 6) + "*****" : bean.getAddress()));
            } else {
                holder.tv_addr.setText("");
            }
        } else {
            // Other orders show the full number and the full address, with the same district
            // suffix rule.
            holder.tv_phone.setText(bean.getTel());
            holder.tv_addr.setText(bean.getProvince() + "省 " + bean.getCity() + "市 " + (bean.getDistrict().endsWith("区") ?
                    bean.getDistrict() + " " : bean.getDistrict() + "区 ") + bean.getAddress());
        }

        // The status label comes from StringUtil, separate from the masking test above, which
        // compares the raw codes.
        holder.tv_worker_status.setText(StringUtil.returnOrderStatus(bean.getOrder_status()));
        holder.tv_time.setText("上门时间：" + bean.getBest_time());


        // Replaced on each bind because the listener captures this row's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!states.equals("1")) {
                    Intent intent = new Intent(context, ActivityOrderDetailAll.class);
                    intent.putExtra("id", bean.getOrder_id());
                    intent.putExtra("state", states);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ActivityOrderDetail.class);
                    intent.putExtra("id", bean.getOrder_id());
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    class Holder {
        final TextView tv_time;
        final TextView tv_name;
        final TextView tv_addr;
        final TextView tv_phone;
        final TextView tv_worker_status;

        public Holder(View root) {
            tv_time = (TextView) root.findViewById(R.id.tv_time);
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            tv_addr = (TextView) root.findViewById(R.id.tv_addr);
            tv_phone = (TextView) root.findViewById(R.id.tv_phone);
            tv_worker_status = (TextView) root.findViewById(R.id.tv_worker_status);
        }
    }
}

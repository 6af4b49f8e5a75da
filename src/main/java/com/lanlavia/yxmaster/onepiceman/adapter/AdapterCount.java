/*
 * Binds CountBean rows of the output-value list to item_count, one row per payment. getView reuses
 * rows through a Holder in the view tag and fills five TextViews straight from the bean's strings,
 * adding only fixed labels. No number parsing or formatting happens here, so each value appears
 * exactly as the bean holds it.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.CountBean;

import java.util.ArrayList;

/**
 * One row per payment counted in the output-value statistics.
 */
public class AdapterCount extends BaseAdapter {
    Context context;
    ArrayList<CountBean> arrayList;

    public AdapterCount(Context context, ArrayList<CountBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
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
            convertView = LinearLayout.inflate(context, R.layout.item_count, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Read fresh on every call, so a recycled row never keeps the previous payment's text.
        CountBean bean = arrayList.get(position);
        // The order number gets a fixed label, e.g. "A001" shows "订单号：A001"; a null field would
        // show as the text "null", since string concatenation turns null into "null".
        holder.tv_count_sn.setText("订单号：" + bean.getOrder_sn());
        holder.tv_count_name.setText(bean.getBrand_name());
        // Type label and payment method share one line, two spaces apart: typename "定金" and
        // payname "微信" show "定金  微信".
        holder.tv_count_type.setText(bean.getTypename() + "  " + bean.getPayname());
        // Money is shown verbatim after the yuan sign: "1200.50" becomes "￥1200.50".
        holder.tv_count_money.setText("￥" + bean.getMoney());
        // The time string is shown unconverted; a null leaves the view empty.
        holder.tv_count_time.setText(bean.getTime());
        return convertView;
    }

    class Holder {
        final TextView tv_count_sn;
        final TextView tv_count_name;
        final TextView tv_count_type;
        final TextView tv_count_money;
        final TextView tv_count_time;

        public Holder(View root) {
            tv_count_sn = (TextView) root.findViewById(R.id.tv_count_sn);
            tv_count_name = (TextView) root.findViewById(R.id.tv_count_name);
            tv_count_type = (TextView) root.findViewById(R.id.tv_count_type);
            tv_count_money = (TextView) root.findViewById(R.id.tv_count_money);
            tv_count_time = (TextView) root.findViewById(R.id.tv_count_time);
        }
    }
}

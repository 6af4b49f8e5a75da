/*
 * Lists workers so the user can pick who gets an order. Each row shows the trimmed brand name and
 * a status label, with the online-state view hidden. Tapping a row opens a confirmation popup
 * through Popshow, and confirming calls zhuan on the hosting ActivityAnpai with the worker's brand
 * id. The context must be an ActivityAnpai for that cast to hold.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.WokerBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityAnpai;
import com.lanlavia.yxmaster.onepiceman.utils.Popshow;

import java.util.ArrayList;

public class AdapterWorkerAnpai extends BaseAdapter {
    Context context;
    ArrayList<WokerBean> arrayList;


    public AdapterWorkerAnpai(Context context, ArrayList<WokerBean> arrayList) {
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
            convertView = LinearLayout.inflate(context, R.layout.list_single_right_simple, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        final WokerBean bean = arrayList.get(position);
        holder.textView.setText(bean.getBrand_name().trim());
        // Uses the same status mapping as the full worker list: 1, 2 and 3 become waiting, working
        // and on-leave, and other values pass through unchanged.
        String state = bean.getStatus();
        if (state.equals("1")) {
            state = "待单";
        }
        if (state.equals("2")) {
            state = "施工中";
        }
        if (state.equals("3")) {
            state = "休假";
        }
        holder.tv_workerstatus.setText(state);
        // The simple layout has a state view that this list does not use, so it is hidden on every
        // bind, including on recycled rows.
        holder.tv_state.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inner listener runs only when the user confirms. The message uses the
                // untrimmed brand name, while the row label uses the trimmed one.
                Popshow.showPop(context, "操作提示", "您确定要安排订单给" + bean.getBrand_name() + "?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ActivityAnpai) context).zhuan(bean.getBrand_id());
                    }
                });

            }
        });

        return convertView;
    }

    class Holder {
        final TextView textView;
        final TextView tv_workerstatus;
        final TextView tv_state;
        public Holder(View root) {
            textView = (TextView) root.findViewById(R.id.tv_content);
            tv_workerstatus = (TextView) root.findViewById(R.id.tv_workerstatus);
            tv_state = (TextView) root.findViewById(R.id.tv_state);

        }
    }
}

/*
 * Lists MsgBean messages in item_msg rows and opens one in ActivityMsgDetail on tap. getView
 * recycles rows through a Holder in the view tag; each bind fills title, a short time string and
 * the content, then installs a new click listener that captures this position's bean. The bean is
 * put in the Intent whole, which depends on MsgBean being Serializable.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.MsgBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMsgDetail;
import com.lanlavia.yxmaster.onepiceman.utils.SomeUtil;

import java.util.ArrayList;

/**
 * Message rows: title, time and the start of the content. A tap opens ActivityMsgDetail with the
 * whole MsgBean under "bean".
 */
public class MsgAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference; getCount and getView read it on each call, so updates show after
     * notifyDataSetChanged.
     */
    ArrayList<MsgBean> arrayList;

    public MsgAdapter(Context context, ArrayList<MsgBean> arrayList) {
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
            convertView = LinearLayout.inflate(context, R.layout.item_msg, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // final so the anonymous listener can capture it.
        final MsgBean bean = arrayList.get(position);
        holder.tv_msg_title.setText(bean.getTitle());
        // add_time is not shown raw; SomeUtil.timespanTotimeStrShort turns it into the short time
        // text.
        holder.tv_msg_time.setText(SomeUtil.timespanTotimeStrShort(bean.getAdd_time()));
        holder.tv_msg_content.setText(bean.getContent());
        // Set on every bind so a recycled row opens its current message.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityMsgDetail.class);
                // Resolves to the putExtra(String, Serializable) overload; every field of MsgBean
                // is a String, so the whole bean serializes.
                intent.putExtra("bean", bean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        final TextView tv_msg_title;
        final TextView tv_msg_time;
        final TextView tv_msg_content;

        public Holder(View root) {
            tv_msg_title = (TextView) root.findViewById(R.id.tv_msg_title);
            tv_msg_time = (TextView) root.findViewById(R.id.tv_msg_time);
            tv_msg_content = (TextView) root.findViewById(R.id.tv_msg_content);
        }
    }
}

/*
 * Shows GuideListBean rows, title and date, in a row layout chosen at construction. getView
 * inflates that layout once per new row, caches both TextViews in a Holder on the view tag, and
 * rebinds them from the bean on every call. The public constructor fixes the layout to item_guide;
 * the package-private one takes any layout that has the same two view ids.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.GuideListBean;

import java.util.ArrayList;

/**
 * Guide articles: title and date per row. The host's item listener handles taps. AdapterList and
 * AdapterNoticeList show their articles the same way from their own row layouts.
 */
public class AdapterGuide extends BaseAdapter {
    Context context;
    ArrayList<GuideListBean> arrayList;
    /**
     * Row layout resource; any layout passed in must hold tv_article_title and tv_article_time, or
     * Holder gets null views and setText throws.
     */
    int layout;

    public AdapterGuide(Context context, ArrayList<GuideListBean> arrayList) {
        this(context, arrayList, R.layout.item_guide);
    }

    /**
     * Package-private, so only classes in this package can choose a layout; the two-argument
     * constructor delegates here.
     */
    AdapterGuide(Context context, ArrayList<GuideListBean> arrayList, int layout) {
        this.context = context;
        this.arrayList = arrayList;
        this.layout = layout;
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
            convertView = LinearLayout.inflate(context, layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        GuideListBean bean = arrayList.get(position);
        holder.tv_article_title.setText(bean.getTitle());
        // add_time is shown as stored, with no conversion.
        holder.tv_article_time.setText(bean.getAdd_time());
        return convertView;
    }

    class Holder {
        final TextView tv_article_title;
        final TextView tv_article_time;

        public Holder(View root) {
            tv_article_title = (TextView) root.findViewById(R.id.tv_article_title);
            tv_article_time = (TextView) root.findViewById(R.id.tv_article_time);
        }
    }
}

/*
 * Shows a list of CategoryBean as ListView rows carrying only the category name. getView inflates
 * item_category once per new row and keeps its TextView in a Holder stored as the view tag, so
 * recycled rows skip findViewById. The adapter reads the caller's list directly, so changes to
 * that list appear after notifyDataSetChanged.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.CategoryBean;

import java.util.ArrayList;

/**
 * Article categories, one name per row. The host's item listener handles taps.
 */
public class AdapterCategory extends BaseAdapter {
    Context context;
    /**
     * Kept by reference; getCount and getView read it on each call, so it must not be null.
     */
    ArrayList<CategoryBean> arrayList;

    public AdapterCategory(Context context, ArrayList<CategoryBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position as a boxed Integer, not the CategoryBean; getItemId does the
        // same as a long.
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
            // A null parent means the layout params on item_category's root are dropped; the
            // ListView supplies its own.
            convertView = LinearLayout.inflate(context, R.layout.item_category, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            // Every row this adapter inflates gets a Holder tag in the branch above, so the cast
            // holds for recycled rows.
            holder = (Holder) convertView.getTag();
        }
        holder.tv_cat_name.setText(arrayList.get(position).getCat_name());
        return convertView;
    }

    class Holder {
        final TextView tv_cat_name;

        public Holder(View root) {
            tv_cat_name = (TextView) root.findViewById(R.id.tv_cat_name);
        }
    }
}

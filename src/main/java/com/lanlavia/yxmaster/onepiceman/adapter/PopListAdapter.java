/*
 * Binds a list of plain strings to item_pop_list rows for a popup's choices, one TextView per row
 * recycled through a Holder in the view tag. getItem and getItemId return the position, so callers
 * get an index into the list rather than the string.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

import java.util.ArrayList;

/**
 * The choices of a popup list, one string per row. The host's item listener handles taps.
 */
public class PopListAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference; getCount and getView read it on every call.
     */
    ArrayList<String> arrayList;

    public PopListAdapter(Context context, ArrayList<String> arrayList) {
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
            convertView = LinearLayout.inflate(context, R.layout.item_pop_list, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Shows the string as is; a null entry shows as empty text.
        holder.tv_pop_item.setText(arrayList.get(position));
        return convertView;
    }

    class Holder {
        final TextView tv_pop_item;

        public Holder(View root) {
            tv_pop_item = (TextView) root.findViewById(R.id.tv_pop_item);
        }
    }
}

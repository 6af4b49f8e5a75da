/*
 * Feeds a grid of order-status tiles, each drawn from one String array into item_my_order_grid: an
 * icon glyph in an IconView tinted by the entry's colour, and a label beneath it. Rows are
 * recycled through a Holder in the view tag. Only the first three entries of each array are read
 * while binding.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.view.IconView;

import java.util.ArrayList;

/**
 * Order status tiles. Each entry is {icon text, label, colour "#RRGGBB", status code}; the host
 * handles taps and indexes its list by the item id, so ids are positions.
 */
public class AdapterMyOrderGrid extends BaseAdapter {
    /**
     * Read on every getCount and getView call, so changes show after notifyDataSetChanged.
     */
    ArrayList<String[]> arrayList;
    Context context;

    public AdapterMyOrderGrid(ArrayList<String[]> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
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
            convertView = LinearLayout.inflate(context, R.layout.item_my_order_grid, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each array needs at least three entries or indexing throws; item[3], the status code, is
        // not read while binding.
        String[] item = arrayList.get(position);
        holder.icon_grid.setText(item[0]);
        // parseColor accepts forms like "#FF9800" and throws IllegalArgumentException for an
        // unknown string, which would fail the whole bind.
        holder.icon_grid.setTextColor(Color.parseColor(item[2]));
        holder.tv_grid_name.setText(item[1]);
        return convertView;
    }

    class Holder {
        final IconView icon_grid;
        final TextView tv_grid_name;

        public Holder(View root) {
            icon_grid = (IconView) root.findViewById(R.id.icon_grid);
            tv_grid_name = (TextView) root.findViewById(R.id.tv_grid_name);
        }
    }
}

/*
 * Fills a grid with read-only pictures: each path or URL in arrayList is bound through x.image()
 * to the single ImageView of an item_grid_pic_show row, with no delete control and no click
 * handling. Rows are recycled through a Holder kept in the view tag.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.view.ImagPagerUtil;

import java.util.ArrayList;

import org.xutils.x;

/**
 * Display-only pictures of one kind of an order: local file paths or server URLs. The kind and
 * the pager are not used (callers pass null for the pager).
 */
public class GridPicShowAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> arrayList;

    public GridPicShowAdapter(Context context, ArrayList<String> arrayList, String kind, ImagPagerUtil imagPagerUtil) {
        this.context = context;
        // Only the list is kept; count and rows always read this same list object.
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the picture string.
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
            convertView = LinearLayout.inflate(context, R.layout.item_grid_pic_show, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Bound on every call, so a recycled row switches to its new position's picture.
        x.image().bind(holder.iv_pic, arrayList.get(position));
        return convertView;
    }

    class Holder {
        final ImageView iv_pic;

        public Holder(View root) {
            iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
        }
    }
}

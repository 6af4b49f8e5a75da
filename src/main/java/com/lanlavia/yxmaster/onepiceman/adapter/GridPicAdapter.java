/*
 * Shows an order's editable pictures of one kind in a grid, each with a delete control. Binding
 * loads each entry with x.image(); a delete tap asks the host activity to remove the entry at that
 * position from the list named by kind. notifyDataSetChanged then makes the grid re-read getCount
 * and rebind every row from arrayList.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;
import com.lanlavia.yxmaster.onepiceman.view.ImagPagerUtil;

import java.util.ArrayList;

import org.xutils.x;

/**
 * Editable pictures of one kind ("报价", "服务", "协议") of an order: each a local file path just
 * uploaded or a server URL. The delete control removes the picture and its id through the host,
 * which owns both lists. The pager is not used (callers pass null).
 */
public class GridPicAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Host activity whose removeArrayList does the removal; this adapter never edits arrayList
     * itself.
     */
    ActivityOrderDetailAll activityOrderDetailAll;
    ArrayList<String> arrayList;
    /**
     * Passed back to removeArrayList so the host knows which of its picture lists to edit.
     */
    String kind;

    public GridPicAdapter(Activity activity, ActivityOrderDetailAll activityOrderDetailAll, ArrayList<String> arrayList, String kind, ImagPagerUtil imagPagerUtil) {
        this.activity = activity;
        this.activityOrderDetailAll = activityOrderDetailAll;
        this.arrayList = arrayList;
        this.kind = kind;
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

    /**
     * position is final so the delete listener can capture it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LinearLayout.inflate(activity, R.layout.item_grid_pic, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        x.image().bind(holder.iv_pic, arrayList.get(position));
        // A new listener on every bind replaces the old one, so after a removal each row deletes
        // its new position; e.g. deleting entry 0 of three shifts the others to 0 and 1 on the
        // rebind.
        holder.tv_pic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityOrderDetailAll.removeArrayList(kind, position);
                // Runs after the host call; if arrayList is the list the host shrank, the grid
                // shows one picture fewer.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class Holder {
        final ImageView iv_pic;
        final TextView tv_pic_del;

        public Holder(View root) {
            iv_pic = (ImageView) root.findViewById(R.id.iv_pic);
            tv_pic_del = (TextView) root.findViewById(R.id.tv_pic_del);
        }
    }
}

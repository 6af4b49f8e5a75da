/*
 * Lists group categories, one text row each with a right arrow. Rows whose parent id is "0" show
 * no arrow and ignore taps. Other rows open the group detail screen with the category id and pass
 * on the host activity's "isorder" flag.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.GroupBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityGroupDetails;
import com.lanlavia.yxmaster.onepiceman.view.IconView;

import java.util.ArrayList;

public class AdapterGroup extends BaseAdapter {
    ArrayList<GroupBean> arrayList;
    Context context;

    public AdapterGroup(Context context, ArrayList<GroupBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the GroupBean.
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
            convertView = LinearLayout.inflate(context, R.layout.list_single_right, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final GroupBean bean = arrayList.get(position);
        // A null parent id throws here; "0" marks a row that gets no arrow and no navigation.
        if (bean.getParent_id().equals("0")){
            holder.icon_right.setVisibility(View.GONE);
        } else {
            holder.icon_right.setVisibility(View.VISIBLE);
        }
        holder.textView.setText(bean.getCat_name());
        // The listener is replaced on each bind because it captures this position's bean; a
        // recycled row would otherwise open the old category.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bean.getParent_id().equals("0")) {
                    Intent intent = new Intent(context, ActivityGroupDetails.class);
                    intent.putExtra("groupid", bean.getCat_id());
                    // The cast requires the adapter's context to be an Activity; the flag defaults
                    // to false when the host intent lacks it.
                    intent.putExtra("isorder", ((Activity)context).getIntent().getBooleanExtra("isorder",false));
                    context.startActivity(intent);
                }


            }
        });
        return convertView;
    }

    class Holder {
        final TextView textView;
        final IconView icon_right;

        public Holder(View root) {
            textView = (TextView) root.findViewById(R.id.tv_content);
            icon_right = (IconView) root.findViewById(R.id.icon_right);
        }
    }
}

/*
 * Lists workers in a group with name, status label and logo. Each tap reads the host activity's
 * "isorder" intent flag. When the flag is true the tap opens the order center for that worker;
 * otherwise it opens the worker work map with the whole bean attached. Both screens get the id and
 * the trimmed name as title.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.WokerBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMasterWorkMap;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderCenter;

import java.util.ArrayList;

import org.xutils.x;

public class AdapterGroupDetail extends BaseAdapter {
    ArrayList<WokerBean> arrayList;
    Context context;

    public AdapterGroupDetail(Context context, ArrayList<WokerBean> arrayList) {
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
        holder.textView.setText(bean.getBrand_name());
        // Codes 1, 2 and 3 become fixed labels; any other value is shown as received, and a null
        // status throws.
        String workstatus= bean.getStatus();
        // The checks are separate ifs, not else-if, but no label equals a later code, so at most
        // one replacement happens: "2" skips the first check, becomes its label at the second and
        // fails the third.
        if (workstatus.equals("1")) {
            workstatus = "待单";
        } if (workstatus.equals("2")) {
            workstatus = "施工中";
        } if (workstatus.equals("3")) {
            workstatus = "休假";
        }
        holder.tv_workerstatus.setText(workstatus);
        // The image is bound only when a logo file name is present; the name is appended to the
        // upload base URL. Otherwise a reused row's face is cleared. A null logo throws.
        if (!bean.getBrand_logo().equals("")) {
            x.image().bind(holder.iv_face, Constants.PAY_IMAGE_HOST +bean.getBrand_logo(), Constants.IMAGEOPTIONS_ARAC);
        } else {
            holder.iv_face.setImageDrawable(null);
        }
        // Reset on each bind because the listener captures this row's bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the flag on every tap requires the context to be an Activity; a missing
                // flag means false, so the map screen opens.
                if (((Activity) context).getIntent().getBooleanExtra("isorder", false)) {
                    Intent intent = new Intent(context, ActivityOrderCenter.class);
                    intent.putExtra("id", bean.getBrand_id());
                    intent.putExtra("title", bean.getBrand_name().trim());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ActivityMasterWorkMap.class);
                    intent.putExtra("id", bean.getBrand_id());
                    // Only the map screen gets the full bean; the order center gets just the id
                    // and title.
                    intent.putExtra("bean", bean);
                    intent.putExtra("title", bean.getBrand_name().trim());
                    context.startActivity(intent);
                }

            }
        });
        return convertView;
    }

    /**
     * Holds the row's name, status and logo views so they are looked up once per inflated row.
     */
    class Holder {
        final TextView textView;
        final TextView tv_workerstatus;
        final ImageView iv_face;

        public Holder(View root) {
            tv_workerstatus = (TextView) root.findViewById(R.id.tv_workerstatus);
            textView = (TextView) root.findViewById(R.id.tv_content);
            iv_face= (ImageView) root.findViewById(R.id.iv_face);
        }
    }
}

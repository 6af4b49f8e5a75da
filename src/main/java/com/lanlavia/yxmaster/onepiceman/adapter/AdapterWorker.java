/*
 * Renders worker rows with the brand name, 30- and 90-day order statistics, online state, a work
 * status label and a logo, reusing row views through a Holder kept in the view tag. Each row is
 * clickable and opens one of two screens. The choice comes from the "isorder" boolean extra on the
 * intent that started the hosting Activity. If it is true, ActivityOrderCenter opens; if it is
 * false or absent, ActivityMasterWorkMap opens with the whole bean. The context must be that
 * Activity, because it is cast to read its intent.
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

public class AdapterWorker extends BaseAdapter {

    /**
     * Used to inflate rows, load logos, read the host intent and start the next screen.
     */
    Context context;

    ArrayList<WokerBean> arrayList;


    public AdapterWorker(Context context, ArrayList<WokerBean> arrayList) {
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
            convertView = LinearLayout.inflate(context, R.layout.list_single_right, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        final WokerBean bean = arrayList.get(position);
        holder.textView.setText(bean.getBrand_name());
        // Each label wraps the bean value in parentheses; for example, a count of 12 shows as
        // "近30天成交数(12)".
        holder.tv_cgyfcount30.setText("近30天成交数(" + bean.getCgyfcount30() + ")");
        holder.tv_cgyfcountbl30.setText("近30天成比例(" + bean.getCgyfcountbl30() + ")");
        holder.tv_thr_dayorder.setText("近30天订单总数(" + bean.getThr_dayorder() + ")");
        holder.tv_seller_dayorder.setText("近90天订单(" + bean.getSellerorder90() + ")");

        holder.tv_seller_cgyfcount90.setText("近90天售后(" + bean.getReadyseller90() + ")");

        holder.tv_seller_cgyfcountbl90.setText("90天售后订单("+bean.getSellerbl90()+")");
        // The online value is shown exactly as given. The same variable is then reused to hold the
        // status.
        String state = bean.getIsonline();
        holder.tv_state.setText(state);
        state = bean.getStatus();
        // Maps status codes 1, 2 and 3 to waiting, working and on-leave labels, and any other
        // value is shown unchanged. The separate ifs work because no label equals a later code.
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
        // An empty logo name skips loading, so no request is made for the bare folder path, and
        // clears a reused row's face.
        if (!bean.getBrand_logo().equals("")) {
            x.image().bind(holder.iv_face, Constants.HEAD_HOST + bean.getBrand_logo(), Constants.IMAGEOPTIONS_ARAC);
        } else {
            holder.iv_face.setImageDrawable(null);
        }

        // The listener is set on every bind so that a recycled row opens the worker it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Activity) context).getIntent().getBooleanExtra("isorder", false)) {
                    Intent intent = new Intent(context, ActivityOrderCenter.class);
                    intent.putExtra("id", bean.getBrand_id());
                    // The title is trimmed before it is passed, and the brand id is passed as
                    // "id".
                    intent.putExtra("title", bean.getBrand_name().trim());
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context, ActivityMasterWorkMap.class);
                    intent.putExtra("id", bean.getBrand_id());
                    // Passing the bean as an extra relies on WokerBean being Serializable or
                    // Parcelable.
                    intent.putExtra("bean", bean);
                    intent.putExtra("title", bean.getBrand_name().trim());
                    context.startActivity(intent);

                }

            }
        });

        return convertView;
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    class Holder {
        final TextView tv_workerstatus;
        final TextView tv_thr_dayorder;
        final TextView tv_cgyfcount30;
        final TextView tv_cgyfcountbl30;
        final TextView textView;

        final ImageView iv_face;
        final TextView tv_state;
        TextView tv_seller_dayorder;

        TextView tv_seller_cgyfcount90;
        TextView tv_seller_cgyfcountbl90;

        public Holder(View root) {
            tv_workerstatus = (TextView) root.findViewById(R.id.tv_workerstatus);
            tv_thr_dayorder = (TextView) root.findViewById(R.id.tv_thr_dayorder);
            tv_cgyfcount30 = (TextView) root.findViewById(R.id.tv_cgyfcount30);
            tv_cgyfcountbl30 = (TextView) root.findViewById(R.id.tv_cgyfcountbl30);
            textView = (TextView) root.findViewById(R.id.tv_content);
            iv_face = (ImageView) root.findViewById(R.id.iv_face);
            tv_state = (TextView) root.findViewById(R.id.tv_state);
            tv_seller_dayorder = (TextView) root.findViewById(R.id.tv_seller_dayorder);
            tv_seller_cgyfcount90 = (TextView) root.findViewById(R.id.tv_seller_cgyfcount30);
            tv_seller_cgyfcountbl90 = (TextView) root.findViewById(R.id.tv_seller_cgyfcountbl30);

        }
    }
}

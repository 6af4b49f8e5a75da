/*
 * Lists TrainBean items in item_train rows with a picture, title and date, and makes each whole
 * row clickable. The picture URL and the page URL are both built by appending bean fields to
 * Constants hosts. Because rows are recycled, getView resets the picture and the click listener on
 * each call, so each bind overwrites what the previous item set.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.TrainBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityWeb;

import java.util.ArrayList;

import org.xutils.x;

/**
 * Training rows: picture, title and date. A tap opens the training page in ActivityWeb.
 */
public class AdapterTrain extends BaseAdapter {
    Context context;
    ArrayList<TrainBean> arrayList;

    public AdapterTrain(Context context, ArrayList<TrainBean> arrayList) {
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
            convertView = LinearLayout.inflate(context, R.layout.item_train, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // final so the click listener created below can capture the bean for this bind.
        final TrainBean bean = arrayList.get(position);
        holder.tv_train_title.setText(bean.getTitle());
        holder.tv_train_time.setText(bean.getAdd_time());
        // The picture path is relative to the site root; an empty one loads nothing.
        if (!TextUtils.isEmpty(bean.getImg())) {
            // x.image() loads asynchronously; e.g. img "/upload/a.jpg" is fetched from
            // TRAIN_PIC_HOST + "/upload/a.jpg".
            x.image().bind(holder.iv_train, Constants.TRAIN_PIC_HOST + bean.getImg());
        } else {
            // Clears the drawable a recycled row may still hold from its previous item.
            holder.iv_train.setImageDrawable(null);
        }
        // Replaces any listener from a previous bind, so a recycled row opens its own current
        // training.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityWeb.class);
                intent.putExtra("title", bean.getTitle());
                // The page address is TRAIN_HOST followed by the article id, e.g. id "15" gives
                // TRAIN_HOST + "15".
                intent.putExtra("url", Constants.TRAIN_HOST + bean.getArticle_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        final ImageView iv_train;
        final TextView tv_train_title;
        final TextView tv_train_time;

        public Holder(View root) {
            iv_train = (ImageView) root.findViewById(R.id.iv_train);
            tv_train_title = (TextView) root.findViewById(R.id.tv_train_title);
            tv_train_time = (TextView) root.findViewById(R.id.tv_train_time);
        }
    }
}

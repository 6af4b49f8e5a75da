package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.GuideListBean;

import java.util.ArrayList;

/**
 * Teaching articles: title and date per row, as in AdapterGuide. The host's item listener handles taps.
 */
public class AdapterList extends AdapterGuide {

    public AdapterList(Context context, ArrayList<GuideListBean> arrayList) {
        super(context, arrayList, R.layout.item_list);
    }
}

package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.GuideListBean;

import java.util.ArrayList;

/**
 * Notices: title and date per row, as in AdapterGuide. The host's item listener handles taps.
 */
public class AdapterNoticeList extends AdapterGuide {

    public AdapterNoticeList(Context context, ArrayList<GuideListBean> arrayList) {
        super(context, arrayList, R.layout.item_notice_list);
    }
}

/*
 * Binds order-history log entries to list rows, each showing time, state, acting user and a note
 * that expands on tap. getView reuses rows through a Holder kept in the view tag and resets every
 * row to the collapsed state. It then attaches two click listeners with the same toggle logic. The
 * icon's text is the only record of whether a row is expanded, and after each toggle the owning
 * pull-to-refresh list is asked to lay out again so the row height follows the note's visibility.
 */
package com.lanlavia.yxmaster.onepiceman.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.bean.OrderHistoryBean;
import com.lanlavia.yxmaster.onepiceman.utils.SomeUtil;
import com.lanlavia.yxmaster.onepiceman.view.IconView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class AdapterActiveHistory extends BaseAdapter {
    ArrayList<OrderHistoryBean> arrayList;
    Context context;
    /**
     * List that is laid out again after a row's note is shown or hidden, so the changed row height
     * takes effect.
     */
    PullToRefreshListView listview;

    public AdapterActiveHistory(Context context, ArrayList<OrderHistoryBean> arrayList, PullToRefreshListView listview) {
        this.context = context;
        this.arrayList = arrayList;
        this.listview = listview;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * Returns the position boxed as an Integer, not the bean; callers needing the data read the
     * list directly.
     */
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
        final OrderHistoryBean bean= arrayList.get(position);
        final Holder holderRef;
        if (convertView==null){
            convertView=LinearLayout.inflate(context,R.layout.list_activehistory_list,null);
            holderRef=new Holder(convertView);
            convertView.setTag(holderRef);
        }else{
            holderRef= (Holder) convertView.getTag();
        }
        holderRef.tv_time.setText(SomeUtil.timespanTotimeStr(bean.getLog_time()));
        holderRef.tv_state.setText(bean.getZhuangtai());
        holderRef.tv_name.setText(bean.getAction_user());
        // Every bind starts collapsed, so a recycled row that was expanded for another entry does
        // not carry its expanded state over.
        holderRef.iv_down.setText(context.getResources().getText(R.string.down));
        holderRef.tv_mark.setVisibility(View.GONE);
        holderRef.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded means the icon currently shows the up string; comparing its text with
                // that resource decides which way to toggle.
                if (holderRef.iv_down.getText().equals(context.getResources().getText(R.string.up))) {
                    holderRef.iv_down.setText(context.getResources().getText(R.string.down));
                    holderRef.tv_mark.setVisibility(View.GONE);
                    listview.requestLayout();
                } else {
                    holderRef.iv_down.setText(context.getResources().getText(R.string.up));
                    holderRef.tv_mark.setVisibility(View.VISIBLE);
                    listview.requestLayout();
                }

            }
        });

        // TextUtils.isEmpty treats null and empty alike, so both get the fixed placeholder after
        // the note prefix.
        holderRef.tv_mark.setText("备注："+ (TextUtils.isEmpty(bean.getAction_note()) ? "暂无":bean.getAction_note()));
        // The row header toggles exactly like the icon, so tapping either one expands or collapses
        // the same note.
        holderRef.ll_chufa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holderRef.iv_down.getText().equals(context.getResources().getText(R.string.up))) {
                    holderRef.iv_down.setText(context.getResources().getText(R.string.down));
                    holderRef.tv_mark.setVisibility(View.GONE);
                    listview.requestLayout();
                } else {
                    holderRef.iv_down.setText(context.getResources().getText(R.string.up));
                    holderRef.tv_mark.setVisibility(View.VISIBLE);
                    listview.requestLayout();
                }
            }
        });
        return convertView;
    }
    /**
     * Caches the six child views of a row so findViewById runs once per inflated row.
     */
    class  Holder{
        final TextView tv_name;
        final TextView tv_state;
        final TextView tv_time;
        final TextView tv_mark;
        final IconView iv_down;
        final LinearLayout ll_chufa;
        public Holder(View root) {
            tv_name = (TextView) root.findViewById(R.id.tv_name);
            tv_state = (TextView) root.findViewById(R.id.tv_state);
            tv_time= (TextView) root.findViewById(R.id.tv_time);
            tv_mark = (TextView) root.findViewById(R.id.tv_mark);
            iv_down = (IconView) root.findViewById(R.id.icon_down);
            ll_chufa= (LinearLayout) root.findViewById(R.id.ll_chufa);
        }
    }
}

/*
 * A dropdown-style control with a fixed list of three states. Its row shows the current choice,
 * starting with the first entry. Tapping the row opens a PopupWindow holding a ListView just below
 * it. Picking an item copies that item's text into the row and closes the popup. Every dismissal
 * resets the row's background. The choice lives only in the row's text.
 */
package com.lanlavia.yxmaster.onepiceman.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomSpinner extends LinearLayout {
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.tv_content)
    TextView tv_content;

    public CustomSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_spinner, this);
        // inject(this) looks the annotated ids up in this view, which finds them because the
        // layout was just inflated into it.
        x.view().inject(this);
        final String[] str = new String[]{"正在施工", "待单", "休假"};
        tv_content.setText(str[0]);
        ListView listView = new ListView(context);
        // The view has not been laid out yet, so getWidth would be 0. Measuring with UNSPECIFIED
        // gives the row's natural content width, which sizes the list and the popup.
        ll_root.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                , MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int measuredWidth = ll_root.getMeasuredWidth();
        LayoutParams params = new LayoutParams(measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.pop_tv_onesingle, str));
        listView.setBackgroundResource(R.drawable.selector_choose_down);
        // With 24 px removed from the width and an x offset of 12 at show time, the popup is inset
        // 12 px on each side. For example, a 300 px row gives a 276 px popup spanning 12 to 288.
        final PopupWindow popupWindow = new PopupWindow(listView, measuredWidth - 24, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a non-null background is needed for outside touches to dismiss
        // the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ll_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The y offset of -4 tucks the popup 4 px up under the row's bottom edge.
                popupWindow.showAsDropDown(ll_root, 12, -4);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes str directly because the adapter was built from the same array.
                tv_content.setText(str[position]);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs on every dismissal, whether from a pick or an outside touch.
                ll_root.setBackgroundResource(R.drawable.selector_choose);
            }
        });


    }
}

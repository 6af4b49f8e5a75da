/*
 * Builds and shows the same two-button dialog layout as PopupWindowAlert from its constructor.
 * Here setItemData renders the message as HTML and hides the no button, leaving one button that
 * reports OK. That button closes the dialog before calling the listener.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PopupWindowAlertCommon {

    @ViewInject(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @ViewInject(R.id.tv_pop_content)
    TextView tv_pop_content;
    @ViewInject(R.id.btn_yes)
    Button btn_yes;
    @ViewInject(R.id.btn_no)
    Button btn_no;

    private AlertDialog pop;

    /**
     * Dismisses first, then reports. mOnItemListener must be non-null.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closePop();
            switch (v.getId()) {

                case R.id.btn_yes:
                    mOnItemListener.result(OK);
                    break;
                case R.id.btn_no:
                    mOnItemListener.result(CANCEL);
                    break;
            }
        }
    };
    private OnItemListener mOnItemListener;
    public static final int OK = 1;
    /**
     * OK (1) comes from the yes button. CANCEL (0) can come only while the no button is still
     * visible.
     */
    public static final int CANCEL = 0;
    private View layout;
    private double lng;
    private double lat;
    private Context context;

    public PopupWindowAlertCommon(Context context, View layout, OnItemListener mOnItemListener) {
        this.context = context;
        this.layout = layout;
        this.mOnItemListener = mOnItemListener;
        initViews();
    }

    public void setItemData(String title, String content, String tv_no, String tv_yes) {
        tv_dialog_title.setText(title);
        // Html.fromHtml interprets tags such as <b> and <br>. Plain newlines count as ordinary
        // whitespace, so line breaks need <br>.
        tv_pop_content.setText(Html.fromHtml(content));
        btn_no.setText(tv_no);
        btn_yes.setText(tv_yes);
        // The no button is hidden only here. Until setItemData runs, both buttons are visible and
        // clickable.
        btn_no.setVisibility(View.GONE);

    }

    private void initViews() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.pop_layout_dialog, null);


        // Injection must come before the listeners are attached, because it fills btn_no and
        // btn_yes.
        x.view().inject(this, v);

        btn_no.setOnClickListener(listener);
        btn_yes.setOnClickListener(listener);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        pop = builder.create();
        // Shown at construction, so setItemData changes a dialog that is already visible.
        pop.show();
    }

    public void closePop() {
        if (pop != null) {
            pop.dismiss();
        }

    }

    public interface OnItemListener {

        public void result(int type);
    }

}

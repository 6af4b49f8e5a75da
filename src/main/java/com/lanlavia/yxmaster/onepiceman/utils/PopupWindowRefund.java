/*
 * Shows a dialog with a text field and two buttons, built from pop_refund at construction. A click
 * on the button injected from btn_cancel reports CANCEL with the field's current text. setItemData
 * sets the other button's label and the field text, while setContent sets only the hint.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlavia.yxmaster.onepiceman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PopupWindowRefund {

    /**
     * Holds the button injected from btn_cancle. setItemData writes its title text onto this
     * button.
     */
    @ViewInject(R.id.btn_cancle)
    Button tv_dialog_title;
    @ViewInject(R.id.btn_cancel)
    Button btn_cancel;
    @ViewInject(R.id.et_content)
    EditText et_content;

    private AlertDialog pop;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The switch only picks which extra action to take; closePop after it runs on every
            // click. Only btn_cancel calls the listener.
            switch (v.getId()) {
                case R.id.tv_dialog_title:
                    closePop();
                    break;
                case R.id.btn_cancel:
                    // Sends CANCEL (0) with the entered text, which may be empty. This class sends
                    // no other code.
                    mOnItemListener.result(CANCEL, et_content.getText().toString());
                    break;
            }
            closePop();

        }
    };
    private OnItemListener mOnItemListener;
    public static final int OK = 1;
    public static final int CANCEL = 0;
    private View layout;
    private Context context;

    public PopupWindowRefund(Context context, View layout, OnItemListener mOnItemListener) {
        this.context = context;
        this.layout = layout;
        this.mOnItemListener = mOnItemListener;
        initViews();
    }

    public void setItemData(String title, String content) {
        tv_dialog_title.setText(title);
        et_content.setText(content);

    }

    /**
     * Sets only the hint, which shows while the field is empty.
     */
    public void setContent(String content) {
        et_content.setHint(content);

    }


    private void initViews() {
        View v = LayoutInflater.from(context).inflate(
                R.layout.pop_refund, null);


        // Fills the injected fields from v; the two setOnClickListener calls below need them.
        x.view().inject(this, v);

        tv_dialog_title.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        pop = builder.create();
        // Shown immediately, so setItemData and setContent update a dialog that is already
        // visible.
        pop.show();
    }

    public void closePop() {
        if (pop != null) {
            pop.dismiss();
        }

    }

    String status = "";

    public interface OnItemListener {

        public void result(int type, String content);
    }

}

/*
 * Shows a dialog where the user picks an operation step from six radio buttons, types some text,
 * and then confirms or cancels. The constructor stores the context and listener and calls
 * initViews. initViews inflates the layout, fills the @ViewInject fields, wires the buttons, and
 * creates and shows the dialog at once. Tapping a radio button sets the shared status string.
 * Confirm reports OK only when both the status and the text are non-empty, and otherwise shows a
 * toast and keeps the dialog open. Cancel always reports CANCEL, and both buttons dismiss the
 * dialog after reporting.
 */
package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PopupWindowSave {
    /**
     * Called by both buttons without a null check, so a non-null listener is required.
     */
    private OnItemListener mOnItemListener;
    /**
     * Created and shown in initViews; closePop dismisses it.
     */
    private AlertDialog pop;

    private View layout;
    @ViewInject(R.id.btn_cancle_save)
    Button btn_no;
    @ViewInject(R.id.btn_submit)
    Button btn_yes;
    @ViewInject(R.id.et_content)
    EditText et_content;
    @ViewInject(R.id.tv_dialog_title)
    TextView tv_dialog_title;
    @ViewInject(R.id.tv_pop_content)
    TextView tv_pop_content;
    @ViewInject(R.id.rg_item)
    RadioGroup rg_item;
    @ViewInject(R.id.rb_1)
    RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    RadioButton rb_2;
    @ViewInject(R.id.rb_3)
    RadioButton rb_3;
    @ViewInject(R.id.rb_4)
    RadioButton rb_4;
    @ViewInject(R.id.rb_wating)
    RadioButton rb_wating;
    @ViewInject(R.id.rb_5)
    RadioButton rb_5;
    private Context context;

    /**
     * Building the object shows the dialog, so there is no separate show call.
     */
    public PopupWindowSave(Context contexts, View view, OnItemListener itemListener) {
        context = contexts;
        layout = view;
        mOnItemListener = itemListener;
        initViews();
    }

    /**
     * Works any time after construction because the text views are injected in initViews; it can
     * be called while the dialog is already visible.
     */
    public void setItemData(String title, String content) {
        tv_dialog_title.setText(title);
        tv_pop_content.setText(content);
    }

    private void initViews() {
        // The layout is inflated with no parent and then handed to the dialog; inject fills the
        // annotated fields from this view, so every widget field is null before this line.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_caozuo_save, null);
        x.view().inject(this, view);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes whatever status and text exist, even empty ones.
                mOnItemListener.result(CANCEL, status, et_content.getText().toString());
                closePop();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, step first and then text, and each failure only toasts, so
                // the dialog stays open for correction.
                if (status.equals("")) {
                    ToastUtil.show(context, "请选择操作步骤");
                } else if (et_content.getText().toString().equals("")) {
                    ToastUtil.show(context, "请写点内容吧");
                } else {
                    mOnItemListener.result(OK, status, et_content.getText().toString());
                    closePop();
                }

            }
        });
        // rblistener and status are field initializers, which run before the constructor body, so
        // both are already set when initViews reaches here.
        rb_wating.setOnClickListener(rblistener);
        rb_1.setOnClickListener(rblistener);
        rb_2.setOnClickListener(rblistener);
        rb_3.setOnClickListener(rblistener);
        rb_4.setOnClickListener(rblistener);
        rb_5.setOnClickListener(rblistener);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        pop = dialog.create();
        pop.show();
    }

    // Each radio button selects one status code and unchecks the others
    private View.OnClickListener rblistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id that matches no case leaves status and the checked states unchanged; the
            // chosen code string is passed to the listener as is.
            switch (v.getId()) {
                case R.id.rb_1:
                    status = "16";
                    rb_1.setChecked(true);

                    rb_wating.setChecked(false);
                    rb_2.setChecked(false);
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);
                    rb_5.setChecked(false);
                    break;
                case R.id.rb_2:
                    status = "21";
                    rb_2.setChecked(true);

                    rb_wating.setChecked(false);
                    rb_1.setChecked(false);
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);
                    rb_5.setChecked(false);

                    break;
                case R.id.rb_3:
                    status = "17";
                    rb_3.setChecked(true);

                    rb_wating.setChecked(false);
                    rb_2.setChecked(false);
                    rb_1.setChecked(false);
                    rb_4.setChecked(false);
                    rb_5.setChecked(false);
                    break;
                case R.id.rb_4:
                    status = "11";
                    rb_4.setChecked(true);

                    rb_wating.setChecked(false);
                    rb_2.setChecked(false);
                    rb_3.setChecked(false);
                    rb_1.setChecked(false);
                    rb_5.setChecked(false);
                    break;
                case R.id.rb_5:
                    status = "13";
                    rb_5.setChecked(true);

                    rb_wating.setChecked(false);
                    rb_2.setChecked(false);
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);
                    rb_1.setChecked(false);
                    break;
                case R.id.rb_wating:
                    status = "110";
                    rb_5.setChecked(false);

                    rb_wating.setChecked(true);
                    rb_2.setChecked(false);
                    rb_3.setChecked(false);
                    rb_4.setChecked(false);
                    rb_1.setChecked(false);
                    break;
            }
        }
    };
    /**
     * Starts empty, so confirm refuses to report until a radio button has set a code.
     */
    String status = "";
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_no:
                    mOnItemListener.result(CANCEL, status, et_content.getText().toString());
                    break;
                case R.id.btn_yes:
                    if (status.equals("")) {
                        ToastUtil.show(context, "请选择操作步骤");
                        return;
                    }
                    if (et_content.getText().toString().equals("")) {
                        ToastUtil.show(context, "请写点内容吧");
                        return;
                    }
                    mOnItemListener.result(OK, status, et_content.getText().toString());
                    break;
            }
            closePop();
        }
    };

    /**
     * The null check only matters before initViews has assigned the dialog.
     */
    public void closePop() {
        if (pop != null) {
            pop.dismiss();
        }
    }

    /**
     * type is OK or CANCEL, status is the last selected code, and str is the entered text.
     */
    public interface OnItemListener {
        public void result(int type, String status, String str);
    }



    public final static int OK = 1;
    public final static int CANCEL = 0;

}

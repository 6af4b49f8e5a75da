/*
 * A labelled input row. The label comes from um_label and the hint from um_prompt, and each falls
 * back to a fixed placeholder when empty. The row holds an EditText for the value, an optional
 * action text on the right, and a spinner that showSp can swap in for the EditText. getText and
 * setText always work on the EditText. The spinner methods need an adapter set through showSp
 * first.
 */
package com.lanlavia.yxmaster.onepiceman.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CustomUserMsg extends LinearLayout {

    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.et_msg)
    EditText et_msg;
    @ViewInject(R.id.tv_change)
    TextView tv_change;
    @ViewInject(R.id.sp_now)
    AppCompatSpinner sp_now;

    /**
     * pos indexes the array most recently passed to showSp.
     */
    public void setTextSpinner(int pos) {
        this.sp_now.setSelection(pos);
    }

    public String getTextSpinner() {
        // The selected item must exist, since toString is called on it; this needs a non-empty
        // adapter from showSp.
        return sp_now.getSelectedItem().toString();
    }

    public void setText(String text) {
        et_msg.setText(text);
    }

    public String getText() {
        return et_msg.getText().toString();
    }


    /**
     * The action text is made visible only when a listener is attached.
     */
    public void setOnHideClickListener(OnClickListener listener) {
        tv_change.setVisibility(View.VISIBLE);
        tv_change.setOnClickListener(listener);
    }

    /**
     * @param canedit 是否允许编辑
     */
    public void setEditCanEdit(boolean canedit) {
        // One flag controls both widgets; the text color also shows the state, gray_dark when
        // editable and gray when locked.
        if (canedit) {
            et_msg.setEnabled(true);
            et_msg.setTextColor(getResources().getColor(R.color.gray_dark));
            sp_now.setEnabled(true);
        } else {
            et_msg.setEnabled(false);
            sp_now.setEnabled(false);
            et_msg.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    public void setType(int type) {
        et_msg.setInputType(type);
    }

    /**
     * GONE frees the EditText's space for the spinner. The spinner is left disabled, so call
     * setEditCanEdit(true) afterwards to let the user change the choice.
     */
    public void showSp(String[] arr, int pos) {
        et_msg.setVisibility(View.GONE);
        sp_now.setVisibility(View.VISIBLE);
        sp_now.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, arr));
        sp_now.setSelection(pos);
        sp_now.setEnabled(false);
    }

    public CustomUserMsg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The vertical orientation is set before inflating, so the layout's children stack
        // vertically inside this view.
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_user_message, this);
        // The fields must be injected before the attribute values below are applied to them.
        x.view().inject(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomUserMsg);

        String title = array.getString(R.styleable.CustomUserMsg_um_label);
        if (TextUtils.isEmpty(title)) {
            title = "暂无";
        }
        tv_name.setText(title);

        String hint = array.getString(R.styleable.CustomUserMsg_um_prompt);
        if (TextUtils.isEmpty(hint)) {
            hint = "暂无";
        }
        et_msg.setHint(hint);
        // Both strings were read before recycling.
        array.recycle();
    }
}

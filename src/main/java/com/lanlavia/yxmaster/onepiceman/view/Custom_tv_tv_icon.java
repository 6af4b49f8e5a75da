/*
 * A row with a title, a content text, and a right-hand control that is either an icon or an action
 * text. Its values come from the tti_* attributes, and each is applied only when non-empty, so the
 * layout's own values stay otherwise. The icon is hidden unless tti_icon_show is true. setRightStr
 * switches the right side to the action text, and sertRightHide hides both controls.
 */
package com.lanlavia.yxmaster.onepiceman.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Custom_tv_tv_icon extends LinearLayout {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_content)
    TextView tv_content;
    @ViewInject(R.id.icon_view)
    IconView icon_view;
    @ViewInject(R.id.tv_change)
    TextView tv_change;

    /**
     * Only the two-argument constructor inflates the layout and injects the fields. An instance
     * built here has no child views, so the other methods must not be called on it.
     */
    public Custom_tv_tv_icon(Context context) {
        super(context);
    }

    public Custom_tv_tv_icon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tv_tv_icon, this);
        // inflate with a root returns that root, so view is this itself and inject fills this
        // object's fields.
        x.view().inject(view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_tv_tv_icon);
        String title = typedArray.getString(R.styleable.Custom_tv_tv_icon_tti_title);
        String content = typedArray.getString(R.styleable.Custom_tv_tv_icon_tti_content);
        String iconstr = typedArray.getString(R.styleable.Custom_tv_tv_icon_tti_icon_text);
        String hint = typedArray.getString(R.styleable.Custom_tv_tv_icon_tti_hint);
        // Defaults to false, so the icon stays hidden unless the attribute enables it.
        boolean icon_visible = typedArray.getBoolean(R.styleable.Custom_tv_tv_icon_tti_icon_show, false);
        typedArray.recycle();
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
        if (!TextUtils.isEmpty(hint)) {
            tv_content.setHint(hint);
        }
        icon_view.setVisibility(icon_visible == true ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(iconstr)) {
            icon_view.setText(iconstr);
        }
    }

    public String getText() {
        // Returns the content text as shown, which is an empty string when nothing has been set.
        return tv_content.getText().toString() == null ? "" : tv_content.getText().toString();
    }

    public void setText(String str) {
        // Null or empty input is ignored, so this method cannot clear the content.
        if (!TextUtils.isEmpty(str)) {
            tv_content.setText(str);
        }
    }

    public void setOnclickListener_right(OnClickListener lis) {
        icon_view.setOnClickListener(lis);
    }

    /**
     * Hides the icon, so any listener set through setOnclickListener_right no longer gets taps.
     */
    public void setRightStr(String str) {
        icon_view.setVisibility(GONE);
        tv_change.setVisibility(VISIBLE);
        tv_change.setText(str);
    }

    public void setRightOnclickListener(OnClickListener lis) {
        tv_change.setOnClickListener(lis);
    }

    public void sertRightHide() {
        tv_change.setVisibility(GONE);
        icon_view.setVisibility(GONE);
    }

    /**
     * The mygray_r background is applied for both values of enable.
     */
    public void setRightEnable(boolean enable) {
        tv_change.setEnabled(enable);
        tv_change.setBackgroundColor(getResources().getColor(R.color.mygray_r));
    }

}

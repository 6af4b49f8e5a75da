/*
 * A row that inflates its layout into itself and shows an icon glyph and a content text. The
 * glyph, the text and the icon color come from the fv_icon_text, fv_content and fv_icon_color
 * attributes, and the color defaults to mygreen. The constructor also gives the row full-width,
 * wrap-height layout params.
 */
package com.lanlavia.yxmaster.onepiceman.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.R;

public class CustomFunctionView extends LinearLayout {
    String NameSpace = "http://schemas.android.com/apk/res-auto";

    public CustomFunctionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view=LayoutInflater.from(context).inflate(R.layout.custom_function_list,this);
        IconView iconView=view.findViewById(R.id.icon_all);
        TextView tv_content=view.findViewById(R.id.tv_content);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomFunctionView);
        String iconStr=ta.getString(R.styleable.CustomFunctionView_fv_icon_text);
        String contextStr=ta.getString(R.styleable.CustomFunctionView_fv_content);
        iconView.setText(iconStr);
        try{
            // Any exception while reading or applying the color is logged, and the icon keeps its
            // current color.
            iconView.setTextColor(ta.getColor(R.styleable.CustomFunctionView_fv_icon_color,getResources().getColor(R.color.mygreen)));
        }catch (Exception e){
            Log.e("123",e+e.getMessage());
        }

        // contextStr was read before recycling, so it is still valid for the next line.
        ta.recycle();
        tv_content.setText(contextStr);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
    }
}

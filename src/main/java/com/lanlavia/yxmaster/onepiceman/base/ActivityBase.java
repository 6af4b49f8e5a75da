/*
 * Template base for AppCompat activities: onCreate sets the content view from the layout id a
 * subclass returns, then calls initFindViewById and then initViews, so views are found before data
 * fills them.
 */
package com.lanlavia.yxmaster.onepiceman.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public abstract class ActivityBase extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        initFindViewById();
        initViews();
    }



    @LayoutRes
    protected abstract int attachLayoutRes();

    /**
     * 初始化相关View，创建相关对象的方法,包括ListView设置Adapter
     */
    protected abstract  void initFindViewById();

    /**
     * 初始化相关数据的方法,包括ListView填充数据
     */
    protected abstract  void initViews();
}

package com.lanlavia.yxmaster.onepiceman.interf;

import android.app.ProgressDialog;
import android.support.annotation.StringRes;

/**
 * Dialog 控制接口
 */
public interface DialogControl {

    /**
     * 显示加载dialog,文字内容为默认文字
     */
    ProgressDialog showProgressDialog();

    /**
     * 显示加载dialog,设置文字内容
     */
    ProgressDialog showProgressDialog(String message);

    /**
     * 显示加载dialog,设置文字内容
     */
    ProgressDialog showProgressDialog(@StringRes int stringId);

    /**
     * 隐藏加载dialog
     */
    void hideProgressDialog();
}

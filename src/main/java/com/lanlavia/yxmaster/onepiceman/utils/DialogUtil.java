package com.lanlavia.yxmaster.onepiceman.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builders for the support AlertDialog; the hosting activity needs an AppCompat theme.
 */
public class DialogUtil {

    /**
     * The message with 确定 (runs onOk) and 取消.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        return getMessageDialog(context, message, onOk).setNegativeButton("取消", null);
    }

    /**
     * The message with a single 确定 that runs onOk.
     */
    public static AlertDialog.Builder getMessageDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", onOk);
    }

    public static AlertDialog.Builder getMessageDialog(Context context, String message) {
        return getMessageDialog(context, message, null);
    }
}

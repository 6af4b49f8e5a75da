/*
 * Handles push broadcasts from the JPush SDK. getBundle collects every extra of the intent into an
 * ordered map, with the JSON under EXTRA_EXTRA flattened into it, and onReceive reads caseid and
 * type from that map. A type of "2" opens the order detail screen, and a type of "1" opens
 * ActivityDialog with the alert text; in both cases any ActivityDialog already recorded is
 * finished first. Payloads without a case id or with another type only pass through the catch-all
 * error logging. caseId and type are static, so the last values seen persist between broadcasts.
 */
package com.lanlavia.yxmaster.onepiceman.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityDialog;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "1234";
    /**
     * Static, so it keeps the last received case id across broadcasts and receiver instances.
     */
    private static String caseId;
    private static String type = "";


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: ");
            // Plain extras and keys from the JSON payload sit side by side here. For example,
            // extras JSON {"caseid":"12","type":"2"} yields caseid=12 and type=2.
            LinkedHashMap<String, String> m = getBundle(bundle);
            caseId = m.get("caseid");
            type = m.get("type");

            // Only payloads with a non-empty case id and a type of "1" or "2" go further;
            // everything else, including the action logging below, is skipped.
            if (!TextUtils.isEmpty(caseId) && (type.equals("1") || type.equals("2")) && !TextUtils.isEmpty(type)) {
                String txt = m.get("cn.jpush.android.ALERT");
                // The recorded ActivityDialog, if any, is finished before the next screen opens,
                // so at most one push dialog is open.
                if (ActivityDialog.instance != null) {
                    ActivityDialog.instance.finish();
                }
                if (type.equals("2")) {
                    Intent it = new Intent(context, ActivityOrderDetailAll.class);
                    it.putExtra("id", caseId);
                    // An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK
                    // because that context is not an activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context!=null){
                        context.startActivity(it);
                    }
                } else {
                    // Type "1": the dialog screen gets the case id, the type and the
                    // notification's alert text, which is null when the extras carry no alert key.
                    Intent it = new Intent(context, ActivityDialog.class);
                    it.putExtra("id", caseId);
                    it.putExtra("type", type);
                    it.putExtra("content", txt);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context!=null){
                        context.startActivity(it);

                    }
                }
                // This branch only logs. The screens above have already been opened, whichever
                // action delivered the payload.
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                    // 注册ID广播无需处理

                } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

                } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                    int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                    Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                    Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

                } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                    boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                    Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                } else {
                    Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
                }
            }
        }catch (Exception e) {
            // Any failure, such as an intent with no extras bundle, is logged and the broadcast is
            // dropped.
            Log.e("123", e.getMessage() + e + "wrong");
        }
    }

    // 将所有的 intent extra 数据收集到 map 中, extra 的 JSON 内容展开为键值对
    private static LinkedHashMap<String ,String> getBundle(Bundle bundle) {
        // Insertion order follows the bundle's key set and then the JSON key order. A JSON key
        // equal to an earlier key overwrites that entry.
        LinkedHashMap<String ,String>m =new LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                m.put(key,bundle.getString(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                m.put(key,bundle.getString(key));
            }else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or missing extra JSON adds nothing, and the loop moves on to the next
                // key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // optString turns numbers and booleans into their string form and nested
                        // objects into their JSON text.
                        m.put(myKey, json.optString(myKey));
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds no keys; the other extras are still collected.
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                m.put(key,bundle.getString(key));
            }
        }
        return m;
    }
}

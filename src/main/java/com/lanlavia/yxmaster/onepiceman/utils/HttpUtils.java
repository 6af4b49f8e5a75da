package com.lanlavia.yxmaster.onepiceman.utils;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.List;
import java.util.Map;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Requests through xUtils. The server answers {"status":"1","msg":...,"data":...}; status "1" goes
 * to success(msg, json) with json by mode: 0 the data as org.json.JSONArray, 1 the data parsed into
 * clazz (null without clazz), 2 and uploads the data as String. Anything else goes to fail(msg).
 * xUtils calls back on the main thread. The Activity argument is not used and may be null.
 */
public class HttpUtils {

    public interface HttpCallback {
        void success(String msg, Object json);

        void fail(String msg);
    }

    public static void post(Activity activity, String url, Map<String, String> params, Class clazz, int mode, HttpCallback callback) {
        request(HttpMethod.POST, url, params, null, clazz, mode, callback);
    }

    public static void get(Activity activity, String url, Map<String, String> params, Class clazz, int mode, HttpCallback callback) {
        request(HttpMethod.GET, url, params, null, clazz, mode, callback);
    }

    /**
     * Multipart POST: the params as text parts, each photo as a file part named "file".
     */
    public static void uploadFiles(Activity activity, String url, Map<String, String> params, List<PhotoInfo> files, HttpCallback callback) {
        request(HttpMethod.POST, url, params, files, null, 2, callback);
    }

    private static void request(HttpMethod method, String url, Map<String, String> params, List<PhotoInfo> files,
                                final Class clazz, final int mode, final HttpCallback callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (method == HttpMethod.GET) {
                    requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
                } else {
                    requestParams.addBodyParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        if (files != null) {
            requestParams.setMultipart(true);
            for (PhotoInfo photo : files) {
                requestParams.addBodyParameter("file", new File(photo.getPhotoPath()));
            }
        }
        x.http().request(method, requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String msg = null;
                Object json = null;
                boolean ok = false;
                try {
                    // Ordered, so an object's keys keep the server's order in the data text
                    JSONObject envelope = JSON.parseObject(result, Feature.OrderedField);
                    msg = envelope.getString("msg");
                    ok = "1".equals(envelope.getString("status"));
                    if (ok) {
                        String data = envelope.getString("data");
                        if (mode == 0) {
                            json = new JSONArray(data);
                        } else if (mode == 1) {
                            json = clazz == null ? null : JSON.parseObject(data, clazz);
                        } else {
                            json = data;
                        }
                    } else if (msg == null) {
                        msg = "操作失败";
                    }
                } catch (Exception e) {
                    ok = false;
                    msg = "数据解析失败";
                }
                if (ok) {
                    callback.success(msg, json);
                } else {
                    callback.fail(msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // Thrown by the caller's own success/fail code, not by the request
                    Log.e("HttpUtils", "callback failed", ex);
                } else if (ex instanceof HttpException) {
                    callback.fail("服务器错误(" + ((HttpException) ex).getCode() + ")，请稍后再试");
                } else {
                    callback.fail("网络连接失败，请检查网络");
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.fail("请求已取消");
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

/*
 * Checks what HttpUtils.get, post and uploadFiles hand to their callbacks against the seeded
 * server. call() sends one request, polls the main looper until a callback fires and returns its
 * results. The callback records whether it ran on the main looper, and call() asserts that it did.
 * The first test shows the data form of each mode: 0 gives an org.json JSONArray, 1 gives a bean
 * of the class passed (or null when no class is given), and 2 gives a String. The second test
 * checks that a refused token, a 404, an unparsable body and a refused connection all end in fail
 * with a fixed message.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.MyOrderBean;
import com.lanlavia.yxmaster.onepiceman.bean.OrderBean;
import com.lanlavia.yxmaster.onepiceman.utils.HttpUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;

/** The contract every screen rests on: what each HttpUtils mode hands over, and every way it fails. */
public class HttpUtilsTest extends AppTest {

    /** One answer: [ok, msg, json], delivered on the main thread. */
    private static Object[] call(boolean post, String url, Map<String, String> p, Class<?> bean, int mode) {
        // The slots are ok, msg, json and on-main-looper; slot 0 stays null until a callback
        // fires, and that is what the wait polls for.
        Object[] r = new Object[4];
        HttpUtils.HttpCallback cb = new HttpUtils.HttpCallback() {
            public void success(String msg, Object json) {
                r[0] = true;
                r[1] = msg;
                r[2] = json;
                r[3] = Looper.myLooper() == Looper.getMainLooper();
            }

            public void fail(String msg) {
                r[0] = false;
                r[1] = msg;
                r[3] = Looper.myLooper() == Looper.getMainLooper();
            }
        };
        if (post) HttpUtils.post(null, url, p, bean, mode, cb);
        else HttpUtils.get(null, url, p, bean, mode, cb);
        // waitFor idles the main looper, so a delivery posted there runs; it throws after 10 s if
        // none comes.
        waitFor(url, () -> r[0] != null);
        assertEquals("callback on the main thread", true, r[3]);
        return r;
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        // Reads the arguments as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException, and LinkedHashMap keeps the order in which the
        // parameters were given.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void modesHandOverDataAsTheCallersCastIt() throws Exception {
        // The seeded user's code field is the token that every call below sends.
        String token = login("3").getString("code");
        Object[] list = call(true, Constants.API_ORDER_LIST, params("code", token, "status", "0", "type", "0", "brand_id", "3",
                "role", "0", "page", "2"), MyOrderBean.class, 0);
        assertEquals(true, list[0]);
        // Even with a bean class passed, mode 0 hands over the raw array: page 2 for brand 3 holds
        // three seeded rows.
        assertEquals(3, ((JSONArray) list[2]).length());

        // Mode 1 parses the data into the class given; seeded order 1 has two par entries.
        Object[] bean = call(false, Constants.API_ORDER_DETAIL, params("code", token, "id", "1"), OrderBean.class, 1);
        OrderBean o = (OrderBean) bean[2];
        assertEquals("陈先生", o.getConsignee());
        assertEquals(2, o.getPar().size());
        // Mode 1 with no class still succeeds, with null data.
        assertNull(call(false, Constants.API_VERSON, params(), null, 1)[2]);

        Object[] text = call(false, Constants.API_GET_PHONE_CODE, params("mobile", "13800000003"), null, 2);
        assertEquals("验证码已发送，请注意查收", text[1]);
        // Mode 2 passes the server's message as msg and an empty string as the data when none
        // comes.
        assertEquals("", text[2]);
        Object[] obj = call(false, Constants.API_COUNT, params("code", token, "date", "2000-01-01", "endate", "2099-12-31",
                "type", "0", "pay", "0", "role", "0", "group", "", "brand_id", ""), null, 2);
        // Mode 2 passes the data as JSON text; total must have two decimals, for example 123.45.
        assertTrue(new org.json.JSONObject((String) obj[2]).getString("total").matches("\\d+\\.\\d\\d"));

        File photo = new File(app.getCacheDir(), "photo.jpg");
        // The file is five bytes long, which the stored upload size is checked against below.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(photo.getAbsolutePath());
        Object[] up = new Object[2];
        HttpUtils.uploadFiles(null, Constants.API_UPLOAD_ORDERIMG, params("code", token), Collections.singletonList(info),
                new HttpUtils.HttpCallback() {
                    public void success(String msg, Object json) {
                        up[0] = json;
                    }

                    public void fail(String msg) {
                        up[1] = msg;
                    }
                });
        waitFor("upload", () -> up[0] != null || up[1] != null);
        // The success data is JSON array text that holds the new picture ids.
        String id = new JSONArray((String) up[0]).getString(0);
        JSONObject pic = row("pictures", "id", id);
        // The server takes the uploader from the token, so the record shows brand 3.
        assertEquals("3", pic.getString("uploader"));
        assertEquals(5, row("uploads", "name", pic.getString("file")).getIntValue("size"));
    }

    @Test
    public void refusalsBadAnswersAndNoNetworkAllReachFail() {
        Object[] refused = call(true, Constants.API_USERINFO, params("code", "no-such-token"), null, 1);
        assertEquals(false, refused[0]);
        assertEquals("登录已失效，请重新登录", refused[1]);

        // The HTTP proxy setting routes this host to the seeded server; its 404 becomes a message
        // that carries the status.
        Object[] missing = call(false, "http://www.repair.example/server/Uploads/none.png", params(), null, 2);
        assertEquals(false, missing[0]);
        assertEquals("服务器错误(404)，请稍后再试", missing[1]);

        // An image body cannot be parsed as the JSON that mode 2 expects, so the call fails with
        // the parse message.
        Object[] unreadable = call(false, "http://www.repair.example/server/Uploads/pic_1.png", params(), null, 2);
        assertEquals(false, unreadable[0]);
        assertEquals("数据解析失败", unreadable[1]);

        // The proxy now points at port 1, so the connection is refused; freshProcessState restores
        // the proxy before the next test.
        networkDown();
        Object[] offline = call(false, Constants.API_VERSON, params(), null, 1);
        assertEquals(false, offline[0]);
        assertEquals("网络连接失败，请检查网络", offline[1]);
    }
}

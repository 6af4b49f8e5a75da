package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.UserBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityDialog;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;
import com.lanlavia.yxmaster.onepiceman.utils.PopUtils;
import com.lanlavia.yxmaster.onepiceman.utils.Popshow;
import com.lanlavia.yxmaster.onepiceman.utils.PorgressUtil;
import com.lanlavia.yxmaster.onepiceman.view.Custom_tv_tv_icon;
import com.thuongnh.zprogresshud.ZProgressHUD;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.BackendStub;

/** Each test class gets a fresh backend stand-in (seed records) reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static BackendStub server;
    protected Application app;

    @BeforeClass
    public static void startBackend() {
        server = BackendStub.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void freshProcessState() {
        server.useAsProxy();
        app = RuntimeEnvironment.getApplication();
        // statics outlive a test's application: start each test as a fresh process would
        LocalDataUtil.sharedPreferences = null;
        Constants.TOKEN = "";
        Constants.userBean = null;
        Constants.lat = 0;
        Constants.lng = 0;
        Constants.LOCATIONS_BY_DAY.clear();
        Constants.TongzhiClick = "";
        Constants.intentLocation = null;
        Constants.intentProtected = null;
        ActivityDialog.instance = null;
        ReflectionHelpers.setStaticField(PorgressUtil.class, "zProgressHUD", null); // a HUD of an earlier test's window
        Popshow.popwindow = null;
        PopUtils.popupWindow = new PopupWindow();
    }

    // ------------------------------------------------------------------ records

    static JSONObject row(String table, String key, String value) {
        for (Object o : server.db().getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    static List<JSONObject> rows(String table, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : server.db().getJSONArray(table)) if (keep.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    static JSONObject order(String id) {
        return row("orders", "order_id", id);
    }

    /** Stores a seeded user's login as the app does after a successful log-in. */
    protected JSONObject login(String brandId) {
        JSONObject u = row("users", "brand_id", brandId);
        LocalDataUtil.saveToken(app, u.getString("code"));
        LocalDataUtil.saveUserData(app, JSON.parseObject(u.toJSONString(), UserBean.class));
        return u;
    }

    // ------------------------------------------------------------------ screens

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Idles the main looper (xUtils delivers there) until cond holds, for at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Keeps idling for a while: for answers that must change nothing. */
    protected static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor("time", () -> System.currentTimeMillis() > end);
    }

    protected static void waitToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The next started activity (skipping others) that matches; returns its intent. */
    protected Intent started(Predicate<Intent> p, String what) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (p.test(i)) return i;
        }
        throw new AssertionError(what + " was not started");
    }

    protected Intent started(Class<?> cls) {
        return started(i -> i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()), cls.getSimpleName());
    }

    protected Intent startedAction(String action) {
        return started(i -> action.equals(i.getAction()), action);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean hudShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ZProgressHUD && d.isShowing()) return true;
        return false;
    }

    /** The newest showing dialog of this class. */
    protected static <T extends Dialog> T latest(Class<T> cls) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && cls.isInstance(all.get(i))) return cls.cast(all.get(i));
        }
        throw new AssertionError("no " + cls.getSimpleName() + " showing");
    }

    /** OK on the newest confirm / message dialog. */
    protected static void confirm() {
        latest(android.support.v7.app.AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(); // dialog buttons deliver through the main looper
    }

    /** A dropped network: the app's HTTP goes to a closed port until the next server.useAsProxy(). */
    protected static void networkDown() {
        System.setProperty("http.proxyPort", "1");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String dialogMessage() {
        return ((TextView) latest(android.support.v7.app.AlertDialog.class).findViewById(android.R.id.message)).getText().toString();
    }

    protected static void pickDate(int y, int month, int day) {
        DatePickerDialog d = latest(DatePickerDialog.class);
        d.updateDate(y, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void pickTime(int h, int min) {
        TimePickerDialog d = latest(TimePickerDialog.class);
        d.updateTime(h, min);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The content of a Custom_tv_tv_icon row. */
    protected static String ctti(Activity a, int id) {
        return ((Custom_tv_tv_icon) a.findViewById(id)).getText();
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The inner list of a pull-to-refresh list: row 0 is its header. */
    protected static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Data rows of a list without the pull-to-refresh header and footer. */
    protected static int dataRows(ListView lv) {
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The view of row pos as the adapter builds it. */
    protected static View rowView(AdapterView<?> lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    /** Taps row pos: the row's own click listener if the adapter set one, else the list's item click. */
    protected static void tapRow(AdapterView<?> lv, int pos) {
        Adapter a = lv.getAdapter();
        View row = a.getView(pos, null, lv);
        if (row.hasOnClickListeners()) row.performClick();
        else lv.performItemClick(row, pos, a.getItemId(pos));
    }

    /** Scrolls a pull-to-refresh list to its end (the user's pull-up). */
    protected static void scrollToEnd(Activity a, int id) {
        PullToRefreshListView p = a.findViewById(id);
        layout(p, 480, 300);
        p.getRefreshableView().setSelection(p.getRefreshableView().getCount() - 2); // the last data row
        layout(p, 480, 300);
    }

    protected static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** The newest showing dialog that holds a view with this id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** The newest window added (popup or dialog, not yet removed) that holds a view with this id, else null. */
    protected static View windowWith(int id) {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) return roots.get(i);
        }
        return null;
    }

    protected static void assertText(String expected, Activity a, int id) {
        assertEquals(expected, text(a, id));
    }
}

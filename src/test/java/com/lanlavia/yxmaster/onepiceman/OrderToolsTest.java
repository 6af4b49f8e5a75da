/*
 * Robolectric tests that drive the order tools through real activities: a leader arranging an
 * order to a team member through ActivityAnpai, the operation and after-sales logs on
 * ActivityActiveHistory, and the order map in ActivityMap. Expected values are read back from the
 * stored rows and orders, so the assertions follow the fixture data instead of hard-coded counts.
 * The arrange test depends on its order of steps: the picker must finish with RESULT_OK and the
 * stored order must change before that result is passed back to the detail screen, which then
 * finishes and is reopened so its disabled buttons can be checked. The map tests pass coordinates
 * as string extras, then check markers, camera, toasts and the navigation intent built for
 * whichever map package is installed.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityActiveHistory;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityAnpai;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMap;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;
import com.lanlavia.yxmaster.onepiceman.utils.Popshow;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Arrange an order to a team member, its operation history, its map. */
public class OrderToolsTest extends AppTest {

    /**
     * Starts the full order detail for the given id and waits until the number field shows that
     * order's order_sn and the progress hud is gone, so callers only touch a screen whose data has
     * loaded.
     */
    private ActivityOrderDetailAll open(String id) {
        ActivityOrderDetailAll a = start(ActivityOrderDetailAll.class, new Intent(app, ActivityOrderDetailAll.class).putExtra("id", id));
        String sn = order(id).getString("order_sn");
        waitFor("order " + id, () -> ctti(a, R.id.ctti_num).equals(sn) && !hudShowing());
        return a;
    }

    @Test
    public void leaderArrangesAnOrderToATeamMember() {
        login("2");
        ActivityOrderDetailAll a = open("17");
        // The arrange button sits inside the master row, and its label must read 安排 before the
        // tap, which shows the order can still be arranged.
        View arrange = a.findViewById(R.id.ctti_master).findViewById(R.id.tv_change);
        assertEquals("安排", text(a.findViewById(R.id.ctti_master), R.id.tv_change));
        arrange.performClick();
        // The click only records the launch intent; the picker is started by hand from it, and the
        // same intent is passed again later as the request to receiveResult.
        Intent pick = started(ActivityAnpai.class);
        ActivityAnpai team = start(ActivityAnpai.class, pick);
        ListView lv = list(team, R.id.lv_list);
        // The expected team size is the number of users whose site_fenzu is 3, and the list must
        // show exactly that many data rows.
        int members = rows("users", u -> u.getString("site_fenzu").equals("3")).size();
        waitFor("team members", () -> dataRows(lv) == members);
        int zhang = -1;
        // Data rows are indexed from 1 to members here, as in every list check in these tests; if
        // no row reads 张师傅, zhang stays -1.
        for (int i = 1; i <= members; i++) if (text(rowView(lv, i), R.id.tv_content).equals("张师傅")) zhang = i;
        assertEquals("施工中", text(rowView(lv, zhang), R.id.tv_workerstatus));
        tapRow(lv, zhang);
        // Tapping a row opens a confirmation popup held in the static Popshow.popwindow, and its
        // OK button submits the arrangement.
        Popshow.popwindow.getContentView().findViewById(R.id.btn_pop_ok).performClick();
        waitFor("arranged", team::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(team).getResultCode());
        // Once the picker has finished, stored order 17 must carry brand_id 3 and isopen 1.
        JSONObject o = order("17");
        assertEquals("3", o.getString("brand_id"));
        assertEquals("1", o.getString("isopen"));

        // Passing the picker's RESULT_OK back to the detail screen makes it toast and finish, and
        // reopening it then loads the changed order.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("订单已经安排出去", lastToast());
        assertTrue(a.isFinishing());
        ActivityOrderDetailAll again = open("17");
        assertFalse("a dispatched order can no longer be cancelled", again.findViewById(R.id.btn_cancle_now).isEnabled());
        // The arrange button is disabled as well once the order has been dispatched.
        assertFalse(again.findViewById(R.id.ctti_master).findViewById(R.id.tv_change).isEnabled());
    }

    @Test
    public void historyListsOperationsAndAfterSalesWithNotes() {
        login("3");
        ActivityActiveHistory a = start(ActivityActiveHistory.class, new Intent(app, ActivityActiveHistory.class).putExtra("id", "10"));
        // Both lists come from the logs for order 10, split by kind into op and sh. Only the op
        // list is sorted by log_time, because only its first row is compared field by field.
        List<JSONObject> ops = rows("logs", l -> l.getString("order_id").equals("10") && l.getString("kind").equals("op"));
        List<JSONObject> sh = rows("logs", l -> l.getString("order_id").equals("10") && l.getString("kind").equals("sh"));
        ops.sort(Comparator.comparingLong(l -> Long.parseLong(l.getString("log_time"))));
        ListView lv = list(a, R.id.lv_list);
        ListView lv2 = list(a, R.id.lv_list2);
        // The wait covers both adapters at once, so no assertion runs against a half-loaded
        // screen.
        waitFor("both logs", () -> dataRows(lv) == ops.size() && dataRows(lv2) == sh.size());
        JSONObject first = ops.get(0);
        View row = rowView(lv, 1);
        assertEquals(first.getString("zhuangtai"), text(row, R.id.tv_state));
        assertEquals(first.getString("action_user"), text(row, R.id.tv_name));
        // log_time is stored in seconds, and multiplying by 1000 gives the milliseconds Date
        // expects, for example 90 becomes 90000. The result is then formatted as yyyy-MM-dd HH:mm
        // in the default time zone.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(first.getString("log_time")) * 1000));
        assertEquals(when, text(row, R.id.tv_time));
        View mark = row.findViewById(R.id.tv_mark);
        // Only a change of visibility is checked, not its direction, so the test holds whether the
        // note starts shown or hidden.
        int shown = mark.getVisibility();
        row.findViewById(R.id.ll_chufa).performClick();
        assertNotEquals("a tap toggles the note", shown, mark.getVisibility());
        assertEquals("备注：" + first.getString("action_note"), text(row, R.id.tv_mark));
    }

    /**
     * Reads the AMap from the activity's mv_work MapView, for use by every map test.
     */
    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mv_work)).getMap();
    }

    /**
     * Coordinates go in as the string extras lat and lng, so valid and out-of-range values are
     * passed the same way.
     */
    private ActivityMap mapOf(String lat, String lng) {
        return start(ActivityMap.class, new Intent(app, ActivityMap.class).putExtra("lat", lat).putExtra("lng", lng));
    }

    @Test
    public void orderMapMarksTheAddressAndOffersNavigation() {
        login("3");
        ActivityMap a = mapOf("31.1886", "121.4365");
        AMap m = map(a);
        // There must be exactly one marker, at the given point, with the camera on its latitude; a
        // tolerance of 1e-9 allows only floating-point rounding.
        assertEquals(1, m.getMarkers().size());
        assertEquals(31.1886, m.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(121.4365, m.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(31.1886, m.getCameraTarget().latitude, 1e-9);
        assertTrue(m.getMarkers().get(0).getTitle().startsWith("姓名：张师傅"));
        // With no map package installed, the navigation button only shows a toast.
        click(a, R.id.btnStart);
        assertEquals("未安装高德或者百度地图软件", lastToast());
    }

    @Test
    public void orderMapNavigatesWithAnInstalledMapApp() {
        login("3");
        ActivityMap a = mapOf("31.1886", "121.4365");
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = ActivityMap.PACKEGE_BAIDU;
        // Installing a PackageInfo that carries only the Baidu package name is enough for the
        // package manager shadow to report the app as present.
        shadowOf(app.getPackageManager()).installPackage(baidu);
        click(a, R.id.btnStart);
        assertEquals("打开百度地图", lastToast());
        Intent b = startedAction(Intent.ACTION_VIEW);
        assertEquals(ActivityMap.PACKEGE_BAIDU, b.getPackage());
        assertEquals("the map's own point, labelled gcj02", "31.1886,121.4365", b.getData().getQueryParameter("location"));
        assertEquals("gcj02", b.getData().getQueryParameter("coord_type"));

        // Once Gaode is installed as well, the same button picks Gaode over Baidu and builds an
        // androidamap URI with lat and lon parameters.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = ActivityMap.PACKEGE_GAODE;
        shadowOf(app.getPackageManager()).installPackage(gaode);
        click(a, R.id.btnStart);
        assertEquals("打开高德地图", lastToast());
        Uri g = startedAction(Intent.ACTION_VIEW).getData();
        assertEquals("androidamap", g.getScheme());
        assertEquals("31.1886", g.getQueryParameter("lat"));
        assertEquals("121.4365", g.getQueryParameter("lon"));
    }

    @Test
    public void orderMapRefusesCoordinatesOutOfRange() {
        login("3");
        // Each pair holds one rejected value: latitude 0 in the first, longitude 181 in the
        // second. Both must be refused before any marker is added.
        for (String[] c : new String[][]{{"0", "121.4365"}, {"31.1886", "181"}}) {
            ActivityMap a = mapOf(c[0], c[1]);
            assertEquals(0, map(a).getMarkers().size());
            assertEquals("抱歉，该地址录入错误", dialogMessage());
            // Confirming the error dialog closes the map screen.
            confirm();
            assertTrue(a.isFinishing());
        }
    }
}

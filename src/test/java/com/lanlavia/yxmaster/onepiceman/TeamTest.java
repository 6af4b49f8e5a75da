/*
 * Covers the team screens: the group list and category lists leading to a team's members, a
 * worker's order centre with its status tiles and filter spinner, and the attendance maps.
 * Expected counts come from the seeded users, orders and locations. Some tests change those rows
 * first to test invalid or unparsable points. The attendance tests read
 * Constants.LOCATIONS_BY_DAY, a shared static map of records keyed by day. The work map fills it,
 * and the day-tab map and the tests read it from there.
 */
package com.lanlavia.yxmaster.onepiceman;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.bean.LocationBean;
import com.lanlavia.yxmaster.onepiceman.bean.WokerBean;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityGroup;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityGroupDetails;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMapTwo;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMasterWorkMap;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderCenter;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderList;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivitySomeOneOrder;
import com.lanlavia.yxmaster.onepiceman.ui.activity.group.CatList;
import com.lanlavia.yxmaster.onepiceman.ui.activity.group.GroupDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Teams, a worker's order centre, a worker's attendance map. */
public class TeamTest extends AppTest {

    /**
     * Counts the seed users whose site_fenzu equals catId, which is the number of rows a team list
     * should show.
     */
    private static int members(String catId) {
        return rows("users", u -> u.getString("site_fenzu").equals(catId)).size();
    }

    /** Waits for the members of a team list and taps 张师傅. */
    private static void tapZhang(Activity a, int count) {
        ListView lv = list(a, R.id.lv_list);
        // Waits for the full member count first, so the search below does not run over a list that
        // is still loading.
        waitFor("members", () -> dataRows(lv) == count);
        for (int i = 1; i <= count; i++) {
            if (text(rowView(lv, i), R.id.tv_content).equals("张师傅")) {
                // The named worker's row must also show the status "施工中" before it is tapped.
                assertEquals("施工中", text(rowView(lv, i), R.id.tv_workerstatus));
                tapRow(lv, i);
                return;
            }
        }
        throw new AssertionError("张师傅 not listed");
    }

    /** Taps the first sub-group (水电组) of a category list. */
    private static void tapFirstGroup(CatList c) {
        ExpandableListView elv = c.findViewById(R.id.elv_list);
        // The category list is expected to have two top-level groups.
        waitFor("categories", () -> elv.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter ad = elv.getExpandableListAdapter();
        // The child view is built straight from the adapter for group 0, child 0, so the test does
        // not depend on the group being expanded on screen.
        View child = ad.getChildView(0, 0, false, null, elv);
        assertEquals("水电组", text(child, R.id.tv_category_sub_name));
        child.findViewById(R.id.tv_category_sub_name).performClick();
    }

    @Test
    public void orderCentreTapsBeforeTheUserIsLoadedOpenNothing() {
        // With the network down, the user request fails and no saved user exists. Taps on "all
        // orders" and search must then open no order list, and the loop drains every started
        // intent to check this.
        networkDown(); // no saved user, and its request fails
        ActivityOrderCenter a = start(ActivityOrderCenter.class,
                new Intent(app, ActivityOrderCenter.class).putExtra("id", "3").putExtra("title", "张师傅"));
        click(a, R.id.tv_allorder);
        click(a, R.id.tv_search);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(ActivityOrderList.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void groupsAndCategoriesLeadToTheirMembers() {
        login("1");
        ActivityGroup g = start(ActivityGroup.class);
        ListView lv = list(g, R.id.lv_list);
        // One list row per seeded group.
        waitFor("groups", () -> dataRows(lv) == server.db().getJSONArray("groups").size());
        View top = rowView(lv, 1);
        assertEquals("工程部", text(top, R.id.tv_content));
        // A top-level row shows no arrow and opens nothing when tapped. The sub-group row below it
        // shows the arrow and opens that group's details.
        assertEquals(View.GONE, top.findViewById(R.id.icon_right).getVisibility());
        top.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        View sub = rowView(lv, 2);
        assertEquals(View.VISIBLE, sub.findViewById(R.id.icon_right).getVisibility());
        sub.performClick();
        ActivityGroupDetails d = start(ActivityGroupDetails.class, started(ActivityGroupDetails.class));
        tapZhang(d, members("3"));
        assertEquals("3", started(ActivityMasterWorkMap.class).getStringExtra("id"));

        // The same category list with "isorder" set leads through the members to the worker's
        // order centre instead of the work map.
        CatList orders = start(CatList.class, new Intent(app, CatList.class).putExtra("isorder", true));
        tapFirstGroup(orders);
        ActivityGroupDetails od = start(ActivityGroupDetails.class, started(ActivityGroupDetails.class));
        tapZhang(od, members("3"));
        Intent centre = started(ActivityOrderCenter.class);
        assertEquals("3", centre.getStringExtra("id"));
        assertEquals("张师傅", centre.getStringExtra("title"));

        // With type "groupleader" the list opens GroupDetails, which also leads to the work map.
        CatList leader = start(CatList.class, new Intent(app, CatList.class).putExtra("type", "groupleader"));
        tapFirstGroup(leader);
        GroupDetails gd = start(GroupDetails.class, started(GroupDetails.class));
        tapZhang(gd, members("3"));
        assertEquals("3", started(ActivityMasterWorkMap.class).getStringExtra("id"));

        // Checks row recycling. The named worker's row view is re-bound to a worker who has no
        // logo, and the face it showed must be cleared.
        ListView glv = list(gd, R.id.lv_list);
        View row = null;
        int zhao = -1;
        for (int i = 1; i <= members("3"); i++) {
            String name = text(rowView(glv, i), R.id.tv_content);
            if (name.equals("张师傅")) row = rowView(glv, i);
            // Position of the second worker, whose seed row has no logo.
            if (name.equals("赵师傅")) zhao = i; // no logo
        }
        ImageView face = row.findViewById(R.id.iv_face);
        waitFor("张师傅's face", () -> face.getDrawable() instanceof BitmapDrawable);
        // Passing the first worker's row as convertView makes the adapter reuse that exact view
        // for the second worker.
        glv.getAdapter().getView(zhao, row, glv);
        assertNull("the reused row keeps no other worker's face", face.getDrawable());
    }

    /**
     * Counts brand 3's seed orders with the given order_status, which is the number a status tile
     * or filtered list should show.
     */
    private static int ordersOf(String status) {
        return rows("orders", o -> o.getString("brand_id").equals("3") && o.getString("order_status").equals(status)).size();
    }

    @Test
    public void workerOrderCentreListsOrdersByStatus() {
        login("1");
        ActivityOrderCenter a = start(ActivityOrderCenter.class,
                new Intent(app, ActivityOrderCenter.class).putExtra("id", "3").putExtra("title", "张师傅"));
        assertText("张师傅的订单", a, R.id.tv_ycshop_title);
        GridView grid = a.findViewById(R.id.mg_list);
        // The order centre has twelve status tiles. The "all" label shows brand 3's total order
        // count, and the tile at position 2 shows the count for status "16".
        waitFor("status tiles", () -> grid.getAdapter().getCount() == 12);
        assertText("全部分类(" + rows("orders", o -> o.getString("brand_id").equals("3")).size() + ")", a, R.id.tv_allorder);
        assertEquals("看现场(" + ordersOf("16") + ")", text(rowView(grid, 2), R.id.tv_grid_name));
        tapRow(grid, 2);
        Intent i = started(ActivitySomeOneOrder.class);
        // Tapping that tile passes its status code on to the worker's filtered order list.
        assertEquals("16", i.getStringExtra("status"));
        ActivitySomeOneOrder s = start(ActivitySomeOneOrder.class, i);
        ListView lv = list(s, R.id.pl_list);
        waitFor("site visits", () -> dataRows(lv) == ordersOf("16"));
        Spinner sp = s.findViewById(R.id.spinner_choose);
        // Position 3 of the spinner is the option labelled "签协议", and it filters the list to
        // status "21".
        sp.setSelection(3); // 签协议
        // An adapter view reports a selection change to its listener during layout, so
        // setSelection alone would leave the list unfiltered.
        layout(sp, 400, 60);
        waitFor("agreements", () -> dataRows(lv) == ordersOf("21"));
        assertEquals("签协议", text(rowView(lv, 1), R.id.tv_worker_status));
    }

    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mv_work)).getMap();
    }

    @Test
    public void attendanceMapDrawsValidPointsAndDayTabs() {
        login("1");
        // Adds a brand 3 location with latitude "0" and the current time. The map must leave this
        // point out, even though it still counts in LOCATIONS_BY_DAY.
        JSONObject bad = new JSONObject();
        bad.put("id", "99");
        bad.put("brand_id", "3");
        bad.put("latitude", "0");
        bad.put("longitude", "121.43");
        bad.put("address", "");
        bad.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        server.db().getJSONArray("locations").add(bad);
        // The worker bean is made from the seed user row by a fastjson round trip and passed as
        // the "bean" extra.
        WokerBean zhang = JSON.parseObject(row("users", "brand_id", "3").toJSONString(), WokerBean.class);
        ActivityMasterWorkMap a = start(ActivityMasterWorkMap.class, new Intent(app, ActivityMasterWorkMap.class)
                .putExtra("id", "3").putExtra("bean", zhang).putExtra("title", "张师傅"));
        // Waits until the map has filled the static day map and its loading indicator has gone.
        waitFor("records", () -> !Constants.LOCATIONS_BY_DAY.isEmpty() && !hudShowing());
        List<String> days = new ArrayList<>(Constants.LOCATIONS_BY_DAY.keySet());
        int all = 0;
        for (List<LocationBean> l : Constants.LOCATIONS_BY_DAY.values()) all += l.size();
        // "all" includes the invalid point, so both the markers and the polyline's points come to
        // one fewer.
        assertEquals("the invalid point is left out", all - 1, map(a).getMarkers().size());
        assertEquals(all - 1, map(a).getPolylines().get(0).getPoints().size());
        // The info window must show the viewed worker's details, not those of the boss who is
        // logged in.
        String zhangInfo = "姓名：张师傅\n电话：13800000003\n性别：男\n工种：水电工"; // not the boss's 经理
        assertEquals(zhangInfo, infoWindow(a));

        click(a, R.id.tv_right);
        ActivityMapTwo t = start(ActivityMapTwo.class, started(ActivityMapTwo.class));
        // The day tabs are labelled with the first two keys of the day map, in its iteration
        // order.
        assertText(days.get(0), t, R.id.tv_1);
        assertText(days.get(1), t, R.id.tv_2);
        // The first day holds the invalid point, so its tab draws one marker fewer than it has
        // records.
        assertEquals(Constants.LOCATIONS_BY_DAY.get(days.get(0)).size() - 1, map(t).getMarkers().size());
        click(t, R.id.tv_2);
        List<LocationBean> second = Constants.LOCATIONS_BY_DAY.get(days.get(1));
        assertEquals(second.size(), map(t).getMarkers().size());

        assertEquals(zhangInfo, infoWindow(t));
        // create_time holds seconds, so it is multiplied by 1000 for Date. It is then formatted in
        // the default time zone to match the marker's time label.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(second.get(0).getCreate_time()) * 1000));
        assertEquals(when, text(t.findViewById(R.id.mv_work), R.id.tv_time));
    }

    @Test
    public void attendanceMarkerTapSkipsAnUnparsableRecord() {
        login("1");
        // Blanks the latitude of location 13. Tapping a marker must skip this record and still
        // open the window of a record that can be parsed.
        row("locations", "id", "13").put("latitude", ""); // the first of 赵师傅's records, the day's only ones
        WokerBean zhao = JSON.parseObject(row("users", "brand_id", "4").toJSONString(), WokerBean.class);
        ActivityMasterWorkMap a = start(ActivityMasterWorkMap.class, new Intent(app, ActivityMasterWorkMap.class)
                .putExtra("id", "4").putExtra("bean", zhao).putExtra("title", "赵师傅"));
        waitFor("records", () -> !Constants.LOCATIONS_BY_DAY.isEmpty() && !hudShowing());
        // Of this worker's records, two can be parsed and drawn as markers.
        assertEquals(2, map(a).getMarkers().size());
        assertTrue(infoWindow(a).startsWith("姓名：赵师傅"));

        click(a, R.id.tv_right);
        ActivityMapTwo t = start(ActivityMapTwo.class, started(ActivityMapTwo.class));
        assertEquals(2, map(t).getMarkers().size());
        assertTrue(infoWindow(t).startsWith("姓名：赵师傅"));
    }

    /** Taps the map's first marker and gives the text of its info window. */
    private static String infoWindow(Activity a) {
        MapView mv = a.findViewById(R.id.mv_work);
        Marker first = map(a).getMarkers().get(0);
        // The marker's view is found by comparing its tag with the marker object itself. Clicking
        // that view opens the marker's info window.
        for (int i = 0; i < mv.getChildCount(); i++) if (mv.getChildAt(i).getTag() == first) mv.getChildAt(i).performClick();
        assertTrue(first.isInfoWindowShown());
        return text(mv, R.id.tv_content);
    }

    @Test
    public void attendanceMapWithoutRecordsCentresOnTheDevice() {
        login("1");
        // Grants both location permissions and sets a GPS last-known fix of 31.3, 121.5 for the
        // map to fall back on.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.3);
        here.setLongitude(121.5);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityMasterWorkMap a = start(ActivityMasterWorkMap.class,
                new Intent(app, ActivityMasterWorkMap.class).putExtra("id", "6").putExtra("title", "周组长"));
        // User 6 has no location records, so the screen reports this and centres the camera on the
        // device fix instead of on any points.
        waitToast("该用户暂未录入行程记录");
        waitFor("device fix", () -> Math.abs(map(a).getCameraTarget().latitude - 31.3) < 1e-9);
        assertEquals(0, map(a).getMarkers().size());
        click(a, R.id.tv_right);
        // The day-tab button does nothing but show this toast when no attendance was loaded.
        assertEquals("考勤信息获取失败，在次尝试", lastToast());
    }
}

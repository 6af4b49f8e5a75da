/*
 * Robolectric tests of the my-orders overview, its keyword search, the paged order list, and the
 * masking of new orders. Expected counts come from mine(), which filters the stored orders by
 * brand_id, so the totals follow the fixture data. Most tests go from the overview, through a tile
 * or the all-orders tap, to the captured ActivityOrderList intent, which is started by hand. They
 * then wait on row counts, because the lists load asynchronously. Paging assumes pages of 10: the
 * first pull shows 10 rows and the next pull brings the rest.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMyOrder;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetail;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderList;

import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;

/** My orders overview, search and the paged order list; new orders stay masked. */
public class OrdersTest extends AppTest {

    /**
     * Counts orders whose brand_id equals brandId and that also match p; for example, mine("3", o
     * -> true) is every order with brand_id 3.
     */
    private static int mine(String brandId, Predicate<JSONObject> p) {
        return rows("orders", o -> o.getString("brand_id").equals(brandId) && p.test(o)).size();
    }

    private ActivityMyOrder overview() {
        ActivityMyOrder a = start(ActivityMyOrder.class);
        GridView grid = a.findViewById(R.id.mg_list);
        // The overview counts as ready once its grid holds the 12 status tiles.
        waitFor("status tiles", () -> grid.getAdapter().getCount() == 12);
        return a;
    }

    /**
     * Taps a grid tile by position and starts the list from the captured intent; as the tests use
     * it, tile 0 is the new orders and tile 1 is 待安排.
     */
    private ActivityOrderList openTile(ActivityMyOrder a, int tile) {
        tapRow(a.findViewById(R.id.mg_list), tile);
        return start(ActivityOrderList.class, started(ActivityOrderList.class));
    }

    @Test
    public void aFailedPullUpLoadsThatPageOnTheNextPull() {
        login("3");
        click(overview(), R.id.tv_allorder);
        ActivityOrderList a = start(ActivityOrderList.class, started(ActivityOrderList.class));
        ListView lv = list(a, R.id.lv_list);
        waitFor("first page of 10", () -> dataRows(lv) == 10);
        // With the network down, the pull-up for page two fails and only shows a toast.
        networkDown();
        scrollToEnd(a, R.id.lv_list);
        waitToast("网络连接失败，请检查网络");
        // The server is restored and the list is scrolled back to the top and laid out again, so
        // the next scroll to the end makes a new pull-up. That pull must load the page that failed
        // and bring the count up to all orders.
        server.useAsProxy();
        lv.setSelection(0); // back to the top, then up again
        layout(a.findViewById(R.id.lv_list), 480, 300);
        scrollToEnd(a, R.id.lv_list);
        int all = mine("3", o -> true);
        waitFor("second page", () -> dataRows(lv) == all);
    }

    @Test
    public void aReusedNewOrderRowShowsOnlyItsOwnOrder() {
        login("3");
        JSONObject two = order("2");
        // Order 2 is changed in the shared data (tel removed, address emptied). The previous
        // values returned by remove and put are written back in finally, so later tests see the
        // original order.
        Object tel = two.remove("tel");
        Object street = two.put("address", "");
        try {
            ListView lv = list(openTile(overview(), 0), R.id.lv_list);
            waitFor("new orders", () -> dataRows(lv) == 2);
            // Binding order 2 to a row recycled from order 1 checks that the old phone and address
            // are cleared and not left over from order 1.
            View row = lv.getAdapter().getView(2, rowView(lv, 1), lv); // order 2 bound to order 1's row
            assertEquals("", text(row, R.id.tv_phone));
            assertEquals("", text(row, R.id.tv_addr));
        } finally {
            two.put("tel", tel);
            two.put("address", street);
        }
    }

    @Test
    public void tapsBeforeTheUserIsLoadedOpenNothing() {
        networkDown(); // no saved user, and its request fails
        ActivityMyOrder a = start(ActivityMyOrder.class);
        click(a, R.id.tv_allorder);
        click(a, R.id.tv_search);
        // Drains every started activity. None may be the order list, because the taps came before
        // any user was available.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(ActivityOrderList.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void overviewCountsOpenTilesAndSearch() {
        login("3");
        ActivityMyOrder a = overview();
        GridView grid = a.findViewById(R.id.mg_list);
        assertText("全部分类(" + mine("3", o -> true) + ")", a, R.id.tv_allorder);
        assertEquals("新订单(" + mine("3", o -> o.getString("order_status").matches("1|100")) + ")",
                text(rowView(grid, 0), R.id.tv_grid_name));
        // Thirty days back, in epoch seconds like created_at: 30 * 86400 = 2,592,000 seconds
        // before now.
        long since = System.currentTimeMillis() / 1000 - 30 * 86400L;
        assertText("近30天订单\n(" + mine("3", o -> Long.parseLong(o.getString("created_at")) >= since) + ")", a, R.id.tv_month_order);

        tapRow(grid, 1);
        Intent tile = started(ActivityOrderList.class);
        // The tile passes its title with the count, and its filter as a serialized map under the
        // key LinkedHashMap with status 110.
        assertEquals("待安排(" + mine("3", o -> o.getString("order_status").equals("110")) + ")", tile.getStringExtra("title"));
        assertEquals("110", ((Map<?, ?>) tile.getSerializableExtra("LinkedHashMap")).get("status"));

        type(a, R.id.edt_kewords, "漕溪北路");
        click(a, R.id.tv_search);
        ActivityOrderList found = start(ActivityOrderList.class, started(ActivityOrderList.class));
        ListView lv = list(found, R.id.lv_list);
        // Search hits are the orders whose address contains the keyword, and every row shown must
        // contain it too.
        int hits = mine("3", o -> o.getString("address").contains("漕溪北路"));
        waitFor("search results", () -> dataRows(lv) == hits);
        for (int i = 1; i <= hits; i++) assertTrue(text(rowView(lv, i), R.id.tv_addr).contains("漕溪北路"));
    }

    @Test
    public void orderListPagesToTheEndAndShowsWhenEmpty() {
        login("3");
        click(overview(), R.id.tv_allorder);
        ActivityOrderList a = start(ActivityOrderList.class, started(ActivityOrderList.class));
        ListView lv = list(a, R.id.lv_list);
        int all = mine("3", o -> true);
        waitFor("first page of 10", () -> dataRows(lv) == 10);
        scrollToEnd(a, R.id.lv_list);
        // This assumes brand_id 3 has more than 10 and at most 20 orders, since the second page of
        // 10 must bring the count to all.
        waitFor("second page", () -> dataRows(lv) == all);
        scrollToEnd(a, R.id.lv_list);
        // A third pull finds nothing more, shows a toast and leaves the row count unchanged.
        waitToast("没有更多内容了");
        assertEquals(all, dataRows(lv));
        assertEquals(View.GONE, a.findViewById(R.id.rl_nocontent).getVisibility());

        login("4"); // no new orders
        ActivityOrderList none = openTile(overview(), 0);
        // An empty result hides the list and shows the rl_nocontent view.
        waitFor("empty view", () -> none.findViewById(R.id.rl_nocontent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv_list).getVisibility());
    }

    @Test
    public void newOrdersHidePhoneAndAddressUntilAccepted() {
        login("3");
        ActivityMyOrder my = overview();
        ActivityOrderList fresh = openTile(my, 0);
        ListView lv = list(fresh, R.id.lv_list);
        waitFor("new orders", () -> dataRows(lv) == 2);
        View row = rowView(lv, 1); // order 1, the newest
        // A new order shows only part of the phone and address, with the rest replaced by five
        // asterisks.
        assertEquals("139123*****", text(row, R.id.tv_phone));
        assertEquals("上海市省 上海市市 徐汇区 漕溪北路20*****", text(row, R.id.tv_addr));
        assertEquals("新订单", text(rowView(lv, 2), R.id.tv_worker_status)); // order 2, status 100
        row.performClick();
        assertEquals("1", started(ActivityOrderDetail.class).getStringExtra("id"));

        // Tile 1 shows an arranged order in full, and tapping it opens the full detail instead of
        // ActivityOrderDetail.
        ActivityOrderList waiting = openTile(my, 1);
        ListView lv2 = list(waiting, R.id.lv_list);
        waitFor("arranged orders", () -> dataRows(lv2) == 1);
        View open = rowView(lv2, 1); // order 3
        assertEquals("13912345603", text(open, R.id.tv_phone));
        assertEquals("上海市省 上海市市 徐汇区 漕溪北路201号3号楼502室", text(open, R.id.tv_addr));
        open.performClick();
        assertEquals("3", started(ActivityOrderDetailAll.class).getStringExtra("id"));

        // The full detail screen still masks the phone of new order 2, and tapping the phone
        // refuses the call with a toast.
        ActivityOrderDetailAll d = start(ActivityOrderDetailAll.class, new Intent(app, ActivityOrderDetailAll.class).putExtra("id", "2"));
        waitFor("order 2", () -> ctti(d, R.id.ctti_name).equals("刘女士"));
        assertEquals("139123*****", ctti(d, R.id.ctti_phone));
        click(d, R.id.ctti_phone);
        waitToast("您没有权限拨打该客户电话");
    }
}

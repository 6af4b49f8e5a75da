/*
 * Drives the production-statistics screen the way a user would and checks it against the seeded
 * orders. Filters are picked from popup lists and a date range is set. Search then opens the
 * summary screen, whose total and row count are compared with sums over the seed data. The second
 * test logs in as three users in turn and checks which selectors each one sees, which toasts block
 * an incomplete search, and which role, group and brand_id the search passes on. Every test starts
 * the screen through open(), so nothing is tapped before its loading indicator goes away.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityChanzhiCount;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityCountAll;

import java.util.Map;

import org.junit.Test;

/** Production statistics, and who may count whom. */
public class StatisticsTest extends AppTest {

    /**
     * Starts the count screen and waits until the loading indicator is gone. Pay ways and the
     * role's selectors load in the background, so taps made earlier would find their lists empty.
     */
    private ActivityChanzhiCount open() {
        ActivityChanzhiCount a = start(ActivityChanzhiCount.class);
        waitFor("pay ways and role setup", () -> !hudShowing());
        return a;
    }

    /**
     * Month arguments are zero-based, as in Android's date picker: (2000, 0, 1) shows "2000-01-01"
     * and (2099, 11, 31) is the last day of 2099. The range is wide so the dates never narrow the
     * search.
     */
    private static void dates(ActivityChanzhiCount a) {
        click(a, R.id.tv_name);
        pickDate(2000, 0, 1);
        click(a, R.id.tv_endtime);
        pickDate(2099, 11, 31);
    }

    /** Taps the row with this text in the newest popup list. */
    private static void choose(String label) {
        // Takes the most recently shown window that holds lv_list, so a popup opened earlier and
        // still attached is not searched.
        ListView lv = windowWith(R.id.lv_list).findViewById(R.id.lv_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView t = rowView(lv, i).findViewById(R.id.tv_pop_item);
            // Popup rows use one of two item layouts, so the label is looked for in tv_pop_item
            // first and then in tv_content.
            if (t == null) t = rowView(lv, i).findViewById(R.id.tv_content);
            if (t.getText().toString().equals(label)) {
                tapRow(lv, i);
                return;
            }
        }
        // A label with no matching row fails the test here instead of letting later asserts run
        // against the wrong selection.
        throw new AssertionError("no row " + label);
    }

    /** Taps the row until its list pops up (the screen says "please wait" while it loads). */
    private static void openList(ActivityChanzhiCount a, int row) {
        // Each poll taps only while no list window exists, so a slow load is retried without
        // stacking a second popup over the first.
        waitFor("list of " + row, () -> {
            if (windowWith(R.id.lv_list) == null) click(a, row);
            return windowWith(R.id.lv_list) != null;
        });
    }

    private Map<?, ?> search(ActivityChanzhiCount a) {
        click(a, R.id.btn_search);
        // Returns the parameters the search sent to the summary screen, read from the started
        // intent's "LinkedHashMap" extra. The tests only read it, so a wildcard Map is enough.
        return (Map<?, ?>) started(ActivityCountAll.class).getSerializableExtra("LinkedHashMap");
    }

    @Test
    public void depositsByPayWayAddUpToTheTotal() {
        login("3");
        ActivityChanzhiCount a = open();
        click(a, R.id.ll_location);
        choose("订金");
        assertText("订金", a, R.id.tv_location);
        click(a, R.id.ll_pay);
        choose("微信");
        assertText("微信", a, R.id.tv_pay);
        dates(a);
        assertText("2000-01-01", a, R.id.tv_name);
        click(a, R.id.btn_search);
        Intent shown = started(ActivityCountAll.class);
        ActivityCountAll c = start(ActivityCountAll.class, shown);

        // The expected figures are summed straight from the seed orders with the same brand and
        // deposit fields the chosen filters select.
        double sum = 0;
        int n = 0;
        for (JSONObject o : rows("orders", o -> o.getString("brand_id").equals("3") && o.getString("djje_status").equals("2")
                && o.getString("djje_way").equals("2"))) {
            sum += Double.parseDouble(o.getString("djje"));
            n++;
        }
        // For example, deposits of "100" and "50.5" sum to 150.5, which formats as "￥150.50".
        String total = String.format("￥%.2f", sum);
        waitFor("total", () -> text(c, R.id.tv_total).equals(total));
        ListView lv = list(c, R.id.lv_list);
        // Copied into a variable that is never reassigned, because n changes in the loop and a
        // lambda cannot capture it.
        int rows = n;
        waitFor("rows", () -> dataRows(lv) == rows);
    }

    @Test
    public void roleDecidesWhoCanBeCounted() {
        login("3"); // worker: only himself
        ActivityChanzhiCount w = open();
        assertEquals(View.GONE, w.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.ll_time).getVisibility());
        click(w, R.id.btn_search);
        // Search with no dates set only shows this toast and starts nothing.
        assertEquals("请选择开始日期", lastToast());
        dates(w);
        Map<?, ?> p = search(w);
        assertEquals("0", p.get("role"));
        assertEquals("", p.get("group"));
        assertEquals("", p.get("brand_id"));

        login("2"); // leader: his group's members
        ActivityChanzhiCount l = open();
        assertEquals(View.GONE, l.findViewById(R.id.ll_phone).getVisibility());
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_time).getVisibility());
        dates(l);
        click(l, R.id.btn_search);
        // A leader has the member selector, and search is refused until a member is picked.
        assertEquals("请选择师傅", lastToast());
        openList(l, R.id.ll_time);
        choose("全部");
        p = search(l);
        assertEquals("3", p.get("group"));
        // Choosing "全部" sends brand_id "0" together with the leader's own group.
        assertEquals("0", p.get("brand_id"));

        login("1"); // boss: any group, then a member
        ActivityChanzhiCount b = open();
        click(b, R.id.ll_time);
        // A boss must pick a group first; tapping the member selector before that only shows this
        // toast.
        assertEquals("请先选择群组", lastToast());
        openList(b, R.id.ll_phone);
        choose("水电组");
        assertText("水电组", b, R.id.tv_phone);
        openList(b, R.id.ll_time);
        choose("张师傅");
        dates(b);
        p = search(b);
        assertEquals("2", p.get("role"));
        assertEquals("3", p.get("group"));
        assertEquals("3", p.get("brand_id"));
    }
}

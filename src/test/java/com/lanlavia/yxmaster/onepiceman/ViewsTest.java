/*
 * Inflates the app's layouts in a bare activity and checks that the custom controls show the text,
 * hints, colours and visibility their layout attributes set. It also checks that the custom
 * spinner's popup updates the shown option, and that the measured grid lays out all its tiles
 * inside the orders screen.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMyOrder;
import com.lanlavia.yxmaster.onepiceman.view.CustomSpinner;
import com.lanlavia.yxmaster.onepiceman.view.Custom_tv_tv_icon;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The custom controls show what their layouts give them, and measure as their screens need. */
public class ViewsTest extends AppTest {

    /**
     * Inflates with no parent, so only the layout's own attributes are applied, and the view is
     * never attached to a window.
     */
    private View inflate(int layout) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        return LayoutInflater.from(host).inflate(layout, null);
    }

    @Test
    public void controlsShowTheirLayoutAttributes() {
        View home = inflate(R.layout.activity_per_center);
        View order = home.findViewById(R.id.cf_order);
        assertEquals("我的订单", text(order, R.id.tv_content));
        TextView icon = order.findViewById(R.id.icon_all);
        // The icon control shows the character and colour set on it in the layout.
        assertEquals("单", icon.getText().toString());
        assertEquals(Color.parseColor("#43A1E9"), icon.getCurrentTextColor());

        View detail = inflate(R.layout.activity_order_detail);
        Custom_tv_tv_icon place = detail.findViewById(R.id.ctti_location);
        assertEquals("服务地址", text(place, R.id.tv_title));
        // The address row shows its map icon, while the time row hides the icon and shows the hint
        // "暂无" while empty.
        assertEquals(View.VISIBLE, place.findViewById(R.id.icon_view).getVisibility());
        assertEquals("地图", text(place, R.id.icon_view));
        Custom_tv_tv_icon time = detail.findViewById(R.id.ctti_time);
        assertEquals("上门时间", text(time, R.id.tv_title));
        assertEquals("暂无", ((TextView) time.findViewById(R.id.tv_content)).getHint().toString());
        assertEquals(View.GONE, time.findViewById(R.id.icon_view).getVisibility());

        View user = inflate(R.layout.activity_usermsg);
        View phone = user.findViewById(R.id.cu_phone);
        assertEquals("联系电话", text(phone, R.id.tv_name));
        assertEquals("请输入联系电话", ((EditText) phone.findViewById(R.id.et_msg)).getHint().toString());

        // ct_2 in the count layout is a divider whose background is a flat colour.
        View line = inflate(R.layout.activity_count).findViewById(R.id.ct_2);
        assertEquals(Color.parseColor("#E0E0E0"), ((ColorDrawable) line.getBackground()).getColor());
    }

    @Test
    public void customSpinnerShowsTheTappedOption() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with null attributes, so it shows its default first option.
        CustomSpinner sp = new CustomSpinner(host, null);
        host.setContentView(sp);
        assertEquals("正在施工", text(sp, R.id.tv_content));
        sp.findViewById(R.id.ll_root).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Tapping option 1 sets "待单" as the shown text and closes the popup.
        tapRow((ListView) pop.getContentView(), 1);
        assertEquals("待单", text(sp, R.id.tv_content));
        assertFalse(pop.isShowing());
    }

    @Test
    public void measuredGridShowsEveryTileInsideTheOrdersScrollView() {
        login("3");
        ActivityMyOrder a = start(ActivityMyOrder.class);
        GridView grid = a.findViewById(R.id.mg_list);
        // Waits for all twelve status tiles before the forced layout, so the grid is measured with
        // its full adapter.
        waitFor("status tiles", () -> grid.getAdapter().getCount() == 12);
        layout(a.getWindow().getDecorView(), 480, 800);
        assertEquals("all 12 tiles laid out, none scrolled away", 12, grid.getChildCount());
        // Twelve tiles four to a row make three rows, so the grid must be at least three tile
        // heights tall.
        assertTrue("three rows of four tiles", grid.getHeight() >= 3 * grid.getChildAt(0).getHeight());
    }
}

/*
 * Robolectric tests of JPush notification handling, the location service, and the receiver and
 * service that restart it. push() sends a notification broadcast whose JSON extra names an order
 * and a type, then idles the main looper so the receivers run before any assertion. Type 1 raises
 * the reminder dialog, type 2 opens the full order detail and type 0 starts nothing. Each location
 * fix is uploaded to the locations table and also appears in Constants.lat and Constants.lng.
 * Restarts are checked through TimerReceiver, declared for boot, and through ServiceGod, which
 * starts the location service and then itself when destroyed.
 */
package com.lanlavia.yxmaster.onepiceman;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.receive.TimerReceiver;
import com.lanlavia.yxmaster.onepiceman.services.ServiceGod;
import com.lanlavia.yxmaster.onepiceman.services.ServicesLocation;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityDialog;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetail;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityOrderDetailAll;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** New-order pushes, the location service and what restarts it. */
public class PushAndServicesTest extends AppTest {

    /**
     * The JSON payload is built by plain string concatenation, so ids and types containing quotes
     * would break it.
     */
    private void push(String orderId, String type) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您有新的订单，请及时处理")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"caseid\":\"" + orderId + "\",\"type\":\"" + type + "\"}"));
        // Idling the main looper delivers the broadcast at once, so started activities can be read
        // straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newOrderPushRemindsThenOpensTheOrder() {
        push("3", "2"); // nobody logged in: the server keeps the customer's details
        ActivityOrderDetailAll out = start(ActivityOrderDetailAll.class, started(ActivityOrderDetailAll.class));
        // While no one is logged in the detail request fails with a toast, the name stays empty
        // and a login screen is started.
        waitToast("获取订单信息失败，请检查网络后再次尝试\n请先登录");
        assertEquals("", ctti(out, R.id.ctti_name));
        started(ActivityLogin.class);
        login("3");
        push("1", "1");
        Intent remind = started(ActivityDialog.class);
        assertEquals("1", remind.getStringExtra("id"));
        ActivityDialog d = start(ActivityDialog.class, remind);
        assertText("您有新的订单，请及时处理", d, R.id.tv_content);
        assertTrue("back cannot dismiss a point-to-point order",
                d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(d.isFinishing());
        // Only the look button closes the dialog, and it opens ActivityOrderDetail for the pushed
        // id.
        click(d, R.id.tv_look);
        assertTrue(d.isFinishing());
        Intent open = started(ActivityOrderDetail.class);
        assertEquals("1", open.getStringExtra("id"));
        ActivityOrderDetail detail = start(ActivityOrderDetail.class, open);
        waitFor("the pushed order", () -> ctti(detail, R.id.ctti_name).equals("陈先生"));

        push("22", "0"); // a broadcast offer is not forwarded
        // getNextStartedActivity returns null here, so the type 0 push started no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        push("3", "2"); // an order changed for this worker opens directly
        assertEquals("3", started(ActivityOrderDetailAll.class).getStringExtra("id"));
    }

    @Test
    public void locationServiceUploadsEachFix() {
        login("3");
        // The permissions and the last known GPS fix are set before the service is built, so the
        // fix it uploads is this point.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2301);
        here.setLongitude(121.4737);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Taking the count first lets the wait detect exactly one new upload.
        int before = server.db().getJSONArray("locations").size();
        ServiceController<ServicesLocation> s = Robolectric.buildService(ServicesLocation.class).create();
        // Creating the service leaves an intent for ServicesLocation in Constants.intentLocation.
        assertEquals(ServicesLocation.class.getName(), Constants.intentLocation.getComponent().getClassName());
        waitFor("upload", () -> server.db().getJSONArray("locations").size() == before + 1);
        assertEquals(31.2301, Constants.lat, 1e-9);
        assertEquals(121.4737, Constants.lng, 1e-9);
        List<?> all = server.db().getJSONArray("locations");
        com.alibaba.fastjson.JSONObject fix = (com.alibaba.fastjson.JSONObject) all.get(all.size() - 1);
        assertEquals("3", fix.getString("brand_id"));
        // The latitude is stored as the string 31.2301.
        assertEquals("31.2301", fix.getString("latitude"));
        s.destroy();
    }

    @Test
    public void timerAndGuardianRestartTheLocationService() {
        List<String> receivers = new ArrayList<>();
        // Queries this package's receivers for BOOT_COMPLETED, which shows that TimerReceiver is
        // declared for that action.
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0)) {
            receivers.add(r.activityInfo.name);
        }
        assertTrue(receivers.contains(TimerReceiver.class.getName()));

        TimerReceiver timer = new TimerReceiver();
        timer.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver's private timer field is cancelled in finally, so its task stops firing
        // once the check is done.
        try {
            waitFor("restart by the timer", () -> shadowOf(app).peekNextStartedService() != null);
            assertEquals(ServicesLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            ((Timer) ReflectionHelpers.getField(timer, "timer")).cancel();
        }

        // Set here so the location intent is present no matter which tests ran before.
        Constants.intentLocation = new Intent(app, ServicesLocation.class);
        Intent self = new Intent(app, ServiceGod.class);
        ServiceController<ServiceGod> god = Robolectric.buildService(ServiceGod.class, self).create().startCommand(0, 1);
        // Destroying ServiceGod starts two services in order: the location service first, then
        // ServiceGod itself.
        god.destroy();
        assertEquals(ServicesLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceGod.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

/*
 * Tests the app's entry path and its home screen. The first test resolves the launcher through the
 * package manager, starts that screen with no stored login, and expects ActivityLogin to start
 * while home finishes. The second test logs in seeded user 3 and then drains the shadow
 * application's queues of started services and activities in order. It checks, in turn, the two
 * services, the update screen, each section tile, the double-back exit and the logout. started()
 * pops intents and drops any that do not match, so the order of the checks matters.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.services.ServiceGod;
import com.lanlavia.yxmaster.onepiceman.services.ServicesLocation;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityChanzhiCount;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityGroup;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityLogin;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMsg;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityMyOrder;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityPay;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityPerCenter;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityUserMsg;
import com.lanlavia.yxmaster.onepiceman.ui.activity.group.CatList;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Index;
import com.lanlavia.yxmaster.onepiceman.ui.activity.news.Train;
import com.lanlavia.yxmaster.onepiceman.update.UpdateActivity;
import com.lanlavia.yxmaster.onepiceman.utils.LocalDataUtil;

import org.junit.Test;

/** The launcher and home screen. */
public class HomeTest extends AppTest {

    @Test
    public void launcherThroughApplicationAndManifestAsksForLogin() {
        assertTrue(app instanceof MyApplication);
        // Resolving the launch intent, rather than naming the class, checks the manifest's
        // launcher filter.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityPerCenter.class.getName(), launch.getComponent().getClassName());
        // No login() has run, so freshProcessState left the token empty and no user data, and home
        // must redirect.
        ActivityPerCenter home = start(ActivityPerCenter.class, launch);
        started(ActivityLogin.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeOpensEverySectionStartsServicesChecksUpdateAndLogsOut() {
        login("3");
        ActivityPerCenter a = start(ActivityPerCenter.class);
        // Home copies the stored token into Constants on start.
        assertEquals("tk_worker_0003", Constants.TOKEN);
        // getNextStartedService pops services in start order, so the location service must start
        // before ServiceGod.
        assertEquals(ServicesLocation.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ServiceGod.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // peek leaves the intent queued so that started() can consume it next.
        waitFor("update prompt", () -> shadowOf(app).peekNextStartedActivity() != null);
        started(UpdateActivity.class);

        // Each row pairs a tile id with the activity it must start; the two CatList tiles are told
        // apart by their extras.
        Object[][] rows = {{R.id.cf_order, ActivityMyOrder.class}, {R.id.cf_msg, ActivityMsg.class},
                {R.id.cf_usermsg, ActivityUserMsg.class}, {R.id.cf_pay, ActivityPay.class},
                {R.id.cf_count, ActivityChanzhiCount.class}, {R.id.cf_group, ActivityGroup.class},
                {R.id.cf_group_order, CatList.class}, {R.id.cf_group_leader, CatList.class},
                {R.id.cf_train, Train.class}, {R.id.cf_study, Index.class}};
        for (Object[] r : rows) {
            click(a, (Integer) r[0]);
            Intent i = started((Class<?>) r[1]);
            if (r[0].equals(R.id.cf_group_order)) assertTrue(i.getBooleanExtra("isorder", false));
            if (r[0].equals(R.id.cf_group_leader)) assertEquals("groupleader", i.getStringExtra("type"));
        }

        // back twice leaves for the launcher
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press only shows a toast.
        assertEquals("再按一次退出程序", lastToast());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // the exit button logs out: push id cleared on the server, local data gone
        click(a, R.id.tv_left_1);
        confirm();
        // The screen finishes only once the server has answered the logout request.
        waitFor("logout", a::isFinishing);
        assertEquals("110", row("users", "brand_id", "3").getString("register_id"));
        assertNull(LocalDataUtil.getUserData(app));
        // After logout the token is null, not the empty string freshProcessState sets.
        assertNull(Constants.TOKEN);
    }
}

/*
 * Tests the update flow: CheckUpdate asks the server for the version record, opens the update
 * prompt only for a newer version, downloads on request, and refuses an apk not signed like the
 * app. Tests change the seed "version" object, so it is copied before each test and put back
 * after. check() runs the version check from a bare host activity, and the tests then wait for the
 * prompt to be queued.
 */
package com.lanlavia.yxmaster.onepiceman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lanlavia.yxmaster.onepiceman.base.Constants;
import com.lanlavia.yxmaster.onepiceman.update.CheckUpdate;
import com.lanlavia.yxmaster.onepiceman.update.UpdateActivity;
import com.lanlavia.yxmaster.onepiceman.update.UpdateBean;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The update check and download; an apk not signed like this app is never installed. */
public class UpdateTest extends AppTest {
    private JSONObject seedVersion;

    @Before
    public void keepVersion() {
        // The copy lets edits to "ver" and "top" in one test stay out of the next.
        seedVersion = (JSONObject) server.db().getJSONObject("version").clone();
    }

    @After
    public void restoreVersion() {
        server.db().put("version", seedVersion);
    }

    private Activity check() {
        // A plain activity is enough to host the check. It serves as both constructor arguments.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new CheckUpdate(host, host).Check();
        return host;
    }

    @Test
    public void newerVersionIsDownloadedAndAForeignApkRefused() {
        check();
        // peekNextStartedActivity leaves the intent queued, so started() can still read and check
        // it afterwards.
        waitFor("update prompt", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent i = started(UpdateActivity.class);
        assertEquals("2", ((UpdateBean) i.getSerializableExtra("data")).getVer());
        UpdateActivity u = start(UpdateActivity.class, i);
        assertText("1.新订单提醒更及时\n2.修复已知问题", u, R.id.tv_update_content);
        assertEquals(View.VISIBLE, u.findViewById(R.id.btn_update_after).getVisibility());
        // While the prompt is up, the back key is consumed and the screen stays open.
        assertTrue(u.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(u.isFinishing());

        click(u, R.id.btn_update_now);
        // Once the download starts, the progress row replaces the buttons.
        assertEquals(View.VISIBLE, u.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(View.GONE, u.findViewById(R.id.ll_update_btn).getVisibility());
        waitFor("download", () -> u.isFinishing() && text(u, R.id.tv_update_progress).equals("100%"));
        // After the download reaches 100%, the apk is deleted because its signature doesn't match.
        // The loop below checks that no install intent was ever started.
        assertFalse("the foreign apk is deleted", new File(u.getFilesDir(), "newapk.apk").exists());
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse("nothing is installed", Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void failedDownloadEndsAndTellsTheUser() {
        check();
        waitFor("update prompt", () -> shadowOf(app).peekNextStartedActivity() != null);
        UpdateActivity u = start(UpdateActivity.class, started(UpdateActivity.class));
        // The network is taken down only after the prompt is open, so the version check succeeds
        // and only the download fails.
        networkDown();
        click(u, R.id.btn_update_now);
        waitToast("更新包下载失败，请检查网络后再次尝试");
        waitFor("prompt closed", u::isFinishing);
    }

    @Test
    public void promptOnlyForNewerVersionsAndForcedOnesCannotWait() {
        server.db().getJSONObject("version").put("ver", "1");
        // Cleared so the wait below sees the answer to this check, not a value left by an earlier
        // one.
        Constants.updateBean = null;
        check();
        waitFor("version answer", () -> Constants.updateBean != null); // set just before the prompt would start
        // Version "1" is not newer than the app, so no prompt may have been started.
        assertNull(shadowOf(app).getNextStartedActivity());

        server.db().getJSONObject("version").put("ver", "3");
        // With "top" set to "1" the prompt hides its "later" button, so the update cannot be put
        // off.
        server.db().getJSONObject("version").put("top", "1");
        check();
        waitFor("update prompt", () -> shadowOf(app).peekNextStartedActivity() != null);
        UpdateActivity u = start(UpdateActivity.class, started(UpdateActivity.class));
        assertEquals(View.GONE, u.findViewById(R.id.btn_update_after).getVisibility());
    }
}

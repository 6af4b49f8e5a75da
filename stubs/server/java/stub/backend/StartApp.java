/*
 * The start command (not part of the normal test run: surefire's default includes do not match this name).
 * It starts the backend stand-in (BackendStub, standing in for the app's backend, which cannot be had),
 * points the JVM's HTTP at it and starts the app's launcher activity under Robolectric, which stands in for a
 * device here, printing what each screen shows:
 *
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Daccount=13800000003 -Dpassword=worker123]
 *       [-Dpush=<order id> [-Dpush.type=1|2]] [-Dbackend.port=<port>] [-Dverbose=true]
 *
 * Without a token the launcher opens the login screen; with -Daccount/-Dpassword they are typed into it, the
 * login button is clicked and the home screen that follows is printed.
 * A new-order push is what the push SDK broadcasts to receive.MyReceiver: an Intent with action
 * JPushInterface.ACTION_NOTIFICATION_RECEIVED ("cn.jpush.android.intent.NOTIFICATION_RECEIVED"), category = the
 * package name, and the String extra JPushInterface.EXTRA_EXTRA = {"caseid":"<order id>","type":"1"} (type "1":
 * the new-order reminder ActivityDialog; "2": the order detail). -Dpush=<order id> sends it with sendBroadcast
 * and prints the activity it opens.
 */
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanlavia.yxmaster.onepiceman.R;
import com.lanlavia.yxmaster.onepiceman.ui.activity.ActivityPerCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("verbose")) ShadowLog.stream = System.out;
        BackendStub backend = BackendStub.start(Integer.getInteger("backend.port", 0));
        backend.useAsProxy();
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
        try {
            Activity launcher = Robolectric.buildActivity(ActivityPerCenter.class).setup().get();
            Activity login = open(shadowOf(launcher).getNextStartedActivity());
            print(login);
            String account = System.getProperty("account"), password = System.getProperty("password");
            if (account != null && password != null) {
                ((EditText) login.findViewById(R.id.et_user)).setText(account);
                ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
                login.findViewById(R.id.btn_login).performClick();
                Intent next = await(20000);
                if (next == null) {
                    System.out.println("no screen followed the login; last toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    Activity home = open(next);
                    settle(3000); // lets the home screen's requests answer
                    print(home);
                    Intent more = shadowOf(home).getNextStartedActivity();
                    if (more != null) System.out.println("then started: " + more.getComponent().getShortClassName());
                }
            }
            String push = System.getProperty("push");
            if (push != null) {
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                    // drops the screens started before the push
                }
                Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
                intent.addCategory(RuntimeEnvironment.getApplication().getPackageName());
                intent.putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"caseid\":\"" + push + "\",\"type\":\"" + System.getProperty("push.type", "1") + "\"}");
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
                Intent opened = await(5000);
                if (opened == null) System.out.println("the push opened no screen");
                else print(open(opened));
            }
        } finally {
            backend.stop();
        }
    }

    /** Runs the main looper until an activity is started (returned) or the time is up (null). */
    private static Intent await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("===== " + activity.getClass().getSimpleName() + " =====");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String line = indent + t.getClass().getSimpleName() + idName(view) + " \"" + t.getText() + "\""
                    + (t.getHint() == null ? "" : " hint=\"" + t.getHint() + "\"");
            if (t.getText().length() > 0 || t.getHint() != null) System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}

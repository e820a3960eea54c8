package com.lanrovan.creditcardmgr;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

/**
 * The start command (README, "Start"): does the host's part under Robolectric. It starts the
 * launcher activity (or -Dstart=CLASS_OR_ACTION[:URI] with -Dextras=k=v,k=v) through the real
 * Application and manifest, runs the clock past the splash, follows the activities each screen
 * starts, and prints what the last one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        com.lanrovan.stub.backend.StubBackend.start(8080);
        unnamed.WebUrls.setHosts(unnamed.TestEnvUrls.webSite(), unnamed.TestEnvUrls.newWebSite(), unnamed.TestEnvUrls.repaySite(), true);
        Activity shown = run(intentFor(System.getProperty("start", ""), System.getProperty("extras", "")), 5);
        System.out.println(describe(shown));
    }

    /** The launcher intent when target is empty; else an activity class, or an action with an optional ":uri". */
    public static Intent intentFor(String target, String extras) {
        Intent intent;
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (target.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        } else if (target.matches("[\\w.$]+") && target.contains(".") && !target.startsWith("android.")) {
            intent = new Intent().setComponent(new ComponentName(pkg, target));
        } else {
            int colon = target.indexOf(':');
            intent = colon < 0 ? new Intent(target) : new Intent(target.substring(0, colon),
                    android.net.Uri.parse(target.substring(colon + 1)));
            intent.setPackage(pkg);
        }
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return intent;
    }

    /** Starts the intent's activity, lets its timers run, and follows up to hops started activities. */
    @SuppressWarnings("unchecked")
    public static Activity run(Intent intent, int hops) throws Exception {
        Activity current = null;
        for (int i = 0; i <= hops && intent != null; i++) {
            if (intent.getComponent() == null) {
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(intent, 0);
                if (found.isEmpty()) throw new IllegalArgumentException("no declared activity for " + intent);
                intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            }
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e.getMessage() + " is declared but not in the build yet (pom.xml exclude list)");
            }
            Activity next = Robolectric.buildActivity(type, intent).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            current = next;
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The activity's name, the tab shown, and every visible text and button, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n");
        walk(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Every visible text and button under the view (a dialog's window, for one), one a line. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        walk(root, out);
        return out.toString();
    }

    private static void walk(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TabHost && ((TabHost) view).getCurrentTabTag() != null) {
            out.append("tab shown: ").append(((TabHost) view).getCurrentTabTag()).append('\n');
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                String kind = view instanceof CompoundButton ? "check" : view instanceof Button || view.isClickable() ? "button" : "text";
                out.append(kind).append(": ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) walk(group.getChildAt(i), out);
        }
    }
}

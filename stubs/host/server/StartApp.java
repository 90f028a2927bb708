package server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Pelnovio.guiskinsforroblox.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's part of a run, for README's start command (not part of the test run): serves
 * stubs/data (or -Dstub.data=...) through StubServer, lets Robolectric create the manifest's App,
 * starts the launcher activity SplashActivity, runs the main looper as time passes, starts each
 * activity the app asks for, and prints each screen it reaches with the texts it shows. Intents for
 * other apps are printed, not followed. It runs for start.seconds (20 by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final List<Activity> running = new ArrayList<>();
    private final Map<Object, String> shown = new HashMap<>();
    private final Map<Object, Long> shownAt = new HashMap<>();

    @BeforeClass
    public static void serve() throws Exception {
        // Before Robolectric creates App, whose start-up requests go out at once.
        StubServer.start();
    }

    @Test
    public void run() throws Exception {
        running.add(Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get());
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
        while (System.currentTimeMillis() < end + 100) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Activity activity : new ArrayList<>(running)) {
                Intent next;
                while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                    open(next);
                }
                if (activity.isFinishing()) {
                    running.remove(activity);
                    System.out.println("== " + activity.getClass().getSimpleName() + " finished");
                    continue;
                }
                print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView(), System.currentTimeMillis() > end);
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    print("dialog", dialog.getWindow().getDecorView(), false);
                }
            }
            Thread.sleep(20);
        }
    }

    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("== to another app: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + type.getSimpleName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        running.add(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Prints a screen when its texts change, at most once a second while they keep changing. */
    private void print(String screen, View root, boolean last) {
        StringBuilder texts = new StringBuilder();
        collect(root, "  ", texts);
        long now = System.currentTimeMillis();
        if (!texts.toString().equals(shown.get(root)) && (last || now - shownAt.getOrDefault(root, 0L) >= 1000)) {
            shown.put(root, texts.toString());
            shownAt.put(root, now);
            System.out.println("-- " + screen + ":\n" + texts);
        }
    }

    private void collect(View view, String indent, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(indent).append(((TextView) view).getText()).append(view.isEnabled() ? "" : " (disabled)").append('\n');
        } else if (view.getContentDescription() != null) {
            texts.append(indent).append('[').append(view.getContentDescription()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : "  "), texts);
            }
        }
    }
}

package com.Pelnovio.guiskinsforroblox;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Pelnovio.guiskinsforroblox.util.Shared;
import com.android.volley.NetworkDispatcher;
import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Serves stubs/data through the stand-in server before Robolectric creates App, and runs the main
 * looper until what a test waits for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    protected static final String SAMPLE = System.getProperty("stub.data");

    @BeforeClass
    public static void serve() throws Exception {
        StubServer.start();
    }

    @After
    public void reset() {
        System.setProperty("stub.data", SAMPLE);
        MobileAds.fill = false;
    }

    protected static Shared shared() {
        return new Shared(RuntimeEnvironment.getApplication());
    }

    /** Serves only the given files: host/path, then its body, for each. */
    protected static void serveOnly(String... pathsAndBodies) throws Exception {
        File folder = Files.createTempDirectory("stub").toFile();
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            File file = new File(folder, pathsAndBodies[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), pathsAndBodies[i + 1].getBytes());
        }
        System.setProperty("stub.data", folder.getPath());
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean done;
        while (!(done = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the given view in each row on screen. */
    protected static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** How many of Volley's network threads run in this process; each request queue starts four. */
    protected static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Waits for the next activity that the given one starts. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}

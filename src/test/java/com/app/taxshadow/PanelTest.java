package com.app.taxshadow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adminpanel.AdminPanel;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Before;

/** Starts the admin panel stand-in once, with fresh seed data for every test. */
public abstract class PanelTest {
    private static AdminPanel panel;

    @Before
    public void startPanel() throws Exception {
        if (panel == null) {
            panel = AdminPanel.start(Paths.get("stubs/adminpanel"));
        } else {
            panel.reset();
        }
    }

    /** Stops the panel, so that requests to it fail; the next test starts it again. */
    public static void stopPanel() {
        panel.stop();
        panel = null;
    }

    /** Runs the main looper until the condition holds (Volley and Picasso answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The next activity that the given one starts, waiting for it. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}

package com.app.taxshadow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import adminpanel.AdminPanel;

import com.app.taxshadow.taxexperd.utilities.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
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

    /** The panel's answer to a request made by hand, posting the form when one is given. */
    static String call(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.ADMIN_PANEL_URL + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    static JSONArray rows(String path) throws Exception {
        return new JSONObject(call(path, null)).getJSONArray("data");
    }

    /** The expert's row as the panel holds it now. */
    static JSONObject expert(String email) throws Exception {
        return rows("/api/get-all-agent-data.php?accesskey=" + Config.AccessKey + "&keyword=" + email)
                .getJSONObject(0).getJSONObject("Menu");
    }
}

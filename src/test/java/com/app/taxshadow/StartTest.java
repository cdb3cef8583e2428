/*
 * Follows the launcher path. The package's launch intent must name SplashActivity, which starts
 * WelcomeActivity and finishes itself. Tapping btn_next on the welcome screen must then start
 * Home.
 */
package com.app.taxshadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.app.taxshadow.activities.SplashActivity;
import com.app.taxshadow.taxexperd.activity.Home;
import com.app.taxshadow.taxexperd.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PanelTest {

    @Test
    public void launcherOpensSplashThenWelcomeThenHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.taxshadow");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent welcome = nextStarted(splash);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The static list SplashActivity fills holds exactly three slides by the time the welcome
        // screen has been started.
        assertEquals(3, SplashActivity.dataPromotionSlide.size());

        WelcomeActivity intro = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        intro.findViewById(R.id.btn_next).performClick();
        Intent home = nextStarted(intro);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // Home only has to get through setup without throwing.
        Robolectric.buildActivity(Home.class, home).setup();
    }
}

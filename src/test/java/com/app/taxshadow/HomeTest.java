/*
 * Covers the entry path under Robolectric: SplashActivity into WelcomeActivity, the intro flag,
 * Home before sign-in, the location upload from Home, HomeActivity and MainActivity, and
 * ActivityLogin. It also holds static helpers, shared with HomeGridsTest and ListsTest, that put
 * values into the default preferences, read grid titles, tap tiles, fake a GPS fix and search a
 * view tree for text. Each test starts from three promotion slides in SplashActivity's static
 * list, set up in threeSlides. Checks on the panel side use methods inherited from PanelTest, such
 * as expert and stopPanel.
 */
package com.app.taxshadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.taxshadow.activities.SplashActivity;
import com.app.taxshadow.models.PromotionSlide;
import com.app.taxshadow.taxexperd.activity.ActivityLogin;
import com.app.taxshadow.taxexperd.activity.Home;
import com.app.taxshadow.taxexperd.activity.HomeActivity;
import com.app.taxshadow.taxexperd.activity.MainActivity;
import com.app.taxshadow.taxexperd.activity.WelcomeActivity;
import com.app.taxshadow.taxexperd.adapter.AdapterGridViewItem;
import com.app.taxshadow.taxexperd.utilities.TaxPrefManager;
import com.synnapps.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the intro, Home before sign-in, the location upload and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends PanelTest {

    /**
     * The slide list is static and shared by activities and tests, so it is rebuilt before each
     * test; each entry is a relative upload path.
     */
    @Before
    public void threeSlides() {
        SplashActivity.dataPromotionSlide.clear();
        for (int i = 1; i <= 3; i++) {
            SplashActivity.dataPromotionSlide.add(new PromotionSlide("upload/slides/promo" + i + ".png"));
        }
    }

    /**
     * Arguments alternate key then value, so an odd count throws ArrayIndexOutOfBoundsException at
     * the last key; commit makes the values readable before the next activity is built.
     */
    static void store(String... keysAndValues) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    static String stored(String key) {
        // Missing keys come back as an empty string, so an absent key and a stored empty value
        // compare equal.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
    }

    /** The titles of the grid's tiles, joined by commas. */
    static String tiles(Activity activity) {
        // Titles are read through the adapter rather than the drawn children, so tiles off screen
        // count too; an empty grid gives an empty string.
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gridView1);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            titles.append(i > 0 ? "," : "").append(((AdapterGridViewItem) grid.getItemAtPosition(i)).getTitle());
        }
        return titles.toString();
    }

    /** Taps a tile and returns the class name of the screen it opens. */
    static String tap(Activity activity, int position) throws Exception {
        ((AdapterView<?>) activity.findViewById(R.id.gridView1)).performItemClick(null, position, position);
        // The click carries no view; the result is the class name of the next started intent,
        // which must name a component.
        return nextStarted(activity).getComponent().getClassName();
    }

    /**
     * Granting fine location lets TrackGPS pass its permission check, and the fix is simulated
     * under the GPS provider, which TrackGPS tries before the network one.
     */
    static void giveLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string exactly; a
     * partial match does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void laterLaunchSkipsTheIntro() throws Exception {
        // With the flag already cleared, WelcomeActivity skips its layout, starts Home and
        // finishes within onCreate.
        new TaxPrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(Home.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void failedSlideLoadGivesEmptyCarousels() throws Exception {
        // With the panel stopped the slide load fails, yet the splash still moves on to the intro
        // and the list stays empty; Home then shows no pages, while MainActivity's carousel still
        // reports two.
        stopPanel();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(0, SplashActivity.dataPromotionSlide.size());
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(0, ((CarouselView) home.findViewById(R.id.carouselView)).getPageCount());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((CarouselView) main.findViewById(R.id.carouselView)).getPageCount());
    }

    @Test
    public void homeShowsSlidesAndGuestTiles() throws Exception {
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        CarouselView carousel = (CarouselView) home.findViewById(R.id.carouselView);
        assertEquals(3, carousel.getPageCount());
        // The carousel's first child is its ViewPager; the first page's image loads
        // asynchronously, so the test waits for a bitmap.
        final ViewPager pager = (ViewPager) carousel.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        assertEquals("Berita Pajak,Login", tiles(home));
        assertEquals(com.app.taxshadow.activities.MainActivity.class.getName(), tap(home, 0));
        assertEquals(ActivityLogin.class.getName(), tap(home, 1));

        home.findViewById(R.id.fab).performClick();
        // The message is looked for anywhere in the window's view tree rather than as a toast.
        waitFor(() -> shows(home.getWindow().getDecorView(), "Replace with your own action"));
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The first back press opens a confirmation; the negative button must leave the activity
        // running, and only the positive button on a second press finishes it. Idling the main
        // looper lets the click's posted work run before each check.
        home.onBackPressed();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Keluar dari aplikasi?"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuHidesLogoutForGuestsAndReopensTheIntro() throws Exception {
        // The flag is cleared first so that the intro menu item can be seen to set it back to true
        // and restart WelcomeActivity.
        new TaxPrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Idling lets the options menu be built before its items are checked; logout stays hidden
        // while no account is stored.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        assertFalse(toolbar.getMenu().findItem(R.id.loguot_main).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.intro).isVisible());
        shadowOf(home).clickMenuItem(R.id.intro);
        assertTrue(new TaxPrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
        assertEquals(WelcomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void locationFixIsPostedForTheStoredEmail() throws Exception {
        // Home with no stored email ends in the error toast below, while with an email stored,
        // HomeActivity and then MainActivity each post the current fix as "latitude,longitude".
        giveLocation(-6.3, 106.9);
        Robolectric.buildActivity(Home.class).setup();
        waitFor(() -> "Akun tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));

        store("EMAIL", "budi@taxshadow.local", "NAME", "Budi Santoso", "PHOTO", "budi.png");
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> expert("budi@taxshadow.local").getString("Location").equals("-6.3,106.9"));

        // A second fix replaces the stored location, so the screen built last sets it.
        giveLocation(-6.4, 106.7);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> expert("budi@taxshadow.local").getString("Location").equals("-6.4,106.7"));
    }

    @Test
    public void withoutAFixTheAlertOpensLocationSettings() throws Exception {
        // No fix is given here, so Home shows the TrackGPS alert, whose positive button opens the
        // system location settings.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(home).getAction());
    }

    @Test
    public void signInStoresTheAccountAndOpensHomeActivity() throws Exception {
        // Correct credentials start HomeActivity and store five account fields, phone and status
        // among them, joined here by spaces.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("andi@taxshadow.local");
        ((EditText) login.findViewById(R.id.edt_password)).setText("andi123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("andi@taxshadow.local Andi Pratama andi.png 081200000001 1", stored("EMAIL") + " " + stored("NAME")
                + " " + stored("PHOTO") + " " + stored("TELP") + " " + stored("STATUS"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // A wrong password shows its message in the results view once the answer arrives, so the
        // test waits; nothing is stored and the login screen stays open.
        final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("andi@taxshadow.local");
        ((EditText) login.findViewById(R.id.edt_password)).setText("salah");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> TaxExperdTest.text(login, R.id.txt_results).equals("Email atau password salah"));
        assertEquals("", stored("EMAIL"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void homeHandsASignedInUserToHomeActivity() throws Exception {
        // A stored email makes Home hand over to HomeActivity and finish, and the location upload
        // started on the way still reaches the panel.
        giveLocation(-6.3, 106.9);
        store("EMAIL", "budi@taxshadow.local", "PHOTO", "budi.png");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        waitFor(() -> expert("budi@taxshadow.local").getString("Location").equals("-6.3,106.9"));
    }
}

/*
 * Reaches the service settings screen the way a signed-in expert would, through ActivityProfile
 * and its btn_setting. Tests change the switch or the six topic boxes. They then read the result
 * back from the panel through expert, or call openSettings again to show that the panel holds the
 * change rather than the old screen.
 */
package com.app.taxshadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import com.app.taxshadow.taxexperd.activity.ActivityProfile;
import com.app.taxshadow.taxexperd.activity.ActivityTaxExperd;
import com.app.taxshadow.taxexperd.activity.ActivityTaxExperdSetting;
import com.app.taxshadow.taxexperd.utilities.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Budi, signed in, reaches his service settings from his profile. */
@RunWith(RobolectricTestRunner.class)
public class TaxExperdSettingTest extends PanelTest {
    /**
     * This order fixes the digit order of checked and matches the key order cit, iit, it, ta, tp,
     * vat of the stored Setting JSON.
     */
    private static final int[] TOPICS = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};

    static ActivityTaxExperdSetting openSettings() throws Exception {
        // commit stores the preferences before the profile is built, and the profile's fields are
        // asserted right after setup, with no wait on the panel.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("EMAIL", "budi@taxshadow.local").putString("NAME", "Budi Santoso")
                .putString("TELP", "081200000002").putString("PHOTO", "budi.png").commit();
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        assertEquals("Budi Santoso", TaxExperdTest.text(profile, R.id.txt_nama));
        assertEquals("budi@taxshadow.local", TaxExperdTest.text(profile, R.id.txt_email));
        assertEquals("081200000002", TaxExperdTest.text(profile, R.id.txt_telp));
        profile.findViewById(R.id.btn_setting).performClick();
        Intent intent = nextStarted(profile);
        // The settings screen loads the expert from the panel, so it is returned only once
        // sclDetail is visible.
        final ActivityTaxExperdSetting settings = Robolectric.buildActivity(ActivityTaxExperdSetting.class, intent).setup().get();
        waitFor(() -> settings.findViewById(R.id.sclDetail).getVisibility() == View.VISIBLE);
        return settings;
    }

    /**
     * Gives one digit per box, 1 when checked; with the first, third and fifth boxes ticked it
     * returns "101010".
     */
    static String checked(android.app.Activity activity) {
        StringBuilder flags = new StringBuilder();
        for (int id : TOPICS) {
            flags.append(((CheckBox) activity.findViewById(id)).isChecked() ? 1 : 0);
        }
        return flags.toString();
    }

    static String budi() throws Exception {
        return expert("budi@taxshadow.local").toString();
    }

    @Test
    public void loadsTheSignedInExpert() throws Exception {
        ActivityTaxExperdSetting settings = openSettings();
        assertEquals("101010", checked(settings));
        assertTrue(((Switch) settings.findViewById(R.id.switc_meeting)).isChecked());
        assertEquals("Layanan Sedang Aktif", TaxExperdTest.text(settings, R.id.txt_aktivasi_layanan));
        assertEquals("Budi Santoso", settings.getSupportActionBar().getTitle());
    }

    @Test
    public void switchPostsTheStatusAndSurvivesReopening() throws Exception {
        ActivityTaxExperdSetting settings = openSettings();
        Switch service = (Switch) settings.findViewById(R.id.switc_meeting);
        service.setChecked(false);
        assertEquals("Layanan Tidak Aktif", TaxExperdTest.text(settings, R.id.txt_aktivasi_layanan));
        // Switching off stores status 2 and switching on stores status 5, not 0 and 1. The wait
        // also needs the save toast, which only appears once the reply is in.
        waitFor(() -> budi().contains("\"Status\":2") && "Status layanan disimpan".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((Switch) openSettings().findViewById(R.id.switc_meeting)).isChecked());

        // The first screen stays live after openSettings built a second one, so its switch still
        // posts.
        service.setChecked(true);
        waitFor(() -> budi().contains("\"Status\":5"));
        assertTrue(((Switch) openSettings().findViewById(R.id.switc_meeting)).isChecked());
    }

    @Test
    public void savedTopicsShowOnReopeningAndOnTheProfile() throws Exception {
        ActivityTaxExperdSetting settings = openSettings();
        ((CheckBox) settings.findViewById(R.id.checkBox1)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.checkBox2)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.checkBox6)).setChecked(true);
        settings.findViewById(R.id.btn_submit).performClick();
        // From "101010" the edits above give "011011", which is the flag sequence 0,1,1,0,1,1
        // under cit to vat.
        final String setting = "{\"Service\":[{\"cit\":0,\"iit\":1,\"it\":1,\"ta\":0,\"tp\":1,\"vat\":1}]}";
        waitFor(() -> expert("budi@taxshadow.local").getString("Setting").equals(setting));

        assertEquals("011011", checked(openSettings()));
        ActivityTaxExperd profile = TaxExperdTest.openBudi();
        // Profile rows follow the stored flags, so a 0 for cit or ta hides rel1 or rel4, and a 1
        // for iit shows rel2.
        assertEquals(View.GONE, profile.findViewById(R.id.rel1).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rel2).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.rel4).getVisibility());
    }

    @Test
    public void settingJsonHoldsTheSixFlags() throws Exception {
        ActivityTaxExperdSetting settings = openSettings();
        // The six arguments land under cit, iit, it, ta, tp and vat in that order.
        assertEquals("{\"Service\":[{\"cit\":1,\"iit\":0,\"it\":0,\"ta\":1,\"tp\":0,\"vat\":1}]}",
                settings.makeJsonObject(1, 0, 0, 1, 0, 1).toString());
    }
}

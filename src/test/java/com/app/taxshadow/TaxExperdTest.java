/*
 * Covers ActivityTaxExperd, where a signed-in user views one expert and books a meeting. openBudi
 * writes the signed-in user to default shared preferences and passes the expert's email as the
 * "email" extra. It then waits until sclDetail is visible, and each test starts from there. Tests
 * drive the topic boxes, the pickers and submit, and check what the panel stored through rows, or
 * call resultAlert directly to see how a reply is handled.
 */
package com.app.taxshadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.taxshadow.taxexperd.activity.ActivityTaxExperd;
import com.app.taxshadow.taxexperd.activity.MainActivity;
import com.app.taxshadow.taxexperd.utilities.Config;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The expert's profile and reservation form, opened with Budi's email. */
@RunWith(RobolectricTestRunner.class)
public class TaxExperdTest extends PanelTest {
    private static final int[] TOPICS = {R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5, R.id.checkBox6};

    /** Signed in as Andi, the profile of Budi once it has loaded. */
    static ActivityTaxExperd openBudi() throws Exception {
        // The signed-in user differs from the expert shown, so the stored reservation can show
        // that the two are kept apart.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("EMAIL", "andi@taxshadow.local").putString("NAME", "Andi Pratama").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTaxExperd.class)
                .putExtra("email", "budi@taxshadow.local");
        final ActivityTaxExperd activity = Robolectric.buildActivity(ActivityTaxExperd.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.sclDetail).getVisibility() == View.VISIBLE);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        // Works for buttons as well, since Button extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheExpertAndHidesSwitchedOffTopics() throws Exception {
        final ActivityTaxExperd activity = openBudi();
        assertEquals("Budi Santoso", text(activity, R.id.txt_nama));
        assertEquals("budi@taxshadow.local", text(activity, R.id.btn_email));
        assertEquals("081200000002", text(activity, R.id.btn_telp));
        assertEquals("Budi Santoso", activity.getSupportActionBar().getTitle());
        // After loading, the progress view is gone and the rows follow the seeded flags 101010: a
        // row shows only where its flag is 1.
        assertEquals(View.GONE, activity.findViewById(R.id.prgLoading).getVisibility());
        int[] visible = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        int[] rows = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(visible[i], activity.findViewById(rows[i]).getVisibility());
        }
        // The photo gets a wait of its own, since a visible sclDetail does not mean the image is
        // in.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.img_foto)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void allSubjectsMirrorsTheSixTopics() throws Exception {
        ActivityTaxExperd activity = openBudi();
        CheckBox all = (CheckBox) activity.findViewById(R.id.checkBox99);
        for (int id : TOPICS) {
            // Checked before each box is ticked, so checkBox99 stays off while any of the six is
            // off and turns on only with the sixth.
            assertFalse(all.isChecked());
            ((CheckBox) activity.findViewById(id)).setChecked(true);
        }
        assertTrue(all.isChecked());
        ((CheckBox) activity.findViewById(R.id.checkBox4)).setChecked(false);
        assertFalse(all.isChecked());
        for (int id : TOPICS) {
            ((CheckBox) activity.findViewById(id)).setChecked(false);
        }
        // With all six off, clicking checkBox99 ticks every one of them.
        all.performClick();
        for (int id : TOPICS) {
            assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
        }
        assertTrue(all.isChecked());
    }

    /** Picks 2027-01-05 09:05 in the two pickers, as a user would. */
    static void pickDateAndTime(ActivityTaxExperd activity) {
        activity.findViewById(R.id.btnDate1).performClick();
        // Idling lets the click show its dialog before getLatestDialog fetches it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January, and the positive button hands the
        // values to the activity.
        date.updateDate(2027, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btnTime1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pickersWriteDateAndTime() throws Exception {
        ActivityTaxExperd activity = openBudi();
        pickDateAndTime(activity);
        // The date has no zero padding and a trailing space, and the time is padded and has
        // seconds. Submit joins the two with " - ", which is why Tanggal has two spaces before the
        // dash.
        assertEquals("2027-1-5 ", text(activity, R.id.btnDate1));
        assertEquals("09:05:00", text(activity, R.id.btnTime1));
    }

    @Test
    public void submitStoresTheReservationAndGoesOn() throws Exception {
        ActivityTaxExperd activity = openBudi();
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.checkBox3)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_keterangan)).setText("Laporan SPT");
        ((EditText) activity.findViewById(R.id.edt_lokasi_bertemu)).setText("Kantor pajak");
        pickDateAndTime(activity);
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        JSONArray rows = rows("/api/get-taxshadow-reservation.php?accesskey=" + Config.AccessKey
                + "&email_taxexperd=budi@taxshadow.local");
        // The reservation just made is the newest, so it is read from the end of the rows.
        JSONObject stored = rows.getJSONObject(rows.length() - 1).getJSONObject("Menu");
        // Each ticked topic becomes "- name\n<br>" in box order, and one more "\n<br>" comes
        // before the note. The user fields come from openBudi's preferences.
        assertEquals("- Corporate Income Tax\n<br>- International Tax\n<br>\n<br>Laporan SPT", stored.getString("Keterangan"));
        assertEquals("2027-1-5  - 09:05:00", stored.getString("Tanggal"));
        assertEquals("Kantor pajak", stored.getString("Lokasi_Bertemu"));
        assertEquals("andi@taxshadow.local", stored.getString("Email_User"));
        assertEquals("Andi Pratama", stored.getString("Nama_User"));
        assertEquals("Budi Santoso", stored.getString("Nama_TaxExperd"));
    }

    @Test
    public void submitAgainAfterAFailureSendsTheTopicsOnce() throws Exception {
        ActivityTaxExperd activity = openBudi();
        ((CheckBox) activity.findViewById(R.id.checkBox1)).setChecked(true);
        ((EditText) activity.findViewById(R.id.edt_keterangan)).setText("Laporan SPT");
        stopPanel();
        activity.findViewById(R.id.btn_submit).performClick();
        // String.valueOf turns a missing toast into "null", so the check does not throw before the
        // failure toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("NoConnectionError"));
        // stopPanel cleared the panel, so this starts a fresh one.
        startPanel();
        activity.findViewById(R.id.btn_submit).performClick();
        nextStarted(activity);
        JSONArray rows = rows("/api/get-taxshadow-reservation.php?accesskey=" + Config.AccessKey
                + "&email_taxexperd=budi@taxshadow.local");
        // The topic appears once, so what the failed attempt built is not carried into the retry.
        assertEquals("- Corporate Income Tax\n<br>\n<br>Laporan SPT",
                rows.getJSONObject(rows.length() - 1).getJSONObject("Menu").getString("Keterangan"));
    }

    @Test
    public void repliesOtherThanOneOrZeroKeepTheScreen() throws Exception {
        ActivityTaxExperd activity = openBudi();
        // A reply that is not recognised leaves the screen open and starts nothing.
        activity.resultAlert("Gagal menyimpan");
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A trailing newline still lets "0" be recognised, and it is handed on to MainActivity as
        // the "status" extra.
        activity.resultAlert("0\n");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("status"));
    }

    @Test
    public void callNeedsThePermission() throws Exception {
        ActivityTaxExperd activity = openBudi();
        Button telp = (Button) activity.findViewById(R.id.btn_telp);
        // Without CALL_PHONE the tap starts nothing. Once it is granted, the tap starts
        // ACTION_CALL with a tel: URI of the number the button shows.
        telp.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        telp.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:081200000002", call.getDataString());
    }

    @Test
    public void upClosesTheScreen() throws Exception {
        ActivityTaxExperd activity = openBudi();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}

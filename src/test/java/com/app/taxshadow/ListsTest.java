/*
 * Checks the list screens reached from FragmentHome tiles: two transaction histories, the user
 * list and the leaderboard. openList stores an account, builds MainActivity, taps a tile, then
 * builds whatever activity the started intent names, with that same intent, and waits for its list
 * adapter to hold the expected row count. Rows are drawn straight through the adapter with row,
 * and their text and picture colours are read with text and picture. Two tests fill the adapters'
 * static lists by hand to check badges and score titles at their bounds.
 */
package com.app.taxshadow;

import static com.app.taxshadow.HomeTest.store;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.taxshadow.taxexperd.activity.ActivityDataUser;
import com.app.taxshadow.taxexperd.activity.ActivityDataUserLeaderboard;
import com.app.taxshadow.taxexperd.activity.ActivityTaxExperd;
import com.app.taxshadow.taxexperd.activity.MainActivity;
import com.app.taxshadow.taxexperd.adapter.AdapterUser;
import com.app.taxshadow.taxexperd.adapter.AdapterUserLeaderboard;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four list screens, each opened from its FragmentHome tile. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends PanelTest {

    /** Signs in with the status, taps the FragmentHome tile and returns the list once it has rows. */
    static ListView openList(String email, String status, int tile, final int rows) throws Exception {
        store("EMAIL", email, "STATUS", status);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.widget.AdapterView<?>) main.findViewById(R.id.gridView1)).performItemClick(null, tile, tile);
        Intent intent = nextStarted(main);
        // The started class is only known at run time, so it is loaded by name and checked to be
        // an Activity; passing the intent on keeps its extras.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final ListView list = (ListView) Robolectric.buildActivity(type, intent).setup().get().findViewById(R.id.listView);
        // Rows arrive after setup, so the wait ends only when an adapter exists and its count
        // equals rows exactly; more or fewer rows keep it waiting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    static View row(ListView list, int position) {
        // A null convertView forces a fresh inflate, so each call returns a new row that is not
        // attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Invisible or gone views read as "(hidden)", so a test can tell them apart from empty
        // text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "(hidden)";
    }

    /** The colour in the middle of the picture that Picasso put in, once it is there. */
    static int picture(View row, int id) throws Exception {
        // The centre pixel is taken at width/2 and height/2, so a 40 by 30 bitmap is read at (20,
        // 15).
        final ImageView image = (ImageView) row.findViewById(id);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        android.graphics.Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void newReservationShowsInBothTransactionLists() throws Exception {
        // A reservation is made first through TaxExperdTest's form, so the booking user's history
        // gains its third row and the other side gains its second.
        ActivityTaxExperd form = TaxExperdTest.openBudi();
        ((EditText) form.findViewById(R.id.edt_lokasi_bertemu)).setText("Kafe");
        TaxExperdTest.pickDateAndTime(form);
        form.findViewById(R.id.btn_submit).performClick();
        nextStarted(form);

        ListView mine = openList("andi@taxshadow.local", "1", 5, 3);
        // Rows 0 and 1 come from the existing data, a finished one with a rating and a cancelled
        // one whose rating is hidden; row 2 is the new booking.
        View done = row(mine, 0), cancelled = row(mine, 1), fresh = row(mine, 2);
        assertEquals("2026-11-02 10:15:00", text(done, R.id.txtText));
        assertEquals("Budi Santoso\n2026-11-9  - 13:00:00", text(done, R.id.txtSubText));
        assertEquals("4", text(done, R.id.txtTextRating));
        assertEquals(Color.parseColor("#388E3C"), picture(done, R.id.imgThumb));
        assertEquals(Color.parseColor("#2196F3"), picture(done, R.id.imgStar));
        assertEquals("(hidden)", text(cancelled, R.id.txtTextRating));
        assertEquals(Color.parseColor("#D32F2F"), picture(cancelled, R.id.imgThumb));
        assertEquals("Budi Santoso\n2027-1-5  - 09:05:00", text(fresh, R.id.txtSubText));
        assertEquals(Color.parseColor("#FBC02D"), picture(fresh, R.id.imgThumb));

        // The same booking shows on the other side as row 1 of the status 2 list, with the booking
        // user's name and the same timestamp in txtText.
        ListView experts = openList("budi@taxshadow.local", "2", 5, 2);
        assertEquals("Andi Pratama\n2027-1-5  - 09:05:00", text(row(experts, 1), R.id.txtSubText));
        assertEquals(text(fresh, R.id.txtText), text(row(experts, 1), R.id.txtText));
    }

    @Test
    public void usersShowNameScorePhonePhotoAndBadge() throws Exception {
        // Tile 6 exists only for status 3 and opens the user list of six rows.
        ListView users = openList("eko@taxshadow.local", "3", 6, 6);
        View andi = row(users, 0);
        assertEquals("Andi Pratama", text(andi, R.id.txtText));
        assertEquals("120", text(andi, R.id.txtSubText));
        assertEquals("081200000001", text(andi, R.id.txtTextRating));
        assertEquals(" Mabiters ", text(andi, R.id.btn_status_user));
        assertEquals(Color.parseColor("#8D6E63"), picture(andi, R.id.imgThumb));
    }

    @Test
    public void badgeColourAndLabelByStatus() throws Exception {
        openList("eko@taxshadow.local", "3", 6, 6);
        // The adapter is fed the static statusUser list, which is replaced after the screen has
        // loaded so that positions 0 to 4 hold statuses 0 to 4; a plain Activity is enough as
        // context.
        ActivityDataUser.statusUser.clear();
        ActivityDataUser.statusUser.addAll(Arrays.asList("0", "1", "2", "3", "4", "1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] labels = {" Belum Aktif ", " Mabiters ", " Pengajar ", " Admin ", " Diblokir "};
        String[] colours = {"#F9A825", "#1976D2", "#388E3C", "#D32F2F", "#424242"};
        for (int i = 0; i < labels.length; i++) {
            // A null parent is passed because the row is never attached; only the badge text and
            // background colour are checked.
            TextView badge = (TextView) new AdapterUser(activity).getView(i, null, null).findViewById(R.id.btn_status_user);
            assertEquals(labels[i], badge.getText().toString());
            assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) badge.getBackground()).getColor());
        }
    }

    @Test
    public void leaderboardRanksByScoreWithTitles() throws Exception {
        // An empty email and status reach the leaderboard from tile 0 as a guest; rows are ranked
        // by score with a 1-based prefix.
        ListView board = openList("", "", 0, 6);
        View first = row(board, 0);
        assertEquals("1. Eko Prasetyo", text(first, R.id.txtText));
        assertEquals("1650", text(first, R.id.txtSubText));
        assertEquals(" Mabit Founder ", text(first, R.id.txtTextRating));
        assertEquals(" Admin ", text(first, R.id.btn_status_user));
        assertEquals("2. Budi Santoso", text(row(board, 1), R.id.txtText));
        assertEquals("6. Fajar Nugroho", text(row(board, 5), R.id.txtText));
    }

    @Test
    public void scoreTitlesAtTheirBounds() throws Exception {
        // Scores sit on both sides of each bound, so 50 and 51, 1000 and 1001, and 1600 and 1601
        // fall under different titles, and -1 gets a title apart from 0.
        List<String> scores = Arrays.asList("-1", "0", "50", "51", "1000", "1001", "1600", "1601");
        String[] titles = {"Pithecanthropus moronus", "Cleaning Service NF", "Cleaning Service NF", "Penjaga Kantin NF",
                "Darkness Messanger", "Mabit Condemer", "Mabit Condemer", "Mabit Founder"};
        // All five static lists are filled to the same length so positions line up; only the score
        // list varies and the rest hold "1".
        for (List<String> list : Arrays.asList(ActivityDataUserLeaderboard.idUser, ActivityDataUserLeaderboard.namaUser,
                ActivityDataUserLeaderboard.fotoUser, ActivityDataUserLeaderboard.statusUser, ActivityDataUserLeaderboard.scoreUSer)) {
            list.clear();
            list.addAll(list == ActivityDataUserLeaderboard.scoreUSer ? scores : java.util.Collections.nCopies(scores.size(), "1"));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < titles.length; i++) {
            View row = new AdapterUserLeaderboard(activity).getView(i, null, null);
            assertEquals(" " + titles[i] + " ", text(row, R.id.txtTextRating));
        }
    }
}

/*
 * Drives HomeActivity and the FragmentHome hosted in MainActivity under Robolectric, checking
 * which tiles the home grid shows and which screen each tile opens for a given stored account and
 * status. Accounts are put into the default shared preferences with HomeTest.store before the
 * activity is built, because the screens read them during setup. Grid contents and taps go through
 * HomeTest.tiles and HomeTest.tap, which compare comma-joined titles and started class names.
 * Waiting and reading the next started intent use methods inherited from PanelTest.
 */
package com.app.taxshadow;

import static com.app.taxshadow.HomeTest.store;
import static com.app.taxshadow.HomeTest.stored;
import static com.app.taxshadow.HomeTest.tap;
import static com.app.taxshadow.HomeTest.tiles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.app.taxshadow.activities.SplashActivity;
import com.app.taxshadow.models.PromotionSlide;
import com.app.taxshadow.taxexperd.activity.ActivityDataUser;
import com.app.taxshadow.taxexperd.activity.ActivityDataUserLeaderboard;
import com.app.taxshadow.taxexperd.activity.ActivityKategoriSoal;
import com.app.taxshadow.taxexperd.activity.ActivityLogin;
import com.app.taxshadow.taxexperd.activity.ActivityProfile;
import com.app.taxshadow.taxexperd.activity.ActivityTransactionTaxExperd;
import com.app.taxshadow.taxexperd.activity.ActivityTransactionUser;
import com.app.taxshadow.taxexperd.activity.HomeActivity;
import com.app.taxshadow.taxexperd.activity.MainActivity;
import com.app.taxshadow.taxexperd.activity.MapsActivity;
import com.app.taxshadow.taxexperd.activity.MapsActivityAnggota;
import com.app.taxshadow.taxexperd.fragment.FragmentHome;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** HomeActivity after sign-in, and FragmentHome in MainActivity, by the stored account. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridsTest extends PanelTest {
    /**
     * The news screen is a different MainActivity, in the activities package, than the one
     * imported, so its name is taken from the fully qualified class.
     */
    private static final String NEWS = com.app.taxshadow.activities.MainActivity.class.getName();

    /**
     * A null status leaves the extra out entirely, which lets the tests contrast a missing extra
     * with a given one such as "999".
     */
    static HomeActivity homeActivity(String status) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        return Robolectric.buildActivity(HomeActivity.class, status == null ? intent : intent.putExtra("status", status)).setup().get();
    }

    /**
     * Stores the account before building so that MainActivity and its fragment see it during
     * setup; an empty email and status stand for a signed-out user.
     */
    static MainActivity main(String email, String status) {
        store("EMAIL", email, "STATUS", status);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeActivityTilesByStatusAndName() throws Exception {
        // The slide list is static, so it is cleared to keep slides left by another test out of
        // this activity.
        SplashActivity.dataPromotionSlide.clear();
        // With status 999 only two tiles appear, while without the extra the four-tile guest grid
        // is shown and its second tile opens login.
        assertEquals("Berita Pajak,Login", tiles(homeActivity("999")));
        HomeActivity guest = homeActivity(null);
        assertEquals("Berita Pajak,Profil - User,Peta TaxExperd,Kontak Kami", tiles(guest));
        assertEquals(ActivityLogin.class.getName(), tap(guest, 1));

        // Once an email, name and photo are stored, the tiles switch to the signed-in set; tile 3
        // opens the profile, the same as tile 1.
        store("EMAIL", "andi@taxshadow.local", "NAME", "Andi Pratama", "PHOTO", "andi.png");
        final HomeActivity home = homeActivity(null);
        assertEquals("Berita Pajak,Profil - TaxExperd,Peta Tax Experd,Sudah Login", tiles(home));
        assertEquals(NEWS, tap(home, 0));
        assertEquals(ActivityProfile.class.getName(), tap(home, 1));
        assertEquals(MapsActivity.class.getName(), tap(home, 2));
        assertEquals(ActivityProfile.class.getName(), tap(home, 3));
        // The profile photo loads asynchronously, so the test waits until the image view holds a
        // bitmap.
        waitFor(() -> ((ImageView) home.findViewById(R.id.img_tax)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void logoutBlanksTheAccount() throws Exception {
        store("EMAIL", "andi@taxshadow.local", "NAME", "Andi Pratama", "PHOTO", "andi.png", "STATUS", "1");
        HomeActivity home = homeActivity(null);
        // After logout the four keys must be empty; stored also reads a missing key as empty, so
        // removed and blanked keys both pass.
        shadowOf(home).clickMenuItem(R.id.loguot_main);
        assertEquals("", stored("EMAIL") + stored("NAME") + stored("PHOTO") + stored("STATUS"));
        assertEquals("Logout Berhasil", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fragmentTilesByStoredStatus() {
        // The six-tile grid differs only in the profile label, which is chosen by status: 1, 2 and
        // 3 each give their own label, and 3 adds a seventh tile.
        String six = "Latihan Soal,Profil - %s,Leaderboard,Sekret Mabit,Peta Profesi,Riwayat";
        assertEquals("Leaderboard,Login,Sekret MabitNF", tiles(main("", "")));
        assertEquals(String.format(six, "Mabiters"), tiles(main("andi@taxshadow.local", "1")));
        assertEquals(String.format(six, "Pengajar"), tiles(main("dewi@taxshadow.local", "2")));
        assertEquals(String.format(six, "Admin") + ",Managemen User", tiles(main("eko@taxshadow.local", "3")));
        // Status 0 and 4 fall back to the signed-out tiles plus a data tile, and status 5 shows no
        // tiles at all.
        assertEquals("Leaderboard,Login,Data Mabiters,Sekret MabitNF", tiles(main("fajar@taxshadow.local", "0")));
        assertEquals("Leaderboard,Login,Data Mabiters,Sekret MabitNF", tiles(main("fajar@taxshadow.local", "4")));
        assertEquals("", tiles(main("budi@taxshadow.local", "5")));
    }

    @Test
    public void fragmentTilesOpenTheirScreens() throws Exception {
        MainActivity guest = main("", "");
        assertEquals(ActivityDataUserLeaderboard.class.getName(), tap(guest, 0));
        assertEquals(ActivityLogin.class.getName(), tap(guest, 1));
        assertEquals(MapsActivityAnggota.class.getName(), tap(guest, 2));

        MainActivity user = main("andi@taxshadow.local", "1");
        String[] opens = {ActivityKategoriSoal.class.getName(), ActivityProfile.class.getName(),
                ActivityDataUserLeaderboard.class.getName(), MapsActivityAnggota.class.getName(),
                MapsActivity.class.getName(), ActivityTransactionUser.class.getName()};
        for (int i = 0; i < opens.length; i++) {
            assertEquals(opens[i], tap(user, i));
        }
        // Tile 6 exists only for status 3, so the click is sent straight to the fragment to reach
        // the refusal toast for a status 1 user.
        FragmentHome fragment = (FragmentHome) user.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        fragment.onItemClick(null, null, 6, 6);
        assertEquals("Anda bukan Admin", ShadowToast.getTextOfLatestToast());

        // Position 5, the history tile, opens a different transaction screen for status 2 than for
        // status 1.
        assertEquals(ActivityTransactionTaxExperd.class.getName(), tap(main("dewi@taxshadow.local", "2"), 5));
        assertEquals(ActivityDataUser.class.getName(), tap(main("eko@taxshadow.local", "3"), 6));

        MainActivity blocked = main("fajar@taxshadow.local", "4");
        assertEquals(ActivityDataUserLeaderboard.class.getName(), tap(blocked, 0));
        assertEquals(ActivityLogin.class.getName(), tap(blocked, 1));
    }

    @Test
    public void fragmentRebuildsAfterASignInElsewhere() {
        // The activity is built signed out; the account is stored afterwards, and a pause and
        // resume must rebuild the grid, with the main looper idled so that posted work runs.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        store("EMAIL", "andi@taxshadow.local", "STATUS", "1");
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Latihan Soal,Profil - Mabiters,Leaderboard,Sekret Mabit,Peta Profesi,Riwayat", tiles(controller.get()));
    }

    @Test
    public void fragmentCarouselNeedsTwoSlides() {
        // A single slide still gives a carousel of two pages, while three slides give three.
        SplashActivity.dataPromotionSlide.clear();
        SplashActivity.dataPromotionSlide.add(new PromotionSlide("upload/slides/promo1.png"));
        assertEquals(2, ((CarouselView) main("", "").findViewById(R.id.carouselView)).getPageCount());
        SplashActivity.dataPromotionSlide.add(new PromotionSlide("upload/slides/promo2.png"));
        SplashActivity.dataPromotionSlide.add(new PromotionSlide("upload/slides/promo3.png"));
        assertEquals(3, ((CarouselView) main("", "").findViewById(R.id.carouselView)).getPageCount());
    }
}

/*
 * Checks the two map screens against the expert rows held by the admin panel. openMap hands a
 * location fix to HomeTest.giveLocation, builds the activity, takes the GoogleMap from the
 * SupportMapFragment under R.id.map, and polls until the expected number of titled markers has
 * arrived. The tests then read markers in map order, using titled to split row markers from
 * cluster markers and describe to compare a whole marker as one string. Panel rows are edited with
 * call before a map opens, because each map reads them as it loads.
 */
package com.app.taxshadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.app.taxshadow.taxexperd.activity.ActivityTaxExperd;
import com.app.taxshadow.taxexperd.activity.MapsActivity;
import com.app.taxshadow.taxexperd.activity.MapsActivityAnggota;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two expert maps on the Google Maps stand-in, with a location fix. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest extends PanelTest {
    /**
     * Set on each openMap call and read by expertInfoWindowOpensTheProfile, which has to ask this
     * activity which screen it started.
     */
    private static FragmentActivity opened;

    /**
     * The wait needs an exact count, so a map that shows more titled markers than expected never
     * meets it and fails at waitFor's ten-second deadline.
     */
    static GoogleMap openMap(Class<? extends FragmentActivity> type, final int markers) throws Exception {
        HomeTest.giveLocation(-6.25, 106.85);
        opened = Robolectric.buildActivity(type).setup().get();
        final GoogleMap map = ((SupportMapFragment) opened.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        waitFor(() -> titled(map, true).size() == markers);
        return map;
    }

    /** The markers with a title (the app's own), or without (the clusters). */
    static List<Marker> titled(GoogleMap map, boolean titled) {
        List<Marker> found = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            // A marker with an empty but non-null title still counts as titled.
            if ((marker.getTitle() != null) == titled) {
                found.add(marker);
            }
        }
        return found;
    }

    /**
     * Gives "title snippet latitude,longitude iconResourceId", with coordinates in Java's
     * double-to-string form, so -6.2 prints as "-6.2".
     */
    static String describe(Marker marker) {
        return marker.getTitle() + " " + marker.getSnippet() + " " + marker.getPosition().latitude + ","
                + marker.getPosition().longitude + " " + marker.getIcon().getResourceId();
    }

    @Test
    public void membersMapShowsActiveExpertsByStatusAndTheOffice() throws Exception {
        // With these two status edits the members map shows four markers, against the three it
        // shows in tappedMarkerShowsTheExpertAndAgainAfter700ms without them.
        String edit = "/api/edit-taxshadow-user.php?accesskey=" + Config.AccessKey;
        call(edit, "action_process=edit_status&email=citra@taxshadow.local&status=1");
        call(edit, "action_process=edit_status&email=dewi@taxshadow.local&status=0");
        GoogleMap map = openMap(MapsActivityAnggota.class, 4);
        List<Marker> markers = map.getMarkers();
        // Titles run 0 to 3 in list order, the office's row comes last, and each of the four
        // markers carries a different drawable.
        assertEquals("0 budi@taxshadow.local -6.2,106.816666 " + R.drawable.marker_burger, describe(markers.get(0)));
        assertEquals("1 citra@taxshadow.local -6.2088,106.82 " + R.drawable.marker_person_mabiters, describe(markers.get(1)));
        assertEquals("2 dewi@taxshadow.local -6.17511,106.865039 " + R.drawable.marker_mosquee, describe(markers.get(2)));
        assertEquals("3 admin@office.example -6.252331,106.827756 " + R.drawable.marker_sekretmabit, describe(markers.get(3)));
        // The camera sits on the fix given in openMap at zoom 15, not on any marker.
        CameraPosition camera = map.getCameraPosition();
        assertEquals(-6.25, camera.target.latitude, 0);
        assertEquals(106.85, camera.target.longitude, 0);
        assertEquals(15, camera.zoom, 0);
    }

    @Test
    public void mapsLeaveOutAnUnreadableLocationAndNeedNoPermission() throws Exception {
        // Empty lat and long leave this row with no usable position. The expert map then has two
        // titled markers, and the second still has title "2", so titles are not renumbered when a
        // row is dropped.
        call("/api/edit-taxshadow-user.php?accesskey=" + Config.AccessKey, "action_process=edit_location&email=citra@taxshadow.local&lat=&long=");
        FragmentActivity experts = Robolectric.buildActivity(MapsActivity.class).setup().get();
        final GoogleMap map = ((SupportMapFragment) experts.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        waitFor(() -> titled(map, true).size() == 2);
        assertEquals("2 dewi@taxshadow.local", titled(map, true).get(1).getTitle() + " " + titled(map, true).get(1).getSnippet());
        // The members map drops the same row, leaving two markers with the office's second.
        assertEquals("admin@office.example", openMap(MapsActivityAnggota.class, 2).getMarkers().get(1).getSnippet());
    }

    @Test
    public void tappedMarkerShowsTheExpertAndAgainAfter700ms() throws Exception {
        GoogleMap map = openMap(MapsActivityAnggota.class, 3);
        Marker citra = map.getMarkers().get(1);
        map.click(citra);
        assertTrue(citra.isInfoWindowShown());
        assertTrue(HomeTest.shows(map.getInfoWindow(), "Citra Lestari"));
        assertTrue(HomeTest.shows(map.getInfoWindow(), "citra@taxshadow.local"));
        assertTrue(HomeTest.shows(map.getInfoWindow(), "081200000003"));
        citra.hideInfoWindow();
        // The window stays hidden through 699 ms of main-looper time and shows again at the 700th,
        // which pins the delay to exactly 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
        assertFalse(citra.isInfoWindowShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(citra.isInfoWindowShown());
    }

    @Test
    public void expertMapClustersAndZoomsIntoATappedCluster() throws Exception {
        GoogleMap map = openMap(MapsActivity.class, 3);
        for (Marker marker : titled(map, true)) {
            assertEquals(R.drawable.marker_person, marker.getIcon().getResourceId());
        }
        // Unlike the members map, this one opens on a fixed target at zoom 10 rather than on the
        // location fix.
        assertEquals(-6.242716, map.getCameraPosition().target.latitude, 0);
        assertEquals(106.865910, map.getCameraPosition().target.longitude, 0);
        assertEquals(10, map.getCameraPosition().zoom, 0);

        // Idling after the zoom lets clustering run on the main looper.
        map.moveCamera(CameraUpdateFactory.zoomTo(10.4f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, titled(map, false).size());
        Marker cluster = titled(map, false).get(0);
        // This is the mean of the three expert latitudes in the first test: (-6.2 - 6.2088 -
        // 6.17511) / 3 = -6.1946366…
        assertEquals(-6.1946366666, cluster.getPosition().latitude, 1e-6);
        map.click(cluster);
        assertEquals(11, map.getCameraPosition().zoom, 0);
        assertEquals(-6.1946366666, map.getCameraPosition().target.latitude, 1e-6);
        assertFalse(cluster.isInfoWindowShown());
    }

    @Test
    public void expertInfoWindowOpensTheProfile() throws Exception {
        GoogleMap map = openMap(MapsActivity.class, 3);
        // Tapping the marker and then its info window starts the profile for that row's email, and
        // the profile's name arrives from the panel later, so it is waited for.
        map.click(titled(map, true).get(0));
        map.clickInfoWindow();
        Intent intent = nextStarted(opened);
        assertEquals("budi@taxshadow.local", intent.getStringExtra("email"));
        final ActivityTaxExperd profile = Robolectric.buildActivity(ActivityTaxExperd.class, intent).setup().get();
        waitFor(() -> TaxExperdTest.text(profile, R.id.txt_nama).equals("Budi Santoso"));
    }
}

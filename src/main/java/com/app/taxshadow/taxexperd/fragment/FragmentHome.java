/*
 * Builds the home screen: a carousel of promotion images and a grid of menu tiles whose set
 * depends on the email and STATUS values read from default shared preferences. onCreateView reads
 * the stored user and connects a Google Play Games client. It sends the device location to the
 * admin panel when a fix is available, asks for location and storage permissions, then fills the
 * tile list and binds it to the grid. onItemClick maps a tapped position back to an activity using
 * the same email and status tests that chose the tiles, so the two methods must change together.
 * onResume rebuilds the view when the stored email has changed since the last resume.
 */
package com.app.taxshadow.taxexperd.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.R;
import com.app.taxshadow.activities.SplashActivity;
import com.app.taxshadow.taxexperd.activity.ActivityDataUser;
import com.app.taxshadow.taxexperd.activity.ActivityDataUserLeaderboard;
import com.app.taxshadow.taxexperd.activity.ActivityKategoriSoal;
import com.app.taxshadow.taxexperd.activity.ActivityLogin;
import com.app.taxshadow.taxexperd.activity.ActivityProfile;
import com.app.taxshadow.taxexperd.activity.ActivityTransactionTaxExperd;
import com.app.taxshadow.taxexperd.activity.ActivityTransactionUser;
import com.app.taxshadow.taxexperd.activity.MapsActivity;
import com.app.taxshadow.taxexperd.activity.MapsActivityAnggota;
import com.app.taxshadow.taxexperd.adapter.AdapaterGridView;
import com.app.taxshadow.taxexperd.adapter.AdapterGridViewItem;
import com.app.taxshadow.taxexperd.services.TrackGPS;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own listener for grid taps and for the Games client's connection callbacks.
 */
public class FragmentHome extends Fragment implements AdapterView.OnItemClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Target of editLocation's POST; the keyword parameter is left empty and the data travels in
     * the form fields built by getParams.
     */
    public static final String REGISTER_URL = Config.ADMIN_PANEL_URL + "/api/edit-taxshadow-user.php?accesskey=" + Config.AccessKey + "&keyword=";

    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int RC_SIGN_IN = 0;
    private static final String TAG = "Fragment Home";
    /**
     * Built anew in each onCreateView and connected there, in onStart and on suspension;
     * onItemClick opens the Games leaderboard only while it is connected.
     */
    public GoogleApiClient mGoogleApiClient;

    AdapaterGridView gridviewAdapter;
    /**
     * Tile list shared with the adapter: menuGrid appends to it and setDataAdapter binds it, so
     * its order is the position order that onItemClick decodes.
     */
    ArrayList<AdapterGridViewItem> data = new ArrayList<>();
    GridView gridview;
    CarouselView carouselView;
    /**
     * Filled from preferences by onLogin; email is read again in onCreateView, onStart and
     * onResume. lastUsername stays null until the first onResume, which lets onResume tell the
     * first resume from a later one.
     */
    String nama, foto = "", email, telp = "", lastUsername, status;
    Boolean isSuperAdmin;
    private TrackGPS gps;
    /**
     * These stay 0.0 until getLocationData gets a fix, and editLocation sends whatever they hold.
     */
    double longitude;
    double latitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // onLogin fills nama, foto, email, telp and status; the next lines read EMAIL and STATUS
        // again from the same preferences.
        onLogin();
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());
        email = mSharedPreference.getString("EMAIL", "");
        status= mSharedPreference.getString("STATUS", "");
        isSuperAdmin = mSharedPreference.getBoolean("SUPERADMIN", false);

        gridview = view.findViewById(R.id.gridView1);
        gridview.setOnItemClickListener(this);

        // Requests the Games API with its games scope and routes connection callbacks and failures
        // to this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        mGoogleApiClient.connect();

        Log.e(TAG, isSuperAdmin + "isSuperAdmin"+status);


        // Runs before the grid is built, but the POST goes out in the background, so building the
        // grid does not wait for it.
        getLocationData();


        carouselView = view.findViewById(R.id.carouselView);
        // With 3 slides the carousel gets 3 pages drawn from the slide list; with 1 or 0 slides it
        // gets 2 pages that both show the header image.
        if (SplashActivity.dataPromotionSlide.size() > 1) {
            carouselView.setPageCount(SplashActivity.dataPromotionSlide.size());
            carouselView.setImageListener(imageListener);
        } else {
            // Fall back to the default header image
            carouselView.setPageCount(2);
            carouselView.setImageListener(imageListener2);
        }

        // Requested from the fragment with code 1234, so the outcome comes back to this fragment's
        // onRequestPermissionsResult; getLocationData has already run by this point in the pass.
        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION ,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.INTERNET},
                1234);


        // menuGrid appends to data, so it must run before setDataAdapter hands the list to the
        // grid. The list is emptied first, as a rebuilt view runs this again.
        data.clear();
        menuGrid();

        setDataAdapter();
        return view;
    }



    /**
     * Reads a single fix from TrackGPS; without a fix it shows the settings prompt and sends
     * nothing, so longitude and latitude keep their earlier values.
     */
    private void getLocationData() {
        gps = new TrackGPS(getActivity());

        if (gps.canGetLocation()) {
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();
            editLocation();
        } else {
            gps.showSettingsAlert();
        }
    }

    private void editLocation() {
        // POSTs the coordinates for the stored email; the success body is ignored, and a failure
        // shows a long toast with the error text.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No toast once the fragment has left its activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error
                                    .toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Log.e("Edit Foto",email );
                params.put("action_process", "edit_location");
                params.put("lat", latitude+"");
                params.put("long", longitude+"");
                params.put("email", email);
                return params;
            }

        };

        // A new queue is created on every call and the request is added to it at once.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(stringRequest);
    }


    /**
     * Chooses tiles from email and status. Logged out gives 3 tiles, status "0" or "4" gives 4,
     * "1" and "2" give 6, and "3" gives 7, with Managemen User at position 6. Any other status
     * with an email adds nothing and leaves the grid empty. The method only appends, so callers
     * clear data first.
     */
    public void menuGrid() {

        Log.e("Status", status +"-"+nama);
        if (!(email.isEmpty())) {
            Log.e("Status Lanjut", status +"-"+nama);
            if (status.equalsIgnoreCase("1")) {
                data.add(new AdapterGridViewItem("Latihan Soal", ContextCompat.getDrawable(getActivity(), R.drawable.icon_kategori)));
                data.add(new AdapterGridViewItem("Profil - Mabiters", ContextCompat.getDrawable(getActivity(), R.drawable.icon_user)));
                data.add(new AdapterGridViewItem("Leaderboard", ContextCompat.getDrawable(getActivity(), R.drawable.icon_leaderboard)));
                data.add(new AdapterGridViewItem("Sekret Mabit", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps_24)));
                data.add(new AdapterGridViewItem("Peta Profesi", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps)));
                data.add(new AdapterGridViewItem("Riwayat", ContextCompat.getDrawable(getActivity(), R.drawable.ic_histori)));
            } else if (status.equalsIgnoreCase("2")) {
                data.add(new AdapterGridViewItem("Latihan Soal", ContextCompat.getDrawable(getActivity(), R.drawable.icon_kategori)));
                data.add(new AdapterGridViewItem("Profil - Pengajar", ContextCompat.getDrawable(getActivity(), R.drawable.icon_user)));
                data.add(new AdapterGridViewItem("Leaderboard", ContextCompat.getDrawable(getActivity(), R.drawable.icon_leaderboard)));
                data.add(new AdapterGridViewItem("Sekret Mabit", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps_24)));
                data.add(new AdapterGridViewItem("Peta Profesi", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps)));
                data.add(new AdapterGridViewItem("Riwayat", ContextCompat.getDrawable(getActivity(), R.drawable.ic_histori)));
            } else if (status.equalsIgnoreCase("3")) {
                data.add(new AdapterGridViewItem("Latihan Soal", ContextCompat.getDrawable(getActivity(), R.drawable.icon_kategori)));
                data.add(new AdapterGridViewItem("Profil - Admin", ContextCompat.getDrawable(getActivity(), R.drawable.icon_user)));
                data.add(new AdapterGridViewItem("Leaderboard", ContextCompat.getDrawable(getActivity(), R.drawable.icon_leaderboard)));
                data.add(new AdapterGridViewItem("Sekret Mabit", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps_24)));
                data.add(new AdapterGridViewItem("Peta Profesi", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps)));
                data.add(new AdapterGridViewItem("Riwayat", ContextCompat.getDrawable(getActivity(), R.drawable.ic_histori)));
                data.add(new AdapterGridViewItem("Managemen User", ContextCompat.getDrawable(getActivity(), R.drawable.icon512)));
            } else if (status.equalsIgnoreCase("4") || status.equalsIgnoreCase("0")) {
                data.add(new AdapterGridViewItem("Leaderboard", ContextCompat.getDrawable(getActivity(), R.drawable.icon_leaderboard)));
                data.add(new AdapterGridViewItem("Login", ContextCompat.getDrawable(getActivity(), R.drawable.icon_login)));
                // This tile is position 2, which onItemClick opens as ActivityDataUserLeaderboard
                // because an email is set; Sekret MabitNF then sits at position 3 and opens
                // MapsActivityAnggota.
                data.add(new AdapterGridViewItem("Data Mabiters", ContextCompat.getDrawable(getActivity(), R.drawable.icon512)));
                data.add(new AdapterGridViewItem("Sekret MabitNF", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps_24)));
            }
        } else {
            data.add(new AdapterGridViewItem("Leaderboard", ContextCompat.getDrawable(getActivity(), R.drawable.icon_leaderboard)));
            data.add(new AdapterGridViewItem("Login", ContextCompat.getDrawable(getActivity(), R.drawable.icon_login)));
            // For logged-out users this is position 2, which onItemClick sends to
            // MapsActivityAnggota.
            data.add(new AdapterGridViewItem("Sekret MabitNF", ContextCompat.getDrawable(getActivity(), R.drawable.icon_maps_24)));
        }
    }

    /**
     * Each call creates a new adapter over data, with rows from lsv_item_category, and replaces
     * the grid's adapter.
     */
    private void setDataAdapter() {
        gridviewAdapter = new AdapaterGridView(getActivity(), R.layout.lsv_item_category, data);
        gridview.setAdapter(gridviewAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Position meanings follow menuGrid. 0 is the Games leaderboard when logged out and
            // the client is connected, the in-app leaderboard for the guest tiles (logged out, or
            // status "0" or "4"), and otherwise the question categories. 1 is login for the guest
            // tiles, else profile. 2 is the member map when logged out and the user leaderboard
            // when logged in. 3 to 6 exist only for statuses "1" to "3".
            boolean guest = email.isEmpty() || status.equalsIgnoreCase("0") || status.equalsIgnoreCase("4");
            if (position == 0) {
                if (mGoogleApiClient.isConnected() && email.isEmpty()) {
                    // Opens the Games leaderboard screen for the id in the leaderboard_papan_score
                    // string resource, with request code 1231.
                    startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getString(R.string.leaderboard_papan_score)), 1231);
                } else {
                    if (guest){
                        startActivity(new Intent(getActivity(), ActivityDataUserLeaderboard.class));
                    } else {
                        startActivity(new Intent(getActivity(), ActivityKategoriSoal.class));
                    }
                }

            } else if (position == 1) {
                if (guest) {
                startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivityProfile.class));
                }

            } else if (position == 2) {
                if (email.isEmpty()) {
                    startActivity(new Intent(getActivity(), MapsActivityAnggota.class));
                } else {
                    startActivity(new Intent(getActivity(), ActivityDataUserLeaderboard.class));
                }

            }else if (position == 3) {
                // This is Sekret Mabit for statuses "1" to "3", or Sekret MabitNF for status "0"
                // or "4".
                startActivity(new Intent(getActivity(), MapsActivityAnggota.class));
            }else if (position == 4) {
                startActivity(new Intent(getActivity(), MapsActivity.class));
            } else if (position == 5) {
                // Riwayat: status "1" opens the user transaction screen, while "2" and "3" open
                // the TaxExperd transaction screen; any other status does nothing.
                if (status.equalsIgnoreCase("1")){
                    startActivity(new Intent(getActivity(), ActivityTransactionUser.class));
                } else   if (status.equalsIgnoreCase("2") || status.equalsIgnoreCase("3")){
                    startActivity(new Intent(getActivity(), ActivityTransactionTaxExperd.class));
                }
            }else if (position == 6) {
                // Only status "3" produces a tile at this position, yet the status is checked
                // again before user management opens.
                if (status.equalsIgnoreCase("3")){
                    startActivity(new Intent(getActivity(), ActivityDataUser.class));
                } else{
                    Toast.makeText(getActivity(), "Anda bukan Admin", Toast.LENGTH_SHORT).show();
                }
            }

    }

    /**
     * True when a stored email was read; it reflects the email field as last refreshed, not the
     * preferences at call time.
     */
    protected boolean isLogin() {
        return !(email.isEmpty());
    }

    /**
     * Missing keys come back as empty text, which is what the isEmpty and equalsIgnoreCase tests
     * elsewhere expect for a logged-out user.
     */
    public void onLogin() {
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getActivity());

            nama = mSharedPreference.getString("NAME", "");
            foto = mSharedPreference.getString("PHOTO", "");
            email = mSharedPreference.getString("EMAIL", "");
            telp = mSharedPreference.getString("TELP", "");
            status = mSharedPreference.getString("STATUS", "");

            if (!(email.isEmpty())){
            }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Picks up a login or logout made in another activity before the Games client reconnects.
        email = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("EMAIL", "");

        mGoogleApiClient.connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        email = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("EMAIL", "");

        // The first resume only records the email. A later one with another email (a login or
        // logout elsewhere) rebuilds the view through onCreateView, by detach and attach.
        if (lastUsername != null && !email.equals(lastUsername)) {
            // Reload this fragment
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // Example: lastUsername "a@b" and an email that is now "" rebuild the grid with the 3
            // logged-out tiles; invalidateOptionsMenu makes the activity rebuild its options menu
            // for the new user.
            ft.detach(this).attach(this).commit();
            getActivity().invalidateOptionsMenu();
        }
        // Recorded after the check, so the next resume compares against the email seen now.
        lastUsername = email;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Calls requestPermission whether or not all four permissions are held; when they are, it also
     * shows a snackbar on the fragment's view, so it must run only while that view exists.
     */
    public void cek() {
        if (checkPermission()) {
        }
        if (!checkPermission()) {
            requestPermission();
        } else {
            requestPermission();
            Snackbar.make(getView(), "Permission already granted.", Snackbar.LENGTH_LONG).show();
        }
    }

    private boolean checkPermission() {
        // The result is true only when storage, internet, coarse location and fine location are
        // all granted; one denial makes it false.
        int result = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.INTERNET);
        int result2 = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int result3 = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The toast shows only when the rationale flag is set for all five permissions. Otherwise
        // five separate requests go out through the activity, one permission each with codes 11 to
        // 55, so their results reach the activity rather than this fragment.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)  &&
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.INTERNET)  &&
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)  &&
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) ) {
            Toast.makeText(getActivity(), "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {

            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA}, 22);
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.INTERNET}, 33);
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 44);
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 55);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected() called. Sign in successful!");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
        // Asks for a new connection as soon as the current one is suspended.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Shows the same header image on every page, whatever the position; it is used when there are
     * fewer than two slides and the page count is forced to 2.
     */
    ImageListener imageListener2 = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Picasso.with(getActivity())
                    .load(R.drawable.header_back)
                    .placeholder(R.drawable.header_back)
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    };

    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            // Logging is wrapped so that a position outside the list logs an error instead of
            // throwing.
            try {
                Log.e("img", Config.ADMIN_PANEL_URL + "/" + SplashActivity.dataPromotionSlide.get(position).getPathPhoto());
                Log.e("img-size", SplashActivity.dataPromotionSlide.size() + "");
            } catch (Exception e) {
                Log.e("img", "Error");
            }

            // The page count was set from the list size, so positions run from 0 to size minus one
            // and get(position) stays in range while the list is unchanged. The URL is the admin
            // panel base, a slash and the slide's photo path, with a placeholder shown until it
            // loads.
            if (SplashActivity.dataPromotionSlide.size() != 0) {
                Picasso.with(getActivity())
                        .load(Config.ADMIN_PANEL_URL + "/" + SplashActivity.dataPromotionSlide.get(position).getPathPhoto())
                        .placeholder(R.drawable.ic_photo_red_300_24dp)
                        .into(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // Reached only if the list has become empty after setup, because this listener is
                // installed only when there are more than one slide.
                Picasso.with(getActivity())
                        .load(R.drawable.header_back)
                        .placeholder(R.drawable.header_back)
                        .into(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            }

        }
    };

}

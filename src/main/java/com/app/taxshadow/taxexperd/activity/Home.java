/*
 * Reads the stored account from default shared preferences into string fields, then builds the
 * grid menu, the promotion carousel and the options menu from them, and posts the device position
 * to the admin panel. onCreate runs a fixed sequence: it binds the views, points the carousel at
 * the static slide list, loads the account, fills the shared data list, hands that list to the
 * grid, and then reads a TrackGPS fix and calls editLocation. The nama field decides the grid
 * labels, what the second grid cell opens and whether logout is visible. Logging out blanks the
 * stored keys and recreates the activity, so the same sequence runs again with empty values.
 */
package com.app.taxshadow.taxexperd.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.app.taxshadow.taxexperd.adapter.AdapaterGridView;
import com.app.taxshadow.taxexperd.adapter.AdapterGridViewItem;
import com.app.taxshadow.taxexperd.services.TrackGPS;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.app.taxshadow.taxexperd.utilities.TaxPrefManager;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Home screen shown before sign-in: promotion carousel, a grid menu, and a location upload to the
 * admin panel. onCreate calls onLogin, which hands a signed-in user on to HomeActivity.
 */
public class Home extends AppCompatActivity implements AdapterView.OnItemClickListener{
    /**
     * Built once from Config when the class loads. The query string carries only the access key
     * and an empty keyword value; the location fields travel in the POST body that getParams
     * builds in editLocation.
     */
    public static final String REGISTER_URL = Config.ADMIN_PANEL_URL+"/api/edit-taxshadow-user.php?accesskey=" + Config.AccessKey + "&keyword=";

    GridView gridview;
    AdapaterGridView gridviewAdapter;
    CarouselView carouselView;
    private TrackGPS gps;
    /**
     * Copied from TrackGPS in getLocationData before editLocation is called, because getParams
     * reads them only when Volley builds the body. If no fix is available they stay 0.0, but in
     * that case no request is sent.
     */
    double longitude,latitude;

    /**
     * Account values that onLogin copies from preferences. They start empty so every isEmpty check
     * works before, and without, a stored account. An empty nama counts as signed out for the grid
     * labels, the second grid cell and the logout item.
     */
    String  nama ="",
            email = "",
            foto ="",
            telp="",
            status = "";

    ImageView imgNews,
            imgTaxExperd,
            imgMaps,
            imgTax;

    /**
     * Backing list for the grid. The adapter receives this same list object, so whatever it holds
     * when setDataAdapter runs is what the grid shows.
     */
    ArrayList<AdapterGridViewItem> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        carouselView = findViewById(R.id.carouselView);
        gridview = findViewById(R.id.gridView1);
        gridview.setOnItemClickListener(this);

        imgNews = findViewById(R.id.img_news);
        imgTaxExperd = findViewById(R.id.img_tax_experd);
        imgMaps = findViewById(R.id.img_maps);
        imgTax = findViewById(R.id.img_tax);

        imgNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        imgTaxExperd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        imgMaps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        imgTax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The page count is fixed from the static slide list as it is now. imageListener indexes
        // the same list by page position, so the list must keep at least this many entries while
        // the carousel is shown.
        carouselView.setPageCount(SplashActivity.dataPromotionSlide.size());
        carouselView.setImageListener(imageListener);

        // onLogin binds the stored account, so the location below is posted for its email.
        // menuGrid must run before setDataAdapter, because the adapter is handed the same data
        // list and shows whatever it holds at that point.
        onLogin();
        menuGrid();
        setDataAdapter();
        getLocationData();
        // Makes the framework run onPrepareOptionsMenu again, so logout visibility follows the
        // nama that onLogin has just loaded.
        this.invalidateOptionsMenu();
    }

    /**
     * A post is sent only when TrackGPS reports a usable location. Otherwise the settings prompt
     * is shown and nothing is sent.
     */
    private void getLocationData(){
        gps = new TrackGPS(Home.this);
        if(gps.canGetLocation()){
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();

            editLocation();
        }else{
            gps.showSettingsAlert();
        }
    }

    private void editLocation(){
        // Volley calls getParams when it builds the request and sends the map as form fields. Both
        // outcomes reach the user: the raw response text on success, and error.toString() on
        // failure.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(Home.this, response, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Home.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("Edit Foto",email);

                params.put("action_process", "edit_location");
                // Concatenating with an empty string gives Java's double text; for example, a
                // latitude of -6.2 is sent as "-6.2".
                params.put("lat", latitude + "");
                params.put("long", longitude + "");
                params.put("email", email);

                return params;
            }
        };

        // Each call creates a new queue. The request runs off the main thread, and Volley delivers
        // the listener callbacks back on it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving always needs confirmation. The negative button has no
        // listener and only closes the dialog; the positive button finishes the activity.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom_Destructive)
                .setTitle(R.string.exit_title)
                .setMessage(R.string.exit_message)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * Each lifecycle callback calls super first and then logs the current nama, which is empty
     * when no account is stored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Destroy",nama);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("Stop",nama);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("Resume",nama);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("Start",nama);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu) {
        // Visibility is only ever switched off here. When nama is non-empty, the item keeps
        // whatever state menu_home gives it.
        MenuItem logoutItem= menu.findItem(R.id.loguot_main);
        if(nama.isEmpty()){
            logoutItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.intro:
                // Sets the first-launch flag to true before opening WelcomeActivity. finish() then
                // removes Home from the back stack.
                TaxPrefManager prefManager = new TaxPrefManager(getApplicationContext());
                prefManager.setFirstTimeLaunch(true);

                startActivity(new Intent(Home.this, WelcomeActivity.class));
                finish();
                break;
            case R.id.loguot_main :
                //Log out
                SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = mSharedPreferences.edit();

                editor.putString("EMAIL", "");
                editor.putString("NAME", "");
                editor.putString("PHOTO", "");
                editor.putString("STATUS", "");
                // commit writes synchronously, so the recreated activity reads the blank values.
                // After recreate, email is empty, so onLogin stays here, and nama is empty, so
                // menuGrid builds only "Berita Pajak" and "Login".
                editor.commit();
                Toast.makeText(getApplicationContext(),"Logout Berhasil",Toast.LENGTH_SHORT).show();

                recreate();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds each slide URL as ADMIN_PANEL_URL + "/" + path; for example, a path of "img/a.jpg"
     * loads ADMIN_PANEL_URL/img/a.jpg. The progress drawable shows until Picasso finishes, and
     * CENTER_CROP fills the page.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            Log.e("Gambar",SplashActivity.dataPromotionSlide.get(position).getPathPhoto());
            Picasso.with(getApplicationContext())
                    .load(Config.ADMIN_PANEL_URL+"/"+SplashActivity.dataPromotionSlide.get(position).getPathPhoto())
                    .placeholder(R.drawable.progress_animation)
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    };

    /**
     * Reads NAME, PHOTO, EMAIL and TELP, each defaulting to empty. Email is the sign-in test: with
     * an email, imgTax gets the profile photo under URL_FOTO_PROFIL, or a fixed default image when
     * PHOTO is empty. finish() does not end onCreate, so menuGrid, setDataAdapter and
     * getLocationData still run for this instance.
     */
    public void onLogin(){
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        nama = mSharedPreference.getString("NAME","");
        foto = mSharedPreference.getString("PHOTO","");
        email = mSharedPreference.getString("EMAIL","");
        telp = mSharedPreference.getString("TELP","");

        if(!email.isEmpty()) {
            if (!foto.isEmpty()) {
                Picasso.with(this).load(Config.URL_FOTO_PROFIL + "/" + foto)
                        .placeholder(R.drawable.progress_animation)
                        .into(imgTax);
            } else {
                Picasso.with(this).load("http://cdn.trendimi.com/public/user/images/default_male.jpg")
                        .placeholder(R.drawable.progress_animation)
                        .into(imgTax);
            }
        }

        if(!email.isEmpty()) {
            Intent myIntent = new Intent(Home.this, HomeActivity.class);
            startActivity(myIntent);
            finish();
        }
    }

    /**
     * Chooses items by nama, not by email: an empty name gives news and Login, and a stored name
     * gives news and the TaxExperd profile. Items are appended, so each call adds two more entries
     * to the same list.
     */
    public void menuGrid(){
        if(nama.isEmpty()){
            data.add(new AdapterGridViewItem("Berita Pajak", ContextCompat.getDrawable(this, R.drawable.icon_news)));
            data.add(new AdapterGridViewItem("Login", ContextCompat.getDrawable(this, R.drawable.icon_login)));
        } else {
            data.add(new AdapterGridViewItem("Berita Pajak", ContextCompat.getDrawable(this, R.drawable.icon_news)));
            data.add(new AdapterGridViewItem("Profil - TaxExperd", ContextCompat.getDrawable(this, R.drawable.icon_user)));
        }
    }

    private void setDataAdapter(){
        gridviewAdapter = new AdapaterGridView(getApplicationContext(), R.layout.lsv_item_category, data);
        gridview.setAdapter(gridviewAdapter);
    }

    /**
     * Dispatches purely by position, in the order menuGrid adds items. Position 0 always opens the
     * news list, and position 1 opens login or profile depending on nama at tap time.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        if(position == 0){
            //Berita
            startActivity(new Intent(Home.this, com.app.taxshadow.activities.MainActivity.class));
        } else if (position == 1){
            if(nama.isEmpty()){
                startActivity(new Intent(Home.this, ActivityLogin.class));
            } else {
                startActivity(new Intent(Home.this, ActivityProfile.class));
            }
        } else if (position == 2){
            startActivity(new Intent(Home.this, MapsActivity.class));
        } else if (position == 3){
            startActivity(new Intent(Home.this, ActivityProfile.class));
        }
    }
}

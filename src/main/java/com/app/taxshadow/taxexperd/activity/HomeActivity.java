/*
 * Shows the promotion carousel, a grid menu and an options menu with intro and logout, and posts
 * the device location to the admin panel, reading the account from default shared preferences. It
 * does not leave on its own: onLogin here only loads account fields and the profile image. The
 * grid depends on two inputs, the launching intent's "status" string extra and the stored nama. A
 * status of "999" gives two items; any other value, including a missing extra, gives four.
 * onCreate keeps the order: read nama and status, fill the data list, hand it to the grid, then
 * store coordinates and post them.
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

public class HomeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    /**
     * The same endpoint as in Home. The fields go in the POST body from getParams, and the query
     * string carries only the access key and an empty keyword.
     */
    public static final String REGISTER_URL = Config.ADMIN_PANEL_URL+"/api/edit-taxshadow-user.php?accesskey=" + Config.AccessKey + "&keyword=";
    private TrackGPS gps;

    GridView gridview;
    AdapaterGridView gridviewAdapter;
    CarouselView carouselView;

    double longitude,latitude;

    /**
     * status starts as "999", but onCreate always overwrites it with the intent extra, which
     * becomes null when the extra is absent.
     */
    String  nama ="",
            email = "",
            foto ="",
            telp="",
            status = "999";

    ImageView imgNews,
            imgTaxExperd,
            imgMaps,
            imgTax;

    ArrayList<AdapterGridViewItem> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final Intent myIntent = getIntent();

        /*Ambil Nilai*/
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // nama is read before onLogin runs, so the status log line can show it; onLogin and
        // menuGrid read it again later.
        nama = mSharedPreference.getString("NAME","");

        // getStringExtra returns null when there is no "status" extra. "999".equals(null) is
        // false, so menuGrid then builds the four-item grid. In the log line, concatenation prints
        // null as the text "null".
        status = myIntent.getStringExtra("status");
        Log.e("Status",status+" - "+nama);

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

        // Page count comes from the static slide list at this moment. imageListener fetches
        // entries by the same positions, so the list must not hold fewer entries while the
        // carousel is visible.
        carouselView.setPageCount(SplashActivity.dataPromotionSlide.size());
        carouselView.setImageListener(imageListener);

        onLogin();
        menuGrid();
        setDataAdapter();
        getLocationData();
        // Re-runs onPrepareOptionsMenu so the logout item matches the nama loaded above.
        this.invalidateOptionsMenu();
    }

    /**
     * Coordinates are copied into the fields before editLocation, because its getParams reads them
     * only when the request is built. Without a usable location, only the settings prompt appears
     * and nothing is posted.
     */
    private void getLocationData(){
        gps = new TrackGPS(HomeActivity.this);
        if(gps.canGetLocation()){
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();

            editLocation();
        }else{
            gps.showSettingsAlert();
        }
    }

    private void editLocation(){
        // Posts the stored email with the current coordinates as form fields. The server's reply
        // text or the Volley error text is shown in a long toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(HomeActivity.this, response, Toast.LENGTH_LONG).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(HomeActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                Log.e("Edit Foto",email);

                params.put("action_process", "edit_location");
                // Doubles are turned into text by concatenation; for example, a longitude of 106.8
                // is sent as "106.8".
                params.put("lat", latitude + "");
                params.put("long", longitude + "");
                params.put("email", email);

                return params;
            }
        };

        // A fresh queue is made for every call. Callbacks come back on the main thread, which is
        // what the Toast calls need.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press only opens this dialog. "No" dismisses it with no
        // listener, and "yes" finishes the activity.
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
     * These lifecycle callbacks call super and then log nama, which stays "" if nothing is stored.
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
        // The item is hidden only when nama is empty. Nothing here shows it again, so for a stored
        // name it keeps the state the inflated menu gives it.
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
                // Sets the first-launch flag to true, opens WelcomeActivity, and finishes so this
                // screen is not left behind it.
                TaxPrefManager prefManager = new TaxPrefManager(getApplicationContext());
                prefManager.setFirstTimeLaunch(true);

                startActivity(new Intent(HomeActivity.this, WelcomeActivity.class));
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
                // commit writes before recreate reads the keys again. recreate keeps the same
                // launching intent, so status keeps its extra while nama becomes empty. For
                // example, with status "1" the grid becomes news, "Profil - User", map and "Kontak
                // Kami", and tapping position 1 then opens login.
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
     * Each page loads ADMIN_PANEL_URL + "/" + that slide's path. The progress drawable shows while
     * loading, and CENTER_CROP makes the image fill the page.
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
     * Loads NAME, PHOTO, EMAIL and TELP with empty defaults. When an email is present, imgTax
     * shows the profile photo under URL_FOTO_PROFIL, or a fixed default picture when PHOTO is
     * empty. Here no other screen is started.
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
    }

    public void menuGrid(){
        // Any status other than "999", null included, takes this branch and first re-reads the
        // account through onLogin. Only the labels depend on nama; onItemClick decides what to
        // open by position and nama.
        if(!"999".equals(status)){
            onLogin();
            if(nama.isEmpty()) {
                data.add(new AdapterGridViewItem("Berita Pajak", ContextCompat.getDrawable(this, R.drawable.icon_news)));
                data.add(new AdapterGridViewItem("Profil - User", ContextCompat.getDrawable(this, R.drawable.icon_user)));
                data.add(new AdapterGridViewItem("Peta TaxExperd", ContextCompat.getDrawable(this, R.drawable.icon_maps)));
                data.add(new AdapterGridViewItem("Kontak Kami", ContextCompat.getDrawable(this, R.drawable.icon_128)));
            } else {
                data.add(new AdapterGridViewItem("Berita Pajak", ContextCompat.getDrawable(this, R.drawable.icon_news)));
                data.add(new AdapterGridViewItem("Profil - TaxExperd", ContextCompat.getDrawable(this, R.drawable.icon_user)));
                data.add(new AdapterGridViewItem("Peta Tax Experd", ContextCompat.getDrawable(this, R.drawable.icon_maps)));
                data.add(new AdapterGridViewItem("Sudah Login", ContextCompat.getDrawable(this, R.drawable.icon_128)));
            }
        } else {
            data.add(new AdapterGridViewItem("Berita Pajak", ContextCompat.getDrawable(this, R.drawable.icon_news)));
            data.add(new AdapterGridViewItem("Login", ContextCompat.getDrawable(this, R.drawable.icon_login)));
        }
    }

    /**
     * The adapter is given the list object that menuGrid filled, so it must run after menuGrid.
     */
    private void setDataAdapter(){
        gridviewAdapter = new AdapaterGridView(getApplicationContext(), R.layout.lsv_item_category, data);
        gridview.setAdapter(gridviewAdapter);
    }

    /**
     * Position order matches menuGrid's additions: 0 opens the news list, 1 opens login when nama
     * is empty and profile otherwise, 2 opens the map, and 3 opens the profile. Positions 2 and 3
     * are present only in the four-item grid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        if(position == 0){
            //Berita
            startActivity(new Intent(HomeActivity.this, com.app.taxshadow.activities.MainActivity.class));
        } else if (position == 1){
            if(nama.isEmpty()) {
                startActivity(new Intent(HomeActivity.this, ActivityLogin.class));
            } else {
                startActivity(new Intent(HomeActivity.this, ActivityProfile.class));
            }
        } else if (position == 2){
            startActivity(new Intent(HomeActivity.this, MapsActivity.class));
        } else if (position == 3){
            startActivity(new Intent(HomeActivity.this, ActivityProfile.class));
        }
    }
}

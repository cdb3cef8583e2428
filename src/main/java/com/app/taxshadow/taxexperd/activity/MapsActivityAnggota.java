/*
 * Shows a map of contact records fetched from the admin panel server with status=umum, centered on
 * the device's position, with each marker's icon chosen by the record's Status. onCreate reads the
 * position through TrackGPS into the latitude and longitude fields before asking for the map.
 * onMapReady then starts getData, installs CustomInfoWindowAdapter and, when a location permission
 * is granted, sets the marker click listener and the camera. The Volley response refills the
 * static dataTaxExperd list and appends one fixed entry with status 99. It then adds a marker for
 * each parsable location, titled with the entry's list index so the adapter can find the entry
 * again. CustomWindowAdapter builds a fresh view per marker, and MarkerCallback redraws a shown
 * window once Picasso finishes a load.
 */
package com.app.taxshadow.taxexperd.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.R;
import com.app.taxshadow.models.TaxExperd;
import com.app.taxshadow.taxexperd.services.TrackGPS;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivityAnggota extends FragmentActivity implements OnMapReadyCallback
        , GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter {


    private GoogleMap mMap;
    private View mContents;
    private TrackGPS gps;
    RequestQueue requestQueue;
    /**
     * Static and separate from MapsActivity's list of the same name. The response handler clears
     * and refills this object in place, and marker titles are indexes into it.
     */
    public static ArrayList<TaxExperd> dataTaxExperd = new ArrayList<>();
    /**
     * Set by getMarkerKategori just before each marker is added. Since all markers share this one
     * field, it has to be set again for each entry.
     */
    private BitmapDescriptor iconMarker;
    /**
     * Filled by getLocationData. If no position is available, both keep Java's default 0.0, and
     * onMapReady centers the camera at 0,0.
     */
    double longitude;
    double latitude;
    /**
     * Asks TrackGPS for the position once. When canGetLocation is false, it calls
     * showSettingsAlert and leaves both fields unchanged.
     */
    private void getLocationData() {
        gps = new TrackGPS(MapsActivityAnggota.this);
        if (gps.canGetLocation()) {
            longitude = gps.getLongitude();
            latitude = gps.getLatitude();
        } else {
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        getLocationData();

        // getLocationData runs before the map is requested, so the fields are already set when
        // onMapReady reads them for the camera.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // This only queues the request. Its response arrives on the main thread after onMapReady
        // has returned.
        getData();

        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
    if (ActivityCompat.checkSelfPermission(MapsActivityAnggota.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(MapsActivityAnggota.this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker mark) {
                    // Returning true below consumes the click, so the map skips its default
                    // centering and window display. The map draws the window as a fixed image, and
                    // showing it again redraws it so a photo that has loaded by then appears.
                    mark.showInfoWindow();
                    // Show the info window again after 700 milliseconds.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mark.showInfoWindow();
                        }
                    }, 700);
                    return true;
                }
            });

            mMap.setMyLocationEnabled(true);
            LatLng currentLocation = new LatLng(latitude,longitude);
            // zoomTo keeps the center and newLatLng keeps the zoom, so together they give zoom 15
            // at the position read in onCreate.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(15));

            // Move the map's camera to the current location.

            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        }

    }

    /**
     * Fetches the same {"data":[{"Menu":{...}}]} shape as MapsActivity, adding the status=umum
     * query parameter and reading a Status field for each entry. After parsing it appends a fixed
     * entry, then adds one marker per entry with an icon picked by status. On failure it shows the
     * error as a long toast and leaves the map as it was.
     */
    private void getData() {
        String KEY_URL = "/api/get-all-agent-data.php?status=umum&accesskey=" + Config.AccessKey;
        String url = Config.ADMIN_PANEL_URL + KEY_URL;
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("result = " + response);

                        try {
                            Log.e("Result", response);
                            JSONObject jsonObj = new JSONObject(response);

                            JSONArray data = jsonObj.getJSONArray("data");
                            // Cleared only once "data" is found, so a response that is not JSON or
                            // lacks "data" keeps the previous list.
                            dataTaxExperd.clear();

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject menuObject = data.getJSONObject(i);

                                JSONObject expert = menuObject.getJSONObject("Menu");

                                TaxExperd taxExperd = new TaxExperd();
                                taxExperd.setId(expert.getInt("ID"));
                                taxExperd.setNama(expert.getString("Nama"));
                                taxExperd.setEmail(expert.getString("Email"));
                                taxExperd.setTelp(expert.getString("Telp"));
                                taxExperd.setFoto(expert.getString("Foto"));
                                taxExperd.setLocation(expert.getString("Location"));
                                // getInt throws JSONException when Status is missing or not a
                                // number. That ends parsing, keeping the entries read so far.
                                taxExperd.setStatus(expert.getInt("Status"));
                                dataTaxExperd.add(taxExperd);
                            }
                                // Appended only when the whole response parses, since a
                                // JSONException before this point skips it. Its status 99 selects
                                // its own icon in getMarkerKategori, and its index is one past the
                                // last server entry.
                                TaxExperd taxExperd = new TaxExperd();
                                taxExperd.setId(99);
                                taxExperd.setNama("Office Admin");
                                taxExperd.setEmail("admin@office.example");
                                taxExperd.setTelp("Telp");
                                taxExperd.setFoto("https://images.example/office.jpg");
                                taxExperd.setLocation("-6.252331000,106.8277560");
                                taxExperd.setStatus(99);
                                dataTaxExperd.add(taxExperd);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.e("Orang", "" + dataTaxExperd.size());

                        // Loop through all the items and add them to the map as markers
                        for (int i = 0; i < dataTaxExperd.size(); i++) {
                            Log.e("Nama", dataTaxExperd.get(i).getNama());
                            String separator = ",";
                            // Location must be "lat,lng". For example, "-6.252331000,106.8277560"
                            // gives latitude -6.252331 and longitude 106.827756. An entry with a
                            // missing comma or a non-number gets no marker.
                            String[] latlong = dataTaxExperd.get(i).getLocation().split(separator);

                            double latitude, longitude;
                            try {
                                latitude = Double.parseDouble(latlong[0]);
                                longitude = Double.parseDouble(latlong[1]);
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                // Skipped entries keep their index, because the title below is i
                                // and not a count of added markers, so render still finds the
                                // right entry.
                                continue;
                            }
                            // Has to run before addMarker, because it only sets the shared
                            // iconMarker field that the options read.
                            getMarkerKategori(dataTaxExperd.get(i).getStatus());

                            // The title is the entry's index as text, which render parses. The
                            // snippet holds the email.
                            mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(latitude, longitude))
                                    .icon(iconMarker)
                                    .title(i + "")
                                    .snippet(dataTaxExperd.get(i).getEmail())
                            );

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(MapsActivityAnggota.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(req);
    }

    /**
     * Picks the marker icon for a Status value: 0, 1, 2 and 99 each have their own drawable, and 3
     * through 6 share one. Any other value leaves iconMarker as the previous call set it. For
     * example, a status 7 entry after a status 1 entry gets the status 1 icon, and the field stays
     * null if no listed value has come first.
     */
    public void getMarkerKategori(int kategori){
        if (kategori == 0) {
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_mosquee);

        } else if(kategori == 1){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_person_mabiters);

        } else if(kategori == 2){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_person_pengajar);

        }else if(kategori == 3){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_burger);

        }else if(kategori == 4){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_burger);

        }else if(kategori == 5){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_burger);

        }else if(kategori == 6){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_burger);

        }else if(kategori == 99){
            iconMarker= BitmapDescriptorFactory.fromResource(R.drawable.marker_sekretmabit);

        }

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Toast.makeText(this, "Click Info Window", Toast.LENGTH_SHORT).show();
    }



    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds a fresh view on every call instead of reusing one. getInfoWindow returns null, so the
     * map keeps its default frame and asks getInfoContents for the inner view.
     */
    class CustomWindowAdapter implements GoogleMap.InfoWindowAdapter {

        LayoutInflater mInflater;
        Map<Marker, String> imageStringMapMarker = null;
        Context context;
        private final ArrayList dataArrayList = dataTaxExperd;
        private ImageView imgPerson;
        private TextView txtNama;
        private TextView txtEmail;
        private Button btnTelp;

        public CustomWindowAdapter(LayoutInflater inflater, Map<Marker, String> imageMap, Context ct) {
            mInflater = inflater;
            this.imageStringMapMarker = imageMap;
        }

        

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            View view = mInflater.inflate(R.layout.custom_info_window, null);
            imgPerson = view.findViewById(R.id.badge);
            String title = marker.getTitle();
            // The marker title has to be the entry's list index as the response handler set it; a
            // non-integer title throws NumberFormatException.
            int idMarker = Integer.parseInt(title);


            txtNama = view.findViewById(R.id.txt_nama);
            txtEmail = view.findViewById(R.id.txt_email);
            btnTelp = view.findViewById(R.id.btn_telp);

            final String telp = dataTaxExperd.get(idMarker).getTelp();
            txtNama.setText(dataTaxExperd.get(idMarker).getNama());
            txtEmail.setText(dataTaxExperd.get(idMarker).getEmail());
            btnTelp.setText(telp);
            btnTelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telp));

                }
            });
            // Any exception from starting the load is caught and dropped, so the view is still
            // returned with the name, email and phone filled in.
            try {
                Picasso.with(MapsActivityAnggota.this).load(Config.URL_FOTO_PROFIL + "/" + dataTaxExperd.get(idMarker).getFoto()).into(imgPerson);
            }catch(Exception ex){

            }

            return view;
        }

    }

    /**
     * Picasso callback for one marker. On success, if that marker's window is showing, hiding and
     * showing it again makes the map redraw the window with the loaded image. A null marker or a
     * hidden window is left alone, and a failed load is only logged.
     */
    public class MarkerCallback implements com.squareup.picasso.Callback {
        Marker marker=null;

        MarkerCallback(Marker marker) {
            this.marker=marker;
        }

        @Override
        public void onError() {
            Log.e(getClass().getSimpleName(), "Error loading thumbnail!");
        }

        @Override
        public void onSuccess() {
            if (marker != null && marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Works like MapsActivity's adapter: one view, inflated once, refilled by render for each
     * marker and returned from getInfoWindow, so the map uses it as the whole window.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final ArrayList dataArrayList = dataTaxExperd;
        private final View mymarkerview;
        private ImageView imgPerson;
        private TextView txtNama;
        private TextView txtEmail;
        private Button btnTelp;

        CustomInfoWindowAdapter() {
            mymarkerview = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mymarkerview,dataArrayList);
            return mymarkerview;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, mymarkerview,dataArrayList);
            return mymarkerview;
        }

        private void render(Marker marker, View view,ArrayList data) {
            imgPerson = view.findViewById(R.id.badge);
            String title = marker.getTitle();
            // For example, title "5" selects dataTaxExperd.get(5). The fixed entry's title is its
            // own index, one past the last server entry.
            int idMarker = Integer.parseInt(title);


            txtNama = view.findViewById(R.id.txt_nama);
            txtEmail = view.findViewById(R.id.txt_email);
            btnTelp = view.findViewById(R.id.btn_telp);

            // Copied into a final local so the click listener below can capture it.
            final String telp = dataTaxExperd.get(idMarker).getTelp();
            txtNama.setText(dataTaxExperd.get(idMarker).getNama());
            txtEmail.setText(dataTaxExperd.get(idMarker).getEmail());
            btnTelp.setText(telp);
            btnTelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telp));

                }
            });


            // Loads asynchronously into the shared view. The delayed re-show in the marker click
            // listener is what makes the photo appear. A full URL, as the fixed entry has, is
            // loaded as it is.
            String foto = dataTaxExperd.get(idMarker).getFoto();
            // For example, Foto "a.jpg" becomes Config.URL_FOTO_PROFIL + "/a.jpg". The test is a
            // plain prefix check, so values starting with "https" also match.
            Picasso.with(MapsActivityAnggota.this).load(foto.startsWith("http") ? foto : Config.URL_FOTO_PROFIL + "/" + foto).into(imgPerson);

        }
    }



}

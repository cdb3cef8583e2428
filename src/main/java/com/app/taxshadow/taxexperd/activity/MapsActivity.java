/*
 * Shows a map of contact records fetched from the admin panel server, each drawn as a marker with
 * a photo info window. When the map fragment reports ready, onMapReady starts getData, installs
 * CustomInfoWindowAdapter, sets the camera and listeners, and builds the cluster manager. The
 * Volley response later refills the static dataTaxExperd list. It then adds one cluster item and
 * one plain marker for each entry whose location parses. Each plain marker's title is its entry's
 * index in dataTaxExperd, and the adapter parses it back to look up name, email, phone and photo,
 * so the list has to keep its order between adding markers and showing their windows.
 */
package com.app.taxshadow.taxexperd.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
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
import com.app.taxshadow.models.MarkerItemModel;
import com.app.taxshadow.models.TaxExperd;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.app.taxshadow.taxexperd.utilities.CustomClusterRender;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback
        , GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter{


    private GoogleMap mMap;
    private View mContents;
    RequestQueue requestQueue;
    /**
     * Static, so it outlives the activity and every instance shares it. The response handler
     * clears and refills this same list object rather than replacing it, so the reference
     * CustomInfoWindowAdapter copies at construction stays current. Marker titles are indexes into
     * it.
     */
    public static ArrayList<TaxExperd> dataTaxExperd = new ArrayList<>();
    /**
     * Created near the end of onMapReady and filled only by getData's response handler.
     */
    private ClusterManager<MarkerItemModel> mClusterManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later, once the map is ready, so nothing that touches mMap may run
        // before that callback.
        mapFragment.getMapAsync(this);

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // This only queues the request. Volley delivers the response on the main thread after
        // onMapReady has returned, so mClusterManager, created below, already exists when the
        // handler adds items to it.
        getData();

        // Covers every marker on this map, so every marker the map shows a window for is handed to
        // the adapter's render.
        mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
    // The click listener, my-location layer and camera are set up only when a location permission is
    // granted. The cluster manager is always made, as the response handler in getData adds to it.
    if (ActivityCompat.checkSelfPermission(MapsActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(MapsActivity.this,
            Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {

            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(final Marker mark) {
                    // Returning true below consumes the click, so the map skips its default
                    // centering and window display and the window is shown here instead. The map
                    // draws an info window as a fixed image, so showing it a second time redraws
                    // it with a photo that Picasso may have loaded into the shared view meanwhile.
                    mark.showInfoWindow();
                    // Show the info window again after 500 milliseconds.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mark.showInfoWindow();
                        }
                    }, 500);
                    return true;
                }
            });

            // Allowed here because a location permission was checked just above.
            mMap.setMyLocationEnabled(true);
            LatLng jakarta = new LatLng(-6.242716, 106.865910);

            // zoomTo keeps the current center and newLatLng keeps the current zoom, so the two
            // moves together give zoom 10 centered on the point.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(10));

            // Move the map's camera to Jakarta.

            mMap.moveCamera(CameraUpdateFactory.newLatLng(jakarta));
        }
        mClusterManager = new ClusterManager<MarkerItemModel>(this, mMap);



        // The cluster manager regroups its items each time the camera stops moving.
        mMap.setOnCameraIdleListener(mClusterManager);
        // Takes the place of the marker click listener set inside the permission block, so from
        // here on marker clicks go to the cluster manager.
        mMap.setOnMarkerClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MarkerItemModel>() {
            @Override
            public boolean onClusterClick(final Cluster<MarkerItemModel> cluster) {
                // Zooms to the next whole level, centered on the cluster. For example, at zoom
                // 10.4, 10.4 + 1 = 11.4 floors to 11. The animation lasts 300 ms, and returning
                // true stops the default click handling.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(),
                        (float) Math.floor(mMap.getCameraPosition().zoom + 1)), 300,
                        null);
                return true;
            }
        });
        mClusterManager.setRenderer(new CustomClusterRender(this, googleMap, mClusterManager));

    }
    /**
     * Sends one GET request to the admin panel URL with the access key. On success it rebuilds
     * dataTaxExperd from the JSON and adds markers. On failure it logs the error and shows it as a
     * long toast, leaving the list and the map as they were.
     */
    private void getData() {
        String KEY_URL = "/api/get-all-agent-data.php?accesskey=" + Config.AccessKey;
        String url = Config.ADMIN_PANEL_URL + KEY_URL;
        // A new queue is created on every call.
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("result = " + response);

                        try {
                            Log.e("Result", response);
                            // Expects {"data":[{"Menu":{...}}, ...]}, where each Menu object has
                            // ID, Nama, Email, Telp, Foto and Location. If the text is not JSON or
                            // has no "data" array, the exception comes before clear(), so the
                            // previous list is kept.
                            JSONObject jsonObj = new JSONObject(response);

                            JSONArray data = jsonObj.getJSONArray("data");
                            // Cleared only after "data" is found. A bad entry later throws out of
                            // the loop, and the entries parsed before it stay in the list. They
                            // still get markers below, because that loop is outside the try.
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

                                dataTaxExperd.add(taxExperd);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Loop through all the items and add them to the map as markers
                        for (int i = 0; i < dataTaxExperd.size(); i++) {
                            Log.e("Nama", dataTaxExperd.get(i).getNama());
                            String separator = ",";
                            // Location must be "lat,lng". An entry with a missing comma or a
                            // non-number gets no marker.
                            String[] latlong = dataTaxExperd.get(i).getLocation().split(separator);

                            double latitude, longitude;
                            try {
                                latitude = Double.parseDouble(latlong[0]);
                                longitude = Double.parseDouble(latlong[1]);
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                // Skipping leaves i unchanged for the entries after it, so each
                                // marker's title still matches its list index. For example, if
                                // entry 2 is skipped, entry 3's marker is titled "3" and the
                                // adapter reads dataTaxExperd.get(3).
                                continue;
                            }

                            // Each entry gets both a cluster item, with placeholder title and
                            // snippet, and a separate plain marker. Only the plain marker carries
                            // the index title and the email snippet that the adapter and the
                            // info-window click read.
                            MarkerItemModel offsetItem = new MarkerItemModel(new LatLng(latitude, longitude),"Title "+i, "Snipt "+i);
                            mClusterManager.addItem(offsetItem);
                            mMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(latitude, longitude))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_person))
                                    .title(i + "")
                                    .snippet(dataTaxExperd.get(i).getEmail())
                            );
                            // Set on every pass, each call replacing the last with an equal
                            // listener. Clicking any info window opens ActivityTaxExperd and
                            // passes the marker's snippet, the entry's email, as the "email"
                            // extra.
                            mMap.setOnInfoWindowClickListener(
                                    new GoogleMap.OnInfoWindowClickListener() {
                                        @Override
                                        public void onInfoWindowClick(Marker marker) {
                                            Intent intent = new Intent(MapsActivity.this, ActivityTaxExperd.class);
                                            intent.putExtra("email", marker.getSnippet());
                                            startActivity(intent);
                                        }
                                    });

                        }
                        Log.e("Orang",""+dataTaxExperd.size());

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Toast.makeText(MapsActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(req);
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
     * Rebuilds the cluster items from dataTaxExperd and does nothing until onMapReady has created
     * the cluster manager. It first adds one cluster item and one index-titled plain marker per
     * entry, as the response handler does. It then adds a second run of items placed by growing
     * offsets from a fixed start, and finally forces a re-cluster.
     */
    private void addItems() {

        if (mClusterManager != null) {
            mClusterManager.clearItems();
            MarkerItemModel offsetItem;

            double lat = 51.514516;
            double lng = -0.127006;
            // Loop through all the items and add them to the map as markers
            for (int i = 0; i < dataTaxExperd.size(); i++) {
                Log.e("Nama", dataTaxExperd.get(i).getNama());
                String separator = ",";
                String[] latlongs = dataTaxExperd.get(i).getLocation().split(separator);

                double latitude = Double.parseDouble(latlongs[0]);
                double longitude = Double.parseDouble(latlongs[1]);
                offsetItem = new MarkerItemModel(new LatLng(latitude, longitude),"Title "+i, "Snipt "+i);
                mClusterManager.addItem(offsetItem);
                mMap.addMarker(new MarkerOptions()
                                                .position(new LatLng(latitude, longitude))
                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_person))
                                                .title(i + "")
                                                .snippet(dataTaxExperd.get(i).getEmail())

                );

                // Each pass installs an equal listener that opens ActivityTaxExperd with the
                // marker's email snippet.
                mMap.setOnInfoWindowClickListener(
                        new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                Intent intent = new Intent(MapsActivity.this, ActivityTaxExperd.class);
                                intent.putExtra("email", marker.getSnippet());
                                startActivity(intent);
                            }
                        });

            }

            // Add one offset item per entry, moving further from a fixed start point each time
            for (int i = 0; i < dataTaxExperd.size(); i++) {
                // Offsets add up: i=0 adds 0, i=1 adds 1/60 ≈ 0.0167 and i=2 adds 2/60. After
                // three entries, lat is 51.514516 + 0.05 = 51.564516 and lng is -0.127006 + 0.05 =
                // -0.077006. The d suffix makes this floating-point division; with an int 60,
                // every offset below i=60 would be 0.
                double offset = i / 60d;
                lat = lat + offset;
                lng = lng + offset;
                offsetItem = new MarkerItemModel(new LatLng(lat, lng),"Title "+i , "Snipt "+i);
                mClusterManager.addItem(offsetItem);

            }
            // Forces clustering now rather than waiting for the next camera idle.
            mClusterManager.cluster();
        }
    }

    /**
     * Fills one view, inflated once, with the entry whose index is the marker's title. Because
     * getInfoWindow returns a non-null view, the map uses it as the whole window and does not call
     * getInfoContents.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final ArrayList dataArrayList = dataTaxExperd;
        private final View mymarkerview;
        private ImageView imgPerson;
        private TextView txtNama;
        private TextView txtEmail;
        private Button btnTelp;

        CustomInfoWindowAdapter() {
            // Inflated without a parent because the map displays it. The single view is reused for
            // every marker, so each render overwrites what the previous marker showed.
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
            // The title holds the entry's list index as the response handler set it; for example,
            // "3" selects dataTaxExperd.get(3). A title that is not an integer throws
            // NumberFormatException here.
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
            // Loads asynchronously into the shared view, so a window that is already drawn does
            // not change until it is shown again. The URL is Config.URL_FOTO_PROFIL, a slash, then
            // the Foto value; for example, "a.jpg" gives Config.URL_FOTO_PROFIL + "/a.jpg".
            Picasso.with(MapsActivity.this).load(Config.URL_FOTO_PROFIL + "/" + dataTaxExperd.get(idMarker).getFoto()).into(imgPerson);

        }
    }
}

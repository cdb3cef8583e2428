/*
 * A template for screens that fetch one JSON list. onCreate reads the stored email, builds the URL
 * from path(), sends a GET through Volley, and on response calls clearRows, then addRow for each
 * data[i].Menu object, then adapter(). Subclasses own the lists, so adapter() must run only after
 * every addRow.
 */
package com.app.taxshadow.taxexperd.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.utilities.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list screen: loads its rows from the admin panel into the static lists its adapter reads,
 * then shows them through that adapter.
 */
public abstract class ActivityList extends AppCompatActivity {
    /** The signed-in account's email. */
    protected String email;

    /** The request URL after ADMIN_PANEL_URL. */
    protected abstract String path();

    protected abstract void clearRows();

    protected abstract void addRow(JSONObject row) throws JSONException;

    protected abstract BaseAdapter adapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // Read before path() is called below, because the transaction screens put this email into
        // their URL; it is empty when nobody has signed in.
        email = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("EMAIL", "");
        final ListView listView = findViewById(R.id.listView);
        String url = Config.ADMIN_PANEL_URL + path();
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        clearRows();
                        try {
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                addRow(data.getJSONObject(i).getJSONObject("Menu"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, so the list shows whatever rows were
                        // added, possibly none.
                        listView.setAdapter(adapter());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only a toast appears; no adapter is set and the
                // static lists keep their earlier contents.
                Toast.makeText(ActivityList.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        Volley.newRequestQueue(this).add(req);
    }
}

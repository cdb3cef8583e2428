/*
 * Fetches the promotion slide list with one GET to the admin panel, keeps each slide's photo path
 * in a static list, and then hands over to WelcomeActivity. The success and error handlers both
 * clear the list first and both end in openWelcome, so the next screen always opens and finds
 * either fresh slides or none.
 */
package com.app.taxshadow.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.models.PromotionSlide;
import com.app.taxshadow.taxexperd.activity.WelcomeActivity;
import com.app.taxshadow.taxexperd.utilities.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start of the app: loads the promotion slides that the home carousels show, then opens
 * WelcomeActivity, also when the load fails.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Static so that later screens can read it after this activity has finished; it holds only
     * what the last load produced.
     */
    public static ArrayList<PromotionSlide> dataPromotionSlide = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = Config.ADMIN_PANEL_URL + "/api/get-promotion-slide.php?accesskey=" + Config.AccessKey;
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing. If a row lacks Menu or Photo, the JSONException
                        // stops the loop and the slides parsed before it stay, e.g. three rows
                        // with the second broken leave one slide.
                        dataPromotionSlide.clear();
                        try {
                            JSONArray data = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject slide = data.getJSONObject(i).getJSONObject("Menu");
                                dataPromotionSlide.add(new PromotionSlide(slide.getString("Photo")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        openWelcome();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dataPromotionSlide.clear();
                openWelcome();
            }
        });
        Volley.newRequestQueue(this).add(req);
    }

    private void openWelcome() {
        startActivity(new Intent(this, WelcomeActivity.class));
        // Finished so that going back from the welcome screen does not return here.
        finish();
    }
}

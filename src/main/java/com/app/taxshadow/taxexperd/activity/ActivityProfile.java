/*
 * Shows the name, email and phone stored by the sign-in screen and loads the profile photo with
 * Picasso from URL_FOTO_PROFIL plus the stored file name. Each key defaults to an empty string, so
 * without a stored account the fields are blank and the photo URL ends in a slash.
 */
package com.app.taxshadow.taxexperd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.squareup.picasso.Picasso;

/**
 * The signed-in account as stored at sign-in; its button opens the expert's service settings.
 */
public class ActivityProfile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ((TextView) findViewById(R.id.txt_nama)).setText(prefs.getString("NAME", ""));
        ((TextView) findViewById(R.id.txt_email)).setText(prefs.getString("EMAIL", ""));
        ((TextView) findViewById(R.id.txt_telp)).setText(prefs.getString("TELP", ""));
        // The animated placeholder shows until the download finishes; STATUS is stored but not
        // read here.
        Picasso.with(this).load(Config.URL_FOTO_PROFIL + "/" + prefs.getString("PHOTO", ""))
                .placeholder(R.drawable.progress_animation)
                .into((ImageView) findViewById(R.id.img_foto));
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so back returns to the profile.
                startActivity(new Intent(ActivityProfile.this, ActivityTaxExperdSetting.class));
            }
        });
    }
}

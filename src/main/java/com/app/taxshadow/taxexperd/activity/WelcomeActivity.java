/*
 * Sends a launch either to the intro layout or straight to Home, using the first-launch flag kept
 * by TaxPrefManager. The flag is read once in onCreate and cleared only when the intro's next
 * button is tapped, so leaving the intro any other way shows it again on the next launch.
 */
package com.app.taxshadow.taxexperd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.utilities.TaxPrefManager;

/**
 * Shows the intro on a first launch; its button ends it. Later launches go straight to Home.
 */
public class WelcomeActivity extends AppCompatActivity {
    private TaxPrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new TaxPrefManager(this);
        if (!prefManager.isFirstTimeLaunch()) {
            launchHomeScreen();
            // Returning here skips setContentView, so a finishing activity never inflates the
            // intro.
            return;
        }
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefManager.setFirstTimeLaunch(false);
                launchHomeScreen();
            }
        });
    }

    private void launchHomeScreen() {
        startActivity(new Intent(this, Home.class));
        finish();
    }
}

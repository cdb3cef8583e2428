/*
 * Shows FragmentHome in frame_container.
 */
package com.app.taxshadow.taxexperd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.fragment.FragmentHome;

/**
 * Hosts FragmentHome.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores FragmentHome itself, so adding it only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, new FragmentHome())
                    .commit();
        }
    }
}

package com.app.taxshadow.taxexperd.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The question categories, part of the app that is not here.
 */
public class ActivityKategoriSoal extends AppCompatActivity {
}

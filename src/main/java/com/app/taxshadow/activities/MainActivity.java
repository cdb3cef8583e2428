package com.app.taxshadow.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * The news screen, part of the app that is not here.
 */
public class MainActivity extends AppCompatActivity {
}

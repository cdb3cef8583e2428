/*
 * Stand-in for the maps utility library's DefaultClusterRenderer (it needs the Google Maps of the
 * Google Play services app): a renderer, so it draws nothing; ClusterManager puts a marker for
 * each cluster on the map.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultClusterRenderer<T extends ClusterItem> {

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
    }
}

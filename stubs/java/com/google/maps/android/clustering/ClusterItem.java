/*
 * Stand-in for the maps utility library's ClusterItem (it needs the Google Maps of the Google Play
 * services app): an item that can be clustered.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}

/*
 * An immutable point that the maps clustering library groups. ClusterManager reads its position,
 * title and snippet through the ClusterItem getters, and all three are fixed at construction.
 */
package com.app.taxshadow.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MarkerItemModel implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;

    public MarkerItemModel(LatLng position, String title, String snippet) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }
}

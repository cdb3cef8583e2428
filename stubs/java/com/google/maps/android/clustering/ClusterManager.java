/*
 * Stand-in for the maps utility library's ClusterManager (it needs the Google Maps of the Google
 * Play services app). It keeps its items; when it clusters (on camera idle) it groups those that
 * fall in one 100-pixel cell of the map at its zoom, and puts a marker without title on the map for
 * each group of two or more. A tap on such a marker goes to the cluster click listener.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();
    private OnClusterClickListener<T> onClusterClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
    }

    /** The stand-in renderer draws nothing, so it is not kept. */
    public void setRenderer(DefaultClusterRenderer<T> renderer) {
    }

    public void cluster() {
        for (Marker marker : clusterMarkers.keySet()) {
            marker.remove();
        }
        clusterMarkers.clear();
        double cellDegrees = 360 * 100 / (256 * Math.pow(2, map.getCameraPosition().zoom));
        Map<String, Cluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            String cell = Math.floor(item.getPosition().latitude / cellDegrees) + ":"
                    + Math.floor(item.getPosition().longitude / cellDegrees);
            if (!cells.containsKey(cell)) {
                cells.put(cell, new Cluster<T>());
            }
            cells.get(cell).add(item);
        }
        for (Cluster<T> cluster : cells.values()) {
            if (cluster.getSize() > 1) {
                clusterMarkers.put(map.addMarker(new MarkerOptions().position(cluster.getPosition())), cluster);
            }
        }
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = clusterMarkers.get(marker);
        return cluster != null && onClusterClickListener != null && onClusterClickListener.onClusterClick(cluster);
    }
}

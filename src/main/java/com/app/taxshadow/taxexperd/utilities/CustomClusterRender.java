/*
 * Draws MarkerItemModel clusters on a Google map with DefaultClusterRenderer's behaviour
 * unchanged; the subclass only fixes the item type and passes its three arguments through.
 */
package com.app.taxshadow.taxexperd.utilities;

import android.content.Context;

import com.app.taxshadow.models.MarkerItemModel;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class CustomClusterRender extends DefaultClusterRenderer<MarkerItemModel> {

    public CustomClusterRender(Context context, GoogleMap map, ClusterManager<MarkerItemModel> clusterManager) {
        super(context, map, clusterManager);
    }
}

/*
 * Binds a list of AdapterGridViewItem tiles to a grid, inflating the layout given at construction
 * and filling its image and text views from each item. That layout must contain views with the ids
 * imgThumb and txtText.
 */
package com.app.taxshadow.taxexperd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.taxshadow.R;

import java.util.ArrayList;

/**
 * Grid adapter of the home screens: one tile per item, its icon above its title.
 */
public class AdapaterGridView extends ArrayAdapter<AdapterGridViewItem> {
    private final int layoutResourceId;

    public AdapaterGridView(Context context, int layoutResourceId, ArrayList<AdapterGridViewItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, so each bind must set both the image and the
        // title to overwrite the previous tile's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        AdapterGridViewItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.imgThumb)).setImageDrawable(item.getImage());
        ((TextView) convertView.findViewById(R.id.txtText)).setText(item.getTitle());
        return convertView;
    }
}

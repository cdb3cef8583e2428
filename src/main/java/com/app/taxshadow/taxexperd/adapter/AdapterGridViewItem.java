package com.app.taxshadow.taxexperd.adapter;

import android.graphics.drawable.Drawable;

/**
 * One tile of a home grid: its title and icon.
 */
public class AdapterGridViewItem {
    private final String title;
    private final Drawable image;

    public AdapterGridViewItem(String title, Drawable image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }
}

package com.app.taxshadow.taxexperd.utilities;

/**
 * Where the admin panel is. It points at this machine, where the admin panel stand-in of stubs/
 * listens.
 */
public class Config {
    public static final String ADMIN_PANEL_URL = "http://localhost:8765";
    public static final String AccessKey = "taxshadow-local";
    public static final String URL_FOTO_PROFIL = ADMIN_PANEL_URL + "/upload/images";
}

/*
 * Runs the same load as the all-accounts screen but adds order=score to the query. It keeps its
 * own five static lists, without a phone column, for AdapterUserLeaderboard, so both screens can
 * hold their data at once without overwriting each other.
 */
package com.app.taxshadow.taxexperd.activity;

import android.widget.BaseAdapter;

import com.app.taxshadow.taxexperd.adapter.AdapterUserLeaderboard;
import com.app.taxshadow.taxexperd.utilities.Config;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts by score, highest first.
 */
public class ActivityDataUserLeaderboard extends ActivityList {
    public static ArrayList<String> idUser = new ArrayList<>();
    public static ArrayList<String> namaUser = new ArrayList<>();
    public static ArrayList<String> scoreUSer = new ArrayList<>();
    public static ArrayList<String> fotoUser = new ArrayList<>();
    public static ArrayList<String> statusUser = new ArrayList<>();

    @Override
    protected String path() {
        // The server applies the ordering and rows are stored in arrival order, so list position 0
        // is first place.
        return "/api/get-all-user-data.php?accesskey=" + Config.AccessKey + "&order=score";
    }

    @Override
    protected void clearRows() {
        idUser.clear();
        namaUser.clear();
        scoreUSer.clear();
        fotoUser.clear();
        statusUser.clear();
    }

    @Override
    protected void addRow(JSONObject row) throws JSONException {
        idUser.add(row.getString("ID"));
        namaUser.add(row.getString("Nama"));
        scoreUSer.add(row.getString("Score"));
        fotoUser.add(row.getString("Foto"));
        statusUser.add(row.getString("Status"));
    }

    @Override
    protected BaseAdapter adapter() {
        return new AdapterUserLeaderboard(this);
    }
}

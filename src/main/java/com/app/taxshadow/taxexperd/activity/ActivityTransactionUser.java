/*
 * The counterpart of the expert's reservation list: the same endpoint filtered by email_user, with
 * five parallel static lists for AdapterMenuTransaksi and no order id column.
 */
package com.app.taxshadow.taxexperd.activity;

import android.net.Uri;
import android.widget.BaseAdapter;

import com.app.taxshadow.taxexperd.adapter.AdapterMenuTransaksi;
import com.app.taxshadow.taxexperd.utilities.Config;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reservations the signed-in user made.
 */
public class ActivityTransactionUser extends ActivityList {
    public static ArrayList<String> orderDate = new ArrayList<>();
    /**
     * Holds the Nama_TaxExperd field from each row.
     */
    public static ArrayList<String> ID_TaxExperd = new ArrayList<>();
    public static ArrayList<String> tanggal = new ArrayList<>();
    public static ArrayList<Integer> ratingOrder = new ArrayList<>();
    public static ArrayList<Integer> statusOrder = new ArrayList<>();

    @Override
    protected String path() {
        // The email comes from ActivityList.onCreate, which sets it before calling this;
        // Uri.encode keeps characters such as + and @ from altering the query.
        return "/api/get-taxshadow-reservation.php?accesskey=" + Config.AccessKey + "&email_user=" + Uri.encode(email);
    }

    @Override
    protected void clearRows() {
        orderDate.clear();
        ID_TaxExperd.clear();
        tanggal.clear();
        ratingOrder.clear();
        statusOrder.clear();
    }

    @Override
    protected void addRow(JSONObject row) throws JSONException {
        orderDate.add(row.getString("Tanggal_Order"));
        ID_TaxExperd.add(row.getString("Nama_TaxExperd"));
        tanggal.add(row.getString("Tanggal"));
        // Rating and Status are parsed as integers; a non-numeric value throws and ends the load
        // at that row.
        ratingOrder.add(row.getInt("Rating"));
        statusOrder.add(row.getInt("Status"));
    }

    @Override
    protected BaseAdapter adapter() {
        return new AdapterMenuTransaksi(this);
    }
}

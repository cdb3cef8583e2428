/*
 * Lists reservations filtered by the signed-in email as email_taxexperd. ActivityList fills six
 * parallel static lists, one entry per reservation, which AdapterMenuTransaksiTaxExperd reads by
 * position.
 */
package com.app.taxshadow.taxexperd.activity;

import android.net.Uri;
import android.widget.BaseAdapter;

import com.app.taxshadow.taxexperd.adapter.AdapterMenuTransaksiTaxExperd;
import com.app.taxshadow.taxexperd.utilities.Config;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reservations made with the signed-in expert.
 */
public class ActivityTransactionTaxExperd extends ActivityList {
    /**
     * ID_User receives the Nama_User field, not an id. Rating and Status are kept as integers
     * while the rest stay strings.
     */
    public static ArrayList<String> ID_Order = new ArrayList<>();
    public static ArrayList<String> orderDate = new ArrayList<>();
    public static ArrayList<String> ID_User = new ArrayList<>();
    public static ArrayList<String> tanggal = new ArrayList<>();
    public static ArrayList<Integer> ratingOrder = new ArrayList<>();
    public static ArrayList<Integer> statusOrder = new ArrayList<>();

    @Override
    protected String path() {
        return "/api/get-taxshadow-reservation.php?accesskey=" + Config.AccessKey + "&email_taxexperd=" + Uri.encode(email);
    }

    @Override
    protected void clearRows() {
        ID_Order.clear();
        orderDate.clear();
        ID_User.clear();
        tanggal.clear();
        ratingOrder.clear();
        statusOrder.clear();
    }

    @Override
    protected void addRow(JSONObject row) throws JSONException {
        ID_Order.add(row.getString("ID"));
        orderDate.add(row.getString("Tanggal_Order"));
        ID_User.add(row.getString("Nama_User"));
        tanggal.add(row.getString("Tanggal"));
        // Android's JSONObject.getInt also accepts numeric strings such as "4", converting them to
        // int.
        ratingOrder.add(row.getInt("Rating"));
        statusOrder.add(row.getInt("Status"));
    }

    @Override
    protected BaseAdapter adapter() {
        return new AdapterMenuTransaksiTaxExperd(this);
    }
}

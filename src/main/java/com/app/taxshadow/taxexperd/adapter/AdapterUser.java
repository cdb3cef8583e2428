/*
 * Builds the rows of a user list from parallel static lists on ActivityDataUser. idUser sets the
 * count. Each row shows namaUser, scoreUSer and telpUser as text, loads a profile photo named by
 * fotoUser from Config.URL_FOTO_PROFIL with Picasso, and colours a status label from statusUser.
 * All lists are read at the same position, so they must be filled and kept aligned before the list
 * view asks for rows. Reused rows keep their ViewHolder as the view tag.
 */
package com.app.taxshadow.taxexperd.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.activity.ActivityDataUser;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Stores only the activity, needed for the inflater, resources and Picasso; every shown value is
 * read from ActivityDataUser's lists when a row is drawn.
 */
public class AdapterUser extends BaseAdapter {
    private Activity activity;
    private String TAG = "ADAPTERMENU TRANSKASI";

    /**
     * Replaced on each getView call by the holder of the row being drawn.
     */
    AdapterUser.ViewHolder holder;

    DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
    DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

    public AdapterUser(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {

        // Row count from idUser; namaUser, scoreUSer, telpUser, fotoUser and statusUser are read
        // at the same index, so each needs at least as many entries.
        return ActivityDataUser.idUser.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates lsv_item_user_list only when the list view offers no reusable row, storing the
        // new holder as its tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.lsv_item_user_list, null);
            holder = new AdapterUser.ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (AdapterUser.ViewHolder) convertView.getTag();
        }

        // The lookups are repeated for reused rows too, so the holder always matches the current
        // convertView, including btnKeterangan used for the status.
        holder.txtText = convertView.findViewById(R.id.txtText);
        holder.txtSubText = convertView.findViewById(R.id.txtSubText);
        holder.imgThumb = convertView.findViewById(R.id.imgThumb);
        holder.imgRating = convertView.findViewById(R.id.imgStar);
        holder.txtRating = convertView.findViewById(R.id.txtTextRating);
        holder.btnKeterangan = convertView.findViewById(R.id.btn_status_user);

        holder.txtTotalLabel = convertView.findViewById(R.id.txtTotalLabelChekOut);
        holder.txtTotal = convertView.findViewById(R.id.txtTotalCheckOut);
        holder.listOrder = convertView.findViewById(R.id.listOrderCheckOut);
        holder.lytOrder = convertView.findViewById(R.id.lytOrderCheckOut);

        holder.txtText.setText(ActivityDataUser.namaUser.get(position));
        holder.txtSubText.setText(ActivityDataUser.scoreUSer.get(position));
        holder.txtRating.setText("" + ActivityDataUser.telpUser.get(position));

        // The stored photo file name is joined to Config.URL_FOTO_PROFIL with "/"; icon512 shows until
        // the image loads.
        Picasso.with(activity).load(Config.URL_FOTO_PROFIL + "/" + ActivityDataUser.fotoUser.get(position))
                .placeholder(R.drawable.icon512)
                .into(holder.imgThumb);

        // The status is kept as text and parsed here, so a non-numeric or null entry makes
        // parseInt throw NumberFormatException and the row cannot be drawn.
        int statusTransaksi = Integer.parseInt(ActivityDataUser.statusUser.get(position));
        Log.e("Status", "" + statusTransaksi);
        // Statuses 0 to 4 each set a background colour and a label from resources, padded with one
        // space on each side, e.g. a label "X" shows as " X "; any other number leaves a reused
        // row's colour and text unchanged.
        if (statusTransaksi == 0) {
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_pendingoy));
            holder.btnKeterangan.setText(" " + activity.getResources().getString(R.string.s_0) + " ");
        } else if (statusTransaksi == 1) {
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_onprogress));
            holder.btnKeterangan.setText(" " + activity.getResources().getString(R.string.s_1) + " ");
        } else if (statusTransaksi == 2) {
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_success));
            holder.btnKeterangan.setText(" " + activity.getResources().getString(R.string.s_2) + " ");
        } else if (statusTransaksi == 3) {
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_cancel));
            holder.btnKeterangan.setText(" " + activity.getResources().getString(R.string.s_3) + " ");
        } else if (statusTransaksi == 4) {
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_blocked));
            holder.btnKeterangan.setText(" " + activity.getResources().getString(R.string.s_4) + " ");
        }



        return convertView;
    }


    /**
     * Caches one row's child views, including the status label btnKeterangan; each inflated row
     * holds its own instance as its tag.
     */
    static class ViewHolder {
        TextView txtText;
        TextView txtSubText;
        TextView txtRating;
        TextView btnKeterangan;
        ImageView imgThumb;
        ImageView imgRating;

        TextView txtTotalLabel;
        TextView txtTotal;
        ListView listOrder;
        RelativeLayout lytOrder;
    }
}

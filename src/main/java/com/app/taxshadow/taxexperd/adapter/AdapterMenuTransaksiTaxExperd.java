/*
 * Builds the rows of a transaction list from parallel static lists on
 * ActivityTransactionTaxExperd. ID_Order sets how many rows there are, and each row reads
 * orderDate, ID_User, tanggal, ratingOrder and statusOrder at its own position. A star image is
 * chosen from the rating and a status image from the status, both loaded from drawables with
 * Picasso. Reused rows carry a ViewHolder in their tag. setCurrencyFormat is a separate step that
 * sets up the kursIndonesia formatter with rupiah-style symbols; the constructor does not apply
 * them.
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
import com.app.taxshadow.taxexperd.activity.ActivityTransactionTaxExperd;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Keeps only the hosting activity, used for the inflater, Picasso and nothing else; all row data
 * is read from ActivityTransactionTaxExperd each time a row is drawn.
 */
public class AdapterMenuTransaksiTaxExperd extends BaseAdapter {
    private Activity activity;
    private String TAG = "ADAPTERMENU TRANSKASI";

    /**
     * Overwritten by every getView call with the holder of the row being drawn, so it is not tied
     * to any one row between calls.
     */
    AdapterMenuTransaksiTaxExperd.ViewHolder holder;

    DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
    DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

    public AdapterMenuTransaksiTaxExperd(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {

        // The count follows ID_Order, but the rows are built from orderDate, ID_User, tanggal,
        // ratingOrder and statusOrder at the same index, so each of those must be at least as long
        // as ID_Order.
        return ActivityTransactionTaxExperd.ID_Order.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, boxed, not a transaction; the id below is that same index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no reusable row is offered; the new holder becomes the tag
        // so a reused row can recover it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.lsv_item_transaksi_list, null);
            holder = new AdapterMenuTransaksiTaxExperd.ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (AdapterMenuTransaksiTaxExperd.ViewHolder) convertView.getTag();
        }

        // Runs for both new and reused rows, so the holder is always refreshed to the children of
        // the convertView being returned.
        holder.txtText = convertView.findViewById(R.id.txtText);
        holder.txtSubText = convertView.findViewById(R.id.txtSubText);
        holder.imgThumb = convertView.findViewById(R.id.imgThumb);
        holder.imgRating = convertView.findViewById(R.id.imgStar);
        holder.txtRating = convertView.findViewById(R.id.txtTextRating);

        holder.txtTotalLabel = convertView.findViewById(R.id.txtTotalLabelChekOut);
        holder.txtTotal = convertView.findViewById(R.id.txtTotalCheckOut);
        holder.listOrder = convertView.findViewById(R.id.listOrderCheckOut);
        holder.lytOrder = convertView.findViewById(R.id.lytOrderCheckOut);

        holder.txtText.setText(ActivityTransactionTaxExperd.orderDate.get(position));
        // The subtitle is the ID_User entry, a line break, then the tanggal entry, e.g. "U12" and
        // "B" give "U12", a line break, then "B".
        holder.txtSubText.setText(ActivityTransactionTaxExperd.ID_User.get(position) + "\n" +
                ActivityTransactionTaxExperd.tanggal.get(position));
        // Shows the rating as digits, e.g. 3 becomes "3"; a rating of 0 is replaced below and
        // hidden.
        holder.txtRating.setText("" + String.valueOf(ActivityTransactionTaxExperd.ratingOrder.get(position)));

        Log.e(TAG, ActivityTransactionTaxExperd.tanggal.get(position));


        int id_status = ActivityTransactionTaxExperd.statusOrder.get(position);

        int id_rating = ActivityTransactionTaxExperd.ratingOrder.get(position);

        // A recycled row may have had its rating hidden; show it again by default
        holder.txtRating.setVisibility(View.VISIBLE);
        holder.imgRating.setVisibility(View.VISIBLE);

        // Each rating from 0 to 5 loads its own star drawable, and 0 also hides both rating views;
        // a rating outside that range loads nothing, leaving whatever a reused row last showed.
        if(id_rating == 0) {
            holder.txtRating.setText("no rate");
            holder.txtRating.setVisibility(View.GONE);
            holder.imgRating.setVisibility(View.GONE);
            Picasso.with(activity).load(R.drawable.ic_star_amber_400_24dp)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgRating);
        } else if (id_rating == 1) {
            Picasso.with(activity).load(R.drawable.ic_star_blue_100_24dp)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgRating);
        } else if (id_rating == 2) {
            Picasso.with(activity).load(R.drawable.ic_star_blue_300_24dp)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgRating);
        } else if (id_rating == 3) {
            Picasso.with(activity).load(R.drawable.ic_star_light_blue_400_24dp)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgRating);
        } else if (id_rating == 4) {
            Picasso.with(activity).load(R.drawable.ic_star_blue_500_24dp)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgRating);
        } else if (id_rating == 5) {
            Picasso.with(activity).load(R.drawable.ic_star_blue_900_24dp)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgRating);
        }


        // Statuses 0 to 3 map to the pending, in-progress, success and canceled images; any other
        // value keeps the image a reused row already had.
        if(id_status == 0) {
            Picasso.with(activity).load(R.drawable.icon_pending)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgThumb);
        } else if (id_status == 1) {
            Picasso.with(activity).load(R.drawable.icon_onprogress)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgThumb);
        } else if (id_status == 2) {
            Picasso.with(activity).load(R.drawable.icon_success)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgThumb);
        } else if (id_status == 3) {
            Picasso.with(activity).load(R.drawable.icon_canceled)
                    .placeholder(R.drawable.icon_128)
                    .into(holder.imgThumb);
        }


        return convertView;
    }

    /**
     * Must run before kursIndonesia is used for rupiah output, since until then it carries the
     * default locale's currency symbols; with this setup, 2500.6 is rounded under DecimalFormat's
     * default half-even rule to 2501, and any grouping is shown with '.'.
     */
    public void setCurrencyFormat() {
        formatRp.setCurrencySymbol("Rp. ");
        formatRp.setMonetaryDecimalSeparator(',');
        formatRp.setGroupingSeparator('.');

        // formatRp is filled first and then handed to the formatter, which keeps its own copy, so
        // changing formatRp after this call has no effect on kursIndonesia.
        kursIndonesia.setMaximumFractionDigits(0);
        kursIndonesia.setDecimalFormatSymbols(formatRp);
    }


    /**
     * Caches the child views of one row; each inflated row gets its own instance as its tag.
     */
    static class ViewHolder {
        TextView txtText;
        TextView txtSubText;
        TextView txtRating;
        ImageView imgThumb;
        ImageView imgRating;

        TextView txtTotalLabel;
        TextView txtTotal;
        ListView listOrder;
        RelativeLayout lytOrder;
    }
}

/*
 * Builds the rows of a list of a user's transactions from parallel static lists on
 * ActivityTransactionUser. orderDate sets the row count and the title. ID_TaxExperd and tanggal
 * form a two-line subtitle. ratingOrder picks a star image and statusOrder picks a status image.
 * Every list is read at the same position, so they must stay in step and be filled before the list
 * view asks for rows. Rows are reused through a ViewHolder kept as the view's tag, and images are
 * loaded from drawable resources with Picasso.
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
import com.app.taxshadow.taxexperd.activity.ActivityTransactionUser;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Holds no data of its own and reads every value from ActivityTransactionUser when a row is drawn,
 * so rows reflect whatever those lists hold at the moment the list view asks for them.
 */
public class AdapterMenuTransaksi extends BaseAdapter {
    private Activity activity;
    private String TAG = "ADAPTERMENU TRANSKASI";

    /**
     * Shared across calls: each getView call replaces it with the holder of the row being drawn,
     * so its value means something only inside that call.
     */
    AdapterMenuTransaksi.ViewHolder holder;

    DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
    DecimalFormatSymbols formatRp = new DecimalFormatSymbols();

    public AdapterMenuTransaksi(Activity act) {
        this.activity = act;
    }

    @Override
    public int getCount() {

        // The row count comes from orderDate alone, while getView reads ID_TaxExperd, tanggal,
        // ratingOrder and statusOrder at the same index, so each of those needs at least as many
        // entries or the get call fails.
        return ActivityTransactionUser.orderDate.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a transaction record; getItemId below
        // also uses the bare index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list view offers no reusable view, and its new holder is
        // stored as the tag so a later reuse can fetch it back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)
                    activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.lsv_item_transaksi_list, null);
            holder = new AdapterMenuTransaksi.ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (AdapterMenuTransaksi.ViewHolder) convertView.getTag();
        }

        // These lookups run on every call, for new and reused rows alike, so the holder always
        // points at the children of the current convertView.
        holder.txtText = convertView.findViewById(R.id.txtText);
        holder.txtSubText = convertView.findViewById(R.id.txtSubText);
        holder.imgThumb = convertView.findViewById(R.id.imgThumb);
        holder.imgRating = convertView.findViewById(R.id.imgStar);
        holder.txtRating = convertView.findViewById(R.id.txtTextRating);

        holder.txtTotalLabel = convertView.findViewById(R.id.txtTotalLabelChekOut);
        holder.txtTotal = convertView.findViewById(R.id.txtTotalCheckOut);
        holder.listOrder = convertView.findViewById(R.id.listOrderCheckOut);
        holder.lytOrder = convertView.findViewById(R.id.lytOrderCheckOut);

        holder.txtText.setText(ActivityTransactionUser.orderDate.get(position));
        // Two-line subtitle: an ID_TaxExperd entry "A7" and a tanggal entry "B" show as "A7", a
        // line break, then "B".
        holder.txtSubText.setText(ActivityTransactionUser.ID_TaxExperd.get(position) + "\n" +
                ActivityTransactionUser.tanggal.get(position));
        // The rating number shown as text, so 4 becomes "4"; for 0 the branch below overwrites it
        // and hides it.
        holder.txtRating.setText("" + String.valueOf(ActivityTransactionUser.ratingOrder.get(position)));

        Log.e(TAG, ActivityTransactionUser.tanggal.get(position) + "-" + String.valueOf(ActivityTransactionUser.ratingOrder.get(position)));

        int id_status = ActivityTransactionUser.statusOrder.get(position);

        int id_rating = ActivityTransactionUser.ratingOrder.get(position);

        // A recycled row may have had its rating hidden; show it again by default
        holder.txtRating.setVisibility(View.VISIBLE);
        holder.imgRating.setVisibility(View.VISIBLE);

        // Ratings 0 to 5 each pick a star drawable, and 0 also hides both rating views; any other
        // value matches no branch, so a reused row keeps the star it showed before.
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

        // Status 0 to 3 selects the pending, in-progress, success or canceled image; as with the
        // rating, an unmatched value leaves a reused row's previous image in place.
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
     * Caches one row's child views; one instance is made per inflated row and travels with that
     * row as its tag.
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

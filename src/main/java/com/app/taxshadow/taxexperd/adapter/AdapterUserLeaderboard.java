/*
 * Fills each row of a leaderboard list from parallel static lists held by
 * ActivityDataUserLeaderboard, where index i in every list describes the same user. getCount sizes
 * the list from idUser, and getView reads the name, score, photo file and status lists at that
 * same position, so each must hold at least as many entries as idUser. Each row shows a 1-based
 * rank with the name, the raw score, a profile photo loaded by Picasso, a coloured status badge
 * chosen from a numeric code, and a level title derived from score bands.
 */
package com.app.taxshadow.taxexperd.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.app.taxshadow.taxexperd.activity.ActivityDataUserLeaderboard;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class AdapterUserLeaderboard extends BaseAdapter {
    private String TAG = "ADAPTERMENU TRANSKASI";

    DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
    DecimalFormatSymbols formatRp = new DecimalFormatSymbols();


    private Activity activity;

    /**
     * Slots for a row's child views, stored as the row view's tag so a recycled row returns its
     * holder through getTag.
     */
    static class ViewHolder {
        ImageView imgThumb, imgRating;
        TextView txtText, txtSubText, txtTotalLabel, txtTotal, txtRating, btnKeterangan;
        RelativeLayout lytOrder;
        ListView listOrder;
    }

    /**
     * Shared by every getView call and reassigned at the start of each, so it only describes the
     * row currently being bound.
     */
    ViewHolder holder;

    /**
     * The activity supplies the layout inflater, the Picasso context and the colour and string
     * resources.
     */
    public AdapterUserLeaderboard(Activity act) {
        activity = act;
    }

    @Override
    public int getCount() {
        // Row count follows idUser alone; the other lists are indexed by the same positions.
        return ActivityDataUserLeaderboard.idUser.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than any user data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the ListView attaches the returned view.
            view = inflater.inflate(R.layout.lsv_item_user_list, null);
            holder = new ViewHolder();
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtText = view.findViewById(R.id.txtText);
        holder.txtSubText = view.findViewById(R.id.txtSubText);
        holder.imgThumb = view.findViewById(R.id.imgThumb);
        holder.imgRating = view.findViewById(R.id.imgStar);
        holder.txtRating = view.findViewById(R.id.txtTextRating);
        holder.btnKeterangan = view.findViewById(R.id.btn_status_user);
        holder.txtTotalLabel = view.findViewById(R.id.txtTotalLabelChekOut);
        holder.txtTotal = view.findViewById(R.id.txtTotalCheckOut);
        holder.listOrder = view.findViewById(R.id.listOrderCheckOut);
        holder.lytOrder = view.findViewById(R.id.lytOrderCheckOut);

        // Converts the 0-based position to a display rank, so position 0 shows as "1. " followed
        // by the name.
        int ypos = position + 1;
        holder.txtText.setText(ypos + ". " + ActivityDataUserLeaderboard.namaUser.get(position));
        holder.txtSubText.setText(ActivityDataUserLeaderboard.scoreUSer.get(position));

        // The photo URL is the configured base, "/" and the stored file name. The placeholder icon
        // shows until the image loads.
        Picasso
                .with(activity)
                .load(Config.URL_FOTO_PROFIL + "/" + ActivityDataUserLeaderboard.fotoUser.get(position))
                .placeholder(R.drawable.icon512)
                .into(holder.imgThumb);

        String statusKeu = "";
        // Status and score arrive as strings; a value that is not a whole number makes parseInt
        // throw NumberFormatException and the row is not built.
        int userStatus =Integer.parseInt(ActivityDataUserLeaderboard.statusUser.get(position));
        int userPeringkat =Integer.parseInt(ActivityDataUserLeaderboard.scoreUSer.get(position));
        Log.e("Status", ""+userStatus);
        // Codes 0 to 4 each pick a colour and label pair. Any other code leaves the badge as it
        // was inflated or last set.
        if(userStatus == 0){
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_pendingoy));
            holder.btnKeterangan.setText(" "+ activity.getResources().getString(R.string.s_0)+" ");
        }else if (userStatus == 1){
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_onprogress));
            holder.btnKeterangan.setText(" "+ activity.getResources().getString(R.string.s_1)+" ");
        }else if(userStatus == 2){
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_success));
            holder.btnKeterangan.setText(" "+ activity.getResources().getString(R.string.s_2)+" ");
        }else if(userStatus == 3){
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_cancel));
            holder.btnKeterangan.setText(" "+ activity.getResources().getString(R.string.s_3)+" ");
        }else if(userStatus == 4){
            holder.btnKeterangan.setBackgroundColor(activity.getResources().getColor(R.color.stts_blocked));
            holder.btnKeterangan.setText(" "+ activity.getResources().getString(R.string.s_4)+" ");
        }


        //level
        if (userPeringkat < 0) {
            // The bands below are separate ifs with non-overlapping ranges that cover every int,
            // so exactly one assigns statusKeu. Most bands span 50 points; 901–1000 spans 100,
            // 1001–1600 spans 600, and 1601 upward is open-ended. For example, a score of 275
            // fails every test except 251–300 and gets "Mabiters Tangguh".
            statusKeu = "Pithecanthropus moronus";
        }
        if (userPeringkat >= 0 && userPeringkat <= 50) {
            statusKeu = "Cleaning Service NF";
        }
        if (userPeringkat >= 51 && userPeringkat <= 100) {
            statusKeu = "Penjaga Kantin NF";
        }
        if (userPeringkat >= 101 && userPeringkat <= 150) {
            statusKeu = "Calon Mabiters";
        }
        if (userPeringkat >= 151 && userPeringkat <= 200) {
            statusKeu = "Mabiters Gagal";
        }
        if (userPeringkat >= 201 && userPeringkat <= 250) {
            statusKeu = "Mabiters Cupu";
        }
        if (userPeringkat >= 251 && userPeringkat <= 300) {
            statusKeu = "Mabiters Tangguh";
        }
        if (userPeringkat >= 301 && userPeringkat <= 350) {
            statusKeu = "Mabiters Dewa";
        }
        if (userPeringkat >= 351 && userPeringkat <= 400) {
            statusKeu = "Mantan Calon Pengajar Mabit";
        }
        if (userPeringkat >= 401 && userPeringkat <= 450) {
            statusKeu = "Pengajar Mabit Cupu";
        }
        if (userPeringkat >= 451 && userPeringkat <= 500) {
            statusKeu = "Pengajar Mabit Junior";
        }
        if (userPeringkat >= 501 && userPeringkat <= 550) {
            statusKeu = "Pengajar Mabit Senior";
        }
        if (userPeringkat >= 551 && userPeringkat <= 600) {
            statusKeu = "Mahaguru Mabit";
        }
        if (userPeringkat >= 601 && userPeringkat <= 650) {
            statusKeu = "Mahadewa Mabit";
        }
        if (userPeringkat >= 651 && userPeringkat <= 700) {
            statusKeu = "Lord of Mabit *";
        }
        if (userPeringkat >= 701 && userPeringkat <= 750) {
            statusKeu = "Lord of Mabit **";
        }
        if (userPeringkat >= 751 && userPeringkat <= 800) {
            statusKeu = "Lord of Mabit ***";
        }
        if (userPeringkat >= 801 && userPeringkat <= 850) {
            statusKeu = "Lord of Mabit ****";
        }
        if (userPeringkat >= 851 && userPeringkat <= 900) {
            statusKeu = "Lord of Mabit *****";
        }
        if (userPeringkat >= 901 && userPeringkat <= 1000) {
            statusKeu = "Darkness Messanger";
        }
        if (userPeringkat >= 1001 && userPeringkat <= 1600) {
            statusKeu = "Mabit Condemer";
        }
        if (userPeringkat >= 1601) {
            statusKeu = "Mabit Founder";
        }

        // Pads the title with a space on each side, as the status badge text is padded.
        holder.txtRating.setText(" " +statusKeu+" ");

        return view;
    }

}

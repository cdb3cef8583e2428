/*
 * Shows one expert's profile, looked up by the "email" intent extra, and posts a meeting request
 * for that expert. onCreate reads the user's saved email and name, binds the views and calls
 * getData. getData creates the shared Volley queue and fetches the profile; its reply fills the
 * name, phone and photo and hides the topic rows the expert does not offer. On submit, the checked
 * topics and the note become one text that sendData posts, and resultAlert acts on the server's
 * reply. The static date and time fields and buttons are shared with the two nested dialog
 * fragments, which write the picked values straight into them.
 */
package com.app.taxshadow.taxexperd.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.utilities.Config;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTaxExperd extends AppCompatActivity {
    private ImageView imgFoto;
    private RelativeLayout rel1,rel2,rel3,rel4,rel5,rel6,rel99;
    /**
     * Topic flags taken from the "Service" entries in getData's reply. getCheckbox hides a row
     * when its flag is 0 and leaves it visible for any other value.
     */
    public int tp, vat, ta , iit, cit, itax;
    /**
     * Topic labels loaded from string resources in onCreate. cmb1 to cmb6 match checkBox1 to
     * checkBox6 and are written into the submitted text in that order.
     */
    String cmb1,cmb2,cmb3,cmb4,cmb5,cmb6, cmbAll;
    private Button btnEmail, btnTelp, btnSubmit;
    private TextView txtNama;
    EditText edtKeterangan, edtLokasiBertemu;
    /**
     * email and namaUser come from default shared preferences and fall back to "" when absent.
     * nama, foto and telp stay "" until getData's reply fills them, and process is rebuilt on each
     * submit.
     */
    String namaUser,nama="", email="", telp="", password="", confPassword="",foto="", process="";
    private String resultVolley;
    private String status;
    ProgressBar prgLoading;
    /**
     * The "email" intent extra. It is both the lookup keyword in getData and the email_taxexperd
     * field that sendData posts.
     */
    private String taxexperdEmail;

    /**
     * Created in getData and reused by sendData, so getData has to run before any submit.
     */
    RequestQueue requestQueue;
    CheckBox corpIncomeTax, indIncomeTax, internationalIncomeTax, taxAmnesty, transferPricing, valueAddedTax, allSubject;
    TextView txtResult, txtAlert;

    private ScrollView scrollView;
    public static final String DATE_DIALOG_ID = "datePicker";
    public static final String TIME_DIALOG_ID = "timePicker";
    /**
     * Static so the static fragment classes can reach them. They hold the views of the activity
     * that ran onCreate most recently.
     */
    static Button btnDate1, btnTime1;
    private String lokasiBertemu;
    /**
     * Static because the nested fragments are static classes with no reference to the activity
     * instance.
     */
    private static int mYear;
    private static int mMonth;
    private static int mDay;
    private static int mHour , mMinute;

    // Date picker dialog
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Each new dialog opens on today's date, not on the last pick.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker

            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Do something with the date chosen by the user
            mYear = year;
            // Calendar months start at 0, so the display adds 1. There is no zero padding: month
            // index 2 and day 5 show as year-3-5, followed by a trailing space.
            mMonth = month;
            mDay = day;

            // The button text is the stored date. sendData reads it back as the first half of the
            // tanggal field.
            btnDate1.setText(new StringBuilder().append(mYear)
                    .append("-").append(mMonth +1).append("-").append(mDay).append(" "));
        }

    }

    // Time Picker dialog
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // Each new dialog opens at the current hour and minute. The clock style follows the
            // device's 24-hour setting.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }


        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Do something with the time chosen by the user
            mHour = hourOfDay;
            mMinute = minute;

            // pad gives two-digit fields and the seconds are always "00": hour 9 and minute 5 show
            // as "09:05:00".
            btnTime1.setText(new StringBuilder().append(pad(mHour))
                    .append(":").append(pad(mMinute)).append(":").append("00"));
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_taxexperd);
        // Missing keys give "", so the user's email and name may be posted empty.
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        email = mSharedPreference.getString("EMAIL", "");
        namaUser = mSharedPreference.getString("NAME", "");
        // Null if the extra was not passed. getData still encodes it into the lookup keyword.
        taxexperdEmail = getIntent().getStringExtra("email");

        txtNama = findViewById(R.id.txt_nama);
        btnEmail = findViewById(R.id.btn_email);
        btnTelp = findViewById(R.id.btn_telp);
        imgFoto = findViewById(R.id.img_foto);
        edtKeterangan = findViewById(R.id.edt_keterangan);
        edtLokasiBertemu = findViewById(R.id.edt_lokasi_bertemu);

        corpIncomeTax= findViewById(R.id.checkBox1);
        indIncomeTax= findViewById(R.id.checkBox2);
        internationalIncomeTax= findViewById(R.id.checkBox3);
        taxAmnesty= findViewById(R.id.checkBox4);
        transferPricing= findViewById(R.id.checkBox5);
        valueAddedTax= findViewById(R.id.checkBox6);
        allSubject= findViewById(R.id.checkBox99);

        rel1 = findViewById(R.id.rel1);
        rel2 = findViewById(R.id.rel2);
        rel3 = findViewById(R.id.rel3);
        rel4 = findViewById(R.id.rel4);
        rel5 = findViewById(R.id.rel5);
        rel6 = findViewById(R.id.rel6);
        rel99 = findViewById(R.id.rel99);
        scrollView = findViewById(R.id.sclDetail);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);

        btnDate1 = findViewById(R.id.btnDate1);
        btnTime1 = findViewById(R.id.btnTime1);

        cmb1 = getString(R.string.topic_cit);
        cmb2 = getString(R.string.topic_iit);
        cmb3 = getString(R.string.topic_it);
        cmb4 = getString(R.string.topic_ta);
        cmb5 = getString(R.string.topic_tp);
        cmb6 = getString(R.string.topic_vat);

        btnSubmit = findViewById(R.id.btn_submit);


        // getData only queues the request. Volley delivers its reply on the main thread after
        // onCreate returns, so txtResult and the listeners below are set by then.
        getData();

        txtResult = findViewById(R.id.txt_results);

// request telepon

        btnTelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // telp is "" until getData's reply arrives, so an early tap dials an empty number.
                callIntent.setData(Uri.parse("tel:" + telp));

                // The call starts only if CALL_PHONE is already granted. Otherwise the click
                // returns without asking for the permission.
                if (ActivityCompat.checkSelfPermission(ActivityTaxExperd.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }else {
                    startActivity(callIntent);
                }
            }
        });
        // Each topic listener ignores the new state and only brings allSubject into line with the
        // six boxes.
        corpIncomeTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               checkCheckBox();
            }
        });

        indIncomeTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkCheckBox();
            }
        });

        internationalIncomeTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             checkCheckBox();
            }
        });

        taxAmnesty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkCheckBox();
            }
        });

        transferPricing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               checkCheckBox();
            }
        });

        valueAddedTax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               checkCheckBox();
            }
        });

        // Each setChecked below fires that box's own listener, so checkCheckBox reruns after every
        // step. allSubject only stays checked once the sixth box is set. Unchecking allSubject
        // while all six are checked clears them; unchecking one topic leaves the others.
        allSubject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
             //   for allSubject is checked or unchecked
                if(b || (corpIncomeTax.isChecked()&&indIncomeTax.isChecked()&&internationalIncomeTax.isChecked()
                        &&taxAmnesty.isChecked()&&transferPricing.isChecked()&&valueAddedTax.isChecked())){
                    corpIncomeTax.setChecked(b);
                    indIncomeTax.setChecked(b);
                    internationalIncomeTax.setChecked(b);
                    taxAmnesty.setChecked(b);
                    valueAddedTax.setChecked(b);
                    transferPricing.setChecked(b);
                }
                // The final resync makes allSubject match the boxes. For example, unchecking it
                // while five topics are checked leaves those five as they are, and allSubject
                // stays unchecked.
                checkCheckBox();
            }
        });

        btnDate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new fragment is made on every click. The tag names it in the fragment manager.
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), DATE_DIALOG_ID);
            }
        });

        btnTime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new TimePickerFragment();
                newFragment.show(getSupportFragmentManager(), TIME_DIALOG_ID);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lines are added in this fixed order, not in click order. With two boxes checked
                // and note N the text is "- A\n<br>- B\n<br>\n<br>N". Each submit starts afresh.
                process = "";
                if (corpIncomeTax.isChecked()){
                    process = process + "- "+ cmb1 +"\n<br>";

                }
                if (indIncomeTax.isChecked()){
                    process = process +"- "+ cmb2 + "\n<br>" ;

                }
                if (internationalIncomeTax.isChecked()){
                    process = process +"- "+ cmb3 + "\n<br>";
                }
                if (taxAmnesty.isChecked()){
                    process = process +"- "+ cmb4 + "\n<br>";
                }
                if (transferPricing.isChecked()){
                    process = process +"- "+ cmb5 + "\n<br>";
                }

                if (valueAddedTax.isChecked()){
                    process = process +"- "+ cmb6 + "\n<br>";

                }

                // The note always follows a blank separator line. With no box checked and an empty
                // note, process is "\n<br>".
                process = process + "\n<br>"+ edtKeterangan.getText().toString();

                // The location and process are read at click time, and getParams in sendData reads
                // them from these fields.
                lokasiBertemu = edtLokasiBertemu.getText().toString();
                if (process != null) {
                   sendData();
                }
            }
        });
    }
    //Check allSubject checkbox when all item check
    private void checkCheckBox(){
        // CompoundButton.setChecked only fires the listener when the state actually changes. That
        // is why repeated calls from the listeners do not recurse without end.
        if (corpIncomeTax.isChecked()&&indIncomeTax.isChecked()&&internationalIncomeTax.isChecked()
                &&taxAmnesty.isChecked()&&transferPricing.isChecked()&&valueAddedTax.isChecked()){
            allSubject.setChecked(true);
        }else {
            allSubject.setChecked(false);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Close this screen when the Home/Up button is pressed
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * method POST menggunakan get params
     */
    private void sendData() {
        // The keyword in the query is empty. The reservation fields travel in the POST body that
        // getParams supplies.
        String REGISTER_URL = Config.ADMIN_PANEL_URL + "/api/add-taxshadow-reservation.php?accesskey="+Config.AccessKey+"&keyword=";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw reply goes to resultAlert first, which may finish this activity,
                        // and is then logged and kept in resultVolley.
                        resultAlert(response);
                        Log.e("Respons", response);
                        resultVolley = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error is only shown as a toast. No view state is reset
                        // here.
                        Toast.makeText(ActivityTaxExperd.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Joins the two button texts as "date - time". If a picker was never used, the
                // button's layout text is sent instead.
                params.put("tanggal", btnDate1.getText().toString() + " - " + btnTime1.getText().toString());
                params.put("email_taxexperd", taxexperdEmail);
                params.put("email_user", email);
                params.put("keterangan", process);
                params.put("lokasi_bertemu", lokasiBertemu);
                params.put("nama_user", namaUser);
                // nama is the expert's name from getData; it is "" if that reply has not been
                // parsed yet.
                params.put("nama_taxexperd", nama);

                return params;
            }
        };
        // The request goes on the queue that getData created; requestQueue is null if getData has
        // not run.
        requestQueue.add(stringRequest);
        // The bar is shown and the alert hidden while the reservation is sent; isShown is also
        // false when any ancestor view is hidden.
        if (!prgLoading.isShown()) {
            prgLoading.setVisibility(View.VISIBLE);
            txtAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the trimmed reply, ignoring case, with exactly "0" and "1". A reply of " 1\n"
     * counts as "1", while "10" goes to the log branch.
     */
    public void resultAlert(String HasilProses) {

        Toast.makeText(ActivityTaxExperd.this, HasilProses, Toast.LENGTH_SHORT).show();
                          if (HasilProses.trim().equalsIgnoreCase("0")) {
             Intent i = new Intent(ActivityTaxExperd.this, MainActivity.class);
             // These flags start MainActivity in a cleared task, so this screen and everything
             // below it leave the back stack. The "status" extra carries "0".
             i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
             i.putExtra("status", "0");
             startActivity(i);
             finish();
              } else if (HasilProses.trim().equalsIgnoreCase("1")) {
            txtResult.setText("");
             // This branch finishes first and then starts MainActivity without CLEAR_TOP and
             // without a status extra.
             finish();
             Intent i = new Intent(ActivityTaxExperd.this, MainActivity.class);
             i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
             startActivity(i);
        }else {
                        /* error */
            Log.d("HasilProses", HasilProses);
        }
        // The reply is shown as a toast again after the branch, even when the activity is
        // finishing.
        Toast.makeText(ActivityTaxExperd.this, HasilProses, Toast.LENGTH_SHORT).show();
    }
    /**
     * method get data
     */

    private void getData() {

        // Uri.encode makes the expert email safe as the keyword query value.
        String url = Config.ADMIN_PANEL_URL + "/api/get-all-agent-data.php?accesskey=" + Config.AccessKey +
                "&keyword=" + Uri.encode(taxexperdEmail);
        // log the request without the access key
        Log.e("URL", Config.ADMIN_PANEL_URL + "/api/get-all-agent-data.php?keyword=" + taxexperdEmail);
        // The only place the shared queue is created; sendData depends on it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        StringRequest req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        System.out.println("result = " + response);

                        try {
                            // The expected shape is {"data":[{"Menu":{...}}]}. Any missing key or
                            // wrong type throws JSONException, which the catch below handles.
                            JSONObject json = new JSONObject(response);
                            JSONArray data = json.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object   = data.getJSONObject(i);
                                JSONObject expert = object.getJSONObject("Menu");
                                Log.e("Respon",expert.toString());

                                /********  email notif**********/
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                // commit writes synchronously, so EMAILTAXEXPERD is stored before
                                // the loop goes on.
                                editor.putString("EMAILTAXEXPERD", expert.getString("Email"));
                                editor.commit();

                                // These fields are overwritten for each array item, so with
                                // several items the last one wins.
                                nama = expert.getString("Nama");
                                foto = expert.getString("Foto");
                                telp = expert.getString("Telp");

                                // "Setting" holds a JSON text, not an object, so it is parsed a
                                // second time and is expected to contain a "Service" array.
                                JSONObject service = new JSONObject(expert.getString("Setting"));
                                JSONArray service_tax = service.getJSONArray("Service");
                                Log.e("Tag",service.toString());

                                // Every entry overwrites all six flags, so only the last entry
                                // decides which rows stay visible.
                                for (int j = 0; j < service_tax.length(); j++) {

                                    JSONObject object_service = service_tax.getJSONObject(j);
                                    Log.e("Tag",object_service.toString());
                                    // getInt throws JSONException for a missing or non-numeric
                                    // key. The catch below then skips the name, photo and toolbar
                                    // updates and shows the alert.
                                    cit = object_service.getInt("cit");
                                    iit = object_service.getInt("iit");
                                    itax = object_service.getInt("it");
                                    ta = object_service.getInt("ta");
                                    tp = object_service.getInt("tp");
                                    vat = object_service.getInt("vat");

                                }
                // function check value false
                              getCheckbox();

                                // The profile views are filled after the rows are hidden; a
                                // missing key here also jumps to the catch.
                                txtNama.setText(expert.getString("Nama"));
                                btnEmail.setText(expert.getString("Email"));
                                btnTelp.setText(expert.getString("Telp"));

                                // The photo URL is the configured base, a slash and the "Foto"
                                // value. The placeholder shows until the image loads.
                                Picasso.with(ActivityTaxExperd.this)
                                        .load(Config.URL_FOTO_PROFIL + "/" + foto)
                                        .placeholder(R.drawable.progress_animation)
                                        .into(imgFoto);

                                // The toolbar is set up inside the loop, once per item, and its
                                // title becomes the expert's name.
                                Toolbar toolbar = findViewById(R.id.toolbar);
                                setSupportActionBar(toolbar);
                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                    getSupportActionBar().setTitle(nama);
                                }

                            }
                            // The content is shown only when the array has items; an empty array
                            // shows the alert instead. Both paths hide the progress bar.
                            if (data.length() > 0) {
                                scrollView.setVisibility(View.VISIBLE);
                                prgLoading.setVisibility(View.GONE);
                            } else {
                                txtAlert.setVisibility(View.VISIBLE);
                                prgLoading.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After a parse error the scroll view stays in its layout state and
                            // the alert is shown.
                            txtAlert.setVisibility(View.VISIBLE);
                            prgLoading.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failed request, such as no network or an HTTP error, shows the alert and hides
                // the progress bar.
                txtAlert.setVisibility(View.VISIBLE);
                prgLoading.setVisibility(View.GONE);
            }
        });

        // add it to the RequestQueue
        requestQueue.add(req);

        // Runs right after enqueueing, before any reply, so the bar is visible while the request
        // is pending.
        if (!prgLoading.isShown()) {
            prgLoading.setVisibility(View.VISIBLE);
            txtAlert.setVisibility(View.GONE);
        }
    }

    private static String pad(int c) {
        // Values below 10 get a leading zero: 5 becomes "05", while 12 stays "12".
        return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    /**
     * Only hides rows and never shows them again, so a row hidden by one reply stays hidden. It
     * relies on the six flags having been parsed just before.
     */
    private void getCheckbox(){
        // function checkbox value false will gone
        if (cit == 0) {
            rel1.setVisibility(View.GONE);
        }
        if (iit == 0) {
            rel2.setVisibility(View.GONE);
        }
        if (itax == 0) {
            rel3.setVisibility(View.GONE);
        }
        if (ta == 0) {
            rel4.setVisibility(View.GONE);
        }
        if (tp == 0) {
            rel5.setVisibility(View.GONE);
        }
        if (vat == 0) {
            rel6.setVisibility(View.GONE);
        }
    }

}

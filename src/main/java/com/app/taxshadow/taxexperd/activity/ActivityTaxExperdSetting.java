/*
 * Loads the signed-in agent's record from the admin server, shows it as six topic checkboxes plus
 * an availability switch, and posts each change back to the same edit endpoint. The email read
 * from default preferences in onCreate is used both as the lookup keyword and as a POST parameter.
 * getData creates the shared requestQueue that sendData and sendDataAktif use. Its response sets
 * the status and topic fields, then drives getCheckbox and getSwitcher. On submit, makeJsonObject
 * turns the six boxes into a JSON string kept in setting, and sendData then posts that string.
 * Toggling the switch posts status through sendDataAktif.
 */
package com.app.taxshadow.taxexperd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.utilities.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTaxExperdSetting extends AppCompatActivity {


    /**
     * nama, foto and telp are filled from the server response; email comes from preferences and is
     * sent with every request.
     */
    String nama="", email="", telp="", password="", confPassword="", foto="", process="";
    /**
     * JSON text built by makeJsonObject; sendData's getParams reads it when the request body is
     * built.
     */
    private String setting;
    /**
     * Filled from the getData response; getCheckbox only compares cit through vat with 1, so any
     * other value leaves that box unchanged.
     */
    public int status, cit, iit, itax, ta, tp, vat;
    /**
     * Holds the body of the most recent successful response from either send method.
     */
    private String resultVolley;

    RequestQueue requestQueue;
    CheckBox corpIncomeTax,indIncomeTax,internationalIncomeTax,taxAmnesty,transferPricing,valueAddedTax,allSubject;
    ProgressBar prgLoading;
    TextView txtAlert;
    private ScrollView scrollView;
    private TextView txtResult;
    private Button btnSubmit;
    /**
     * Per-topic flags, 1 for checked and 0 otherwise, set on each submit before makeJsonObject
     * runs.
     */
    int cmb1,cmb2,cmb3,cmb4,cmb5,cmb6;
    String cmbAll;
    private Switch switchMeeting;
    TextView txtAktivasi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_taxexperd_setting);

        // A missing key yields an empty string, which is then sent as the lookup keyword and as
        // the email parameter.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        email = prefs.getString("EMAIL", "");

        scrollView = findViewById(R.id.sclDetail);
        prgLoading = findViewById(R.id.prgLoading);
        txtAlert = findViewById(R.id.txtAlert);
        switchMeeting = findViewById(R.id.switc_meeting);
        txtAktivasi = findViewById(R.id.txt_aktivasi_layanan);
        corpIncomeTax = findViewById(R.id.checkBox1);
        indIncomeTax = findViewById(R.id.checkBox2);
        internationalIncomeTax = findViewById(R.id.checkBox3);
        taxAmnesty = findViewById(R.id.checkBox4);
        transferPricing = findViewById(R.id.checkBox5);
        valueAddedTax = findViewById(R.id.checkBox6);
        allSubject = findViewById(R.id.checkBox99);
        btnSubmit = findViewById(R.id.btn_submit);

        // Runs after every view is found because its callbacks touch them. It also creates
        // requestQueue, which both send methods need. Volley delivers the response later on the
        // main thread, after the listeners below are attached, so they run when getCheckbox and
        // getSwitcher set the widgets.
        getData();


        txtResult = findViewById(R.id.txt_results);

        // Each of the six topic boxes only resynchronises the "all" box through checkCheckBox.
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
        // Re-entry happens here: each setChecked below runs that box's listener, which calls
        // checkCheckBox and may flip this box again. CompoundButton notifies only on a real state
        // change, so the chain stops. Trace checking "all" with nothing checked: after
        // corpIncomeTax is set, checkCheckBox unchecks "all", which re-enters with b false and
        // changes nothing. transferPricing is set last; then all six are checked, so "all" is
        // checked again and ends checked.
        allSubject.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking it while all six are checked clears them; unchecking one topic leaves
                // the others.
                if (b || (corpIncomeTax.isChecked() && indIncomeTax.isChecked() && internationalIncomeTax.isChecked()
                        && taxAmnesty.isChecked() && transferPricing.isChecked() && valueAddedTax.isChecked())){
                    corpIncomeTax.setChecked(b);
                    indIncomeTax.setChecked(b);
                    internationalIncomeTax.setChecked(b);
                    taxAmnesty.setChecked(b);
                    valueAddedTax.setChecked(b);
                    transferPricing.setChecked(b);
                }
                checkCheckBox();
            }
        });

        switchMeeting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // status is assigned before sendDataAktif because getParams reads the field only
                // when Volley builds the body. When getSwitcher changes the switch's state, this
                // listener also runs and posts the status.
                if (switchMeeting.isChecked() == true) {
                    txtAktivasi.setText("Layanan Sedang Aktif");
                    status = 5;
                    sendDataAktif();
                } else {
                    txtAktivasi.setText("Layanan Tidak Aktif");
                    status = 2;
                    sendDataAktif();
                }

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each box becomes 1 or 0, in the same order as the cit, iit, it, ta, tp and vat
                // keys in makeJsonObject.
                if (corpIncomeTax.isChecked()==true){
                    cmb1 = 1;
                } else {
                    cmb1 = 0;
                }
                if (indIncomeTax.isChecked()==true){
                    cmb2 = 1;
                }
                else {
                    cmb2 = 0;
                }
                if (internationalIncomeTax.isChecked()==true){
                    cmb3 = 1;
                } else {
                    cmb3 = 0;
                }
                if (taxAmnesty.isChecked()==true){
                    cmb4 = 1;
                } else {
                    cmb4 = 0;
                }
                if (transferPricing.isChecked()==true){
                    cmb5 = 1;
                } else {
                    cmb5 = 0;
                }
                if (valueAddedTax.isChecked()==true){
                    cmb6 = 1;
                } else {
                    cmb6 = 0;
                }

                // makeJsonObject must run first because it stores the string that sendData posts;
                // if it throws, nothing is sent.
                try {
                    makeJsonObject(cmb1,cmb2,cmb3,cmb4,cmb5,cmb6);
                    sendData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * "all" is checked only when every one of the six is checked. Setting it fires its own
     * listener only if its state actually changes.
     */
    private void checkCheckBox() {
        if (corpIncomeTax.isChecked()==true &&
                indIncomeTax.isChecked()==true &&
                internationalIncomeTax.isChecked()==true &&
                taxAmnesty.isChecked()==true &&
                transferPricing.isChecked()==true &&
                valueAddedTax.isChecked()==true)
        {
            allSubject.setChecked(true);
        } else {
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
        // The home item is the up arrow enabled in getData's response; it closes this screen.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts form fields action_process=edit_status, email and status to the edit endpoint, with an
     * empty keyword in the URL. The response is shown in a toast, logged and kept in resultVolley;
     * an error is shown in a toast. requestQueue must already exist, so getData has to have run.
     */
    private void sendDataAktif(){
        String REGISTER_URL = Config.ADMIN_PANEL_URL+"/api/edit-taxshadow-user.php?accesskey="+Config.AccessKey+"&keyword=";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(ActivityTaxExperdSetting.this,response,Toast.LENGTH_LONG).show();
                        Log.e("Respons",response);
                        resultVolley = response;

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ActivityTaxExperdSetting.this,error.toString(),Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("action_process","edit_status");
                params.put("email",email);
                // Sent as text, for example status 5 becomes "5".
                params.put("status",""+status);

                return params;
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * Same endpoint and callbacks as sendDataAktif, but with action_process=edit_service and the
     * JSON text in setting, which the submit handler fills through makeJsonObject just before
     * calling this.
     */
    private void sendData(){
        String REGISTER_URL = Config.ADMIN_PANEL_URL+"/api/edit-taxshadow-user.php?accesskey="+Config.AccessKey+"&keyword=";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, REGISTER_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Toast.makeText(ActivityTaxExperdSetting.this,response,Toast.LENGTH_LONG).show();
                        Log.e("Respons",response);
                        resultVolley = response;

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ActivityTaxExperdSetting.this,error.toString(),Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params = new HashMap<String, String>();
                params.put("action_process","edit_service");
                params.put("email",email);
                params.put("setting",setting);

                return params;
            }
        };

        requestQueue.add(stringRequest);

    }

    /**
     * The comparisons trim and ignore case, so a reply of " 1\n" takes the second branch. "0"
     * opens MainActivity in a cleared task with extra status "0". "1" clears txtResult, finishes
     * and opens MainActivity in a new cleared task. Any other reply is only logged.
     */
    public void resultAlert(String HasilProses)
    {
        Toast.makeText(ActivityTaxExperdSetting.this,HasilProses,Toast.LENGTH_SHORT).show();
        if(HasilProses.trim().equalsIgnoreCase("0"))
        {
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("status", "0");
            startActivity(i);
            finish();
        }
        else if(HasilProses.trim().equalsIgnoreCase("1"))
        {
            txtResult.setText("");
            finish();
            Intent i = new Intent(this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }else
        {
            Log.d("HasilProses", HasilProses);
        }
        Toast.makeText(ActivityTaxExperdSetting.this,HasilProses,Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches the agent record with the email URI-encoded as keyword. The expected shape is
     * {"data":[{"Menu":{...}}]}, where Menu carries Email, Nama, Foto, Telp, an int Status and a
     * Setting string. The response handler fills the fields, updates the widgets and swaps the
     * progress bar for either the scroll view or the alert text.
     */
    private void getData() {
        String url = Config.ADMIN_PANEL_URL+"/api/get-all-agent-data.php?accesskey="+Config.AccessKey+"&keyword="+Uri.encode(email);
        // the access key is left out of the log
        Log.e("URL",Config.ADMIN_PANEL_URL+"/api/get-all-agent-data.php");

        // The queue is created here and stored in the field, so every later request shares it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // prepare the Request
        StringRequest req = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // display response
                        System.out.println("result = " + response);
                        //load json objects
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray data = json.getJSONArray("data");
                            // Each entry overwrites the same fields and widgets, so with several
                            // entries the last one decides what is shown.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                JSONObject expert = object.getJSONObject("Menu");
                                Log.e("Respon", expert.toString());

                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                SharedPreferences.Editor editor = prefs.edit();
                                // commit writes the preference synchronously on the main thread,
                                // unlike apply.
                                editor.putString("EMAILTAXEXPERD", expert.getString("Email"));
                                editor.commit();
                                nama = expert.getString("Nama");
                                foto = expert.getString("Foto");
                                telp = expert.getString("Telp");
                                status = expert.getInt("Status");

                                // Setting holds JSON inside a string, so it is parsed a second
                                // time. For example,
                                // {"Service":[{"cit":1,"iit":0,"it":0,"ta":1,"tp":0,"vat":0}]}
                                // checks the corporate income tax and tax amnesty boxes. A missing
                                // key throws JSONException and shows the alert.
                                JSONObject service = new JSONObject(expert.getString("Setting"));
                                JSONArray service_tax = service.getJSONArray("Service");
                                Log.e("Tag", service.toString());
                                int j = 0;
                                // Every Service element overwrites the six flags, so the last
                                // element wins; an empty array leaves the previous values, which
                                // start at 0.
                                while (j < service_tax.length()) {
                                    JSONObject object_service = service_tax.getJSONObject(j);
                                    Log.e("Tag", object_service.toString());
                                    cit = object_service.getInt("cit");
                                    iit = object_service.getInt("iit");
                                    itax = object_service.getInt("it");
                                    ta = object_service.getInt("ta");
                                    tp = object_service.getInt("tp");
                                    vat = object_service.getInt("vat");


                                    j++;
                                }

                                // Runs only after the flags and status are read, because both
                                // methods read those fields.
                                getCheckbox();
                                getSwitcher();

                                // Set inside the loop so the title uses nama from the entry just
                                // read.
                                Toolbar toolbar = findViewById(R.id.toolbar);
                                setSupportActionBar(toolbar);
                                ActionBar actionBar = getSupportActionBar();
                                if (actionBar != null) {
                                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                    getSupportActionBar().setTitle(nama);
                                }

                            }
                            // A non-empty data array shows the content. An empty array, a parse
                            // error or a network error shows txtAlert instead, and each path hides
                            // the progress bar.
                            if(data.length()>0) {
                                scrollView.setVisibility(View.VISIBLE);
                                prgLoading.setVisibility(View.GONE);
                            } else {
                                txtAlert.setVisibility(View.VISIBLE);
                                prgLoading.setVisibility(View.GONE);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            txtAlert.setVisibility(View.VISIBLE);
                            prgLoading.setVisibility(View.GONE);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // display error
                        error.printStackTrace();
                        txtAlert.setVisibility(View.VISIBLE);
                        prgLoading.setVisibility(View.GONE);
                    }
                });

        //request add
        requestQueue.add(req);
        // isShown is false when the bar or any ancestor is hidden; here it turns the bar on and
        // hides the alert while the request is pending.
        if(!prgLoading.isShown()){
            prgLoading.setVisibility(View.VISIBLE);
            txtAlert.setVisibility(View.GONE);
        }
    }

    /**
     * The loop runs exactly once, so the Service array always holds one object. Passing
     * 1,0,0,1,0,0 gives a string such as
     * {"Service":[{"cit":1,"iit":0,"it":0,"ta":1,"tp":0,"vat":0}]}, which is the shape getData
     * parses back. The result is both returned and stored in setting.
     */
    public JSONObject makeJsonObject(Integer cmb1, Integer cmb2, Integer cmb3, Integer cmb4, Integer cmb5, Integer cmb6) throws JSONException
    {
        JSONArray jsonArray=new JSONArray();
        for(int i=0;i<1;i++)
        {
            JSONObject obj=new JSONObject();
            try {
                obj.put("cit",cmb1);
                obj.put("iit",cmb2);
                obj.put("it",cmb3);
                obj.put("ta",cmb4);
                obj.put("tp",cmb5);
                obj.put("vat",cmb6);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(obj);
        }
            JSONObject finalobject=new JSONObject();
            finalobject.put("Service",jsonArray);
            Log.e("Halo", finalobject.toString());
        setting = finalobject.toString();
        return finalobject;
    }

    /**
     * Only status 5 turns the switch on; any other value turns it off.
     */
    private void getSwitcher() {
           if(status == 5) {
               switchMeeting.setChecked(true);
           } else {
               switchMeeting.setChecked(false);
           }
    }
    /**
     * Boxes are only ever checked here, never unchecked. Each change runs that box's listener, so
     * the "all" box is resynchronised along the way.
     */
    private void getCheckbox() {
        if (cit == 1) {
            corpIncomeTax.setChecked(true);
        }
        if (iit == 1) {
            indIncomeTax.setChecked(true);
        }
        if (itax == 1) {
            internationalIncomeTax.setChecked(true);
        }
        if (ta == 1) {
            taxAmnesty.setChecked(true);
        }
        if (tp == 1) {
            transferPricing.setChecked(true);
        }
        if (vat == 1) {
            valueAddedTax.setChecked(true);
        }
    }
}

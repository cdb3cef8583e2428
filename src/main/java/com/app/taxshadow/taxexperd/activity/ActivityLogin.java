/*
 * Reads the email and password fields when the button is pressed and posts them as form
 * parameters. A successful reply is a JSON object whose data array holds the account at index 0
 * under Menu. Five of its fields are written to the default shared preferences before HomeActivity
 * starts and this screen finishes. Any reply without that shape falls into the JSONException
 * branch.
 */
package com.app.taxshadow.taxexperd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.taxshadow.R;
import com.app.taxshadow.taxexperd.utilities.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: posts email and password; the account that comes back is stored under the keys the
 * other screens read, and HomeActivity opens. A refusal is shown and the screen stays.
 */
public class ActivityLogin extends AppCompatActivity {
    private EditText edtEmail, edtPassword;
    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtEmail = findViewById(R.id.edt_email);
        edtPassword = findViewById(R.id.edt_password);
        txtResult = findViewById(R.id.txt_results);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        String url = Config.ADMIN_PANEL_URL + "/api/login-taxshadow-user.php?accesskey=" + Config.AccessKey;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only the first element is used; an empty data array throws and is
                            // handled like a refusal.
                            JSONObject account = new JSONObject(response).getJSONArray("data")
                                    .getJSONObject(0).getJSONObject("Menu");
                            // If any of the five fields is missing, getString throws before
                            // commit, so nothing is stored. commit writes synchronously, so the
                            // keys are in place before the next screen reads them.
                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                                    .putString("EMAIL", account.getString("Email"))
                                    .putString("NAME", account.getString("Nama"))
                                    .putString("PHOTO", account.getString("Foto"))
                                    .putString("TELP", account.getString("Telp"))
                                    .putString("STATUS", account.getString("Status"))
                                    .commit();
                            startActivity(new Intent(ActivityLogin.this, HomeActivity.class));
                            finish();
                        } catch (JSONException e) {
                            // The raw server text is shown twice, in the result view and in a
                            // toast, as the refusal message.
                            txtResult.setText(response);
                            Toast.makeText(ActivityLogin.this, response, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a toast; txtResult keeps its previous text.
                Toast.makeText(ActivityLogin.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so the two fields are read when
                // the request is sent, not when login() runs.
                Map<String, String> params = new HashMap<>();
                params.put("email", edtEmail.getText().toString());
                params.put("password", edtPassword.getText().toString());
                return params;
            }
        };
        Volley.newRequestQueue(this).add(req);
    }
}

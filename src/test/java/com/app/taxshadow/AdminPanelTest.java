package com.app.taxshadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.taxshadow.taxexperd.utilities.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The admin panel stand-in, asked as the app asks it. */
@RunWith(RobolectricTestRunner.class)
public class AdminPanelTest extends PanelTest {
    private static final String KEY = "?accesskey=" + Config.AccessKey;
    private static final String BUDI = "budi@taxshadow.local";

    static String call(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Config.ADMIN_PANEL_URL + path).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    static JSONArray rows(String path) throws Exception {
        return new JSONObject(call(path, null)).getJSONArray("data");
    }

    static JSONObject expert(String email) throws Exception {
        return rows("/api/get-all-agent-data.php" + KEY + "&keyword=" + email).getJSONObject(0).getJSONObject("Menu");
    }

    static String emails(JSONArray rows) throws Exception {
        StringBuilder emails = new StringBuilder();
        for (int i = 0; i < rows.length(); i++) {
            emails.append(rows.getJSONObject(i).getJSONObject("Menu").getString("Email")).append(' ');
        }
        return emails.toString().trim();
    }

    @Test
    public void reservationShowsForUserAndExpert() throws Exception {
        String form = "tanggal=2027-1-5+&email_taxexperd=" + BUDI + "&email_user=fajar@taxshadow.local"
                + "&keterangan=pajak&lokasi_bertemu=Kafe&nama_user=Fajar&nama_taxexperd=Budi";
        assertEquals("1", call("/api/add-taxshadow-reservation.php" + KEY, form));
        JSONArray mine = rows("/api/get-taxshadow-reservation.php" + KEY + "&email_user=fajar@taxshadow.local");
        assertEquals(1, mine.length());
        JSONObject stored = mine.getJSONObject(0).getJSONObject("Menu");
        assertEquals("Kafe", stored.getString("Lokasi_Bertemu"));
        assertEquals(0, stored.getInt("Status"));
        JSONArray experts = rows("/api/get-taxshadow-reservation.php" + KEY + "&email_taxexperd=" + BUDI);
        assertEquals(stored.toString(), experts.getJSONObject(experts.length() - 1).getJSONObject("Menu").toString());

        assertEquals("0", call("/api/add-taxshadow-reservation.php" + KEY,
                form.replace(BUDI, "andi@taxshadow.local")));
    }

    @Test
    public void editsChangeTheExpert() throws Exception {
        String edit = "/api/edit-taxshadow-user.php" + KEY;
        String setting = "{\"Service\":[{\"cit\":0,\"iit\":1,\"it\":0,\"ta\":0,\"tp\":0,\"vat\":1}]}";
        call(edit, "action_process=edit_service&email=" + BUDI + "&setting=" + java.net.URLEncoder.encode(setting, "UTF-8"));
        assertEquals(setting, expert(BUDI).getString("Setting"));

        call(edit, "action_process=edit_location&email=" + BUDI + "&lat=-6.3&long=106.9");
        assertEquals("-6.3,106.9", expert(BUDI).getString("Location"));

        String umum = "/api/get-all-agent-data.php" + KEY + "&status=umum";
        assertEquals("budi@taxshadow.local citra@taxshadow.local", emails(rows(umum)));
        call(edit, "action_process=edit_status&email=" + BUDI + "&status=2");
        assertEquals("citra@taxshadow.local", emails(rows(umum)));
        call(edit, "action_process=edit_status&email=" + BUDI + "&status=5");
        assertEquals("budi@taxshadow.local citra@taxshadow.local", emails(rows(umum)));
        assertEquals(3, rows("/api/get-all-agent-data.php" + KEY).length());

        assertEquals("Akun tidak ditemukan", call(edit, "action_process=edit_status&email=x@y&status=5"));
    }

    @Test
    public void signInAndUsers() throws Exception {
        String login = "/api/login-taxshadow-user.php" + KEY;
        assertEquals("Email atau password salah", call(login, "email=andi@taxshadow.local&password=salah"));
        JSONObject account = new JSONObject(call(login, "email=andi@taxshadow.local&password=andi123"))
                .getJSONArray("data").getJSONObject(0).getJSONObject("Menu");
        assertEquals("Andi Pratama", account.getString("Nama"));
        assertTrue(!account.has("Password"));

        assertEquals("eko@taxshadow.local budi@taxshadow.local citra@taxshadow.local andi@taxshadow.local "
                + "dewi@taxshadow.local fajar@taxshadow.local", emails(rows("/api/get-all-user-data.php" + KEY + "&order=score")));
        assertEquals("Access key salah", call("/api/get-all-user-data.php?accesskey=salah", null));
    }
}

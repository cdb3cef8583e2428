/*
 * Stand-in for the app's admin panel, a PHP API that is not here. A small HTTP server that keeps
 * the accounts (experts are the accounts with a location and a service setting), the reservations
 * and the promotion slides in memory, seeded from stubs/adminpanel/data.json, answers each
 * endpoint the app calls from that data, and serves the files under stubs/adminpanel (photos and
 * slides). Run alone: mvn -q compile exec:java -Dexec.mainClass=adminpanel.AdminPanel
 */
package adminpanel;

import com.app.taxshadow.taxexperd.utilities.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminPanel implements HttpHandler {
    private static final String[] ACCOUNT_FIELDS = {"ID", "Nama", "Email", "Telp", "Foto", "Status", "Score"};
    private static final String[] AGENT_FIELDS = {"ID", "Nama", "Email", "Telp", "Foto", "Location", "Status", "Setting"};

    private final Path root;
    private final HttpServer server;
    private String accessKey;
    private List<JSONObject> accounts, reservations, slides;

    private AdminPanel(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        reset();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the panel on the port of Config.ADMIN_PANEL_URL, serving from the given folder. */
    public static AdminPanel start(Path root) throws IOException {
        return new AdminPanel(root, URI.create(Config.ADMIN_PANEL_URL).getPort());
    }

    public static void main(String[] args) throws IOException {
        start(Paths.get("stubs/adminpanel"));
        System.out.println("Admin panel stand-in listening at " + Config.ADMIN_PANEL_URL);
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every change and loads the seed data again. */
    public synchronized void reset() throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(root.resolve("data.json")), StandardCharsets.UTF_8));
            accessKey = data.getString("accesskey");
            accounts = list(data.getJSONArray("accounts"));
            reservations = list(data.getJSONArray("reservations"));
            slides = list(data.getJSONArray("slides"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (!path.startsWith("/api/")) {
                serveFile(exchange, path);
                return;
            }
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (!accessKey.equals(params.get("accesskey"))) {
                reply(exchange, 403, "Access key salah");
            } else if (path.equals("/api/get-all-agent-data.php")) {
                reply(exchange, 200, agents(params));
            } else if (path.equals("/api/add-taxshadow-reservation.php")) {
                reply(exchange, 200, addReservation(params));
            } else if (path.equals("/api/edit-taxshadow-user.php")) {
                reply(exchange, 200, editUser(params));
            } else if (path.equals("/api/login-taxshadow-user.php")) {
                reply(exchange, 200, login(params));
            } else if (path.equals("/api/get-promotion-slide.php")) {
                reply(exchange, 200, data(slides, "ID", "Photo"));
            } else if (path.equals("/api/get-taxshadow-reservation.php")) {
                reply(exchange, 200, reservations(params));
            } else if (path.equals("/api/get-all-user-data.php")) {
                reply(exchange, 200, users(params));
            } else {
                reply(exchange, 404, "Not found");
            }
        } catch (JSONException | NumberFormatException e) {
            reply(exchange, 500, e.toString());
        }
    }

    /** Experts: one by keyword (email), else all; status=umum leaves out those whose service is off (2). */
    private String agents(Map<String, String> params) throws JSONException {
        String keyword = params.get("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject account : accounts) {
            if (account.has("Setting")
                    && (keyword == null || keyword.isEmpty() || keyword.equalsIgnoreCase(account.getString("Email")))
                    && !("umum".equals(params.get("status")) && account.getInt("Status") == 2)) {
                found.add(account);
            }
        }
        return data(found, AGENT_FIELDS);
    }

    /** Stores a reservation with an expert: "1", or "0" when there is no such expert. */
    private String addReservation(Map<String, String> params) throws JSONException {
        JSONObject expert = account(params.get("email_taxexperd"));
        if (expert == null || !expert.has("Setting")) {
            return "0";
        }
        JSONObject reservation = new JSONObject()
                .put("ID", reservations.size() + 1)
                .put("Tanggal_Order", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .put("Tanggal", params.get("tanggal"))
                .put("Email_User", params.get("email_user"))
                .put("Nama_User", params.get("nama_user"))
                .put("Email_TaxExperd", params.get("email_taxexperd"))
                .put("Nama_TaxExperd", params.get("nama_taxexperd"))
                .put("Keterangan", params.get("keterangan"))
                .put("Lokasi_Bertemu", params.get("lokasi_bertemu"))
                .put("Status", 0)
                .put("Rating", 0);
        reservations.add(reservation);
        return "1";
    }

    private String editUser(Map<String, String> params) throws JSONException {
        JSONObject account = account(params.get("email"));
        if (account == null) {
            return "Akun tidak ditemukan";
        }
        String action = params.get("action_process");
        if ("edit_status".equals(action)) {
            account.put("Status", Integer.parseInt(params.get("status")));
            return "Status layanan disimpan";
        } else if ("edit_service".equals(action)) {
            account.put("Setting", new JSONObject(params.get("setting")).toString());
            return "Layanan disimpan";
        } else if ("edit_location".equals(action)) {
            account.put("Location", params.get("lat") + "," + params.get("long"));
            return "Lokasi disimpan";
        }
        return "Aksi tidak dikenal";
    }

    /** The account whose email and password match, or a refusal. */
    private String login(Map<String, String> params) throws JSONException {
        JSONObject account = account(params.get("email"));
        if (account == null || !account.getString("Password").equals(params.get("password"))) {
            return "Email atau password salah";
        }
        return data(Collections.singletonList(account), ACCOUNT_FIELDS);
    }

    /** A user's reservations (email_user) or an expert's (email_taxexperd). */
    private String reservations(Map<String, String> params) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject reservation : reservations) {
            if (reservation.getString("Email_User").equalsIgnoreCase(params.get("email_user"))
                    || reservation.getString("Email_TaxExperd").equalsIgnoreCase(params.get("email_taxexperd"))) {
                found.add(reservation);
            }
        }
        return data(found, "ID", "Tanggal_Order", "Tanggal", "Email_User", "Nama_User", "Email_TaxExperd",
                "Nama_TaxExperd", "Keterangan", "Lokasi_Bertemu", "Status", "Rating");
    }

    /** Every account; order=score puts the highest score first. */
    private String users(Map<String, String> params) throws JSONException {
        List<JSONObject> found = new ArrayList<>(accounts);
        if ("score".equals(params.get("order"))) {
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(b.optInt("Score"), a.optInt("Score"));
                }
            });
        }
        return data(found, ACCOUNT_FIELDS);
    }

    private JSONObject account(String email) throws JSONException {
        for (JSONObject account : accounts) {
            if (account.getString("Email").equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** {"data":[{"Menu":{...}}]} with the named fields of each row. */
    private static String data(List<JSONObject> rows, String... fields) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject menu = new JSONObject();
            for (String field : fields) {
                menu.put(field, row.opt(field));
            }
            data.put(new JSONObject().put("Menu", menu));
        }
        return new JSONObject().put("data", data).toString();
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        Path file = root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "Not found");
            return;
        }
        send(exchange, 200, file.toString().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}

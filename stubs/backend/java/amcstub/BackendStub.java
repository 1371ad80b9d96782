// Test/dev stand-in for the app's backend (the real AMC API is not available): an in-memory JSON-over-HTTP server.
package amcstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves /api/... on 127.0.0.1:443 (https). State (same shape as seed.json) lives in memory;
 * login keys and OTPs are kept beside it. All requests are handled one at a time.
 */
public class BackendStub {
    /** Per item kind: collection, id key, list path, detail path, status path, list keys, detail keys. */
    private static final String[][][] KINDS = {
        {{"complaints", "complaint_id", "complaint", "complaintDetails", "complaintStatus"},
         {"complaint_id", "complaint_no", "customerName", "item_name", "complaint_date", "status"},
         {"complaint_id", "mobile_no", "complaint_no", "status", "complaint_date", "time", "item_name", "customer_id",
          "product_id", "image", "product_unique_no", "service_charge", "complaint_description", "customerName",
          "address", "companyname"}},
        {{"services", "service_id", "service", "service", "serviceStatus"},
         {"service_id", "product_id", "service_code", "customer_name", "area", "charge", "charge_amount", "date",
          "service_details", "item_name", "image", "product_unique_no", "status"},
         {"service_id", "service_code", "customer_name", "mobile_no", "area", "address", "charge", "charge_amount",
          "date", "service_details", "item_name", "image", "product_unique_no", "product_id"}},
        {{"amcServices", "amc_service_id", "amcService", "amcService", "amcServiceStatus"},
         {"amc_id", "amc_service_id", "first_name", "area", "service_date", "item_name", "amc_status"},
         {"amc_id", "amc_service_id", "area", "address", "first_name", "mobile_no", "image", "item_name",
          "service_date", "product_id", "title", "product_unique_no"}}};

    private final JsonObject st;
    private final Map<String, String> keys = new HashMap<String, String>();  // AuthenticationKey -> user email
    private final Map<String, String> otps = new HashMap<String, String>();  // lower-case email -> pending OTP
    private final SecureRandom rnd = new SecureRandom();
    private HttpsServer https;

    private BackendStub(JsonObject state) { st = state; }

    public static BackendStub start(File seed) throws Exception {
        Reader r = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8);
        final BackendStub b;
        try { b = new BackendStub(JsonParser.parseReader(r).getAsJsonObject()); } finally { r.close(); }
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore file = KeyStore.getInstance("PKCS12"), ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
        try { file.load(in, pw); } finally { in.close(); }
        ks.load(null, pw);
        ks.setKeyEntry("stub", file.getKey("stub", pw), pw, file.getCertificateChain("stub"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpHandler h = new HttpHandler() { public void handle(HttpExchange ex) throws IOException { b.serve(ex); } };
        b.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        b.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        b.https.createContext("/api/", h);
        b.https.start();
        return b;
    }

    public void stop() { https.stop(0); }

    /** The live state, same shape as seed.json. */
    public JsonObject state() { return st; }

    /** The OTP last "mailed" to this email and not yet used, or null. */
    public synchronized String lastOtp(String email) { return otps.get(email.trim().toLowerCase(Locale.ROOT)); }

    public static void main(String[] a) throws Exception { start(new File(a.length > 0 ? a[0] : "stubs/backend/seed.json")); }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                InputStream in = ex.getRequestBody();
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                p.putAll(params(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
            }
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            synchronized (this) {
                String user = path.equals("login") || path.equals("forgotPassword") || path.equals("verifyOTP")
                        ? null : keys.get(String.valueOf(ex.getRequestHeaders().getFirst("AuthenticationKey")));
                JsonObject out;
                if (user == null && !path.equals("login") && !path.equals("forgotPassword") && !path.equals("verifyOTP")) {
                    code = 401;
                    out = ans("false", "Invalid or missing AuthenticationKey", "");
                } else {
                    out = route(ex.getRequestMethod(), path, p, user);
                    if (out == null) { code = 404; out = ans("false", "No such API: " + ex.getRequestMethod() + " " + path, ""); }
                }
                body = out.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = ans("false", "Server error: " + e, "").toString();
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private JsonObject route(String m, String path, Map<String, String> p, String email) {
        boolean get = m.equals("GET"), post = m.equals("POST");
        int slash = path.indexOf('/');
        String head = slash < 0 ? path : path.substring(0, slash), id = slash < 0 ? null : path.substring(slash + 1);
        if (id == null && post && head.equals("login")) return login(arg(p, "email"), arg(p, "password"));
        if (id == null && post && head.equals("forgotPassword")) return forgot(arg(p, "email"));
        if (id == null && post && head.equals("verifyOTP")) return verify(arg(p, "email"), arg(p, "otp_code"));
        JsonObject u = find("users", "email", email);
        if (id == null && post && head.equals("changepassword")) {
            String pw = arg(p, "user_password"), cpw = arg(p, "confirm_password");
            if (pw.isEmpty() || cpw.isEmpty()) return ans("false", "Password and confirm password are required", "");
            if (!pw.equals(cpw)) return ans("false", "Password and confirm password do not match", "");
            u.addProperty("password", pw);
            return ans("true", "Password changed successfully", "");
        }
        if (id == null && get && head.equals("vehicle")) return ans("true", "Vehicle list", st.getAsJsonArray("vehicles"));
        if (id == null && post && head.equals("vehiclekms")) return kms(u, p);
        if (id == null && post && head.equals("parts")) {
            String q = arg(p, "item_name").toLowerCase(Locale.ROOT);
            JsonArray res = new JsonArray();
            for (JsonElement e : st.getAsJsonArray("parts"))
                if (str(e.getAsJsonObject(), "item_name").toLowerCase(Locale.ROOT).contains(q)) res.add(e);
            return ans(res.size() > 0 ? "true" : "false", res.size() + " part(s) found", res);
        }
        for (String[][] k : KINDS) {
            if (id == null && get && head.equals(k[0][2])) {
                JsonArray res = new JsonArray();
                for (JsonElement e : st.getAsJsonArray(k[0][0]))
                    if (mine(e.getAsJsonObject(), email) && open(e.getAsJsonObject())) res.add(pick(e.getAsJsonObject(), k[1]));
                return ans("true", res.size() + " record(s)", res);
            }
            if (id != null && get && head.equals(k[0][3])) {
                JsonObject it = find(k[0][0], k[0][1], id);
                JsonArray res = new JsonArray();
                if (it == null || !mine(it, email)) return ans("false", "No record found", res);
                res.add(pick(it, k[2]));
                return ans("true", "Details", res);
            }
            if (id == null && post && head.equals(k[0][4])) return close(k[0], arg(p, k[0][1]), email, p);
        }
        return null;
    }

    private JsonObject login(String email, String password) {
        JsonObject u = find("users", "email", email), out = new JsonObject();
        if (u == null || !str(u, "password").equals(password)) {
            out.addProperty("status", false);
            out.addProperty("message", "Invalid email or password");
            out.addProperty("result", "");
            return out;
        }
        String vid = str(u, "vehicle_in_use");
        out.addProperty("status", true);
        out.addProperty("message", "Login successful");
        out.addProperty("result", newKey(str(u, "email")));
        out.addProperty("clock_status", !vid.isEmpty());
        out.addProperty("kms_status", vid.isEmpty() ? "0" : "1");
        if (!vid.isEmpty()) out.add("last__used_veicle_dtl",
                pick(find("vehicles", "id", vid), new String[]{"id", "vehicle_number", "vehicle_name", "start_kms", "end_kms"}));
        return out;
    }

    private JsonObject forgot(String email) {
        JsonObject u = find("users", "email", email);
        if (u == null) return ans("false", email.isEmpty() ? "Email is required" : "Email is not registered", "");
        String key = str(u, "email").toLowerCase(Locale.ROOT), otp;
        do { otp = String.valueOf(1000 + rnd.nextInt(9000)); } while (otp.equals(otps.get(key)));  // a resent OTP differs
        otps.put(key, otp);
        System.out.println("[backend stub] OTP for " + str(u, "email") + ": " + otp);
        return ans("true", "An OTP has been sent to your email", "");
    }

    private JsonObject verify(String email, String otp) {
        JsonObject u = find("users", "email", email);
        String key = u == null ? "" : str(u, "email").toLowerCase(Locale.ROOT), want = otps.get(key);
        if (want == null || !want.equals(otp.trim())) return ans("false", "Invalid OTP", "");
        otps.remove(key);
        return ans("true", "OTP verified", newKey(str(u, "email")));
    }

    private JsonObject kms(JsonObject u, Map<String, String> p) {
        String cur = str(u, "vehicle_in_use"), vid = arg(p, "vehicle_id");
        if (p.containsKey("start_kms")) {
            if (!cur.isEmpty()) return ans("false", "Already clocked in on vehicle " + cur, "");
            JsonObject v = find("vehicles", "id", vid);
            if (v == null) return ans("false", "Unknown vehicle", "");
            for (JsonElement o : st.getAsJsonArray("users"))
                if (str(o.getAsJsonObject(), "vehicle_in_use").equals(vid)) return ans("false", "Vehicle is in use", "");
            Double km = num(p.get("start_kms"));
            if (km == null) return ans("false", "Start kms must be a number", "");
            if (km < num(str(v, "end_kms"))) return ans("false", "Start kms cannot be less than " + str(v, "end_kms"), "");
            v.addProperty("start_kms", p.get("start_kms").trim());
            u.addProperty("vehicle_in_use", vid);
            return ans("true", "Clocked in", "");
        }
        if (p.containsKey("end_kms")) {
            if (cur.isEmpty() || !cur.equals(vid)) return ans("false", "Not clocked in on this vehicle", "");
            JsonObject v = find("vehicles", "id", vid);
            Double km = num(p.get("end_kms"));
            if (km == null) return ans("false", "End kms must be a number", "");
            if (km < num(str(v, "start_kms"))) return ans("false", "End kms cannot be less than " + str(v, "start_kms"), "");
            v.addProperty("end_kms", p.get("end_kms").trim());
            u.addProperty("vehicle_in_use", "");
            return ans("true", "Clocked out", "");
        }
        return ans("false", "start_kms or end_kms is required", "");
    }

    /** Completes or cancels one open item of the caller. k = the kind's names row. */
    private JsonObject close(String[] k, String id, String email, Map<String, String> p) {
        JsonObject it = find(k[0], k[1], id);
        if (it == null || !mine(it, email)) return ans("false", "No such record", "");
        if (!open(it)) return ans("false", "Record is already " + str(it, "status"), "");
        String s = arg(p, "status");
        if (s.equals("CANCELED")) {
            if (arg(p, "reason").isEmpty()) return ans("false", "Reason is required", "");
            it.addProperty("reason", arg(p, "reason"));
        } else if (s.equals("COMPLETED")) {
            JsonElement parts;
            try { parts = JsonParser.parseString(arg(p, "parts").isEmpty() ? "[]" : arg(p, "parts")); }
            catch (RuntimeException e) { return ans("false", "parts is not valid JSON", ""); }
            if (!parts.isJsonArray()) return ans("false", "parts must be a JSON array", "");
            for (JsonElement e : parts.getAsJsonArray())
                if (!e.isJsonObject() || find("parts", "parts_id", str(e.getAsJsonObject(), "parts_id")) == null)
                    return ans("false", "Unknown part " + e, "");
            it.addProperty("description", arg(p, "description"));
            it.addProperty("photo", arg(p, "image"));
            it.add("parts", parts);
        } else {
            return ans("false", "status must be CANCELED or COMPLETED", "");
        }
        it.addProperty("status", s);
        return ans("true", "Status updated to " + s, "");
    }

    // ---- helpers ----

    private static JsonObject ans(String status, String message, Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("result", result instanceof JsonElement ? (JsonElement) result : new JsonPrimitive(String.valueOf(result)));
        return o;
    }

    private String newKey(String email) {
        String k = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        keys.put(k, email);
        return k;
    }

    /** First object in collection coll whose field equals value (emails ignore case), or null. */
    private JsonObject find(String coll, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : st.getAsJsonArray(coll)) {
            String v = str(e.getAsJsonObject(), field);
            if (field.equals("email") ? v.equalsIgnoreCase(value.trim()) : v.equals(value.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean mine(JsonObject it, String email) { return str(it, "engineer").equalsIgnoreCase(email); }

    private static boolean open(JsonObject it) {
        String s = str(it, "status");
        return !s.equals("COMPLETED") && !s.equals("CANCELED");
    }

    /** Copy of the given keys as strings ("" when absent); amc_status is read from status. */
    private static JsonObject pick(JsonObject it, String[] ks) {
        JsonObject o = new JsonObject();
        for (String k : ks) o.addProperty(k, str(it, k.equals("amc_status") ? "status" : k));
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String arg(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k) : ""; }

    /** A plain non-negative decimal number, or null. */
    private static Double num(String s) { return s != null && s.trim().matches("\\d+(\\.\\d+)?") ? Double.valueOf(s.trim()) : null; }

    private static Map<String, String> params(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }
}

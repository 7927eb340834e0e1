/*
 * Stand-in for the app's portal server, which can't be had here: every call of JsonApiService,
 * MessageApi, EditInverterApi and GetDeviceInfoApi under ApiConstants.BASE_URL
 * (https://portal-api.example:5600/Api/...), and the parameter-task endpoint that
 * EditInverterDataAdapter posts to (https://inverter-api.example:5800/appApi/api/paraTask/createTask).
 * A small working replacement on the JDK's HTTPS server (its own self-signed key for both host names,
 * stubs/portal/portal.p12, which the tests' JVM takes as its trust store) and Gson: its data lives in memory, loaded
 * from stubs/portal/seed.json, and every call works on it (logins check the MD5 the app sends,
 * lists page and filter, adds/edits/deletes change the data, charts sum the stored readings).
 * Files under stubs/portal/files are served at /files/<name>. Host names resolve through
 * stubs/hosts (-Djdk.net.hosts.file); the servers bind to the address each name resolves to.
 *
 * Start alone:  java -Djdk.net.hosts.file=stubs/hosts -cp <gson jar>:<classes> portal.PortalServer
 * In tests:     PortalServer.ensureStarted(); PortalServer.reset();   (reset reloads the seed)
 *
 * Seed users (user name / password; the seed keeps the lowercase hex MD5 the app sends):
 *   demo    / 123456    plain user, Utils.isDemo() (Name "demo"), 2 plants
 *   manager / 246810    manager (UserType "2": userLevel answers "success"), 1 plant, sees all
 *   alice   / alice123  plain user, 12 plants (two list pages of 10)
 * Free (unbound) serial numbers: 1180900K05A901, 2250900K10A902. Readings: the seed's "readings"
 * use offsets from the server's today: "power" per day offset (hourly kW), "daily" per month offset
 * (kWh of day 1, 2, ...; days after today are ignored), "monthly" per month offset (kWh).
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class PortalServer implements HttpHandler {
    private static final String STARTED = "portal.stand-in.started";
    private static final Gson GSON = new Gson();
    /** Password of portal.p12, the stand-in's own self-signed key for both host names; the tests' JVM trusts it. */
    private static final char[] KEY_PASSWORD = "portal-stand-in".toCharArray();
    private final File dir;
    private JsonObject seed;
    private JsonArray users, plants, inverters;
    /** Per serial number: "yyyy-MM-dd" -> kWh, "yyyy-MM" -> kWh, "yyyy-MM-dd HH:mm:ss" -> kW. */
    private final Map<String, TreeMap<String, Double>> days = new HashMap<>(), months = new HashMap<>(), power = new HashMap<>();
    /** Plant pictures uploaded with SendPics, served at /files/<name>. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** Calls that a test has asked to fail: the connection is closed with no answer, as on a network error. */
    private final Map<String, Integer> failing = new HashMap<>();
    private LocalDate today;

    private PortalServer(File dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Portal stand-in serving https://portal-api.example:5600/Api/ and https://inverter-api.example:5800/");
    }

    /** Starts the stand-in once per JVM (any class loader); a server already on the port is used as it is. */
    public static synchronized void ensureStarted() {
        if (System.getProperty(STARTED) != null) return;
        try {
            start();
        } catch (BindException e) {
            System.err.println("portal stand-in: port already in use, using the server listening there");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(STARTED, "true");
    }

    /** Reloads the seed, so every test starts from the same data. */
    public static void reset() {
        control("__reset");
    }

    /**
     * The next {@code times} calls of {@code call} (its name, as "GetPlantList") are cut off with no answer; 0 ends
     * that. OkHttp tries a cut-off call again on its other pooled connections, so a test arms several.
     */
    public static void failNext(String call, int times) {
        control("__fail?call=" + call + "&times=" + times);
    }

    /** Sends one of the stand-in's own test calls (reset, fail) to the running server. */
    private static void control(String path) {
        ensureStarted();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://portal-api.example:5600/" + path).openConnection();
            if (c.getResponseCode() != 200) throw new IllegalStateException("portal " + path + " failed: " + c.getResponseCode());
            c.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void start() throws IOException {
        PortalServer s = new PortalServer(new File(System.getProperty("portal.dir", "stubs/portal")));
        s.load();
        SSLContext tls;
        try (InputStream in = new FileInputStream(new File(s.dir, "portal.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, KEY_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEY_PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        String[][] binds = {{"portal-api.example", "5600"}, {"inverter-api.example", "5800"}};
        for (String[] b : binds) {
            InetAddress a;
            try {
                a = InetAddress.getByName(b[0]);
            } catch (IOException e) {
                a = InetAddress.getLoopbackAddress();
            }
            HttpsServer h = HttpsServer.create(new InetSocketAddress(a, Integer.parseInt(b[1])), 0);
            h.setHttpsConfigurator(new HttpsConfigurator(tls));
            h.createContext("/", s);
            h.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "portal-stand-in");
                t.setDaemon(true);
                return t;
            }));
            h.start();
        }
    }

    private synchronized void load() throws IOException {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "seed.json")), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        }
        users = seed.getAsJsonArray("users");
        plants = seed.getAsJsonArray("plants");
        inverters = seed.getAsJsonArray("inverters");
        days.clear();
        months.clear();
        power.clear();
        today = LocalDate.now();
        YearMonth now = YearMonth.from(today);
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("readings").entrySet()) {
            JsonObject r = e.getValue().getAsJsonObject();
            TreeMap<String, Double> d = series(days, e.getKey()), m = series(months, e.getKey()), p = series(power, e.getKey());
            for (Map.Entry<String, JsonElement> x : r.getAsJsonObject("power").entrySet())
                for (JsonElement s : x.getValue().getAsJsonArray())
                    p.put(today.plusDays(Integer.parseInt(x.getKey())) + " " + s.getAsJsonArray().get(0).getAsString() + ":00", s.getAsJsonArray().get(1).getAsDouble());
            for (Map.Entry<String, JsonElement> x : r.getAsJsonObject("daily").entrySet()) {
                YearMonth ym = now.plusMonths(Integer.parseInt(x.getKey()));
                JsonArray a = x.getValue().getAsJsonArray();
                for (int i = 0; i < a.size() && i < ym.lengthOfMonth() && !ym.atDay(i + 1).isAfter(today); i++)
                    d.put(ym.atDay(i + 1).toString(), a.get(i).getAsDouble());
            }
            for (Map.Entry<String, JsonElement> x : r.getAsJsonObject("monthly").entrySet())
                m.put(now.plusMonths(Integer.parseInt(x.getKey())).toString(), x.getValue().getAsDouble());
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (uploads.containsKey(path.substring(1))) {
                send(ex, 200, uploads.get(path.substring(1)), "image/jpeg");
                return;
            }
            if (path.startsWith("/files/")) {
                File f = new File(new File(dir, "files"), path.substring(7));
                if (path.contains("..") || !f.isFile()) {
                    send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
                } else {
                    send(ex, 200, Files.readAllBytes(f.toPath()), path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
                }
                return;
            }
            Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            form(ex.getRequestURI().getRawQuery(), q);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            form(new String(body.toByteArray(), StandardCharsets.UTF_8), q);
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
            JsonElement out;
            synchronized (this) {
                Integer left = failing.remove(name);
                if (left != null && left > 1) failing.put(name, left - 1);
                if (left != null) {
                    ex.close();
                    return;
                }
                out = call(name, q);
            }
            if (out == null) send(ex, 404, ("no call " + name).getBytes(StandardCharsets.UTF_8), "text/plain");
            else send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private JsonElement call(String name, Map<String, String> q) throws IOException {
        JsonObject u = user(q.get("passKey"));
        switch (name) {
            case "__reset":
                load();
                failing.clear();
                return env(0, 0, "");
            case "__fail":
                if (Integer.parseInt(q.get("times")) > 0) failing.put(q.get("call"), Integer.parseInt(q.get("times")));
                else failing.remove(q.get("call"));
                return env(0, 0, "");
            // ---- accounts
            case "GetPassKey": {
                JsonObject x = find(users, "Name", q.get("userName"));
                if (x == null && !empty(q.get("userName"))) x = find(users, "Email", q.get("userName"));
                if (x == null || !s(x, "PassWord").equalsIgnoreCase(nz(q.get("pwMD5")))) return env(null, 1, "wrong user name or password");
                return env(strip(x, "dealerPictures", "deviceToken", "deviceType"), 0, "");
            }
            case "AddUser": {
                String n = q.get("Name"), mail = q.get("Email");
                int res = empty(n) || empty(q.get("PassWord")) ? -1 : find(users, "Name", n) != null ? 1 : !empty(mail) && find(users, "Email", mail) != null ? 2 : 0;
                JsonObject r = new JsonObject();
                r.addProperty("i_result", res);
                if (res == 0) {
                    JsonObject x = new JsonObject();
                    for (String k : new String[]{"Name", "Alias", "Email", "Phone", "Address"}) x.addProperty(k, nz(q.get(k)));
                    x.addProperty("UserUid", UUID.randomUUID().toString().toUpperCase());
                    x.addProperty("UserId", String.valueOf(nextId(users, "UserId")));
                    x.addProperty("PassWord", md5(q.get("PassWord")));
                    x.addProperty("UserType", empty(q.get("UserType")) ? "1" : q.get("UserType"));
                    x.addProperty("RegTime", now());
                    x.add("dealerPictures", new JsonArray());
                    users.add(x);
                    r.addProperty("g_UID", s(x, "UserUid"));
                    r.addProperty("i_ID", s(x, "UserId"));
                }
                return env(r, 0, "");
            }
            case "EditUser2": {
                if (u == null) return env(-1, 1, "unknown passKey");
                if (!empty(q.get("PassWord"))) {
                    if (!md5(q.get("curr_PassWord")).equalsIgnoreCase(s(u, "PassWord"))) return env(-2, 0, "current password is wrong");
                    u.addProperty("PassWord", md5(q.get("PassWord")));
                }
                for (String k : new String[]{"Email", "Alias"}) if (!empty(q.get(k))) u.addProperty(k, q.get(k));
                return env(0, 0, "");
            }
            case "ResetPassword": {
                JsonObject x = find(users, "Name", q.get("username"));
                int res = x == null ? 1 : !s(x, "Email").equalsIgnoreCase(nz(q.get("curr_email"))) || !s(x, "Phone").equals(nz(q.get("curr_phone"))) ? 2
                        : empty(q.get("new_password")) || !q.get("new_password").equals(q.get("confirm_password")) ? 3 : 0;
                if (res == 0) x.addProperty("PassWord", md5(q.get("new_password")));
                return env(res, 0, "");
            }
            // ---- pictures, lists, version
            case "GetStartPictures":
                return env(seed.get("startPictures"), 0, "");
            case "GetLoginADPictures":
                return env(seed.get("loginPictures"), 0, "");
            case "GetDealerADPictures": {
                JsonObject x = user(q.get("userUid"));
                return u == null || x == null ? env(new JsonArray(), 1, "unknown user") : env(x.get("dealerPictures"), 0, "");
            }
            case "GetCountryList":
                return env(seed.get("countries"), 0, "");
            case "GetCurrencyList":
                return env(seed.get("currencies"), 0, "");
            case "GetTimeZoneList": {
                JsonArray a = new JsonArray();
                boolean zh = nz(q.get("lang")).toLowerCase(Locale.ROOT).startsWith("zh");
                for (JsonElement e : seed.getAsJsonArray("zones")) {
                    JsonObject z = new JsonObject();
                    z.addProperty("TimeZoneId", s(e.getAsJsonObject(), "TimeZoneId"));
                    z.addProperty("Text", s(e.getAsJsonObject(), zh ? "TextCN" : "Text"));
                    a.add(z);
                }
                return env(a, 0, "");
            }
            case "GetNewAppVersion_AK": {
                JsonObject v = seed.getAsJsonObject("appVersion");
                return env(newer(s(v, "version"), nz(q.get("currVersion"))) ? s(v, "url") : "", 0, "");
            }
            // ---- plants
            case "getPlants3":
            case "SearchPlants":
            case "getPublicPlants": {
                if (u == null && !name.equals("getPublicPlants")) return env(null, 1, "unknown passKey");
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : plants) {
                    JsonObject p = e.getAsJsonObject();
                    if (name.equals("getPublicPlants") ? p.get("PlantType").getAsInt() == 2 && (contains(s(p, "Name"), q.get("pParam")) || contains(s(p, "City"), q.get("pParam")))
                            : may(u, p) && (name.equals("getPlants3") || matches(p, q))) list.add(plantOut(p));
                }
                return env(page(list, q), 0, "");
            }
            case "getSiglePlants2": {
                JsonObject p = find(plants, "PlantUid", q.get("plantUid"));
                List<JsonObject> list = new ArrayList<>();
                if (p != null && mayView(u, p)) list.add(plantOut(p));
                return env(page(list, q), u == null ? 1 : 0, "");
            }
            case "AddPlant": {
                JsonObject owner = user(q.get("userUid")), r = new JsonObject();
                boolean ok = u != null && owner != null && (u == owner || manager(u)) && !empty(q.get("A7"));
                r.addProperty("i_result", ok ? 0 : -1);
                if (ok) {
                    JsonObject p = new JsonObject();
                    p.addProperty("PlantUid", UUID.randomUUID().toString().toUpperCase());
                    p.addProperty("PlantID", String.valueOf(nextId(plants, "PlantID")));
                    p.addProperty("UserUID", s(owner, "UserUid"));
                    p.addProperty("PlantType", 1);
                    p.addProperty("Picture", "");
                    p.addProperty("CommissionDate", today.toString());
                    plantFields(p, q);
                    plants.add(p);
                    r.addProperty("g_UID", s(p, "PlantUid"));
                    r.addProperty("i_ID", s(p, "PlantID"));
                }
                return env(r, 0, "");
            }
            case "EditPlant":
            case "DelPlant":
            case "SetPublicPlant":
            case "SendPics": {
                JsonObject p = find(plants, "PlantUid", q.get("plantUid"));
                if (p == null || !may(u, p) || name.equals("SendPics") && empty(q.get("lstB"))) return env(-1, 1, "no such plant or no right to change it");
                if (name.equals("EditPlant")) plantFields(p, q);
                if (name.equals("SetPublicPlant")) p.addProperty("PlantType", "true".equalsIgnoreCase(q.get("flat")) ? 2 : 1);
                if (name.equals("SendPics")) {
                    String file = "files/upload-" + uploads.size() + ".jpg";
                    uploads.put(file, Base64.getMimeDecoder().decode(q.get("lstB")));
                    p.addProperty("Picture", "https://portal-api.example:5600/" + file);
                }
                if (name.equals("DelPlant")) {
                    plants.remove(p);
                    for (JsonElement e : inverters) if (s(p, "PlantUid").equals(s(e.getAsJsonObject(), "PlantUid"))) e.getAsJsonObject().remove("PlantUid");
                }
                return env(0, 0, "");
            }
            case "GetPlantEvents2": {
                JsonObject p = find(plants, "PlantUid", q.get("plantUId"));
                if (p == null || !mayView(u, p)) return env(null, 1, "no such plant");
                List<String> sns = sns(p);
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : seed.getAsJsonArray("events")) {
                    String t = s(e.getAsJsonObject(), "EventTime");
                    if (sns.contains(s(e.getAsJsonObject(), "DeviceSN")) && t.compareTo(nz(q.get("startDate"))) >= 0 && t.compareTo(nz(q.get("endDate")) + " 24") < 0)
                        list.add(e.getAsJsonObject());
                }
                list.sort((a, b) -> s(b, "EventTime").compareTo(s(a, "EventTime")));
                return env(page(list, q), 0, "");
            }
            // ---- inverters
            case "getInverters3": {
                JsonObject p = find(plants, "PlantUid", q.get("plantUid"));
                if (p == null || !mayView(u, p)) return env(null, 1, "no such plant");
                List<JsonObject> list = new ArrayList<>();
                for (String sn : sns(p)) list.add(inverterOut(find(inverters, "DeviceSN", sn)));
                return env(page(list, q), 0, "");
            }
            case "CheckSNCodeValidity": {
                JsonObject i = find(inverters, "DeviceSN", q.get("sn"));
                return i == null ? env(false, 1001, "unknown serial number") : i.has("PlantUid") ? env(false, 1002, "already bound") : env(true, 0, "");
            }
            case "AddInvertersToPlant": {
                JsonObject p = find(plants, "PlantUid", q.get("plantUid")), i = find(inverters, "DeviceSN", q.get("DeviceSN"));
                if (p == null || !may(u, p)) return env(-1, 1, "no such plant or no right to change it");
                if (i == null) return env(1001, 1001, "unknown serial number");
                if (i.has("PlantUid")) return env(1002, 1002, "already bound");
                i.addProperty("PlantUid", s(p, "PlantUid"));
                if (!empty(q.get("Aliases"))) i.addProperty("DeviceName", q.get("Aliases"));
                if (!empty(q.get("Power"))) i.addProperty("Power", q.get("Power"));
                return env(0, 0, "");
            }
            case "DelPlantDevice":
            case "EditDeviceInfo":
            case "GetDeviceInfo": {
                JsonObject p = find(plants, "PlantUid", q.get("plantUid")), i = find(inverters, "DeviceSN", q.get("sn"));
                boolean view = name.equals("GetDeviceInfo");
                if (p == null || i == null || !s(p, "PlantUid").equals(s(i, "PlantUid")) || !(view ? mayView(u, p) : may(u, p)))
                    return env(view ? null : -1, 1, "no such inverter or no right to change it");
                if (name.equals("DelPlantDevice")) i.remove("PlantUid");
                if (name.equals("EditDeviceInfo")) {
                    try {
                        if (Double.parseDouble(q.get("Power")) <= 0) return env(-1, 1, "power must be above 0");
                    } catch (RuntimeException e) {
                        return env(-1, 1, "power is not a number");
                    }
                    i.addProperty("Power", q.get("Power"));
                    i.addProperty("DeviceName", nz(q.get("Aliases")));
                }
                if (!view) return env(0, 0, "");
                JsonObject r = new JsonObject();
                String[][] map = {{"SN", "DeviceSN"}, {"PC", "DevicePC"}, {"Power", "Power"}, {"Type", "DeviceType"}, {"Aliases", "DeviceName"}, {"InstallDate", "InstallDate"}};
                for (String[] m : map) r.addProperty(m[0], s(i, m[1]));
                r.addProperty("IsOnline", "online".equals(s(i, "status")) ? "1" : "0");
                r.addProperty("LastAction", i.has("data") ? today + " " + s(i.getAsJsonObject("data"), "time") : "");
                return env(r, 0, "");
            }
            case "getInverterData": {
                JsonObject i = find(inverters, "DeviceSN", q.get("sn")), p = i == null ? null : find(plants, "PlantUid", s(i, "PlantUid"));
                if (p == null || !mayView(u, p)) return env(null, 1, "no such inverter");
                String dt = empty(q.get("dt")) ? today.toString() : q.get("dt"), sn = s(i, "DeviceSN");
                JsonObject r = i.has("data") ? i.getAsJsonObject("data").deepCopy() : new JsonObject();
                LocalDateTime at = LocalDateTime.parse(today + "T" + (r.has("time") ? s(r, "time") : "00:00:00"));
                r.remove("time");
                r.addProperty("Id", sn);
                r.addProperty("DataTime", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                r.addProperty("LastUpdateDataTime", at.format(DateTimeFormatter.ofPattern("MMM dd yyyy HH:mm:ss", Locale.US)));
                r.addProperty("LastAction", at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                r.addProperty("EToday", r2(energy(sn, dt)));
                r.addProperty("EMonth", r2(energy(sn, dt.substring(0, 7))));
                r.addProperty("EYear", r2(energy(sn, dt.substring(0, 4))));
                r.addProperty("ETotal", r2(energy(sn, "")));
                r.addProperty("PlantName", s(p, "Name"));
                r.addProperty("PlantUid", s(p, "PlantUid"));
                return env(r, 0, "");
            }
            // ---- charts
            case "GetReadtimeData":
            case "GetkWhkWpReadtimeData":
            case "GetMonthData":
            case "GetkWhkWpData_Day":
            case "GetYearData":
            case "GetkWhkWpData_Month":
            case "GetTotalData":
            case "GetkWhkWpData_Year":
            case "GetTotalData_Compare":
            case "GetYearData_Compare":
            case "GetQuarterData_Compare":
                return chart(name, u, q);
            // ---- messages, device parameters, tokens (answers use {"data", "status", "error_code", "error_msg"})
            case "userMessage":
            case "messageList": {
                JsonObject x = user(q.get("userId"));
                if (x == null) return jsonData(null, "0", "1", "unknown user");
                JsonArray a = new JsonArray();
                for (JsonElement e : seed.getAsJsonArray(name.equals("userMessage") ? "userMessages" : "tasks")) {
                    if (!s(x, "UserUid").equalsIgnoreCase(s(e.getAsJsonObject(), "UserUid"))) continue;
                    if (name.equals("userMessage")) a.add(strip(e.getAsJsonObject(), "UserUid"));
                    else a.add(e.getAsJsonObject().get("param"));
                }
                return jsonData(param(a), "1", "0", "");
            }
            case "read": {
                JsonObject m = find(seed.getAsJsonArray("userMessages"), "msgId", q.get("msgId"));
                if (m == null) return jsonData("fail", "0", "1", "no such message");
                m.addProperty("isRead", "1");
                return jsonData("success", "1", "0", "");
            }
            case "findDeviceParam": {
                JsonObject i = find(inverters, "DeviceSN", q.get("deviceSN")), d = params(q.get("deviceSN"));
                if (i == null) return jsonData(null, "0", "10002", "unknown device");
                if (d == null) return jsonData(null, "0", "1", "no parameters stored for this device");
                return jsonData(param(d.get("param")), s(d, "status"), "0", "");
            }
            case "createTask":
            case "regainDeviceParam": {
                JsonObject i = find(inverters, "DeviceSN", q.get("deviceSN")), p = i == null ? null : find(plants, "PlantUid", s(i, "PlantUid")), d = params(q.get("deviceSN"));
                if (p == null || d == null || !may(u, p)) return jsonData("fail", "0", "1", "no such device, no parameters or no right to change them");
                boolean create = name.equals("createTask");
                JsonArray group = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("param")) {
                    JsonObject m = strip(e.getAsJsonObject(), "openScope", "minValue", "maxValue");
                    String code = s(m, "paraCode"), v = q.get(code);
                    if (create && v == null) continue;
                    if (create) {
                        try {
                            double x = Double.parseDouble(v);
                            if (x < Double.parseDouble(s(e.getAsJsonObject(), "minValue")) || x > Double.parseDouble(s(e.getAsJsonObject(), "maxValue")))
                                return jsonData("fail", "0", "2", code + " out of range");
                        } catch (NumberFormatException ex) {
                            return jsonData("fail", "0", "2", code + " is not a number");
                        }
                        m.addProperty("paraValue", v);
                    }
                    m.addProperty("deviceSN", s(i, "DeviceSN"));
                    m.addProperty("updateTime", now());
                    group.add(m);
                }
                if (group.size() == 0) return jsonData("fail", "0", "2", "no parameter given");
                JsonObject task = new JsonObject(), msg = new JsonObject();
                task.addProperty("UserUid", s(u, "UserUid"));
                task.add("param", group);
                seed.getAsJsonArray("tasks").add(task);
                msg.addProperty("msgId", "M" + (seed.getAsJsonArray("userMessages").size() + 1));
                msg.addProperty("UserUid", s(u, "UserUid"));
                msg.addProperty("createTime", now());
                msg.addProperty("result", "success");
                msg.addProperty("remark", (create ? "Parameter task for " : "Parameter read-back for ") + s(i, "DeviceSN") + " recorded");
                msg.addProperty("isRead", "0");
                seed.getAsJsonArray("userMessages").add(msg);
                return jsonData("success", s(d, "status"), "0", "");
            }
            case "comparepassword": {
                JsonObject x = user(q.get("userId"));
                if (x == null || x != u) return jsonData(null, "0", "1", "unknown user");
                return jsonData(md5(q.get("password")).equalsIgnoreCase(s(x, "PassWord")) ? "success" : "fail", "1", "0", "");
            }
            case "userLevel": {
                JsonObject x = user(q.get("userId"));
                return x == null ? jsonData(null, "0", "1", "unknown user") : jsonData(manager(x) ? "success" : "fail", "1", "0", "");
            }
            case "getDeviceToken": {
                JsonObject x = user(q.get("userId"));
                if (x == null || empty(q.get("deviceToken"))) return jsonData(null, "0", "1", "unknown user or no token");
                x.addProperty("deviceToken", q.get("deviceToken"));
                x.addProperty("deviceType", nz(q.get("deviceType")));
                return jsonData(q.get("deviceToken"), "1", "0", "");
            }
            default:
                return null;
        }
    }

    /** Chart replies: Respone_data {DateStr, ItemId, SEQ, SUM, ValueStr, Keys, Values} summed over the asked serial numbers. */
    private JsonElement chart(String name, JsonObject u, Map<String, String> q) {
        JsonObject p = find(plants, "PlantUid", q.get("itemId"));
        if (p == null || !mayView(u, p)) return env(null, 1, "no such plant");
        List<String> sns = sns(p);
        if (!empty(q.get("sn")) && !sns.containsAll(Arrays.asList(q.get("sn").split(",")))) return env(null, 1, "no such device");
        if (!empty(q.get("sn"))) sns.retainAll(Arrays.asList(q.get("sn").split(",")));
        String date = nz(q.get("valueDate"));
        JsonArray keys = new JsonArray(), values = new JsonArray();
        List<String> parts = new ArrayList<>();
        double sum = 0;
        TreeSet<String> years = new TreeSet<>();
        for (String sn : sns)
            for (String k : series(days, sn).keySet()) years.add(k.substring(0, 4));
        for (String sn : sns)
            for (String k : series(months, sn).keySet()) years.add(k.substring(0, 4));
        switch (name) {
            case "GetReadtimeData":
            case "GetkWhkWpReadtimeData": {
                TreeMap<String, Double> kw = new TreeMap<>();
                TreeMap<String, List<String>> eff = new TreeMap<>();
                for (String sn : sns) {
                    for (Map.Entry<String, Double> e : series(power, sn).subMap(date, date + "\uffff").entrySet()) {
                        kw.merge(e.getKey(), e.getValue(), Double::sum);
                        eff.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(sn + "=" + r3(e.getValue() / kwp(sn)));
                    }
                    sum += energy(sn, date);
                }
                for (Map.Entry<String, Double> e : kw.entrySet()) values.add(GSON.toJsonTree(Arrays.asList(e.getKey(), String.valueOf(r2(e.getValue())))));
                for (Map.Entry<String, List<String>> e : eff.entrySet()) parts.add(e.getKey() + "#" + String.join(",", e.getValue()));
                break;
            }
            case "GetMonthData":
            case "GetkWhkWpData_Day": {
                YearMonth ym = YearMonth.parse(date.substring(0, 7));
                for (int d = 1; d <= ym.lengthOfMonth(); d++) {
                    String day = ym.atDay(d).toString();
                    keys.add(GSON.toJsonTree(Arrays.asList(d, ym.atDay(d).isAfter(today) ? "" : String.valueOf(d))));
                    double v = 0;
                    List<String> eff = new ArrayList<>();
                    for (String sn : sns) {
                        if (!series(days, sn).containsKey(day)) continue;
                        v += energy(sn, day);
                        eff.add(sn + "=" + r3(energy(sn, day) / kwp(sn)));
                    }
                    if (eff.isEmpty()) continue;
                    values.add(GSON.toJsonTree(Arrays.asList(d, r2(v))));
                    parts.add(d + "-" + String.join(",", eff));
                    sum += v;
                }
                break;
            }
            case "GetYearData":
            case "GetkWhkWpData_Month":
                for (int m = 1; m <= 12; m++) {
                    String ym = String.format("%s-%02d", date.substring(0, 4), m);
                    double v = 0;
                    List<String> eff = new ArrayList<>();
                    for (String sn : sns) {
                        v += energy(sn, ym);
                        eff.add(sn + "=" + r3(energy(sn, ym) / kwp(sn)));
                    }
                    values.add(GSON.toJsonTree(Arrays.asList(m, r2(v))));
                    if (!sns.isEmpty()) parts.add(m + "-" + String.join(",", eff));
                    sum += v;
                }
                break;
            default:
                for (String y : years) {
                    double v = 0;
                    List<String> eff = new ArrayList<>();
                    for (String sn : sns) {
                        v += energy(sn, y);
                        eff.add(sn + "=" + r3(energy(sn, y) / kwp(sn)));
                    }
                    values.add(GSON.toJsonTree(Arrays.asList(y, r2(v))));
                    keys.add(GSON.toJsonTree(Arrays.asList(y, y)));
                    sum += v;
                    if (name.equals("GetkWhkWpData_Year")) parts.add(y + "-" + String.join(",", eff));
                    // both comparisons answer each year's months; the app sums quarters itself
                    for (int m = 1; m <= 12 && (name.equals("GetYearData_Compare") || name.equals("GetQuarterData_Compare")); m++) {
                        double mv = 0;
                        for (String sn : sns) mv += energy(sn, String.format("%s-%02d", y, m));
                        parts.add(y + "-" + m + "=" + r2(mv));
                    }
                }
        }
        // efficiency replies give SUM as fractional kWh per kWp, the others as fractional kWh
        double kwp = 0;
        for (String sn : sns) kwp += kwp(sn);
        JsonObject d = new JsonObject();
        d.addProperty("DateStr", date);
        d.addProperty("ItemId", s(p, "PlantUid"));
        d.addProperty("SEQ", "");
        d.addProperty("SUM", name.startsWith("GetkWhkWp") && kwp > 0 ? r3(sum / kwp) : r2(sum));
        d.addProperty("ValueStr", String.join(name.endsWith("_Compare") ? "," : "|", parts));
        d.add("Keys", keys);
        d.add("Values", values);
        return env(d, 0, "");
    }

    // ---- plants and inverters as the app reads them, with the values worked out from the readings

    private JsonObject plantOut(JsonObject p) {
        JsonObject o = p.deepCopy();
        double[] e = new double[5];
        boolean online = false;
        String last = "";
        for (String sn : sns(p)) {
            JsonObject i = inverterOut(find(inverters, "DeviceSN", sn));
            e[0] += energy(sn, today.toString());
            e[1] += energy(sn, today.toString().substring(0, 7));
            e[2] += energy(sn, today.toString().substring(0, 4));
            e[3] += energy(sn, "");
            e[4] += i.get("PowerNow").getAsDouble() / 1000; // inverters give W, plants kW
            online |= "online".equals(s(i, "status"));
            if (s(i, "UpdataDate").compareTo(last) > 0) last = s(i, "UpdataDate");
        }
        String[] k = {"EToday", "EMonth", "EYear", "ETotal", "RunningPower"};
        for (int n = 0; n < k.length; n++) o.addProperty(k[n], r2(e[n]));
        o.addProperty("plantStatus", online ? "online" : "offline");
        o.addProperty("LastUpdateTime", last);
        return o;
    }

    private JsonObject inverterOut(JsonObject i) {
        JsonObject o = strip(i, "data", "PlantUid"), p = find(plants, "PlantUid", s(i, "PlantUid"));
        String sn = s(i, "DeviceSN"), at = i.has("data") ? today + " " + s(i.getAsJsonObject("data"), "time") : "";
        o.addProperty("SysPower", s(i, "Power"));
        o.addProperty("EToday", r2(energy(sn, today.toString())));
        o.addProperty("EMonth", String.valueOf(r2(energy(sn, today.toString().substring(0, 7)))));
        o.addProperty("ETotal", r2(energy(sn, "")));
        o.addProperty("PowerNow", "online".equals(s(i, "status")) && i.has("data") ? i.getAsJsonObject("data").get("Pac").getAsDouble() : 0);
        o.addProperty("LastAction", at);
        o.addProperty("UpdataDate", at);
        o.addProperty("UserUID", p == null ? "" : s(p, "UserUID"));
        o.addProperty("TZone", p == null ? "" : s(p, "TimeZone"));
        return o;
    }

    /** AddPlant / EditPlant fields A1..A11 and L, as RegisterPlant sends them. */
    private static void plantFields(JsonObject p, Map<String, String> q) {
        String[] k = {"Address", "City", "CoefficientOfCo2", "CoefficientOfIncome", "Country", "Currency", "Name", "SystemPower", "TimeZone", "latitude", "longitude"};
        for (int n = 0; n < k.length; n++) {
            String v = q.get("A" + (n + 1));
            if (empty(v)) continue;
            if (n == 2 || n == 3 || n == 7) p.addProperty(k[n], Double.parseDouble(v));
            else p.addProperty(k[n], v);
        }
        if (!empty(q.get("L"))) p.addProperty("PanelPower", q.get("L"));
    }

    /** SearchPlants filters: each field the app sends narrows the list. */
    private boolean matches(JsonObject p, Map<String, String> q) {
        JsonObject owner = user(s(p, "UserUID"));
        if (!contains(s(p, "Name"), q.get("Name")) || !contains(s(p, "City"), q.get("City"))) return false;
        if (!empty(q.get("Country")) && !s(p, "Country").equalsIgnoreCase(q.get("Country"))) return false;
        if (!empty(q.get("Owner")) && (owner == null || !contains(s(owner, "Name"), q.get("Owner")) && !contains(s(owner, "Alias"), q.get("Owner")))) return false;
        if (!empty(q.get("SystemPower")) && Math.abs(p.get("SystemPower").getAsDouble() - Double.parseDouble(q.get("SystemPower"))) > 0.001) return false;
        JsonObject out = plantOut(p);
        if (!empty(q.get("I_on_off_line")) && !s(out, "plantStatus").equals("1".equals(q.get("I_on_off_line")) ? "online" : "offline")) return false;
        boolean sn = empty(q.get("SN")), status = empty(q.get("I_DeviceStatus"));
        for (String x : sns(p)) {
            JsonObject i = find(inverters, "DeviceSN", x);
            sn |= contains(x, q.get("SN"));
            status |= "0".equals(q.get("I_DeviceStatus")) ? !"online".equals(s(i, "status")) : "online".equals(s(i, "status")) && s(i, "DeviceStatus").equals(q.get("I_DeviceStatus"));
        }
        return sn && status;
    }

    // ---- small helpers

    private JsonObject user(String uid) {
        return find(users, "UserUid", uid);
    }

    private static boolean manager(JsonObject u) {
        return "2".equals(s(u, "UserType"));
    }

    private static boolean may(JsonObject u, JsonObject p) {
        return u != null && (manager(u) || s(u, "UserUid").equalsIgnoreCase(s(p, "UserUID")));
    }

    private static boolean mayView(JsonObject u, JsonObject p) {
        return may(u, p) || p.get("PlantType").getAsInt() == 2;
    }

    private List<String> sns(JsonObject p) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : inverters) if (s(p, "PlantUid").equals(s(e.getAsJsonObject(), "PlantUid"))) l.add(s(e.getAsJsonObject(), "DeviceSN"));
        return l;
    }

    private JsonObject params(String sn) {
        JsonObject all = seed.getAsJsonObject("deviceParams");
        for (Map.Entry<String, JsonElement> e : all.entrySet()) if (e.getKey().equalsIgnoreCase(nz(sn))) return e.getValue().getAsJsonObject();
        return null;
    }

    private double kwp(String sn) {
        double v = Double.parseDouble(s(find(inverters, "DeviceSN", sn), "Power"));
        return v > 0 ? v : 1;
    }

    /** kWh of one serial number over every stored day and month whose key starts with the prefix ("" = all). */
    private double energy(String sn, String prefix) {
        double s = 0;
        for (TreeMap<String, Double> t : Arrays.asList(series(days, sn), series(months, sn)))
            for (double v : t.subMap(prefix, prefix + "\uffff").values()) s += v;
        return s;
    }

    private static TreeMap<String, Double> series(Map<String, TreeMap<String, Double>> m, String sn) {
        return m.computeIfAbsent(sn, k -> new TreeMap<>());
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (!empty(value) && value.equalsIgnoreCase(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static int nextId(JsonArray a, String key) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), key)));
        return max + 1;
    }

    private static JsonObject strip(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) c.remove(k);
        return c;
    }

    private static JsonObject page(List<JsonObject> all, Map<String, String> q) {
        int size = empty(q.get("pageCount")) ? 10 : Integer.parseInt(q.get("pageCount")), index = empty(q.get("pageIndex")) ? 1 : Integer.parseInt(q.get("pageIndex"));
        JsonArray data = new JsonArray();
        for (int n = Math.max(0, (index - 1) * size); n < Math.min(all.size(), index * size); n++) data.add(all.get(n));
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(all.size()));
        o.addProperty("pageIndex", String.valueOf(index));
        o.addProperty("pageCount", String.valueOf(size));
        o.add("data", data);
        o.addProperty("errorCode", "0");
        o.addProperty("errorMsg", "");
        return o;
    }

    /** The .ashx envelope; both message keys are written because the response classes read either. */
    private static JsonObject env(Object data, int code, String msg) {
        JsonObject o = new JsonObject();
        o.add("Respone_data", GSON.toJsonTree(data));
        o.addProperty("Respone_error_code", code);
        o.addProperty("Respone_error_msg", msg);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static JsonObject jsonData(Object data, String status, String code, String msg) {
        JsonObject o = new JsonObject();
        if (data != null) o.add("data", GSON.toJsonTree(data));
        o.addProperty("status", status);
        o.addProperty("error_code", code);
        o.addProperty("error_msg", msg);
        return o;
    }

    private static JsonObject param(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("param", list);
        return o;
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int n = 0; n < Math.max(a.length, b.length); n++) {
            int x = n < a.length ? Integer.parseInt(a[n].replaceAll("\\D", "0")) : 0, y = n < b.length && !b[n].isEmpty() ? Integer.parseInt(b[n].replaceAll("\\D", "0")) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(nz(s).getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", b & 0xff));
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static void form(String raw, Map<String, String> q) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean contains(String value, String part) {
        return empty(part) || value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static double r3(double v) {
        return Math.round(v * 1000) / 1000.0;
    }
}

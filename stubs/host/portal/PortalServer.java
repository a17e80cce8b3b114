/*
 * Stand-in for the school portal's web service, which can't be had here. The app reaches it as the
 * JVM's HTTP proxy, so it gets the absolute URLs that the app names and answers by path, whatever
 * the host: each webservice endpoint's JSON is computed from portal.json beside this file and the
 * request's parameters, image paths answer with the placeholder PNGs in images/, anything else 404.
 * HTTPS comes through the JVM's HTTPS proxy: a CONNECT tunnel to the same answers over TLS, with
 * the key that prepare-android.sh makes for school-portal.example, which the JVM is set to trust.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves the app's portal requests from an HTTP server and an HTTPS server on loopback, which both
 * route to handle; handle merges query and form-body parameters, then sends a JSON answer, a PNG
 * from images, or a 404. start must run before the app makes requests, because it sets the JVM
 * proxy properties and the default HTTPS socket factory, and it needs target/portal.p12 to exist.
 * stop clears the proxy properties but leaves that socket factory in place. answer is synchronized
 * because handler threads of both servers read and append to the same data object.
 */
public class PortalServer {

    static final Path DIR = Paths.get("stubs/host/portal");
    /** Endpoints that list one co-curricular kind's slider images or cards: the array's key. */
    static final Map<String, String> COCURRICULAR = Map.of(
            "GetCo_ActivityImage", "Activity_Image", "GetDay_ActivityImage", "Day_Image",
            "Getmonth_ActivityImage", "Month_Image", "GetFestival_ActivityImage", "Festival_Image",
            "GetNew_Activity", "New_Activity", "GetNew_Day", "New_Day",
            "GetNew_Month", "New_Month", "GetNew_Festival", "New_Festival");

    /** The portal's records, read from portal.json at start; leave requests are added in memory. */
    public final JsonObject data;
    private final HttpServer server;
    private final HttpsServer secure;
    private final ServerSocket tunnel;
    private final SSLContext tls;

    private PortalServer() throws IOException {
        data = JsonParser.parseString(Files.readString(DIR.resolve("portal.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        try {
            char[] password = "portal".toCharArray();
            KeyStore store = KeyStore.getInstance(new File("target/portal.p12"), password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::handle);
        secure.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::tunnel);
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the portal on free ports and points the JVM's HTTP and HTTPS proxies at it. */
    public static PortalServer start() throws IOException {
        PortalServer portal = new PortalServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(portal.tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(portal.tls.getSocketFactory());
        return portal;
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Answers each CONNECT with success, then passes the bytes both ways to the HTTPS server. */
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                // Reads and discards the CONNECT request head by counting consecutive CR or LF
                // bytes until four come in a row, which is the blank line that ends the head; any
                // bytes after that stay in the stream for the pipe.
                for (int ends = 0, b; ends < 4 && (b = in.read()) >= 0; ) {
                    ends = b == '\r' || b == '\n' ? ends + 1 : 0;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                // A proxy following the HTTP CONNECT method opens a connection to the host and
                // port named in the request line. This tunnel ignores that target and always
                // connects to its own HTTPS server.
                Socket portal = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort());
                pipe(in, portal.getOutputStream());
                pipe(portal.getInputStream(), client.getOutputStream());
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(InputStream in, OutputStream out) {
        Thread copy = new Thread(() -> {
            try (in; out) {
                in.transferTo(out);
            } catch (IOException ignored) {
            }
        });
        copy.setDaemon(true);
        copy.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body = null;
        if (path.contains(".asmx/")) {
            JsonObject answer = answer(name, params);
            if (answer != null) {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } else if (Files.isRegularFile(DIR.resolve("images").resolve(name))) {
            body = Files.readAllBytes(DIR.resolve("images").resolve(name));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private synchronized JsonObject answer(String endpoint, Map<String, String> p) {
        JsonObject out = new JsonObject();
        if (COCURRICULAR.containsKey(endpoint)) {
            String key = COCURRICULAR.get(endpoint);
            out.add(key, data.getAsJsonObject("cocurricular").get(key));
            return out;
        }
        switch (endpoint) {
            case "GetAttendance":
                out.add("Attandance", attendanceDates(p.get("Id"), true, "Attendance_Date"));
                break;
            case "GetPresentDates":
                out.add("PresentDates", attendanceDates(p.get("Id"), false, "PresentDate"));
                break;
            case "GetHoliday_Master":
                out.add("Holiday_Master", column(data.getAsJsonArray("holidays"), "Date", "date"));
                break;
            case "GetCalender_Events":
                out.add("Calender_Events", column(data.getAsJsonArray("events"), "Date", "Column1"));
                break;
            case "AttendanceWithDetails":
                // The app asks by yyyy-MM-dd; the records hold dd-MM-yyyy.
                String[] ymd = p.getOrDefault("Date", "").split("-");
                p.put("Date", ymd.length == 3 ? ymd[2] + "-" + ymd[1] + "-" + ymd[0] : "");
                JsonArray cards = new JsonArray();
                for (JsonObject r : where("attendance", p, "StudentId", "StandardId", "Division", "Date")) {
                    JsonObject card = new JsonObject();
                    for (String field : new String[]{"Date", "Lecture", "Status"}) {
                        card.add(field, r.get(field));
                    }
                    cards.add(card);
                }
                out.add("AttendanceWithDetails", cards);
                break;
            case "GetFinalimage":
                out.add("FinalImage", images(where("albums", p, "Id")));
                break;
            case "UserDisplay_Gallery_detail":
                out.add("DisplayList", images(where("sections", p, "Type", "CID", "SectionId")));
                break;
            case "ImageDownloadPermission":
                out.add("AllowDownload", data.get("AllowDownload"));
                break;
            case "LeaveRequest_Form":
                JsonObject leave = new JsonObject();
                for (String field : new String[]{"StudentId", "FromDate", "ToDate", "Reason"}) {
                    leave.addProperty(field, p.getOrDefault(field, ""));
                }
                data.getAsJsonArray("leaves").add(leave);
                out.addProperty("Message", "Leave request sent");
                break;
            case "GetLeave_Result":
                JsonArray leaves = new JsonArray();
                where("leaves", p, "StudentId").forEach(leaves::add);
                out.add("Leave_Result", leaves);
                break;
            default:
                return null;
        }
        return out;
    }

    /** The records of a table whose given fields all equal the request's parameters. */
    private Set<JsonObject> where(String table, Map<String, String> p, String... fields) {
        Set<JsonObject> found = new LinkedHashSet<>();
        next:
        for (JsonElement e : data.getAsJsonArray(table)) {
            for (String field : fields) {
                if (!e.getAsJsonObject().get(field).getAsString().equals(p.getOrDefault(field, ""))) {
                    continue next;
                }
            }
            found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** The student's absent dates, or the dates on which the student was present and never absent. */
    private JsonArray attendanceDates(String id, boolean absent, String key) {
        Set<String> absents = new LinkedHashSet<>(), presents = new LinkedHashSet<>();
        for (JsonElement e : data.getAsJsonArray("attendance")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("StudentId").getAsString().equals(id)) {
                (r.get("Status").getAsString().equals("Absent") ? absents : presents).add(r.get("Date").getAsString());
            }
        }
        presents.removeAll(absents);
        JsonArray out = new JsonArray();
        for (String date : absent ? absents : presents) {
            JsonObject o = new JsonObject();
            o.addProperty(key, date);
            out.add(o);
        }
        return out;
    }

    private static JsonArray column(JsonArray records, String field, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : records) {
            JsonObject o = new JsonObject();
            o.add(key, e.getAsJsonObject().get(field));
            out.add(o);
        }
        return out;
    }

    private static JsonArray images(Set<JsonObject> records) {
        JsonArray out = new JsonArray();
        for (JsonObject r : records) {
            for (JsonElement image : r.getAsJsonArray("Images")) {
                JsonObject o = new JsonObject();
                o.add("Image", image);
                out.add(o);
            }
        }
        return out;
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}

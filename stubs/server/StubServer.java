// Stand-in for the outside servers the app names (config service, PCS/auth, portal web API, Nest):
// one plain-HTTP server on 127.0.0.1 that answers their requests from one account held in memory.
// Start: StubServer.start(port) (0 picks a free port), or run main with an optional port.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Routes: config ("/v1/internal/config/client"), PCS mobile credentials, tokens, partners, the
 * site's service profile and providers ("/v1/sites/...") and delegated auth codes,
 * portal login / logout / updates / commands ("/ng/rest/{partner}/..."), media ("/ng/media/..."),
 * and the Nest API (thermostat PUT, event stream). Errors carry a JSON "detail" and an
 * X-icErrorCode header, as the portal's do.
 */
public final class StubServer {

    public static final String PARTNER = "adt";
    public static final String ACTION_URI = "rest/" + PARTNER + "/ui/client/";

    public final Account account = new Account();
    /** The config service's answer: the apps' minimum version, and a maintenance notice while its title is set. */
    public volatile String minVersion = "8.0.0";
    public volatile String maintenanceTitle;
    public volatile String maintenanceText;
    /** Whether the notice lets the user go on (the detail's flag). */
    public volatile boolean maintenanceCanContinue;
    public final HttpServer http;
    final Map<String, Map<String, Object>> nestThermostats = new LinkedHashMap<>();
    /** PCS: partner apps authorized by the user, by client id; providers with their devices, by name. */
    public final Map<String, JsonObject> partners = new LinkedHashMap<>();
    public final Map<String, JsonArray> providerDevices = new LinkedHashMap<>();
    /** The devices each provider holds for the user; its sign-in page links them to the site. */
    final Map<String, JsonArray> providerAccounts = new LinkedHashMap<>();
    /** PCS: each provider device's events (bell presses and motion), newest first, by device id. */
    final Map<String, JsonArray> providerHistory = new LinkedHashMap<>();
    /** Each request's method and path, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private StubServer(HttpServer http) {
        this.http = http;
        Map<String, Object> nest = new LinkedHashMap<>();
        nest.put("device_id", "nest-1");
        nest.put("name", "Nest Hallway");
        nest.put("hvac_mode", "heat");
        nest.put("target_temperature_f", 70L);
        nest.put("ambient_temperature_f", 68L);
        nest.put("fan_timer_active", false);
        nestThermostats.put("nest-1", nest);
        JsonObject ring = new JsonObject();
        ring.addProperty("clientId", "ring-app");
        ring.addProperty("clientName", "Ring");
        JsonArray scopes = new JsonArray();
        scopes.add("system-status");
        ring.add("scopes", scopes);
        partners.put("ring-app", ring);
        JsonArray ringDevices = new JsonArray();
        ringDevices.add(JsonParser.parseString("{\"id\":\"ring-1\",\"providerId\":\"Ring\",\"type\":\"doorbell\","
                + "\"state\":{\"status\":\"Online\",\"connected\":true},\"attributes\":{\"description\":\"Front Door\"}}"));
        providerDevices.put("Ring", ringDevices);
        JsonArray ringHistory = new JsonArray();
        long now = System.currentTimeMillis();
        ringHistory.add(ringEvent("ring-ev-2", "Front Door", "ding", false, now - 3_600_000L));
        ringHistory.add(ringEvent("ring-ev-1", "Front Door", "motion", true, now - 7_200_000L));
        providerHistory.put("ring-1", ringHistory);
        providerDevices.put("Nest", null);
        // the second partner linked, with its app and one camera
        JsonObject pelvovik = ring.deepCopy();
        pelvovik.addProperty("clientId", "pelvovik-app");
        pelvovik.addProperty("clientName", "Pelvovik");
        partners.put("pelvovik-app", pelvovik);
        providerDevices.put("Pelvovik", JsonParser.parseString("[{\"id\":\"pelvovik-1\",\"providerId\":\"Pelvovik\",\"type\":\"camera\","
                + "\"state\":{\"status\":\"Online\",\"connected\":true},\"attributes\":{\"name\":\"Driveway Camera\"}}]").getAsJsonArray());
        for (Map.Entry<String, JsonArray> provider : providerDevices.entrySet()) {
            providerAccounts.put(provider.getKey(), provider.getValue() == null ? new JsonArray() : provider.getValue().deepCopy());
        }
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    /** The base URL to put in the "pulse.server" system property, e.g. http://127.0.0.1:8080. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.url() + " (login " + server.account.login + " / " + server.account.password + ")");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (Account.ApiException e) {
            JsonObject error = new JsonObject();
            error.addProperty("detail", e.getMessage());
            exchange.getResponseHeaders().add("X-icErrorCode", e.code);
            exchange.getResponseHeaders().add("X-error", e.getMessage());
            send(exchange, e.status, error.toString());
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("detail", String.valueOf(e));
            send(exchange, 500, error.toString());
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + path);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String restPrefix = "/ng/rest/" + PARTNER + "/";
        if (path.equals("/v1/internal/config/client")) {
            send(exchange, 200, config().toString());
        } else if (path.equals("/v1/internal/mobileCredentials")) {
            requireSession(exchange.getRequestHeaders().getFirst("X-Token"));
            if (!"pulse".equals(query.get("realm"))) {
                throw new Account.ApiException(400, "3003", "Bad parameter: realm");
            }
            JsonObject credentials = new JsonObject();
            credentials.addProperty("clientId", "pulse-client");
            credentials.addProperty("clientSecret", "pulse-secret");
            send(exchange, 200, credentials.toString());
        } else if (path.equals("/oauth/delegated/authcode") || path.equals("/v1/oauth/delegated/authcode")) {
            JsonObject body = JsonParser.parseString(body(exchange)).getAsJsonObject();
            requireSession(body.has("token") ? body.get("token").getAsString() : null);
            JsonObject code = new JsonObject();
            code.addProperty("code", "auth-" + account.token.substring(0, 8));
            code.addProperty("forClient", body.has("forClient") ? body.get("forClient").getAsString() : null);
            send(exchange, 200, code.toString());
        } else if (path.equals("/v1/oauth/token") && "POST".equals(method)) {
            requireSession(exchange.getRequestHeaders().getFirst("X-Token"));
            JsonObject body = JsonParser.parseString(body(exchange)).getAsJsonObject();
            if (!body.has("clientId") || !"pulse-client".equals(body.get("clientId").getAsString())
                    || !body.has("clientSecret") || !"pulse-secret".equals(body.get("clientSecret").getAsString())) {
                throw new Account.ApiException(401, "2004", "Invalid client credentials.");
            }
            send(exchange, 200, pcsToken().toString());
        } else if (path.startsWith("/v1/oauth/partners")) {
            pcsSession(exchange);
            String clientId = path.substring("/v1/oauth/partners".length()).replaceFirst("^/", "");
            if ("DELETE".equals(method)) {
                if (partners.remove(clientId) == null) {
                    throw new Account.ApiException(404, "3004", "Unknown partner: " + clientId);
                }
                send(exchange, 200, "{}");
            } else {
                JsonObject list = new JsonObject();
                JsonArray array = new JsonArray();
                partners.values().forEach(array::add);
                list.add("partners", array);
                send(exchange, 200, list.toString());
            }
        } else if (path.startsWith("/v1/providers/") && path.endsWith("/authorize")) {
            // The partner's sign-in page: visiting it links the provider with the devices it holds.
            String name = URLDecoder.decode(path.substring("/v1/providers/".length(), path.length() - "/authorize".length()), "UTF-8");
            if (!providerDevices.containsKey(name)) {
                throw new Account.ApiException(404, "3004", "Unknown provider: " + name);
            }
            providerDevices.put(name, providerAccounts.get(name).deepCopy());
            sendPage(exchange, "<html><body>" + name + " is linked.</body></html>");
        } else if (path.startsWith("/v1/sites/")) {
            pcsSession(exchange);
            pcsSite(exchange, method, path.substring("/v1/sites/".length()), query);
        } else if (path.equals(restPrefix + "access/login") && "POST".equals(method)) {
            String token = account.login(exchange.getRequestHeaders().getFirst("X-login"), exchange.getRequestHeaders().getFirst("X-password"));
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
            JsonObject login = new JsonObject();
            login.addProperty("code", "0");
            login.addProperty("detail", token);
            send(exchange, 200, login.toString());
        } else if (path.equals(restPrefix + "access/logout")) {
            portalSession(exchange);
            account.logout();
            JsonObject logout = new JsonObject();
            logout.addProperty("code", "0");
            logout.addProperty("detail", "Logged out");
            send(exchange, 200, logout.toString());
        } else if (path.equals(restPrefix + "ui/updates")) {
            portalSession(exchange);
            long since = query.containsKey("since") ? Long.parseLong(query.get("since")) : 0L;
            long linger = query.containsKey("linger") ? Long.parseLong(query.get("linger")) : 0L;
            send(exchange, 200, account.updates(since, linger, ACTION_URI).toString());
        } else if (path.startsWith("/ng/" + ACTION_URI)) {
            portalSession(exchange);
            Map<String, String> params = form(body(exchange));
            // a command's action may name its parameters in its query, as the security items' do
            params.putAll(query);
            send(exchange, 200, account.execute(path.substring(("/ng/" + ACTION_URI).length()), params).toString());
        } else if (path.equals("/rest/app/preferences") && "branding/url/portal".equals(query.get("keyset"))) {
            // The portal's branding: its web address, whose host the device manager asks next.
            JsonObject pref = new JsonObject();
            pref.addProperty("key", "branding/url/portal");
            pref.addProperty("value", url() + "/");
            JsonArray prefs = new JsonArray();
            prefs.add(pref);
            JsonObject preferences = new JsonObject();
            preferences.add("pref", prefs);
            send(exchange, 200, preferences.toString());
        } else if (path.startsWith("/rest/" + PARTNER + "/apps/") && path.endsWith("/ia/url")) {
            // The device manager's address for the site, answered as plain text.
            portalSession(exchange);
            String site = path.substring(("/rest/" + PARTNER + "/apps/").length(), path.length() - "/ia/url".length());
            String page = url() + "/ng/apps/" + site + "/devices?signoutUrl=" + query.getOrDefault("signoutUrl", "");
            send(exchange, 200, page);
        } else if (path.startsWith("/ng/apps/") && path.endsWith("/devices")) {
            // The device manager's page: the site's devices, and the sign-out link that closes the app's web view.
            portalSession(exchange);
            StringBuilder page = new StringBuilder("<html><body><h1>Devices</h1><ul>");
            for (Site.Device device : account.site().devices.values()) {
                page.append("<li>").append(device.name).append("</li>");
            }
            page.append("</ul><a href=\"").append(query.getOrDefault("signoutUrl", "")).append("\">Close</a></body></html>");
            sendPage(exchange, page.toString());
        } else if (path.equals("/legal") && "GET".equals(method)) {
            // The legal notices the settings' Legal screen loads, with the terms of use and privacy policy it names.
            sendPage(exchange, "<html><body><h1>Legal</h1><a href=\"/terms-of-use\">Terms of use</a> "
                    + "<a href=\"/privacy-policy\">Privacy policy</a></body></html>");
        } else if (path.startsWith("/ng/rest/vendor/ui/client/camera/") && path.endsWith("/audioRelease")) {
            portalSession(exchange);
            JsonObject released = new JsonObject();
            released.addProperty("status", "released");
            send(exchange, 200, released.toString());
        } else if (path.startsWith("/ng/media/")) {
            portalSession(exchange);
            media(exchange, path.substring("/ng/media/".length()));
        } else if (path.startsWith("/devices/thermostats/") && "PUT".equals(method)) {
            nestCommand(exchange, path.substring("/devices/thermostats/".length()));
        } else if (path.equals("/") && "GET".equals(method)) {
            nestStream(exchange);
        } else {
            throw new Account.ApiException(404, "3002", "Unknown command: " + method + " " + path);
        }
    }

    private JsonObject config() {
        JsonObject clientConfig = new JsonObject();
        clientConfig.addProperty("minVerAndroid", minVersion);
        clientConfig.addProperty("minVerIos", minVersion);
        clientConfig.addProperty("minVerAmazon", minVersion);
        JsonObject server = new JsonObject();
        server.addProperty("name", "US");
        server.addProperty("description", "Stand-in portal");
        server.addProperty("url", url());
        server.addProperty("partner", PARTNER);
        server.addProperty("realm", "pulse");
        server.addProperty("rraVersion", "6.0");
        JsonArray servers = new JsonArray();
        servers.add(server);
        JsonObject payload = new JsonObject();
        payload.add("clientConfig", clientConfig);
        payload.add("servers", servers);
        JsonObject config = new JsonObject();
        config.add("payload", payload);
        if (maintenanceTitle != null) {
            JsonObject detail = new JsonObject();
            detail.addProperty("first", maintenanceTitle);
            detail.addProperty("second", maintenanceText);
            detail.addProperty("flag", maintenanceCanContinue);
            config.add("detail", detail);
        }
        return config;
    }

    /** A portal request carries the session as X-token or as the login's cookie. */
    private void portalSession(HttpExchange exchange) throws Account.ApiException {
        String token = exchange.getRequestHeaders().getFirst("X-token");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (!account.authorized(token) && (cookie == null || !account.authorized(cookieValue(cookie)))) {
            throw new Account.ApiException(401, "2003", "Your session has expired. Please sign in again.");
        }
    }

    private void requireSession(String token) throws Account.ApiException {
        if (!account.authorized(token)) {
            throw new Account.ApiException(401, "2003", "Invalid security token.");
        }
    }

    /** A PCS request carries the token handed out by oauth/token as "Authorization: Bearer ...". */
    private void pcsSession(HttpExchange exchange) throws Account.ApiException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        requireSession(authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null);
    }

    /** The PCS token is the portal session's token, valid for an hour. */
    private JsonObject pcsToken() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        JsonObject token = new JsonObject();
        token.addProperty("token", account.token);
        token.addProperty("token_type", "Bearer");
        token.addProperty("refresh", "refresh-" + account.token);
        token.addProperty("expires-at", format.format(new java.util.Date(System.currentTimeMillis() + 3_600_000L)));
        token.addProperty("expires-in-seconds", "3600");
        return token;
    }

    /**
     * {site}/serviceProfile, {site}/weather, {site}/providers, {site}/providers/{name}/connect, {site}/providers/{name}/devices (GET, DELETE),
     * {site}/providers/{name}/history?deviceIds=a,b&limit=n&startTime=ms.
     */
    private void pcsSite(HttpExchange exchange, String method, String rest, Map<String, String> query) throws Exception {
        String[] parts = rest.split("/");
        boolean known = false;
        for (Site site : account.sites) {
            known |= site.id.equals(URLDecoder.decode(parts[0], "UTF-8"));
        }
        if (!known) {
            throw new Account.ApiException(404, "3004", "Unknown site: " + parts[0]);
        }
        if (parts.length == 2 && parts[1].equals("serviceProfile")) {
            JsonObject profile = new JsonObject();
            profile.addProperty("serviceProfile", "Tier2");
            profile.addProperty("level", 2);
            send(exchange, 200, profile.toString());
        } else if (parts.length == 2 && parts[1].equals("weather")) {
            for (Site site : account.sites) {
                if (site.id.equals(URLDecoder.decode(parts[0], "UTF-8"))) {
                    send(exchange, 200, site.weatherJson().toString());
                }
            }
        } else if (parts.length == 2 && parts[1].equals("providers")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonArray> provider : providerDevices.entrySet()) {
                JsonObject auth = new JsonObject();
                auth.addProperty("providerName", provider.getKey());
                auth.addProperty("authorizationUrl", url() + "/v1/providers/" + provider.getKey().replace(" ", "%20") + "/authorize");
                auth.addProperty("userAuthenticated", provider.getValue() != null);
                list.add(auth);
            }
            JsonObject providers = new JsonObject();
            providers.addProperty("siteKey", URLDecoder.decode(parts[0], "UTF-8"));
            providers.add("providerList", list);
            send(exchange, 200, providers.toString());
        } else if (parts.length == 4 && parts[1].equals("providers") && parts[3].equals("connect")
                && providerDevices.containsKey(URLDecoder.decode(parts[2], "UTF-8"))) {
            JsonObject connect = new JsonObject();
            connect.addProperty("username", account.login);
            connect.addProperty("siteId", URLDecoder.decode(parts[0], "UTF-8"));
            connect.addProperty("authorizationUri", url() + "/v1/providers/" + parts[2].replace(" ", "%20") + "/authorize");
            send(exchange, 200, connect.toString());
        } else if (parts.length == 4 && parts[1].equals("providers") && parts[3].equals("devices")
                && providerDevices.get(URLDecoder.decode(parts[2], "UTF-8")) != null) {
            String name = URLDecoder.decode(parts[2], "UTF-8");
            if ("DELETE".equals(method)) {
                providerDevices.put(name, null);
                send(exchange, 200, "{}");
            } else {
                send(exchange, 200, providerDevices.get(name).toString());
            }
        } else if (parts.length == 4 && parts[1].equals("providers") && parts[3].equals("history")
                && providerDevices.get(URLDecoder.decode(parts[2], "UTF-8")) != null) {
            long startTime = Long.parseLong(query.getOrDefault("startTime", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "50"));
            JsonArray activity = new JsonArray();
            for (String id : query.getOrDefault("deviceIds", "").split(",")) {
                for (JsonElement event : providerHistory.getOrDefault(id, new JsonArray())) {
                    if (event.getAsJsonObject().get("createdTimeMillis").getAsLong() >= startTime && activity.size() < limit) {
                        activity.add(event);
                    }
                }
            }
            JsonObject history = new JsonObject();
            history.add("activity", activity);
            send(exchange, 200, history.toString());
        } else {
            throw new Account.ApiException(404, "3002", "Unknown command: " + method + " /v1/sites/" + rest);
        }
    }

    private static JsonObject ringEvent(String id, String deviceName, String kind, boolean answered, long time) {
        JsonObject event = new JsonObject();
        event.addProperty("id", id);
        event.addProperty("kind", kind);
        event.addProperty("answered", answered);
        event.addProperty("deviceName", deviceName);
        event.addProperty("createdTimeMillis", time);
        return event;
    }

    private static String cookieValue(String cookie) {
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && "JSESSIONID".equals(pair[0])) {
                return pair[1];
            }
        }
        return null;
    }

    private void media(HttpExchange exchange, String name) throws Exception {
        String id = name.replaceAll("(-thumb|-large)?\\.(jpg|mp4)$", "");
        for (Site site : account.sites) {
            for (Site.Event event : site.events) {
                if (event.id.equals(id) && event.media != null) {
                    // The stand-in camera's media: a frame of its clip for pictures and thumbnails, the clip as MP4.
                    byte[] data = cameraFile(name.endsWith(".mp4") ? "clip.mp4" : "picture.jpg");
                    exchange.getResponseHeaders().add("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
                    exchange.sendResponseHeaders(200, data.length);
                    exchange.getResponseBody().write(data);
                    return;
                }
            }
        }
        throw new Account.ApiException(404, "3004", "No media: " + name);
    }

    /** A data file of the stand-in camera, from the class path (stubcamera/), else from stubs/camera/stubcamera. */
    private static byte[] cameraFile(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubcamera/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/camera/stubcamera", name));
    }

    private void nestCommand(HttpExchange exchange, String id) throws Exception {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            sendNestError(exchange, 401, "unauthorized", "Unauthorized");
            return;
        }
        Map<String, Object> thermostat = nestThermostats.get(id);
        if (thermostat == null) {
            sendNestError(exchange, 404, "not-found", "Unknown thermostat " + id);
            return;
        }
        JsonObject body = JsonParser.parseString(body(exchange)).getAsJsonObject();
        for (String key : body.keySet()) {
            if (!thermostat.containsKey(key)) {
                sendNestError(exchange, 400, "Invalid value", "Unknown field " + key);
                return;
            }
            JsonPrimitive value = body.getAsJsonPrimitive(key);
            synchronized (nestThermostats) {
                thermostat.put(key, value.isBoolean() ? (Object) value.getAsBoolean() : value.isNumber() ? value.getAsNumber() : value.getAsString());
                nestThermostats.notifyAll();
            }
        }
        send(exchange, 200, body.toString());
    }

    private void sendNestError(HttpExchange exchange, int status, String error, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        json.addProperty("type", "https://developer.nest.com/reference/api-" + status);
        json.addProperty("message", message);
        json.addProperty("instance", "stand-in");
        send(exchange, status, json.toString());
    }

    /** Server-sent events: one "put" with all thermostats now and after each change. */
    private void nestStream(HttpExchange exchange) throws Exception {
        if (exchange.getRequestHeaders().getFirst("Authorization") == null) {
            sendNestError(exchange, 401, "unauthorized", "Unauthorized");
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        while (true) {
            JsonObject thermostats = new JsonObject();
            synchronized (nestThermostats) {
                for (Map.Entry<String, Map<String, Object>> entry : nestThermostats.entrySet()) {
                    JsonObject t = new JsonObject();
                    for (Map.Entry<String, Object> field : entry.getValue().entrySet()) {
                        t.add(field.getKey(), Site.primitive(field.getValue()));
                    }
                    thermostats.add(entry.getKey(), t);
                }
            }
            JsonObject devices = new JsonObject();
            devices.add("thermostats", thermostats);
            JsonObject data = new JsonObject();
            data.add("devices", devices);
            JsonObject event = new JsonObject();
            event.addProperty("path", "/");
            event.add("data", data);
            out.write(("event: put\ndata: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            synchronized (nestThermostats) {
                nestThermostats.wait(30_000L);
            }
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", json);
    }

    /** A web page the app shows in a web view. */
    private static void sendPage(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=UTF-8", html);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length);
        exchange.getResponseBody().write(data);
    }
}

/*
 * Stand-in for the app's HTTP back end (not part of the app): the real one cannot be had, so this
 * small server answers the endpoints the app calls, on this machine (bound to the loopback
 * address), with state in memory and content from its own files in stubs/backend/data.
 * Point the app at it with the system property app.api.baseUrl = baseUrl().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's back end on localhost. Start it in-process with {@code new BackendServer(0).start()}
 * (port 0 picks a free port) and hand {@link #baseUrl()} to the app as app.api.baseUrl; or run
 * {@link #main} alone.
 *
 * <p>Every answer of the API is HTTP 200 with the envelope {"code", "message", "data", "other"}:
 * code 200 is success, 202 a refusal whose message the app shows, 210 "no more data" and 1003 an
 * invalid login token (the app then refreshes it). Parameters are read from the query string, a
 * form body or a JSON body alike. The login token comes in the X-Session-Token header.
 */
public final class BackendServer {

    /** Files of a list page. */
    static final int PAGE_SIZE = 20;

    /** Videos of a community feed page (the app steps rowIndex by 10). */
    static final int VIDEO_PAGE_SIZE = 10;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final int requestedPort;
    private final Path dataDir;
    private final AccountStore store = new AccountStore(Clock.systemUTC());
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Upload key to the account that asked for the upload URL. */
    private final Map<String, String> uploadOwners = new ConcurrentHashMap<>();
    private volatile boolean damagedFirmware;
    private final String signSecret;
    /** Account id to the ids of the community videos it favourited, in the order favourited. */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    /** Account id to the ids of the community videos it marked not interested. */
    private final Map<String, Set<String>> uninterested = new HashMap<>();

    private HttpServer server;
    private ExecutorService executor;
    private Catalog catalog;
    private String baseUrl;

    /** A server on the port (0: any free port) with the data files of {@code Catalog.defaultDataDir()}. */
    public BackendServer(int port) {
        this(port, Catalog.defaultDataDir());
    }

    /** A server on the port with the data files in dataDir (null: the class path, backend/data/). */
    public BackendServer(int port, Path dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
        // The secret the app appends to the text it signs for code requests (AppInfo.sign).
        this.signSecret = System.getProperty("backend.signSecret", "YOUR_SIGN_SECRET");
    }

    /**
     * Binds to the loopback address, loads the data files and starts answering. The listener
     * thread keeps a JVM alive until {@link #stop()}.
     */
    public synchronized BackendServer start() throws IOException {
        if (server != null) {
            return this;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        catalog = Catalog.load(dataDir, baseUrl);
        for (JsonElement element : catalog.videoAuthors) {
            JsonObject author = element.getAsJsonObject();
            store.addAuthor(author.get("id").getAsString(), author.get("email").getAsString(),
                    author.get("password").getAsString(), author.get("name").getAsString(),
                    author.get("introduction").getAsString());
        }
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        server = http;
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** "http://localhost:PORT/", the value for app.api.baseUrl; null before start. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /**
     * The verification code last "sent" to the phone number or e-mail address (register, password
     * reset, account closing), or null. This is the only way to read a code back.
     */
    public String lastCodeFor(String account) {
        return store.lastCodeFor(account);
    }

    /**
     * Gimbal firmware images are served damaged from now on (one code byte changed after the CRC
     * was taken), as a broken download would arrive; false serves them whole again.
     */
    public void setFirmwareDamaged(boolean damaged) {
        damagedFirmware = damaged;
    }

    /**
     * The app configuration lists a popup ad from now on (picture files/img/popup-ad.png, no link),
     * as an operator publishes one; false lists none again.
     */
    public void setPopupAd(boolean shown) {
        JsonArray ads = new JsonArray();
        if (shown) {
            JsonObject ad = new JsonObject();
            ad.addProperty("imgUrl", baseUrl + "files/img/popup-ad.png");
            ads.add(ad);
        }
        catalog.appConfig.add("popupAds", ads);
    }

    /** How long a new login token works before the app must refresh it (default 7 days). */
    public void setTokenLifetime(Duration lifetime) {
        store.setTokenLifetime(lifetime);
    }

    /** Runs the server alone: {@code java backend.BackendServer [port]} (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = new BackendServer(port).start();
        System.out.println("Back-end stand-in at " + backend.baseUrl()
                + " (run the app with -Dapp.api.baseUrl=" + backend.baseUrl() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        Thread.currentThread().join();
    }

    // ---- request plumbing ----

    /** One request: method, path without the leading slash, parameters and headers. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> params;
        final HttpExchange exchange;
        final byte[] body;

        Call(String method, String path, Map<String, String> params, HttpExchange exchange, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.exchange = exchange;
            this.body = body;
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name, int fallback) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                return fallback;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(202, name + " is not a number");
            }
        }

        Integer optionalInt(String name) {
            return params.containsKey(name) ? intParam(name, 0) : null;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A finished answer: HTTP status, content type and bytes. */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            URI uri = exchange.getRequestURI();
            String path = uri.getPath().replaceFirst("^/+", "");
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                        JsonElement value = entry.getValue();
                        params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                    }
                }
            } else if (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            reply = route(new Call(exchange.getRequestMethod().toUpperCase(Locale.ROOT), path, params, exchange, body));
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            reply = envelope(500, "server error: " + e, null);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static Reply envelope(int code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        json.add("data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        json.addProperty("other", "");
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(Object data) {
        return envelope(200, "success", data);
    }

    private static Reply status(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject lists(List<?> items) {
        JsonObject data = new JsonObject();
        data.add("lists", GSON.toJsonTree(items));
        return data;
    }

    private static JsonObject lists(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("lists", items.deepCopy());
        return data;
    }

    private static boolean isRead(Call call) {
        return call.method.equals("GET") || call.method.equals("POST");
    }

    // ---- routes ----

    private Reply route(Call call) {
        String path = call.path;
        if (path.startsWith("user/close/state/") && call.method.equals("POST")) {
            return closeSendCode(call, path.substring("user/close/state/".length()));
        }
        if (path.startsWith("files/firmware/") && path.contains("-bluetooth-") && call.method.equals("GET")) {
            return bluetoothFirmware(baseUrl + path);
        }
        if (path.startsWith("files/") && call.method.equals("GET")) {
            return file(path.substring("files/".length()));
        }
        if (path.startsWith("video/api/videolist/") && call.method.equals("GET")) {
            return postedVideos(call, path.substring("video/api/videolist/".length()));
        }
        if (path.startsWith("video/api/parise/videolist/") && call.method.equals("GET")) {
            return favouriteVideos(call, path.substring("video/api/parise/videolist/".length()));
        }
        if (path.startsWith("upload/avatar/") && call.method.equals("PUT")) {
            return upload(call, path.substring("upload/avatar/".length()));
        }
        switch (path) {
            case "user/sendSmsCode":
                return call.method.equals("POST") ? sendSmsCode(call) : status(405, "POST only");
            case "user/sendEmailCode":
                return call.method.equals("POST") ? sendEmailCode(call) : status(405, "POST only");
            case "user/register":
                return call.method.equals("POST") ? register(call) : status(405, "POST only");
            case "user/login":
                return call.method.equals("POST") ? login(call) : status(405, "POST only");
            case "user/refreshToken":
                return call.method.equals("POST") ? refreshToken(call) : status(405, "POST only");
            case "user/checkVerifyCode":
                return call.method.equals("POST") ? checkVerifyCode(call) : status(405, "POST only");
            case "user/resetPassword":
                return call.method.equals("POST") ? resetPassword(call) : status(405, "POST only");
            case "user/userInfo":
                return call.method.equals("GET") ? userInfo(call)
                        : call.method.equals("PUT") || call.method.equals("POST") ? updateUserInfo(call)
                        : status(405, "GET, PUT or POST");
            case "user/avatarUploadUrl":
                return call.method.equals("POST") ? avatarUploadUrl(call) : status(405, "POST only");
            case "user/close/sendCode":
                return call.method.equals("POST") ? closeOpen(call) : status(405, "POST only");
            case "user/close/verify":
                return call.method.equals("POST") ? closeVerify(call) : status(405, "POST only");
            case "user/close/confirm":
                return call.method.equals("POST") ? closeConfirm(call) : status(405, "POST only");
            case "common/countryList":
                return isRead(call) ? ok(lists(catalog.countries)) : status(405, "GET");
            case "product/typeList":
            case "release/typeList":
                return isRead(call) ? ok(lists(catalog.productTypes)) : status(405, "GET");
            case "release/tagList":
                return isRead(call) ? ok(lists(catalog.releaseTags)) : status(405, "GET");
            case "product/fileList":
                return isRead(call) ? fileList(call) : status(405, "POST");
            case "product/list":
                return isRead(call) ? ok(lists(catalog.courseGroups(call.param("productId")))) : status(405, "POST");
            case "course/videoList":
                return isRead(call) ? courseVideoList(call) : status(405, "POST");
            case "device/boundList":
                return isRead(call) ? boundList(call) : status(405, "GET");
            case "device/bind":
                return call.method.equals("POST") ? bind(call) : status(405, "POST only");
            case "device/activate":
                return call.method.equals("POST") ? activate(call) : status(405, "POST only");
            case "firmware/version":
                return isRead(call) ? firmwareVersion(call) : status(405, "POST");
            case "help/center":
                return isRead(call) ? ok(catalog.appConfig) : status(405, "GET");
            case "config/limitedFunctions":
                return isRead(call) ? limitedFunctions() : status(405, "GET");
            case "page/agreement":
            case "page/service":
            case "page/privacy":
                return call.method.equals("GET") ? page(path.substring("page/".length()), call.param("lang"))
                        : status(405, "GET only");
            case "auth/api/convertToken":
                return call.method.equals("POST") ? refreshToken(call) : status(405, "POST only");
            case "auth/api/parameter/app":
                return isRead(call) ? ok(catalog.appConfig) : status(405, "GET");
            case "video/api/videolist":
                return call.method.equals("GET") ? videoList(call) : status(405, "GET only");
            case "video/api/uninterest":
                return call.method.equals("POST") ? uninterest(call) : status(405, "POST only");
            case "video/api/parise":
                return call.method.equals("POST") ? praise(call) : status(405, "POST only");
            case "video/api/templateVideo":
                return call.method.equals("GET") ? templateVideos() : status(405, "GET only");
            default:
                return status(404, "no such endpoint: " + call.method + " /" + path);
        }
    }

    // ---- account ----

    private AccountStore.Account caller(Call call) {
        return store.authenticate(call.header("X-Session-Token"));
    }

    /** The optional MD5 signature of a code request: md5(dialingCode + phone + secret), lower-case hex. */
    private void checkSign(String text, String sign) {
        if (sign == null) {
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + signSecret).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            if (!hex.toString().equalsIgnoreCase(sign.trim())) {
                throw new ApiError(202, "request signature is wrong");
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply sendSmsCode(Call call) {
        String phone = call.param("phone");
        if (phone == null || phone.trim().isEmpty() || phone.contains("@")) {
            throw new ApiError(202, "phone number is empty or wrong");
        }
        checkSign(call.intParam("code", 0) + phone, call.param("sign"));
        JsonObject data = new JsonObject();
        data.addProperty("smsId", store.sendCode(phone));
        return ok(data);
    }

    private Reply sendEmailCode(Call call) {
        String mail = call.param("mailAddress");
        if (mail == null || !mail.contains("@")) {
            throw new ApiError(202, "e-mail address is empty or wrong");
        }
        JsonObject data = new JsonObject();
        data.addProperty("mailId", store.sendCode(mail));
        return ok(data);
    }

    /** The login answer: the user's profile fields and the token (LoginEntity / UserLoginModel). */
    private JsonObject loginData(AccountStore.Account account, AccountStore.Session session) {
        synchronized (store) {
            return loginFields(account, session);
        }
    }

    private JsonObject loginFields(AccountStore.Account account, AccountStore.Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("id", account.id);
        data.addProperty("token", session.token);
        data.addProperty("name", account.name);
        data.addProperty("avatar", avatarOf(account));
        data.addProperty("country", account.country);
        data.addProperty("sex", account.sex);
        data.addProperty("introduction", account.introduction);
        return data;
    }

    private String avatarOf(AccountStore.Account account) {
        return account.avatar.isEmpty() ? baseUrl + "files/img/default/avatar.png" : account.avatar;
    }

    private Reply register(Call call) {
        String login = call.param("phone");
        int phoneCode = call.intParam("phoneCode", 0);
        AccountStore.Account account = store.register(login, phoneCode, call.param("password"),
                call.param("smsId"), call.param("smsCode"));
        int countryId = call.intParam("countryId", 0);
        if (countryId != 0) {
            store.updateProfile(account, null, null, null, countryId, null);
        }
        return ok(loginData(account, store.newSession(account)));
    }

    private Reply login(Call call) {
        AccountStore.Session session = store.login(call.param("account"), call.intParam("countryCode", 0),
                call.param("password"));
        return ok(loginData(store.account(session.accountId), session));
    }

    /** user/refreshToken (form userId, token) and auth/api/convertToken (JSON userId, token). */
    private Reply refreshToken(Call call) {
        AccountStore.Session session = store.refresh(call.param("userId"), call.param("token"));
        return ok(loginData(store.account(session.accountId), session));
    }

    private Reply checkVerifyCode(Call call) {
        String resetToken = store.checkResetCode(call.param("phone"), call.intParam("countryCode", 0),
                call.param("smsId"), call.param("smsCode"));
        JsonObject data = new JsonObject();
        data.addProperty("resetToken", resetToken);
        return ok(data);
    }

    private Reply resetPassword(Call call) {
        AccountStore.Account account = store.resetPassword(call.param("phone"), call.intParam("countryCode", 0),
                call.param("resetToken"), call.param("newPwd"));
        JsonObject data = new JsonObject();
        data.addProperty("id", account.id);
        return ok(data);
    }

    /** The profile (UserInfoEntity). */
    private JsonObject userData(AccountStore.Account account) {
        synchronized (store) {
            return userFields(account);
        }
    }

    private JsonObject userFields(AccountStore.Account account) {
        JsonObject data = new JsonObject();
        data.addProperty("id", account.id);
        data.addProperty("name", account.name);
        data.addProperty("avatar", avatarOf(account));
        data.addProperty("introduction", account.introduction);
        data.addProperty("sex", account.sex);
        data.addProperty("country", account.country);
        data.addProperty("countryName", catalog.countryName(account.country));
        data.addProperty("attentions", 0);
        data.addProperty("fans", 0);
        data.addProperty("likes", 0);
        data.addProperty("works", 0);
        return data;
    }

    private Reply userInfo(Call call) {
        return ok(userData(caller(call)));
    }

    private Reply updateUserInfo(Call call) {
        AccountStore.Account account = caller(call);
        store.updateProfile(account, call.param("name"), call.param("introduction"), call.optionalInt("sex"),
                call.optionalInt("country"), call.param("avatar"));
        return ok(userData(account));
    }

    /** A presigned-style upload: PUT the bytes to uploadUrl, then fileUrl serves them. */
    private Reply avatarUploadUrl(Call call) {
        AccountStore.Account account = caller(call);
        String fileName = call.param("fileName") == null ? "avatar.jpg" : call.param("fileName");
        String key = store.randomId(12) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploadOwners.put(key, account.id);
        JsonObject entry = new JsonObject();
        entry.addProperty("fileName", fileName);
        entry.addProperty("uploadUrl", baseUrl + "upload/avatar/" + key);
        entry.addProperty("fileUrl", baseUrl + "files/avatar/" + key);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    private Reply upload(Call call, String key) {
        if (!uploadOwners.containsKey(key)) {
            return status(403, "no upload URL was given out for this file");
        }
        uploads.put(key, call.body);
        return status(200, "");
    }

    private Reply closeOpen(Call call) {
        AccountStore.Account account = caller(call);
        AccountStore.Closing closing = store.openClosing(account);
        JsonObject data = new JsonObject();
        data.addProperty("account", account.login());
        data.addProperty("closeVerifyId", closing.closeVerifyId);
        return ok(data);
    }

    private Reply closeSendCode(Call call, String closeVerifyId) {
        AccountStore.Account account = caller(call);
        JsonObject data = new JsonObject();
        data.addProperty("verifyId", store.sendClosingCode(account, closeVerifyId));
        return ok(data);
    }

    private Reply closeVerify(Call call) {
        AccountStore.Account account = caller(call);
        JsonObject data = new JsonObject();
        data.addProperty("closeId", store.checkClosingCode(account, call.param("closeVerifyId"),
                call.param("verifyId"), call.param("verifyCode")));
        return ok(data);
    }

    private Reply closeConfirm(Call call) {
        AccountStore.Account account = caller(call);
        store.confirmClosing(account, call.param("closeId"));
        JsonObject data = new JsonObject();
        data.addProperty("id", account.id);
        return ok(data);
    }

    // ---- devices ----

    private JsonObject deviceData(AccountStore.Device device) {
        JsonObject data = new JsonObject();
        data.addProperty("id", device.number);
        data.addProperty("number", device.number);
        data.addProperty("mac", device.mac);
        data.addProperty("productId", device.productTypeId);
        data.addProperty("productName", device.productName);
        data.addProperty("bindTime", device.bound.toEpochMilli());
        return data;
    }

    private Reply boundList(Call call) {
        JsonArray list = new JsonArray();
        for (AccountStore.Device device : store.devicesOf(caller(call))) {
            list.add(deviceData(device));
        }
        JsonObject data = new JsonObject();
        data.add("lists", list);
        return ok(data);
    }

    private Reply bind(Call call) {
        AccountStore.Account account = caller(call);
        String number = call.param("number");
        JsonObject type = number == null ? null : catalog.typeForDeviceNumber(number.trim());
        AccountStore.Device device = store.bind(account, number, call.param("mac"),
                type == null ? "" : type.get("id").getAsString(), type == null ? "" : type.get("name").getAsString());
        return ok(deviceData(device));
    }

    /** The activation report after a gimbal was activated; the token is optional here. */
    private Reply activate(Call call) {
        String token = call.header("X-Session-Token");
        AccountStore.Account account = token == null || token.isEmpty() ? null : caller(call);
        return ok(store.recordActivation(call.param("number"), call.param("latitude"), call.param("longitude"),
                call.param("address"), account));
    }

    // ---- content ----

    private Reply fileList(Call call) {
        List<JsonObject> all = catalog.files(call.param("productId"), call.param("fileType"));
        return ok(lists(page(all, call.intParam("startIndex", 0))));
    }

    private Reply courseVideoList(Call call) {
        List<JsonObject> videos = catalog.courseVideos(call.param("productId"), call.param("groupId"));
        if (videos == null) {
            throw new ApiError(202, "no such course group");
        }
        return ok(lists(page(videos, call.intParam("startIndex", 0))));
    }

    /** One page from startIndex; past the end of a non-empty list answers 210 (no more data). */
    private static <T> List<T> page(List<T> all, int startIndex) {
        if (startIndex < 0) {
            throw new ApiError(202, "startIndex is negative");
        }
        if (startIndex > 0 && startIndex >= all.size()) {
            throw new ApiError(210, "no more data");
        }
        return all.subList(Math.min(startIndex, all.size()), Math.min(all.size(), startIndex + PAGE_SIZE));
    }

    /** The shooting templates by style. */
    private Reply templateVideos() {
        JsonObject data = new JsonObject();
        data.add("list", catalog.templateStyles.deepCopy());
        return ok(data);
    }

    // ---- community videos ----

    /** The caller when the request carries a token (which must be live), else null. */
    private AccountStore.Account viewer(Call call) {
        String token = call.header("X-Session-Token");
        return token == null || token.isEmpty() ? null : caller(call);
    }

    private JsonObject communityVideo(String videoId) {
        for (JsonElement video : catalog.communityVideos) {
            if (video.getAsJsonObject().get("id").getAsString().equals(videoId)) {
                return video.getAsJsonObject();
            }
        }
        throw new ApiError(202, "no such video: " + videoId);
    }

    /** The feed: every video but those the signed-in viewer marked not interested. */
    private Reply videoList(Call call) {
        AccountStore.Account viewer = viewer(call);
        List<JsonObject> videos = new ArrayList<>();
        synchronized (favourites) {
            Set<String> hidden = viewer == null ? Set.of() : uninterested.getOrDefault(viewer.id, Set.of());
            for (JsonElement video : catalog.communityVideos) {
                if (!hidden.contains(video.getAsJsonObject().get("id").getAsString())) {
                    videos.add(video.getAsJsonObject());
                }
            }
        }
        return ok(videoPage(videos, call.intParam("rowIndex", 0), viewer));
    }

    /** The videos the user posted (video/api/videolist/USER_ID). */
    private Reply postedVideos(Call call, String userId) {
        AccountStore.Account viewer = viewer(call);
        List<JsonObject> videos = new ArrayList<>();
        for (JsonElement video : catalog.communityVideos) {
            if (video.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                videos.add(video.getAsJsonObject());
            }
        }
        return ok(videoPage(videos, call.intParam("rowIndex", 0), viewer));
    }

    /** The videos the user favourited, newest first (video/api/parise/videolist/USER_ID); needs a login. */
    private Reply favouriteVideos(Call call, String userId) {
        AccountStore.Account viewer = caller(call);
        List<JsonObject> videos = new ArrayList<>();
        synchronized (favourites) {
            for (String videoId : favourites.getOrDefault(userId, Set.of())) {
                videos.add(0, communityVideo(videoId));
            }
        }
        return ok(videoPage(videos, call.intParam("rowIndex", 0), viewer));
    }

    /** Favourites (operate 1) or unfavourites (operate 0) a video for the signed-in user. */
    private Reply praise(Call call) {
        AccountStore.Account account = caller(call);
        String videoId = communityVideo(call.param("videoId")).get("id").getAsString();
        int operate = call.intParam("operate", -1);
        if (operate != 0 && operate != 1) {
            throw new ApiError(202, "operate is 1 (favourite) or 0 (unfavourite)");
        }
        synchronized (favourites) {
            Set<String> ids = favourites.computeIfAbsent(account.id, id -> new LinkedHashSet<>());
            if (operate == 1) {
                ids.add(videoId);
            } else {
                ids.remove(videoId);
            }
        }
        return ok(null);
    }

    /** Leaves the video out of the signed-in user's feed from now on. */
    private Reply uninterest(Call call) {
        AccountStore.Account account = caller(call);
        String videoId = communityVideo(call.param("videoId")).get("id").getAsString();
        synchronized (favourites) {
            uninterested.computeIfAbsent(account.id, id -> new LinkedHashSet<>()).add(videoId);
        }
        return ok(null);
    }

    /**
     * VIDEO_PAGE_SIZE videos from rowIndex with the rowIndex of the next page; past the end an
     * empty page, which the app takes for the end of the list. collect is 1 for the viewer's
     * favourites; collectCounts adds the users' favourites to the count of the data file.
     */
    private JsonObject videoPage(List<JsonObject> all, int rowIndex, AccountStore.Account viewer) {
        if (rowIndex < 0) {
            throw new ApiError(202, "rowIndex is negative");
        }
        JsonArray videos = new JsonArray();
        synchronized (favourites) {
            for (JsonObject video : all.subList(Math.min(rowIndex, all.size()), Math.min(all.size(), rowIndex + VIDEO_PAGE_SIZE))) {
                JsonObject entry = video.deepCopy();
                String id = entry.get("id").getAsString();
                int count = entry.get("collectCounts").getAsInt();
                for (Set<String> ids : favourites.values()) {
                    count += ids.contains(id) ? 1 : 0;
                }
                entry.addProperty("collect", viewer != null && favourites.getOrDefault(viewer.id, Set.of()).contains(id) ? 1 : 0);
                entry.addProperty("collectCounts", count);
                videos.add(entry);
            }
        }
        JsonObject data = lists(videos);
        data.addProperty("rowIndex", rowIndex + videos.size());
        return data;
    }

    private Reply firmwareVersion(Call call) {
        JsonObject entry = catalog.firmwareFor(call.param("productNumber"));
        if (entry == null) {
            throw new ApiError(202, "no firmware for product " + call.param("productNumber"));
        }
        JsonObject data = new JsonObject();
        for (String part : new String[]{"bluetooth", "gimbal", "camera"}) {
            JsonObject firmware = entry.getAsJsonObject(part).deepCopy();
            firmware.addProperty("productNumber", entry.get("productNumber").getAsString());
            data.add(part, firmware);
        }
        return ok(data);
    }

    /**
     * The Bluetooth-chip firmware image that a firmware entry's bluetooth address names (else 404):
     * 'R' 'F', the version as three bytes (1.11.0 gives 1 11 0), three zero bytes, the image
     * length (four bytes, low first), code bytes that follow from the address, and the CRC-32
     * (java.util.zip.CRC32, low byte first) of all bytes before it. The gimbal's radio checks the
     * length and the CRC before it installs the version.
     */
    private Reply bluetoothFirmware(String address) {
        for (JsonElement element : catalog.firmware) {
            JsonObject bluetooth = element.getAsJsonObject().getAsJsonObject("bluetooth");
            if (!bluetooth.get("address").getAsString().equals(address)) {
                continue;
            }
            byte[] image = new byte[1000];
            new java.util.Random(address.hashCode()).nextBytes(image);
            image[0] = 'R';
            image[1] = 'F';
            String[] version = bluetooth.get("number").getAsString().split("\\.");
            for (int i = 0; i < 6; i++) {
                image[2 + i] = i < 3 && i < version.length ? (byte) Integer.parseInt(version[i]) : 0;
            }
            java.nio.ByteBuffer.wrap(image, 8, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(image.length);
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(image, 0, image.length - 4);
            java.nio.ByteBuffer.wrap(image, image.length - 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                    .putInt((int) crc.getValue());
            return new Reply(200, "application/octet-stream", image);
        }
        return status(404, "no firmware entry names " + address);
    }

    /** The feature limits as the app stores them: a JSON text in "config". */
    private Reply limitedFunctions() {
        JsonObject data = new JsonObject();
        data.addProperty("config", GSON.toJson(catalog.limitedFunctions));
        return ok(data);
    }

    private Reply page(String name, String lang) {
        JsonObject page = catalog.page(name, lang);
        if (page == null) {
            return status(404, "no such page");
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escapeHtml(page.get("title").getAsString())).append("</title></head><body><h1>")
                .append(escapeHtml(page.get("title").getAsString())).append("</h1>");
        for (JsonElement paragraph : page.getAsJsonArray("body")) {
            html.append("<p>").append(escapeHtml(paragraph.getAsString())).append("</p>");
        }
        html.append("</body></html>");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private final Map<String, byte[]> templateVideos = new HashMap<>();

    /**
     * A template's sample or tutorial video (video/template-NNN[-tutorial].mp4) runs as long as its
     * shot list (ffmpeg makes it, 160x90 with a tone); null for other videos, or when ffmpeg fails.
     */
    private synchronized byte[] templateVideo(String rest) {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("video/template-(\\d+)(-tutorial)?\\.mp4").matcher(rest);
        JsonElement group = name.matches() ? catalog.shotGroups.get("t-" + name.group(1)) : null;
        if (group == null) {
            return null;
        }
        if (!templateVideos.containsKey(name.group(1))) {
            double seconds = 0;
            for (JsonElement shot : group.getAsJsonObject().getAsJsonArray("storyboards")) {
                seconds = Math.max(seconds, shot.getAsJsonObject().get("endTime").getAsDouble());
            }
            byte[] video = null;
            try {
                Path out = Files.createTempFile("template-" + name.group(1), ".mp4");
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=160x90:rate=15",
                        "-f", "lavfi", "-i", "sine", "-t", String.valueOf(seconds), "-pix_fmt", "yuv420p", "-c:a", "aac",
                        out.toString()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                if (ffmpeg.waitFor() == 0) {
                    video = Files.readAllBytes(out);
                }
                Files.deleteIfExists(out);
            } catch (IOException e) {
                // no ffmpeg: the sample video stands in
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            templateVideos.put(name.group(1), video);
        }
        return templateVideos.get(name.group(1));
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Media: files/img/NAME.png (made from the name), files/doc/NAME.pdf (a one-page manual titled
     * after the catalogue entry), files/video/NAME.mp4 (the data folder's sample video) and
     * files/avatar/KEY (what was uploaded), files/firmware/NAME.bin (a gimbal firmware image made
     * from the firmware entry that names it; other firmware images are not served).
     */
    private Reply file(String rest) {
        if (rest.startsWith("img/") && rest.endsWith(".png")) {
            // Splash images are portrait, banners wide, covers and the rest 16:9.
            int width = rest.contains("splash") ? 360 : rest.contains("banner") ? 690 : 320;
            int height = rest.contains("splash") ? 640 : rest.contains("banner") ? 300 : 180;
            return new Reply(200, "image/png", FileMaker.png(rest, width, height));
        }
        if (rest.startsWith("doc/") && rest.endsWith(".pdf")) {
            String address = baseUrl + "files/" + rest;
            String title = rest.substring("doc/".length(), rest.length() - 4);
            for (JsonElement element : catalog.files) {
                if (element.getAsJsonObject().get("address").getAsString().equals(address)) {
                    title = element.getAsJsonObject().get("title").getAsString();
                }
            }
            return new Reply(200, "application/pdf", FileMaker.pdf(title, rest.substring("doc/".length())));
        }
        if (rest.startsWith("video/") && rest.endsWith(".mp4")) {
            byte[] template = templateVideo(rest);
            return new Reply(200, "video/mp4", template != null ? template : catalog.video);
        }
        if (rest.startsWith("template/") && rest.endsWith(".json")) {
            JsonElement group = catalog.shotGroups.get(rest.substring("template/".length(), rest.length() - 5));
            return group == null ? status(404, "no such template") : new Reply(200, "application/json; charset=utf-8",
                    GSON.toJson(group).getBytes(StandardCharsets.UTF_8));
        }
        if (rest.startsWith("firmware/") && rest.endsWith(".bin")) {
            String address = baseUrl + "files/" + rest;
            for (JsonElement element : catalog.firmware) {
                JsonObject gimbal = element.getAsJsonObject().getAsJsonObject("gimbal");
                if (gimbal.get("address").getAsString().equals(address)) {
                    return new Reply(200, "application/octet-stream", FileMaker.gimbalFirmware(
                            gimbal.get("number").getAsString(), gimbal.get("date").getAsString(), address, damagedFirmware));
                }
            }
        }
        if (rest.startsWith("avatar/")) {
            byte[] bytes = uploads.get(rest.substring("avatar/".length()));
            return bytes == null ? status(404, "not uploaded") : new Reply(200, "application/octet-stream", bytes);
        }
        return status(404, "not served by the stand-in: " + rest);
    }
}

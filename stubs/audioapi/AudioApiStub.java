/*
 * Stand-in for the audio API server that http/Xutils3Request posts to (GONGBA_URL). It is not that
 * server: it answers the app's endpoints from its own catalogue (catalogue.json beside this file),
 * checks each request's signature the way bean/request/AuthRequest makes it, issues device tokens,
 * and serves a short silent WAV for a track and a placeholder cover, the WAV only with a token it
 * issued. Loopback only.
 *
 * Start: java -cp target/test-classes:<gson jar> audioapi.AudioApiStub PORT APP_ID APP_SECRET
 */
package audioapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class AudioApiStub {

    private static final long TOKEN_LIFE_MS = 24 * 3600 * 1000L;
    private static final int WAV_RATE = 1000;

    private final HttpServer server;
    private final String appId;
    private final String appSecret;
    private final JsonArray categories;
    private final List<JsonObject> items = new ArrayList<>();
    /** token -> expiry time in ms */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** what event and checklog were sent, in order */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    public AudioApiStub(int port, String appId, String appSecret) throws IOException {
        this.appId = appId;
        this.appSecret = appSecret;
        try (InputStream in = AudioApiStub.class.getResourceAsStream("catalogue.json")) {
            JsonObject catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            categories = catalogue.getAsJsonArray("categories");
            for (JsonElement item : catalogue.getAsJsonArray("items")) {
                items.add(item.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AudioApiStub stub = new AudioApiStub(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("audio API stub at " + stub.url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("audio/")) {
                String token = query(exchange.getRequestURI().getRawQuery()).get("token");
                Long expiry = token == null ? null : tokens.get(token);
                JsonObject item = item(path.substring(6).replace(".wav", ""));
                if (expiry == null || expiry < System.currentTimeMillis() || item == null) {
                    send(exchange, 403, "text/plain", "no valid token".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "audio/wav", wav(item.get("duration").getAsInt()));
                }
            } else if (path.startsWith("icon/")) {
                try (InputStream in = AudioApiStub.class.getResourceAsStream("icon.png")) {
                    send(exchange, 200, "image/png", readAll(in));
                }
            } else {
                Map<String, String> form = query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                send(exchange, 200, "application/json", api(path, form).toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject api(String method, Map<String, String> form) {
        String timestamp = form.get("timestamp");
        if (!appId.equals(form.get("app_id")) || timestamp == null
                || !sha1(appId + appSecret + timestamp).equals(form.get("signature"))) {
            return error(40001, "invalid signature");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retcode", 0);
        try {
            switch (method) {
                case "refresh_device_token":
                    answer.add("data", issueToken(form.get("device_id")));
                    break;
                case "list":
                    if (form.containsKey("listtype")) {
                        if (!"hot".equals(form.get("listtype"))) {
                            return error(40002, "bad field: listtype");
                        }
                        List<JsonObject> hot = new ArrayList<>();
                        for (JsonObject item : items) {
                            if (item.get("hot").getAsInt() > 0) {
                                hot.add(item);
                            }
                        }
                        hot.sort((a, b) -> a.get("hot").getAsInt() - b.get("hot").getAsInt());
                        answer.add("audioinfos", contents(page(hot, form)));
                    } else if (form.containsKey("chapter")) {
                        List<String> ids = ids(form);
                        List<JsonObject> found = new ArrayList<>();
                        for (JsonObject item : items) {
                            if (ids.contains(item.get("cat_id").getAsString())) {
                                found.add(item);
                            }
                        }
                        answer.add("audioinfos", contents(page(found, form)));
                    } else {
                        List<String> ids = ids(form);
                        List<JsonObject> found = new ArrayList<>();
                        for (JsonElement category : categories) {
                            JsonObject cat = category.getAsJsonObject().deepCopy();
                            if (ids.contains(cat.get("cat_id").getAsString())) {
                                cat.addProperty("cat_count", inCategory(cat.get("cat_id").getAsInt()));
                                cat.addProperty("cat_icon_url", url() + "icon/cat" + cat.get("cat_id") + ".png");
                                found.add(cat);
                            }
                        }
                        answer.add("catinfos", contents(page(found, form)));
                    }
                    break;
                case "query":
                    List<JsonObject> found = new ArrayList<>();
                    if (form.containsKey("content_ids")) {
                        boolean freeOnly = "1".equals(form.get("free_only")) || "true".equals(form.get("free_only"));
                        for (String id : form.get("content_ids").split(",")) {
                            JsonObject item = item(id.trim());
                            if (item != null && (!freeOnly || item.get("audio_price").getAsInt() <= 0)) {
                                found.add(item);
                            }
                        }
                    } else if (form.containsKey("content")) {
                        for (JsonObject item : items) {
                            if (item.get("name").getAsString().contains(form.get("content"))) {
                                found.add(item);
                            }
                        }
                    } else {
                        return error(40002, "bad field: content_ids or content");
                    }
                    answer.add("audioinfos", contents(page(found, form)));
                    break;
                case "glossary":
                    JsonArray words = new JsonArray();
                    for (JsonObject item : items) {
                        JsonObject word = new JsonObject();
                        for (String key : new String[]{"performer", "name", "author"}) {
                            word.add(key, item.get(key));
                        }
                        word.add("id", item.get("audio_id"));
                        word.addProperty("taxonomys", item.get("cat_id").getAsString());
                        words.add(word);
                    }
                    answer.add("data", words);
                    break;
                case "pricing":
                    JsonObject item = item(form.get("method"));
                    if (item == null) {
                        return error(40004, "no such content: " + form.get("method"));
                    }
                    JsonObject price = new JsonObject();
                    price.addProperty("content_id", form.get("method"));
                    price.add("price", item.get("audio_price"));
                    price.addProperty("free", item.get("audio_price").getAsInt() <= 0);
                    answer.add("data", price);
                    break;
                case "event":
                case "checklog":
                    String report = form.get("event".equals(method) ? "events" : "data");
                    if (report == null) {
                        return error(40002, "bad field: " + ("event".equals(method) ? "events" : "data"));
                    }
                    reports.add(method + ":" + report);
                    break;
                default:
                    return error(40400, "unknown method: " + method);
            }
        } catch (NumberFormatException e) {
            return error(40002, "bad field: " + e.getMessage());
        }
        return answer;
    }

    private JsonObject issueToken(String deviceId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        tokens.put(token, now + TOKEN_LIFE_MS);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JsonObject data = new JsonObject();
        data.addProperty("device_token", token);
        data.addProperty("device_id", deviceId == null ? "" : deviceId);
        data.addProperty("created_at", format.format(new Date(now)));
        data.addProperty("expires_at", format.format(new Date(now + TOKEN_LIFE_MS)));
        return data;
    }

    /** An item as the app's beans read it, with its urls on this stub. */
    private JsonObject full(JsonObject item) {
        JsonObject full = item.deepCopy();
        String id = item.get("audio_id").getAsString();
        full.addProperty("id", id);
        full.add("audio_name", item.get("name"));
        full.addProperty("play_url", url() + "audio/" + id + ".wav");
        full.addProperty("icon", url() + "icon/" + id + ".png");
        full.add("price", item.get("audio_price"));
        full.addProperty("taxonomys", item.get("cat_id").getAsString());
        return full;
    }

    private JsonObject item(String audioId) {
        for (JsonObject item : items) {
            if (item.get("audio_id").getAsString().equals(audioId)) {
                return item;
            }
        }
        return null;
    }

    private int inCategory(int catId) {
        int count = 0;
        for (JsonObject item : items) {
            if (item.get("cat_id").getAsInt() == catId) {
                count++;
            }
        }
        return count;
    }

    private List<String> ids(Map<String, String> form) {
        if (!form.containsKey("cat_ids")) {
            throw new NumberFormatException("cat_ids");
        }
        List<String> ids = new ArrayList<>();
        for (String id : form.get("cat_ids").split(",")) {
            ids.add(String.valueOf(Integer.parseInt(id.trim())));
        }
        return ids;
    }

    private List<JsonObject> page(List<JsonObject> all, Map<String, String> form) {
        int offset = number(form, "offset", 0);
        int limit = number(form, "limit", all.size());
        return all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()));
    }

    private static int number(Map<String, String> form, String key, int absent) {
        if (!form.containsKey(key)) {
            return absent;
        }
        try {
            int value = Integer.parseInt(form.get(key));
            if (value >= 0) {
                return value;
            }
        } catch (NumberFormatException e) {
            // reported below
        }
        throw new NumberFormatException(key);
    }

    private JsonObject contents(List<JsonObject> page) {
        JsonArray array = new JsonArray();
        for (JsonObject entry : page) {
            array.add(entry.has("audio_id") ? full(entry) : entry);
        }
        JsonObject contents = new JsonObject();
        contents.add("contents", array);
        return contents;
    }

    private static JsonObject error(int retcode, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("retcode", retcode);
        error.addProperty("msg", msg);
        return error;
    }

    /** 8-bit mono silence of the given length. */
    private static byte[] wav(int seconds) {
        int size = seconds * WAV_RATE;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(WAV_RATE).putInt(WAV_RATE)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        byte[] bytes = wav.array();
        Arrays.fill(bytes, 44, bytes.length, (byte) 0x80);
        return bytes;
    }

    private static Map<String, String> query(String text) throws IOException {
        Map<String, String> form = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

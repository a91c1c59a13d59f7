// Stand-in for the SDK's risk service (every URL MedApiClient builds), for the start class and the
// tests; a plain HTTP server on loopback, not the real service.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskServer {

    private static final String PREFIX = "pmfd-med";
    private static final double DEFAULT_BASELINE = 100;
    private static final Set<String> STORE_ONLY = Set.of("CrashLogging", "ErrorLogging", "TracingData",
            "BiometricData", "SendSessionData", "SendCheckpointEvent", "ActivityMap");
    private static final Set<String> ENDPOINTS = Set.of("GetCheckpointRisk", "SendBiometricImage", "GetDeviceID",
            "getSdkConfiguration", "CrashLogging", "ErrorLogging", "TracingData", "BiometricData",
            "SendSessionData", "SendCheckpointEvent", "ActivityMap");

    private final int port;
    private final File dataDir;
    private final File configFile;

    private HttpServer server;
    private ExecutorService executor;

    // All guarded by this.
    private final Map<String, Integer> fileCounters = new HashMap<>();
    private final Map<String, double[]> siteAmounts = new HashMap<>(); // siteId -> {sum, count}
    private final Map<String, String> enrolledDigests = new HashMap<>(); // userId -> digest
    private final Map<String, String> deviceIds = new TreeMap<>(); // device description -> id
    private final Map<String, JSONObject> sdkConfigs = new HashMap<>();

    public RiskServer(int port, File dataDir, File configFile) {
        this.port = port;
        this.dataDir = dataDir;
        this.configFile = configFile;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        Files.createDirectories(dataDir.toPath());
        loadConfig();
        loadDevices();
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "risk-server");
            thread.setDaemon(true);
            return thread;
        });
        created.setExecutor(executor);
        created.createContext("/", this::handle);
        created.start();
        server = created;
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The stored bodies of an endpoint, oldest first, read back from dataDir. */
    public synchronized List<JSONObject> bodies(String endpoint) {
        Map<Integer, File> numbered = new TreeMap<>();
        Pattern pattern = Pattern.compile(Pattern.quote(endpoint) + "-(\\d+)\\.json");
        File[] files = dataDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            Matcher matcher = pattern.matcher(file.getName());
            if (matcher.matches()) {
                numbered.put(Integer.parseInt(matcher.group(1)), file);
            }
        }
        List<JSONObject> result = new ArrayList<>();
        for (File file : numbered.values()) {
            try {
                result.add(new JSONObject(Files.readString(file.toPath(), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (JSONException e) {
                throw new IllegalStateException("stored body is not JSON: " + file, e);
            }
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Reply reply = route(exchange);
            send(exchange, reply.status, reply.body);
        } catch (RuntimeException | IOException | JSONException e) {
            send(exchange, 500, error(String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private Reply route(HttpExchange exchange) throws IOException, JSONException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Allow", "POST");
            return new Reply(405, error("method not allowed: " + exchange.getRequestMethod()));
        }
        // "/pmfd-med/<version>/<Endpoint>/<segments...>"; empty segments are kept in place
        String[] parts = exchange.getRequestURI().getPath().split("/", -1);
        if (parts.length < 4 || !parts[0].isEmpty() || !PREFIX.equals(parts[1]) || parts[2].isEmpty()) {
            return new Reply(404, error("unknown path: " + exchange.getRequestURI().getPath()));
        }
        String endpoint = parts[3];
        if (!ENDPOINTS.contains(endpoint)) {
            return new Reply(404, error("unknown endpoint: " + endpoint));
        }
        List<String> segments = Arrays.asList(parts).subList(4, parts.length);

        String text;
        try {
            text = readBody(exchange);
        } catch (IOException e) {
            return new Reply(400, error("cannot read body: " + e.getMessage()));
        }
        JSONObject body;
        try {
            body = new JSONObject(text);
        } catch (JSONException e) {
            return new Reply(400, error("body is not a JSON object: " + e.getMessage()));
        }
        store(endpoint, text);

        if (STORE_ONLY.contains(endpoint)) {
            return new Reply(200, new JSONObject());
        }
        switch (endpoint) {
            case "GetCheckpointRisk":
                return checkpointRisk(segment(segments, 0), body);
            case "SendBiometricImage":
                return biometricImage(body);
            case "GetDeviceID":
                return new Reply(200, new JSONObject().put("deviceId", deviceId(body.toString())));
            default: // getSdkConfiguration//<sdkKey>/<identifier>
                JSONObject config = sdkConfig(segment(segments, 1));
                return config == null ? new Reply(404, error("unknown sdk key")) : new Reply(200, config);
        }
    }

    private Reply checkpointRisk(String siteId, JSONObject body) throws JSONException {
        if (siteId.isEmpty()) {
            return new Reply(400, error("missing siteId in path"));
        }
        Object value = body.opt("amount");
        if (!(value instanceof Number)) {
            return new Reply(400, error("body has no numeric amount"));
        }
        double amount = ((Number) value).doubleValue();
        if (!Double.isFinite(amount) || amount < 0) {
            return new Reply(400, error("amount must be a non-negative number"));
        }
        return new Reply(200, new JSONObject().put("score", score(siteId, amount)));
    }

    private synchronized int score(String siteId, double amount) {
        double[] sumCount = siteAmounts.computeIfAbsent(siteId, k -> new double[2]);
        double baseline = sumCount[1] == 0 ? DEFAULT_BASELINE : sumCount[0] / sumCount[1];
        double total = amount + baseline;
        int score = total == 0 ? 0 : (int) Math.round(100 * amount / total);
        sumCount[0] += amount;
        sumCount[1]++;
        return Math.max(0, Math.min(100, score));
    }

    private Reply biometricImage(JSONObject body) throws JSONException {
        String userId = text(body, "userId");
        String digest = text(body, "digest");
        if (userId == null || digest == null) {
            return new Reply(200, new JSONObject());
        }
        String outcome;
        synchronized (this) {
            String enrolled = enrolledDigests.putIfAbsent(userId, digest);
            outcome = enrolled == null ? "OK" : enrolled.equals(digest) ? "VERIFIED" : "FAIL";
        }
        return new Reply(200, new JSONObject().put("output", new JSONObject().put("recognition_response", outcome)));
    }

    private synchronized String deviceId(String description) throws IOException, JSONException {
        String id = deviceIds.get(description);
        if (id == null) {
            id = UUID.randomUUID().toString();
            deviceIds.put(description, id);
            try {
                saveDevices();
            } catch (IOException | JSONException e) {
                deviceIds.remove(description);
                throw e;
            }
        }
        return id;
    }

    private synchronized JSONObject sdkConfig(String sdkKey) {
        return sdkConfigs.get(sdkKey);
    }

    /** Keeps one received body as dataDir/<endpoint>-<n>.json, n running on from existing files. */
    private synchronized void store(String endpoint, String text) throws IOException {
        Files.createDirectories(dataDir.toPath());
        Integer last = fileCounters.get(endpoint);
        if (last == null) {
            last = 0;
            Pattern pattern = Pattern.compile(Pattern.quote(endpoint) + "-(\\d+)\\.json");
            File[] files = dataDir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                Matcher matcher = pattern.matcher(file.getName());
                if (matcher.matches()) {
                    last = Math.max(last, Integer.parseInt(matcher.group(1)));
                }
            }
        }
        int next = last + 1;
        Files.writeString(new File(dataDir, endpoint + "-" + next + ".json").toPath(), text, StandardCharsets.UTF_8);
        fileCounters.put(endpoint, next);
    }

    private synchronized void loadConfig() throws IOException {
        sdkConfigs.clear();
        if (configFile == null) {
            return;
        }
        try {
            JSONObject all = new JSONObject(Files.readString(configFile.toPath(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object config = all.get(key);
                if (!(config instanceof JSONObject)) {
                    throw new IOException("config for " + key + " is not a JSON object in " + configFile);
                }
                sdkConfigs.put(key, (JSONObject) config);
            }
        } catch (JSONException e) {
            throw new IOException("bad config file " + configFile + ": " + e.getMessage(), e);
        }
    }

    private synchronized void loadDevices() throws IOException {
        deviceIds.clear();
        File file = new File(dataDir, "devices.json");
        if (!file.exists()) {
            return;
        }
        try {
            JSONObject saved = new JSONObject(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                String description = keys.next();
                deviceIds.put(description, saved.getString(description));
            }
        } catch (JSONException e) {
            throw new IOException("bad device file " + file + ": " + e.getMessage(), e);
        }
    }

    /** Writes the device ids to a temporary file first, so a crash never leaves half a file. */
    private synchronized void saveDevices() throws IOException, JSONException {
        JSONObject saved = new JSONObject();
        for (Map.Entry<String, String> entry : deviceIds.entrySet()) {
            saved.put(entry.getKey(), entry.getValue());
        }
        Path target = new File(dataDir, "devices.json").toPath();
        Path temp = new File(dataDir, "devices.json.tmp").toPath();
        Files.writeString(temp, saved.toString(2), StandardCharsets.UTF_8);
        Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding == null || encoding.isBlank() || encoding.trim().equalsIgnoreCase("identity")) {
            return new String(raw, StandardCharsets.UTF_8);
        }
        if (!encoding.trim().equalsIgnoreCase("gzip") && !encoding.trim().equalsIgnoreCase("x-gzip")) {
            throw new IOException("unsupported Content-Encoding " + encoding);
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String segment(List<String> segments, int index) {
        return index < segments.size() ? segments.get(index) : "";
    }

    /** A non-empty string value, or null. */
    private static String text(JSONObject json, String key) {
        Object value = json.opt(key);
        return value instanceof String && !((String) value).isEmpty() ? (String) value : null;
    }

    private static JSONObject error(String reason) {
        try {
            return new JSONObject().put("error", reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Reply {
        final int status;
        final JSONObject body;

        Reply(int status, JSONObject body) {
            this.status = status;
            this.body = body;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "target/risk-server");
        File configFile = new File(args.length > 2 ? args[2] : "stubs/sdk-config.json");
        RiskServer server = new RiskServer(port, dataDir, configFile);
        server.start();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        host = host.contains(":") ? "[" + host + "]" : host;
        // The base URL MedApiClient takes; it appends "pmfd-med/..." itself.
        System.out.println("RiskServer listening on http://" + host + ":" + server.getPort() + "/ (data "
                + dataDir.getAbsolutePath() + ", config " + configFile.getPath() + ")");
    }
}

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RiskServer {

    private static final Set<String> ENDPOINTS = Set.of("GetCheckpointRisk", "SendBiometricImage", "GetDeviceID",
            "getSdkConfiguration", "CrashLogging", "ErrorLogging", "TracingData", "BiometricData",
            "SendSessionData", "SendCheckpointEvent", "ActivityMap");

    private final int port;
    private final File dataDir;
    private final File configFile;
    private HttpServer server;

    // All guarded by this.
    private final Map<String, double[]> siteAmounts = new HashMap<>(); // siteId -> {sum, count}
    private final Map<String, String> enrolledDigests = new HashMap<>(); // userId -> digest
    private JSONObject deviceIds; // device description -> id, kept in dataDir/devices.json
    private JSONObject sdkConfigs; // sdk key -> configuration

    public RiskServer(int port, File dataDir, File configFile) {
        this.port = port;
        this.dataDir = dataDir;
        this.configFile = configFile;
    }

    public void start() throws IOException, JSONException {
        dataDir.mkdirs();
        sdkConfigs = new JSONObject(read(configFile));
        File devices = new File(dataDir, "devices.json");
        deviceIds = devices.exists() ? new JSONObject(read(devices)) : new JSONObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "risk-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored bodies of an endpoint, oldest first, read back from dataDir. */
    public synchronized List<JSONObject> bodies(String endpoint) {
        List<JSONObject> result = new ArrayList<>();
        try {
            for (int n = 1; new File(dataDir, endpoint + "-" + n + ".json").exists(); n++) {
                result.add(new JSONObject(read(new File(dataDir, endpoint + "-" + n + ".json"))));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            // "/pmfd-med/<version>/<Endpoint>/<segments...>"; empty segments keep their place
            String[] parts = exchange.getRequestURI().getPath().split("/", -1);
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                reply = error("only POST");
            } else if (parts.length < 4 || !"pmfd-med".equals(parts[1])) {
                status = 404;
                reply = error("unknown path");
            } else {
                JSONObject body = new JSONObject(readBody(exchange));
                reply = answer(parts[3], parts, body);
                if (reply.has("error")) {
                    status = reply.getInt("status");
                    reply.remove("status");
                }
            }
        } catch (IOException | JSONException e) {
            status = 400;
            reply = error("unreadable body: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String endpoint, String[] parts, JSONObject body)
            throws IOException, JSONException {
        if (!ENDPOINTS.contains(endpoint)) {
            return error("unknown endpoint").put("status", 404);
        }
        store(endpoint, body);
        switch (endpoint) {
            case "GetCheckpointRisk": // GetCheckpointRisk/<siteId>/<sessionId>/<checkpointId>/<completeStop>
                return score(parts[4], body);
            case "SendBiometricImage":
                return verify(body);
            case "GetDeviceID":
                return new JSONObject().put("deviceId", deviceId(body.toString()));
            case "getSdkConfiguration": // getSdkConfiguration//<sdkKey>/<identifier>
                JSONObject config = sdkConfigs.optJSONObject(parts[5]);
                return config != null ? config : error("unknown sdk key").put("status", 404);
            default:
                return new JSONObject();
        }
    }

    /** The amount against the mean of this site's earlier amounts (100 before the first). */
    private JSONObject score(String siteId, JSONObject body) throws JSONException {
        if (!(body.opt("amount") instanceof Number)) {
            return error("body has no numeric amount").put("status", 400);
        }
        double amount = body.getDouble("amount");
        double[] sumCount = siteAmounts.computeIfAbsent(siteId, k -> new double[2]);
        double baseline = sumCount[1] == 0 ? 100 : sumCount[0] / sumCount[1];
        sumCount[0] += amount;
        sumCount[1]++;
        return new JSONObject().put("score", Math.round(100 * amount / (amount + baseline)));
    }

    /** A digest comparison stands in for face matching: the first digest of a user enrols it. */
    private JSONObject verify(JSONObject body) throws JSONException {
        String userId = body.optString("userId", null);
        String digest = body.optString("digest", null);
        if (userId == null || digest == null) {
            return new JSONObject();
        }
        String enrolled = enrolledDigests.putIfAbsent(userId, digest);
        String outcome = enrolled == null ? "OK" : enrolled.equals(digest) ? "VERIFIED" : "FAIL";
        return new JSONObject().put("output", new JSONObject().put("recognition_response", outcome));
    }

    private String deviceId(String description) throws IOException, JSONException {
        if (!deviceIds.has(description)) {
            deviceIds.put(description, UUID.randomUUID().toString());
            Files.writeString(new File(dataDir, "devices.json").toPath(), deviceIds.toString(2));
        }
        return deviceIds.getString(description);
    }

    /** Keeps one received body as dataDir/<endpoint>-<n>.json, n running on from existing files. */
    private void store(String endpoint, JSONObject body) throws IOException {
        int n = 1;
        while (new File(dataDir, endpoint + "-" + n + ".json").exists()) {
            n++;
        }
        Files.writeString(new File(dataDir, endpoint + "-" + n + ".json").toPath(), body.toString());
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(new ByteArrayInputStream(in.readAllBytes()));
        }
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String read(File file) throws IOException {
        return Files.readString(file.toPath());
    }

    private static JSONObject error(String reason) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static void main(String[] args) throws IOException, JSONException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dataDir = new File(args.length > 1 ? args[1] : "target/risk-server");
        File configFile = new File(args.length > 2 ? args[2] : "stubs/sdk-config.json");
        new RiskServer(port, dataDir, configFile).start();
        System.out.println("risk-server stand-in on http://localhost:" + port + "/, data in " + dataDir);
    }
}

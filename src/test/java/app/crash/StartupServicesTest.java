/*
 * Tests of the services started by ImageVerifier.getInstance against a local RiskServer: crash
 * reports, device id, configuration, error posts and trace uploads. restart swaps that server for
 * a new one on the same port with the given configuration JSON. advance moves the main looper
 * clock forward, so periodic uploads (Timings.PERIOD_MS) and retries (Timings.RETRY_DELAY_MS) fire
 * on demand. The tests also check the cap on stored crash reports and that files and traces are
 * removed only after a 200 reply.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.Environment;
import app.report.store.ReportStore;
import sdk.risk.data.transaction.ProcessStage;
import standin.RiskServer;
import standin.TestHost;

/** What the SDK starts on its first getInstance: crash reports, device id, configuration, errors, traces. */
@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {

    @Rule
    public TestHost host = new TestHost();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Crash reports are files in an app files subdirectory named by that EventType constant.
     */
    private final File crashDir = new File(app.getFilesDir(), EventType.Valdevia_crash.toString());

    /**
     * list returns null while the directory does not exist yet, and that counts as zero files.
     */
    private int crashFiles() {
        String[] names = crashDir.list();
        return names == null ? 0 : names.length;
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Stops the current server, writes the configuration to a temp file, and starts a new server
     * with empty data on the same port. The SDK keeps its URL but now sees the new configuration.
     */
    private RiskServer restart(String config) throws Exception {
        host.server.stop();
        File file = File.createTempFile("sdk-config", ".json");
        Files.writeString(file.toPath(), config);
        host.server = new RiskServer(TestHost.port(), Files.createTempDirectory("risk-server").toFile(), file);
        host.server.start();
        return host.server;
    }

    @Test
    public void anUncaughtExceptionLeavesAReportThatIsPostedThenDeleted() throws Exception {
        // A one-element array lets the lambda record the file count, because a local captured by a
        // lambda must be effectively final.
        int[] filesWhenHandedOn = {-1};
        // Installed before getInstance; the handler that getInstance installs is expected to hand
        // each exception on to this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> filesWhenHandedOn[0] = crashFiles());
        ImageVerifier.getInstance(app);
        // Calls the newly installed default handler directly, with a cause chain, instead of
        // crashing a thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new RuntimeException("root cause")));
        // One report file exists when the previous handler runs, so the report is written before
        // the exception is handed on.
        assertEquals(1, filesWhenHandedOn[0]);
        TestHost.await(() -> crashFiles() == 1);

        // One upload period is expected to post the stored report to CrashLogging and then delete
        // the file.
        advance(Timings.PERIOD_MS);
        TestHost.await(() -> crashFiles() == 0);
        JSONObject report = host.server.bodies("CrashLogging").get(0).getJSONObject("file");
        // exceptionMessage is the exception's toString, which is the class name followed by the
        // message.
        assertEquals("java.lang.IllegalStateException: boom", report.getString("exceptionMessage"));
        assertTrue(report.getString("cause").contains("root cause"));
    }

    @Test
    public void reportsBeyondTheCapAreDropped() throws Exception {
        // The cap is a mutable static, so it is saved here and restored in finally to keep other
        // tests unaffected.
        Integer cap = CrashConfig.maxStoredReports;
        CrashConfig.maxStoredReports = 2;
        try {
            for (int i = 1; i <= 3; i++) {
                new CrashReportWriteTask(new JSONObject(), app, crashDir.getName()).execute();
                // The file count goes 1, then 2, then stays at 2 on the third write, because a
                // report beyond the cap of 2 is dropped.
                int expected = Math.min(i, 2);
                TestHost.await(() -> crashFiles() == expected);
                Thread.sleep(50);
            }
            assertEquals(2, crashFiles());
        } finally {
            CrashConfig.maxStoredReports = cap;
        }
    }

    @Test
    public void aDeviceIdIsAskedForUntilAssignedAndLaterUploadsCarryIt() throws Exception {
        // With the server down, the first device id request fails and the placeholder no_device_id
        // remains.
        host.server.stop();
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        // Idling, sleeping and idling again lets the failed request return and be processed before
        // the placeholder is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no_device_id", AppContext.getInstance().getDeviceId());

        // An empty configuration is enough for the server to hand out a device id.
        restart("{}");
        TestHost.await(() -> {
            advance(Timings.RETRY_DELAY_MS);
            return !AppContext.getInstance().getDeviceId().equals("no_device_id");
        });
        String deviceId = AppContext.getInstance().getDeviceId();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting a screen listener and stopping it at once uploads a single visit, whose body
        // must carry the device id just assigned.
        verifier.startScreenListener(ProcessStage.CONTACTS, 5, screen).stop();
        TestHost.await(() -> host.server.bodies("SendSessionData").size() == 1);
        assertEquals(deviceId, host.server.bodies("SendSessionData").get(0).getString("deviceId"));
    }

    @Test
    public void theConfigurationSetsEnvironmentAndTracing() throws Exception {
        // Tracing is disabled before any getInstance call.
        assertFalse(AppContext.getInstance().getConfig().getSettings().isEnabled());
        ImageVerifier.getInstance(app);
        TestHost.await(SdkUtils::isDemoMode);
        assertTrue(AppContext.getInstance().getConfig().getSettings().isEnabled());

        // A configuration under the SDK key that asks for STAGING and turns tracing off.
        restart("{\"myaccount-demo-key\": {\"environment\": \"STAGING\", \"settings\": {\"enabled\": false}}}");
        // Clearing the static instance makes the next getInstance run its startup again and fetch
        // the new configuration.
        ImageVerifier.instance = null;
        ImageVerifier.getInstance(app);
        // STAGING is expected to be refused: an ErrorLogging body mentions it, and the environment
        // stays DEMO.
        TestHost.await(() -> host.server.bodies("ErrorLogging").toString().contains("STAGING"));
        assertEquals(Environment.DEMO, AppContext.getInstance().getConfig().getEnvironment());
    }

    @Test
    public void anErrorIsPostedWithItsStackTrace() throws Exception {
        ImageVerifier.getInstance(app);
        // An error report is expected to carry the exception's toString as message and a stack
        // trace that includes this test's frames.
        SdkUtils.reportError(new Exception("disk full"));
        TestHost.await(() -> host.server.bodies("ErrorLogging").size() == 1);
        JSONObject error = host.server.bodies("ErrorLogging").get(0);
        assertEquals("java.lang.Exception: disk full", error.getString("message"));
        assertTrue(error.getString("stackTrace").contains("StartupServicesTest"));
    }

    @Test
    public void tracesAreUploadedAndKeptWhileTheServerIsDown() throws Exception {
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        // With false as its first argument, startTrace gives back no trace.
        assertNull(SdkUtils.startTrace(false, "off", new DefaultParamList(verifier)));
        TestHost.await(() -> AppContext.getInstance().getConfig().getSettings().isEnabled());
        // Once the configuration has enabled tracing, requestDeviceId records a trace named after
        // itself in the ReportStore.
        verifier.requestDeviceId();
        assertEquals("requestDeviceId", ReportStore.getInstance().getReports().getJSONObject(0).getString("name"));

        // One period uploads the stored traces to TracingData, and the store is emptied after that
        // succeeds.
        advance(Timings.PERIOD_MS);
        TestHost.await(() -> ReportStore.getInstance().getReports().length() == 0);
        JSONArray sent = host.server.bodies("TracingData").get(0).getJSONArray("reports");
        assertEquals("requestDeviceId", sent.getJSONObject(0).getString("name"));

        // With the server down, the next upload fails and the new trace is expected to stay in the
        // store.
        host.server.stop();
        verifier.requestDeviceId();
        advance(Timings.PERIOD_MS);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReportStore.getInstance().getReports().length() > 0);
    }

    @Test
    public void uploadedFilesAndTracesGoOnlyAfterA200() throws Exception {
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        File file = File.createTempFile("report", ".json");
        // FileDeleteCallback deletes its file only on status_code 200; a 500 or a reply with no
        // status leaves the file in place.
        FileDeleteCallback delete = new FileDeleteCallback(verifier, file, verifier.fileFieldName);
        delete.onResponse(new JSONObject("{\"status_code\":500}"));
        delete.onResponse(new JSONObject());
        assertTrue(file.exists());
        delete.onResponse(new JSONObject("{\"status_code\":200}"));
        assertFalse(file.exists());

        // StatusCallback likewise clears the stored traces only on 200, so a 503 keeps the single
        // queued report.
        ReportStore.getInstance().getReports().put(new JSONObject());
        StatusCallback status = new StatusCallback(verifier);
        status.onResponse(new JSONObject("{\"status_code\":503}"));
        assertEquals(1, ReportStore.getInstance().getReports().length());
        status.onResponse(new JSONObject("{\"status_code\":200}"));
        assertEquals(0, ReportStore.getInstance().getReports().length());
    }
}

/*
 * Robolectric test that calls each of MedApiClient's eleven request methods once against the local
 * RiskServer that TestHost runs. It checks two things: every reply carries status_code 200, and
 * each endpoint stored exactly the body that was sent. One JsonCallback collects all replies into
 * a list, and the test waits for the full count before asserting, because the replies arrive later
 * rather than during the calls.
 */
package app.biometric;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.checkpoint.CheckPoint;
import app.crash.AppContext;
import app.device.model.DataCategory;
import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MedApiClientTest {

    @Rule
    public TestHost host = new TestHost();

    @Test
    public void everyUrlReachesItsEndpointWithTheBodyReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setSdkKey("myaccount-demo-key");
        MedApiClient client = new MedApiClient(app, "http://localhost:" + TestHost.port() + "/", "myaccount-demo-key");
        // The non-ASCII é checks that encoding survives the round trip, since the server's stored
        // body must equal body.toString() exactly.
        JSONObject body = new JSONObject("{\"amount\":12.5,\"note\":\"caf\u00e9\"}");
        List<JSONObject> replies = new ArrayList<>();
        // A single callback shared by all eleven calls. Replies may arrive in any order, so only
        // their count and status codes are checked.
        JsonCallback reply = replies::add;

        client.getScore(new CheckPoint(7L), body, "true", "site", "session", reply);
        client.sendCheckpointEvent(new CheckPoint(7L), body, "false", "site", "session", reply);
        client.sendBiometricImage(body, reply);
        client.sendCrashData(body, reply, "device");
        client.sendBioData(body, "device", DataCategory.BIOMETRIC_DATA, reply);
        client.getDeviceId(body, "site", reply);
        client.getSdkConfiguration(body, "0", "myaccount-demo-key", "id", reply);
        client.sendErrorData(body, reply, "device");
        client.sendActivityMap(body, "site", reply);
        client.sendSessionData(body, "device", reply);
        client.sendTracingData(body, "device", reply);
        // Eleven is the number of calls above, so adding a request method means raising this count
        // and extending the endpoint list below.
        TestHost.await(() -> replies.size() == 11);

        for (JSONObject answer : replies) {
            // The reply itself is the assertion message, so a failure shows what the server
            // answered.
            assertEquals(answer.toString(), 200, answer.getInt("status_code"));
        }
        // Endpoint names match the calls above in order. bodies(endpoint).get(0) is the first body
        // each endpoint received, and it is compared with the sent body as text.
        for (String endpoint : Arrays.asList("GetCheckpointRisk", "SendCheckpointEvent", "SendBiometricImage",
                "CrashLogging", "BiometricData", "GetDeviceID", "getSdkConfiguration", "ErrorLogging",
                "ActivityMap", "SendSessionData", "TracingData")) {
            assertEquals(endpoint, body.toString(), host.server.bodies(endpoint).get(0).toString());
        }
    }
}

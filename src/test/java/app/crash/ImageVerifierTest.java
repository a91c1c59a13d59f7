/*
 * Robolectric tests of ImageVerifier against a local RiskServer, covering two paths. The first is
 * the transaction risk check: it keeps polling while the server is down, and a score or an error
 * ends it. The second is image verification: repeated sends of the same bytes stay verified, a
 * different image fails and logs an error, and a reply without output is resent with the image's
 * digest. Outcome records what the callback received, and advance runs the main looper's delayed
 * tasks, so retries scheduled with Timings.RETRY_DELAY_MS fire without real waiting.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.Vibrator;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.biometric.ResultCallback;
import sdk.risk.data.transaction.CurrencyCode;
import sdk.risk.data.transaction.Transaction;
import sdk.risk.data.transaction.TransactionType;
import standin.RiskServer;
import standin.TestHost;

/** The transaction risk check and the image verification, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ImageVerifierTest {

    @Rule
    public TestHost host = new TestHost();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Keeps the score and error of the latest onResult and ignores the result code. Each call
     * overwrites both fields, so a later outcome replaces an earlier one completely.
     */
    static class Outcome implements ResultCallback {
        String score;
        String error;

        @Override
        public void onResult(int result, String score, String error) {
            this.score = score;
            this.error = error;
        }
    }

    /**
     * A MONEY_TRANSFER in EUR with every detail null, so its JSON carries only timestamp, type,
     * currency, contactName and amount.
     */
    static Transaction transaction(double amount) {
        return new Transaction(System.currentTimeMillis(), TransactionType.MONEY_TRANSFER, CurrencyCode.EUR,
                "Jane", amount, null, null, null, null, null);
    }

    /**
     * Moves Robolectric's main looper clock forward and runs each task due in that span, so a
     * retry posted with a delay runs on the test thread.
     */
    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void withoutAnAnswerTheScoreIsAskedForAgainUntilItComes() throws Exception {
        // The server is stopped first, so the initial score request fails and the verifier is
        // expected to keep polling.
        host.server.stop();
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        Outcome outcome = new Outcome();
        verifier.checkTransaction(transaction(300), outcome);
        // Thirty rounds of idling with short sleeps let the failed background request return and
        // be handled on the main looper before polling is checked.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(verifier.polling);

        // A fresh server on the same port, with an empty data directory and the stub
        // configuration, answers the risk request with the score 75 asserted below.
        File data = java.nio.file.Files.createTempDirectory("risk-server").toFile();
        host.server = new RiskServer(TestHost.port(), data, new File("stubs/sdk-config.json"));
        host.server.start();
        // Each round pushes the clock forward by one retry delay so the next scheduled request
        // goes out, until the callback has received a score.
        TestHost.await(() -> {
            advance(Timings.RETRY_DELAY_MS);
            return outcome.score != null;
        });
        assertEquals("75", outcome.score);
        assertFalse(verifier.polling);
        // The request body carries the currency by its enum name, as Transaction.toJson writes it.
        assertEquals("EUR", host.server.bodies("GetCheckpointRisk").get(0).getString("currency"));
    }

    @Test
    public void aScoreOrAnErrorEndsTheCheck() throws Exception {
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        Outcome outcome = new Outcome();
        // Passed to handleResponse as the request text. The same string serves both replies below.
        String message = transaction(10).toJson().toString();

        verifier.checkTransaction(transaction(10), outcome);
        // The reply is fed in directly, not through the server. A status_code of 200 with a
        // numeric score ends the check and hands the score over as text, so 42 becomes "42".
        verifier.handleResponse(new JSONObject("{\"status_code\":200,\"score\":42}"), message, Boolean.TRUE);
        assertEquals("42", outcome.score);
        assertFalse(verifier.polling);

        verifier.checkTransaction(transaction(10), outcome);
        // outcome still holds "42" from the first reply, so assertNull shows that an error reply
        // passes a null score along with the server's error text, and polling stops here too.
        verifier.handleResponse(new JSONObject("{\"status_code\":400,\"error\":\"no amount\"}"), message, Boolean.TRUE);
        assertNull(outcome.score);
        assertEquals("no amount", outcome.error);
        assertFalse(verifier.polling);
    }

    @Test
    public void imagesAreEnrolledVerifiedAndFailed() throws Exception {
        // Granted so that the verifier may vibrate; the second send below is checked through the
        // vibrator.
        TestHost.grant(Manifest.permission.VIBRATE);
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        // Waits until the configuration fetched at startup has put the SDK in demo mode, before
        // any image is sent.
        TestHost.await(SdkUtils::isDemoMode);
        Vibrator vibrator = app.getSystemService(Vibrator.class);

        // The first image for u1 is expected to verify without vibrating.
        verifier.sendImageWithUserId("image A".getBytes(), "u1");
        TestHost.await(verifier::isVerified);
        assertFalse(shadowOf(vibrator).isVibrating());

        // The same bytes sent again keep the verifier verified and start the vibrator.
        verifier.sendImageWithUserId("image A".getBytes(), "u1");
        TestHost.await(() -> shadowOf(vibrator).isVibrating());
        assertTrue(verifier.isVerified());

        // A different image clears the verified state and leads to an ErrorLogging post with the
        // server's message. The third SendBiometricImage body still names u1.
        verifier.sendImageWithUserId("image B".getBytes(), "u1");
        TestHost.await(() -> !verifier.isVerified());
        TestHost.await(() -> host.server.bodies("ErrorLogging").toString().contains("server couldn't verify image"));
        assertEquals("u1", host.server.bodies("SendBiometricImage").get(2).getString("userId"));
    }

    @Test
    public void aReplyWithoutOutputIsSentAgain() throws Exception {
        ImageVerifier verifier = ImageVerifier.getInstance(app);
        // With no user id, the first reply leaves the verifier unverified and a resend is
        // expected.
        verifier.sendImageWithUserId("image A".getBytes(), null);
        TestHost.await(() -> host.server.bodies("SendBiometricImage").size() == 1);
        assertFalse(verifier.isVerified());

        // Steps the clock one retry delay at a time until the second SendBiometricImage body has
        // arrived.
        TestHost.await(() -> {
            advance(Timings.RETRY_DELAY_MS);
            return host.server.bodies("SendBiometricImage").size() == 2;
        });
        assertFalse(verifier.isVerified());
        // The resent body's digest is the Base64 MD5 of the verifier's imageText, as computed by
        // SdkUtils.md5Base64.
        assertEquals(SdkUtils.md5Base64(verifier.imageText),
                host.server.bodies("SendBiometricImage").get(1).getString("digest"));
    }
}

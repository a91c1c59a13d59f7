/*
 * Runs as a JUnit rule around each test. before resets the singletons that the app keeps between
 * screens, fixes the default locale, silences uncaught exceptions, then starts a RiskServer and
 * registers a contacts provider. after stops the server. The static helpers move through the app
 * as a user would: launch opens the first screen, follow opens whatever the previous screen
 * started, and enter25AndNext chains the two. await polls the main looper for work that background
 * threads post back.
 */
package standin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.valdevia.myaccount.OnWallet.WalletSession;
import com.valdevia.myaccount.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.config.SdkConfiguration;
import app.crash.AppContext;
import app.report.store.ReportStore;

/**
 * The host's part for a test: the risk-server stand-in on the manifest's port, contacts, and the
 * shared state of app and SDK reset as on a fresh start.
 */
public class TestHost extends ExternalResource {

    public RiskServer server;
    public PhoneContactsProvider contacts;
    /**
     * Path of the JSON file the server is started with. The no-argument constructor uses the
     * shared SDK config file.
     */
    private final String config;

    public TestHost() {
        this("stubs/sdk-config.json");
    }

    public TestHost(String config) {
        this.config = config;
    }

    @Override
    protected void before() throws Throwable {
        // These singletons outlive a single test in the same JVM, so each is reset here. A contact
        // left over from one test would otherwise put Amount in confirm mode in the next.
        WalletSession.getInstance().setAmount("0");
        WalletSession.getInstance().setContact(null);
        AppContext.getInstance().setDeviceId("no_device_id");
        AppContext.getInstance().setConfig(new SdkConfiguration(null));
        ReportStore.getInstance().setReports(new JSONArray());
        // English is fixed because the tests compare labels such as Next and Confirm with English
        // strings.
        Locale.setDefault(Locale.ENGLISH);
        // Uncaught exceptions from any thread are swallowed, so they print nothing; failures must
        // show up through the asserts.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        // Each test gets a fresh temporary directory for the server, so files written in one test
        // are not seen in the next.
        server = new RiskServer(port(), Files.createTempDirectory("risk-server").toFile(), new File(config));
        server.start();
        // Registering under the ContactsContract authority sends the app's contact queries to this
        // provider.
        contacts = Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    protected void after() {
        // Stopping here frees the port, because the next test's server binds the same one.
        server.stop();
    }

    public static int port() throws PackageManager.NameNotFoundException {
        // The port is read from the sdk.risk.SERVER_URL meta-data in the manifest, so the server
        // listens where the app is set to send its requests.
        Application app = RuntimeEnvironment.getApplication();
        return Uri.parse(app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("sdk.risk.SERVER_URL")).getPort();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The activity that the manifest marks MAIN/LAUNCHER, started and resumed. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Launches the app, enters 25 on the pad and taps Next: the contact screen that opens. */
    public static Activity enter25AndNext() {
        grant(Manifest.permission.READ_CONTACTS);
        Activity amount = launch();
        for (int key : new int[]{R.id.button2, R.id.button5, R.id.send}) {
            amount.findViewById(key).performClick();
        }
        // Next must have finished the Amount screen; otherwise follow would find no started
        // activity to open.
        assertTrue(amount.isFinishing());
        return follow(amount);
    }

    /** Starts the activity that from asked for last, as the system would. */
    public static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message when from started nothing, instead of a NullPointerException
        // further on.
        assertNotNull("no activity started", intent);
        return start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            // The activity class is loaded by the name in the intent's component, so an intent
            // without a component fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume, so its views exist when
            // the caller looks them up.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; background replies come through it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idling plus a 10 ms sleep, about five seconds, before the assert
        // below fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}

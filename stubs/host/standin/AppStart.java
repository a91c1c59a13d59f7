package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Stand-in for the phone that hosts the app (run under Robolectric, outside the test run): starts
 * the risk-server stand-in, fills the contacts, grants the permissions, launches the app's
 * MAIN/LAUNCHER activity, prints the texts the screen shows and saves it as target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RiskServer server = new RiskServer(TestHost.port(), new File("target/risk-server"), new File("stubs/sdk-config.json"));
        server.start();

        PhoneContactsProvider contacts = Robolectric.setupContentProvider(PhoneContactsProvider.class,
                ContactsContract.AUTHORITY);
        contacts.add("Jane Doe", "+1 000 555 0101");
        contacts.add("Alex Smith", "+1 000 555 0102");
        contacts.add("Alex Smith", "+1 000 555 0103");
        TestHost.grant(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);

        Activity activity = TestHost.launch();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved as " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

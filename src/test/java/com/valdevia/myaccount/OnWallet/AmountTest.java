/*
 * Tests the Amount screen, which the app launches first, through its keypad and buttons. tap
 * clicks views by id, text reads a TextView, and sendColor reads the send button's background
 * color to tell inactive from active. The tests cover the starting state and how keys build the
 * amount string shown on screen and kept in WalletSession. They also cover the permission request
 * on Next without contact access, the exit dialog on back, and the confirm mode that starts when a
 * contact is already in the session.
 */
package com.valdevia.myaccount.OnWallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.valdevia.myaccount.Contact.ContactActivity;
import com.valdevia.myaccount.Contact.ContactEntry;
import com.valdevia.myaccount.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class AmountTest {

    @Rule
    public TestHost host = new TestHost();

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void tap(Amount amount, int... keys) {
        for (int key : keys) {
            amount.findViewById(key).performClick();
        }
    }

    static int sendColor(Amount amount) {
        // The cast needs the send background to be a plain ColorDrawable; any other drawable fails
        // here with a ClassCastException.
        return ((ColorDrawable) amount.findViewById(R.id.send).getBackground()).getColor();
    }

    @Test
    public void startShowsZeroThePadTheStoredCurrencyAndNext() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("CURRENCY", "\u20ac").commit();
        Amount amount = (Amount) TestHost.launch();
        View screen = amount.getWindow().getDecorView();

        assertEquals("0", text(screen, R.id.amountVal));
        // The symbol shown comes from the CURRENCY preference written above.
        assertEquals("\u20ac", text(screen, R.id.currencyText));
        assertEquals("Next", text(screen, R.id.send));
        assertEquals(View.VISIBLE, amount.findViewById(R.id.buttonDel).getVisibility());
    }

    @Test
    public void padKeysEditTheAmountAndNextTurnsActive() {
        Amount amount = (Amount) TestHost.launch();
        View screen = amount.getWindow().getDecorView();
        int inactive = sendColor(amount);

        // A leading 0 is replaced by the first digit, so the keys 0, 2, 5 give 25 and not 025.
        tap(amount, R.id.button0, R.id.button2, R.id.button5);
        assertEquals("25", text(screen, R.id.amountVal));
        // The second dot is ignored, so 25 then dot, dot, 5 gives 25.5 with a single decimal
        // point.
        tap(amount, R.id.buttonDot, R.id.buttonDot, R.id.button5);
        assertEquals("25.5", text(screen, R.id.amountVal));
        assertEquals("25.5", WalletSession.getInstance().getAmount());
        // A nonzero amount turns Next to the app bar start color. inactive, read at launch, is the
        // color shown while the amount is 0.
        assertEquals(amount.getColor(R.color.ui_appBar_start), sendColor(amount));

        // Four deletes remove 5, the dot, 5 and 2 in turn. Removing the last digit leaves 0, not
        // an empty string.
        tap(amount, R.id.buttonDel, R.id.buttonDel, R.id.buttonDel, R.id.buttonDel);
        assertEquals("0", text(screen, R.id.amountVal));
        assertEquals(inactive, sendColor(amount));
        tap(amount, R.id.buttonDot);
        // A dot typed on 0 keeps the zero and gives 0., so the amount never starts with a bare
        // dot.
        assertEquals("0.", text(screen, R.id.amountVal));
    }

    @Test
    public void nextWithoutContactPermissionAsksForIt() {
        Amount amount = (Amount) TestHost.launch();
        tap(amount, R.id.button7, R.id.send);

        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(amount).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission, Next asks for READ_CONTACTS and the screen stays open instead of
        // moving on.
        assertFalse(amount.isFinishing());

        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT forced to M, the screen requests a permission at launch with code 200, and
        // Next requests again with code 50. The finally block restores the real level, because the
        // static field stays changed for later tests in the same run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            Amount onM = (Amount) TestHost.launch();
            assertEquals(200, shadowOf(onM).getLastRequestedPermission().requestCode);
            tap(onM, R.id.button7, R.id.send);
            assertEquals(50, shadowOf(onM).getLastRequestedPermission().requestCode);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void backAsksToExitNoStaysYesCloses() {
        Amount amount = (Amount) TestHost.launch();

        amount.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button keeps the screen open. Idling runs the click's handlers before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(amount.isFinishing());

        amount.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(amount.isFinishing());
    }

    @Test
    public void inConfirmModeBackAndTheContactNameOpenTheContacts() {
        TestHost.grant(Manifest.permission.READ_CONTACTS);
        // A contact already in WalletSession at launch puts Amount in confirm mode. In that mode,
        // both tapping the name and pressing back open ContactActivity.
        WalletSession.getInstance().setContact(new ContactEntry("Jane", "555"));
        Amount amount = (Amount) TestHost.launch();

        amount.findViewById(R.id.currPincode).performClick();
        assertTrue(TestHost.follow(amount) instanceof ContactActivity);

        Amount again = (Amount) TestHost.launch();
        again.onBackPressed();
        assertTrue(TestHost.follow(again) instanceof ContactActivity);
        // In confirm mode back finishes Amount at once, unlike the exit dialog tested above.
        assertTrue(again.isFinishing());
    }
}

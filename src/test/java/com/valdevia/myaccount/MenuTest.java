/*
 * Checks the options menu used by the Amount and contact screens. pick opens a menu item, clicks
 * an entry in the dialog that appears, then idles the main looper so the choice takes effect
 * before anything is asserted. Language entries switch the strings between English and Spanish.
 * The currency entry changes both the symbol shown and the stored CURRENCY preference. Logout
 * finishes the screen and resets the preferences and the wallet session.
 */
package com.valdevia.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.valdevia.myaccount.Contact.ContactActivity;
import com.valdevia.myaccount.Contact.ContactEntry;
import com.valdevia.myaccount.OnWallet.Amount;
import com.valdevia.myaccount.OnWallet.WalletSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Rule
    public TestHost host = new TestHost();

    private static void pick(Activity screen, int menuItem, int choice) {
        shadowOf(screen).clickMenuItem(menuItem);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Idling runs the work posted by the dialog click; without it the asserts would still see
        // the old labels.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void languageAndCurrencyChangeTheAmountScreen() {
        ActivityController<Amount> controller = Robolectric.buildActivity(Amount.class).setup();

        // Entry 1 of the language list gives Spanish and entry 0 gives English again, as the Next
        // label shows after each pick.
        pick(controller.get(), R.id.languages, 1);
        assertEquals("Siguiente", text(controller.get(), R.id.send));
        pick(controller.get(), R.id.languages, 0);
        assertEquals("Next", text(controller.get(), R.id.send));

        pick(controller.get(), R.id.currency, 1);
        assertEquals("\u20ac", text(controller.get(), R.id.currencyText));
        // The preference is read back with $ as the default, so a pass proves the euro sign was
        // stored and did not come from the default.
        assertEquals("\u20ac", AppUtils.getPreference(controller.get(), "CURRENCY", "$"));
    }

    @Test
    public void contactScreenMenuChangesLanguageAndLogsOut() {
        // The permission is granted before setup so the contact screen can read the contacts when
        // it is created.
        TestHost.grant(Manifest.permission.READ_CONTACTS);
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class).setup();
        pick(controller.get(), R.id.languages, 1);
        // The string comes from the activity's resources rather than from a view, so the language
        // change must reach the resource configuration itself.
        assertEquals("Seleccionar idioma", controller.get().getString(R.string.select_lang));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Preferences and session get real values before logout, so each assert below sees a reset
        // value rather than one that was never set.
        preferences.edit().putString("CURRENCY", "\u20ac").putString("USER_NAME", "jane").commit();
        WalletSession.getInstance().setAmount("12");
        WalletSession.getInstance().setContact(new ContactEntry("Bea", "300"));
        shadowOf(controller.get()).clickMenuItem(R.id.logout);

        assertTrue(controller.get().isFinishing());
        // An empty map means logout removes every preference key, USER_NAME included, not only the
        // currency.
        assertTrue(preferences.getAll().isEmpty());
        assertEquals("0", WalletSession.getInstance().getAmount());
        assertNull(WalletSession.getInstance().getContact());
        assertFalse(WalletSession.getInstance().isSessionStarted());
    }
}

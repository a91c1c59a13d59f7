/*
 * Static helpers the screens call: a default-preferences read, two single-choice dialogs built by
 * one shared helper, and logout. Logout clears the preferences and the wallet session before
 * closing the calling activity.
 */
package com.valdevia.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.valdevia.myaccount.OnWallet.WalletSession;

/**
 * Preferences, the language and currency choices of the menu, and logout, shared by the screens.
 */
public class AppUtils {

    /**
     * Parallel to LANGUAGE_CODES: the name at index 0 goes with the code "en".
     */
    static final String[] LANGUAGE_NAMES = {"English", "Español"};
    static final String[] LANGUAGE_CODES = {"en", "es"};
    static final String[] CURRENCIES = {"$", "\u20ac"};

    /**
     * Reads the default SharedPreferences; defaultValue comes back when the key was never stored.
     */
    public static String getPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * A pick sets the app's language; buttonTexts[0] is the positive button, handled by listener.
     */
    public static void showLanguageDialog(Activity activity, String title, String[] buttonTexts,
                                          DialogInterface.OnClickListener listener) {
        // buttonTexts needs at least one entry, and only the first is used.
        showChoices(activity, title, LANGUAGE_NAMES, new LanguagePickListener(activity), buttonTexts[0], listener);
    }

    /**
     * A pick is stored as the CURRENCY preference; buttonTexts[0] is the positive button.
     */
    public static void showCurrencyDialog(Activity activity, String title, String[] buttonTexts,
                                          DialogInterface.OnClickListener listener) {
        showChoices(activity, title, CURRENCIES, new CurrencyPickListener(activity), buttonTexts[0], listener);
    }

    private static void showChoices(Activity activity, String title, String[] choices,
                                    DialogInterface.OnClickListener pickListener, String buttonText,
                                    DialogInterface.OnClickListener listener) {
        // A tap on an item goes to pickListener, and the positive button goes to the caller's
        // listener.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(choices, pickListener)
                .setPositiveButton(buttonText, listener)
                .show();
    }

    public static void logout(Activity activity) {
        // clear() removes every default preference, the currency pick included; apply() writes the
        // change in the background.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().apply();
        // The wallet is reset to amount "0", no contact and no session before the activity closes.
        WalletSession.getInstance().setAmount("0");
        WalletSession.getInstance().setContact(null);
        WalletSession.getInstance().setSessionStarted(false);
        activity.finish();
    }
}

/*
 * Saves the currency picked from a list dialog under the CURRENCY preference, then recreates the
 * activity so it is drawn again with the new value.
 */
package com.valdevia.myaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Stores the picked currency symbol and shows the screen again with it.
 */
class CurrencyPickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    CurrencyPickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index into AppUtils.CURRENCIES, so the dialog's rows must
        // follow that array's order.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("CURRENCY", AppUtils.CURRENCIES[which]).apply();
        activity.recreate();
    }
}

/*
 * Switches the app to the language picked from a list dialog. It sets the default Locale, writes
 * that locale into the application resources' configuration, and recreates the activity so its
 * views load their strings again in that language.
 */
package com.valdevia.myaccount;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets the picked language as the app's locale and shows the screen again in it.
 */
class LanguagePickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    LanguagePickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes AppUtils.LANGUAGE_CODES, so the dialog's rows must keep that array's
        // order.
        Locale locale = new Locale(AppUtils.LANGUAGE_CODES[which]);
        Locale.setDefault(locale);
        Resources resources = activity.getApplicationContext().getResources();
        // A copy of the current configuration keeps every other setting and changes only the
        // locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        activity.recreate();
    }
}

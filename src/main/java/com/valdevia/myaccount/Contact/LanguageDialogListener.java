/*
 * Click listener for the contact screen's language dialog: it dismisses the dialog only when the
 * positive button is pressed and ignores every other button.
 */
package com.valdevia.myaccount.Contact;

import android.content.DialogInterface;

class LanguageDialogListener implements DialogInterface.OnClickListener {
    final ContactActivity activity;

    LanguageDialogListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which==DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
        }
    }
}

/*
 * Click listener for a dialog on the Amount screen that dismisses the dialog for the positive
 * button. List rows pass their index as which, so they take no action here.
 */
package com.valdevia.myaccount.OnWallet;

import android.content.DialogInterface;

class PaymentLanguageListener implements DialogInterface.OnClickListener {
    final Amount activity;

    PaymentLanguageListener(Amount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button dismisses the dialog here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
        }
    }
}

package com.valdevia.myaccount.OnWallet;

import android.content.DialogInterface;

/**
 * Yes on the exit question closes the amount screen, and with it the app.
 */
class ExitYesListener implements DialogInterface.OnClickListener {
    final Amount activity;

    ExitYesListener(Amount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finishing so its window does not outlive the activity.
        dialog.dismiss();
        activity.finish();
    }
}

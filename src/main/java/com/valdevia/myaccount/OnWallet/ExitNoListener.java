package com.valdevia.myaccount.OnWallet;

import android.content.DialogInterface;

/**
 * No on the exit question keeps the amount screen open.
 */
class ExitNoListener implements DialogInterface.OnClickListener {
    final Amount activity;

    ExitNoListener(Amount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is all No does; the amount screen stays as it was.
        dialog.dismiss();
    }
}

package com.valdevia.myaccount.OnWallet;

import android.view.View;

/**
 * A tap on the chosen contact's label opens the contact picker again.
 */
class PinCodeClickListener implements View.OnClickListener {
    final Amount activity;

    PinCodeClickListener(Amount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Reopening goes through Amount.checkContactPermission rather than opening the picker
        // directly.
        activity.checkContactPermission();
    }
}

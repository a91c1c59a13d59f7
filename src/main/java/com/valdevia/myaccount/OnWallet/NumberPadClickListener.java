package com.valdevia.myaccount.OnWallet;

import android.view.View;

/**
 * Passes a tap on a number pad key to the amount screen.
 */
class NumberPadClickListener implements View.OnClickListener {
    final Amount activity;

    NumberPadClickListener(Amount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tapped key's view is passed on whole; Amount decides which key it was.
        activity.onNumberClicked(view);
    }
}

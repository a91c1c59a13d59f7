/*
 * Passes the amount field's text to Amount.updatePinDisplay after each edit. The before and during
 * hooks are empty, so the screen only ever sees the finished text.
 */
package com.valdevia.myaccount.OnWallet;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the amount screen after every change of the amount field.
 */
class AmountTextWatcher implements TextWatcher {
    final Amount activity;

    AmountTextWatcher(Amount activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updatePinDisplay(s);
    }
}

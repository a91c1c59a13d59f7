package com.valdevia.myaccount.OnWallet;

import android.content.Intent;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.valdevia.myaccount.R;

import app.biometric.ResultCallback;

/**
 * Ends a payment with the outcome of its risk check: a score means the payment went through and a
 * fresh amount screen opens; an error is shown on the screen.
 */
class PaymentCallback implements ResultCallback {
    final Amount activity;
    final KProgressHUD progressHud;

    PaymentCallback(Amount activity, KProgressHUD progressHud) {
        this.activity = activity;
        this.progressHud = progressHud;
    }

    @Override
    public void onResult(int result, String score, String error) {
        // Dismissed first so the progress indicator goes away on both outcomes.
        progressHud.dismiss();
        // An error wins even if a score came too, and the session is left as it was.
        if (error != null) {
            activity.errorText.setText(error);
            return;
        }
        Toast.makeText(activity, activity.getString(R.string.payment_sent, score), Toast.LENGTH_LONG).show();
        // Reset before starting the new screen so that it opens with no amount and no contact.
        WalletSession.getInstance().setAmount("0");
        WalletSession.getInstance().setContact(null);
        activity.startActivity(new Intent(activity, Amount.class));
        // Finishing leaves only the fresh amount screen behind.
        activity.finish();
    }
}

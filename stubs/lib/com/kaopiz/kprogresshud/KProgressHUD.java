package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the KProgressHUD library (not served here): a plain framework progress dialog with
 * the members the app calls.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final ProgressDialog dialog;

    private KProgressHUD(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        dialog.setIndeterminate(style == Style.SPIN_INDETERMINATE);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

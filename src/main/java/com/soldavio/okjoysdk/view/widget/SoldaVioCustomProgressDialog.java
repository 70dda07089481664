/*
 * Spinner-only dialog that back presses and outside taps cannot dismiss, so code must call
 * dismiss.
 */
package com.soldavio.okjoysdk.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class SoldaVioCustomProgressDialog extends Dialog {

    public SoldaVioCustomProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}

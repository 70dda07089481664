/*
 * Agreement row built in code: a checkbox followed by its text. isAgree reports only the checkbox
 * state.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SoldaVioCustomAgreementTextView extends LinearLayout {

    public CheckBox checkBox;
    public TextView textView;

    public SoldaVioCustomAgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children are created here rather than inflated, so the layout tag needs no child
        // views.
        checkBox = new CheckBox(context);
        textView = new TextView(context);
        addView(checkBox);
        addView(textView);
    }

    public boolean isAgree() {
        return checkBox.isChecked();
    }
}

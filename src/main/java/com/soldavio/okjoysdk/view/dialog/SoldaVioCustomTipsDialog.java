/*
 * Confirm and cancel alert whose button clicks go to one listener, which is passed the clicked
 * button's view.
 */
package com.soldavio.okjoysdk.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import soldavio.util.ResUtils;

/**
 * 提示对话框：点击确认或取消先回调，再关闭对话框
 */
public class SoldaVioCustomTipsDialog extends AlertDialog {

    public interface OnTipsDialogClickListener {
        void onConfirmClick(View v);

        void onCancelClick(View v);
    }

    public OnTipsDialogClickListener listener;

    public SoldaVioCustomTipsDialog(Context context) {
        super(context);
        // The listener is read when a button is clicked, not here, so setOnTipsDialogClickListener
        // may be called after construction as long as it is before showing.
        setButton(BUTTON_POSITIVE, ResUtils.getString(context, "joy_string_confirm"), (dialog, which) -> listener.onConfirmClick(getButton(which)));
        setButton(BUTTON_NEGATIVE, ResUtils.getString(context, "joy_string_cancel"), (dialog, which) -> listener.onCancelClick(getButton(which)));
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SoldaVioCustomTipsDialog setTips(String tips) {
        setMessage(tips);
        return this;
    }

    public void setOnTipsDialogClickListener(OnTipsDialogClickListener listener) {
        this.listener = listener;
    }
}

package com.soldavio.okjoysdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import soldavio.util.ResUtils;

/**
 * 提示对话框：确认和取消按钮先回调，再关闭对话框
 */
public class SoldaVioCustomTipsDialog extends Dialog implements View.OnClickListener {

    public interface OnTipsDialogClickListener {
        void onConfirmClick(View v);

        void onCancelClick(View v);
    }

    public TextView tipsTextView;
    public View confirmButton;
    public View cancelButton;
    public OnTipsDialogClickListener listener;

    public SoldaVioCustomTipsDialog(Context context) {
        super(context);
        setContentView(ResUtils.getLayoutId(context, "joy_dialog_tips_layout"));
        tipsTextView = findViewById(ResUtils.getId(context, "tipsTextView"));
        confirmButton = findViewById(ResUtils.getId(context, "confirmButton"));
        cancelButton = findViewById(ResUtils.getId(context, "cancelButton"));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public SoldaVioCustomTipsDialog setTips(String tips) {
        tipsTextView.setText(tips);
        return this;
    }

    public void setOnTipsDialogClickListener(OnTipsDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            if (v == confirmButton) {
                listener.onConfirmClick(v);
            } else {
                listener.onCancelClick(v);
            }
        }
        dismiss();
    }
}

/*
 * Input row built in code: a stretching EditText with an image button on its right. Text is read
 * back trimmed, and the button's visibility, animation and clicks are set from outside.
 */
package com.soldavio.okjoysdk.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import soldavio.util.ResUtils;

/**
 * 输入框，右侧带一个箭头按钮
 */
public class SoldaVioCustomEditText extends LinearLayout {

    public interface OnRightButtonClickListener {
        void onClick(View v);
    }

    public EditText editText;
    public ImageView rightButton;

    public SoldaVioCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row's XML attributes are passed to the inner EditText so they style the input. Its
        // id is then cleared so it does not share the row's id.
        editText = new EditText(context, attrs);
        editText.setId(View.NO_ID);
        rightButton = new ImageView(context);
        rightButton.setImageResource(ResUtils.getIdentifier(context, "joy_icon_arrow", "drawable"));
        // A width of 0 with weight 1 lets the input take all the space the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightButton);
    }

    /**
     * Trimmed, so leading and trailing spaces never reach callers.
     */
    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setRightButtonVisibility(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonAnimation(Animation animation) {
        rightButton.startAnimation(animation);
    }

    public void setRightButtonOnClickListener(final OnRightButtonClickListener listener) {
        rightButton.setOnClickListener(listener::onClick);
    }
}

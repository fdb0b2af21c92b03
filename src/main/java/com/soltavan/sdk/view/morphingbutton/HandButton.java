/*
 * Turns a text view into a two-step button: it first shows only the icon, and the first tap swaps
 * in the text label and reports onOpen. Later taps report onAction. The open flag decides both the
 * text and the left drawable.
 */
package com.soltavan.sdk.view.morphingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows an icon; the first tap opens it into a labelled button (onOpen), a tap on the open button
 * runs the action (onAction).
 */
public class HandButton extends TextView implements View.OnClickListener {

    public interface OnActionListener {
        void onAction();

        void onOpen();
    }

    private boolean open;
    private int iconRes;
    private String text;
    private OnActionListener listener;

    public HandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setAction(int iconRes, String text, OnActionListener listener) {
        this.iconRes = iconRes;
        this.text = text;
        this.listener = listener;
        // Each new action starts closed, even if the button was open before, so the new icon is
        // what shows.
        setOpen(false);
    }

    public boolean isOpen() {
        return open;
    }

    private void setOpen(boolean open) {
        this.open = open;
        setText(open ? text : "");
        // Resource 0 clears the left drawable, so an open button shows only its text.
        setCompoundDrawablesWithIntrinsicBounds(open ? 0 : iconRes, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Before setAction gives a listener, taps neither open the button nor report anything.
        if (listener == null) {
            return;
        }
        if (open) {
            listener.onAction();
        } else {
            setOpen(true);
            listener.onOpen();
        }
    }
}

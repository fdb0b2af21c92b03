// Stands in for jyn VerificationCodeView (not served): a row of six one-digit boxes; typing moves to the next box and
// the listener gets the whole code once every box is filled.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout implements TextWatcher {
    /**
     * This stub always builds six boxes and ignores attrs, while the library reads the box count
     * and the box styling from XML attributes.
     */
    private static final int LENGTH = 6;
    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(this);
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /** Clears every box and puts the cursor back in the first. */
    public void setEmpty() {
        for (int i = LENGTH - 1; i >= 0; i--) {
            ((EditText) getChildAt(i)).setText("");
        }
        getChildAt(0).requestFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            EditText box = (EditText) getChildAt(i);
            if (box.length() == 0) {
                if (s.length() > 0) {
                    box.requestFocus();
                }
                return;
            }
            code.append(box.getText());
        }
        if (listener != null) {
            listener.onComplete(code.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }
}

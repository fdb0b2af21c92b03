// Stands in for wx WheelView (not served): a scrolling wheel of texts built on the platform NumberPicker, with the
// style, the extra text beside the selected row and the selection callback the code uses.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private ArrayWheelAdapter adapter;
    private List<?> data = new ArrayList<>();
    private OnWheelItemSelectedListener listener;
    private String extraText;
    private int extraMargin;
    private final Paint extraPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWillNotDraw(false);
        setOnValueChangedListener((picker, oldVal, newVal) -> notifySelected());
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The skin is ignored in this stub, and so is the style's holoBorderColor, unlike wx
     * WheelView, where the Holo skin draws the divider lines around the selected row in that
     * color.
     */
    public void setSkin(Skin skin) {
    }

    public void setLoop(boolean loop) {
        setWrapSelectorWheel(loop);
    }

    public void setWheelData(List<?> data) {
        this.data = data;
        String[] texts = new String[Math.max(1, data.size())];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) {
            texts[i] = adapter != null ? adapter.getText(data.get(i)) : String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setSelection(int position) {
        setValue(position);
        notifySelected();
    }

    public void setStyle(WheelViewStyle style) {
        setTextColor(style.textColor);
        setTextSize(sp(style.textSize));
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                ((EditText) getChildAt(i)).setTextColor(style.selectedTextColor);
                ((EditText) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, style.selectedTextSize);
            }
        }
    }

    /** Draws text (for example a unit) to the right of the selected row, margin pixels from the centre. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        extraText = text;
        extraPaint.setColor(textColor);
        extraPaint.setTextSize(textSize);
        extraMargin = margin;
        invalidate();
    }

    /** The listener also hears the row selected now, once the wheel is on screen. */
    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
        post(this::notifySelected);
    }

    private void notifySelected() {
        if (listener != null && getValue() < data.size()) {
            listener.onItemSelected(getValue(), data.get(getValue()));
        }
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (extraText != null) {
            canvas.drawText(extraText, getWidth() / 2f + extraMargin, getHeight() / 2f + extraPaint.getTextSize() / 3, extraPaint);
        }
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    public enum Skin {
        Holo
    }

    public static class WheelViewStyle {
        public int holoBorderColor;
        public int selectedTextColor;
        public int textColor;
        public int textSize;
        public int selectedTextSize;
    }
}

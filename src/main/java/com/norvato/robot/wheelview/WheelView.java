/*
 * Holds a string list and a selected index, set through chained setters and drawn only after
 * build() or a touch invalidates the view. onDraw places each row by its offset from the selected
 * row, with a row height of the view height divided by showCount. Touch turns the drag distance
 * since the finger went down into a new index, or a short tap into the tapped row. The listener
 * hears only real changes.
 */
package com.norvato.robot.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows showCount rows around the selected one, with selectTip after the
 * selection. Dragging moves the selection a row at a time and reports it to the listener.
 */
public class WheelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private float fontSize = 40;
    private int showCount = 5;
    private String selectTip = "";
    private int selected;
    private OnWheelViewItemSelectListener listener;
    private float downY;
    private int downSelected;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelView lists(List<String> items) {
        // Keeps the caller's list itself, not a copy; the clamp leaves selected at 0 when the list
        // is empty.
        this.items = items;
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        return this;
    }

    public WheelView fontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public WheelView showCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public WheelView selectTip(String selectTip) {
        this.selectTip = selectTip;
        return this;
    }

    /**
     * Clamps against the current list, so call it after lists(); before that, the empty default
     * list forces 0.
     */
    public WheelView select(int index) {
        selected = Math.max(0, Math.min(index, items.size() - 1));
        return this;
    }

    public WheelView listener(OnWheelViewItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void build() {
        invalidate();
    }

    public String getSelectItem() {
        return items.isEmpty() ? null : items.get(selected);
    }

    private float rowHeight() {
        return getHeight() / (float) showCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(fontSize);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < items.size(); i++) {
            // Rows farther than half the height from the centre are skipped; e.g. height 500,
            // showCount 5 and selected 3 put row 1 at y 50 and row 0 off screen.
            float y = centerY + (i - selected) * rowHeight();
            if (Math.abs(y - centerY) > getHeight() / 2f) {
                continue;
            }
            boolean current = i == selected;
            paint.setColor(current ? Color.BLACK : Color.GRAY);
            String text = current ? items.get(i) + " " + selectTip : items.get(i);
            // Subtracting half of ascent plus descent centres the glyphs on y.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                // Returning true here is what makes MOVE and UP arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Uses the total drag since the finger went down, so it can move several rows, and
                // dragging down moves to earlier items; e.g. rows of 100 and a 230 px drag down
                // give downSelected minus 2.
                int index = Math.max(0, Math.min(items.size() - 1,
                        downSelected - Math.round((event.getY() - downY) / rowHeight())));
                // A release within half a row counts as a tap and selects the row under the
                // finger; e.g. a tap 170 px below the centre with rows of 100 gives floor(2.2),
                // two rows down.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < rowHeight() / 2) {
                    index = Math.max(0, Math.min(items.size() - 1,
                            selected + (int) Math.floor((event.getY() - getHeight() / 2f) / rowHeight() + 0.5f)));
                }
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onItemSelect(selected);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnWheelViewItemSelectListener {
        void onItemSelect(int index);
    }
}

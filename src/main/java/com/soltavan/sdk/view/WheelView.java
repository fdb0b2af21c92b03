/*
 * A picker drawn by hand. totalScrollY is the pixel offset from initPosition, and itemAt turns it
 * into the item index for each row, wrapping when cyclic. Each touch goes first to a gesture
 * detector backed by FlingGestureListener, and events it consumes go no further. Plain drags add
 * finger movement to totalScrollY, and a release schedules a settle on one background thread.
 * Starting any scroll cancels the task already running, so one task at a time moves the wheel;
 * onScrollStopped copies the middle row's item into the current item.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A vertical picker wheel: drag or fling it, and it settles with one item in the middle row.
 * FlingTask and WheelScrollTask move totalScrollY; WheelHandler redraws on the main thread.
 */
public class WheelView extends View {
    public enum ActionType {CLICK, FLING, DRAG}

    /**
     * The view is this many rows tall; onDraw also draws one extra row above and below so items
     * slide in at the edges.
     */
    private static final int VISIBLE_ITEMS = 5;

    final WheelHandler handler = new WheelHandler(this);
    /**
     * A single thread that exits after one idle second, so a still wheel holds no thread.
     */
    private final ScheduledExecutorService executor = newIdleExitingExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelItemAdapter adapter;
    /**
     * setCyclic sets cyclic and isLoop to the same value.
     */
    boolean cyclic;
    boolean isLoop;
    int initPosition;
    /**
     * 2.2 times the text size in pixels, set in setTextSize; it also fixes the view height.
     */
    float itemHeight;
    /**
     * Pixels scrolled from initPosition; positive values move toward later items.
     */
    int totalScrollY;
    private float lastY;
    private int selectedItem;

    public WheelView(Context context) {
        this(context, null);
    }

    private static ScheduledExecutorService newIdleExitingExecutor() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1);
        pool.setKeepAliveTime(1, TimeUnit.SECONDS);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        textPaint.setColor(Color.GRAY);
        centerPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
    }

    public void setAdapter(WheelItemAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        // Row height follows the text size, and requestLayout then remeasures the view to five
        // rows.
        itemHeight = px * 2.2f;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        this.isLoop = cyclic;
    }

    public void setCurrentItem(int item) {
        initPosition = item;
        selectedItem = item;
        // The offset left over from the old item is dropped, so scrolling starts again from the
        // new one.
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemAt(int offset) {
        int count = getItemsCount();
        // Scroll is rounded to whole rows, e.g. itemHeight 40 and totalScrollY 70 give 2, so
        // offset 0 shows initPosition + 2.
        int index = initPosition + Math.round(totalScrollY / itemHeight) + offset;
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            // The double modulo keeps negative indexes in range: index -1 with 7 items gives 6.
            return ((index % count) + count) % count;
        }
        // A non-cyclic wheel has blank rows past either end, and onDraw skips them.
        return index < 0 || index >= count ? -1 : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the parent's spec and is always five rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        // The part of the scroll past the nearest whole row, between minus and plus half a row;
        // e.g. 70 with height 40 leaves -10, so every row is drawn 10 px lower.
        float shift = totalScrollY - Math.round(totalScrollY / itemHeight) * itemHeight;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = itemAt(i);
            if (index < 0) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            Paint paint = i == 0 ? centerPaint : textPaint;
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging upward gives a positive difference, which moves toward later items.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, settles the wheel on the nearest item.
                smoothScroll(ActionType.DRAG);
                break;
        }
        return true;
    }

    /** Moves the wheel so that the nearest item sits exactly in the middle row. */
    void smoothScroll(ActionType action) {
        cancelFuture();
        // The remainder stays positive even for negative scroll: -10 with height 40 gives 30. Past
        // half a row it snaps forward by the rest, otherwise back by the remainder, so 30 gives
        // +10 and 15 gives -15.
        int mod = (int) (((totalScrollY % itemHeight) + itemHeight) % itemHeight);
        int offset = mod > itemHeight / 2 ? (int) (itemHeight - mod) : -mod;
        // Runs every 10 ms on the executor thread until cancelled, with the offset still to cover.
        future = executor.scheduleWithFixedDelay(new WheelScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    void startFling(float velocityY) {
        cancelFuture();
        // Fling steps run every 5 ms, starting from the fling velocity.
        future = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Interrupts the running task, and clearing future lets the next scroll start without
            // it.
            future.cancel(true);
            future = null;
        }
    }

    void cancelFling() {
        cancelFuture();
    }

    void onScrollStopped() {
        int index = itemAt(0);
        // When the middle row is blank in a non-cyclic wheel, the previous selection is kept.
        if (index >= 0) {
            selectedItem = index;
        }
        invalidate();
    }
}

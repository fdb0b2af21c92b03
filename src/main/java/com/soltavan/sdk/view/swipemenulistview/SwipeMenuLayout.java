/*
 * Slides a row's content left, through translationX, to uncover a menu stacked at the end of the
 * same frame. Touches are taken over once a move passes the touch slop horizontally. onTouchEvent
 * then follows the finger between 0 and minus the menu width, and on release snaps open or closed.
 * setOpen keeps the open flag and the translation in step.
 */
package com.soltavan.sdk.view.swipemenulistview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A row whose content slides left, by a horizontal drag, to show its menu on the right. */
public class SwipeMenuLayout extends FrameLayout {
    private final View contentView;
    private final SwipeMenuItemView menuView;
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;
    private boolean dragging;

    public SwipeMenuLayout(View contentView, SwipeMenuItemView menuView) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // The menu is added first, so the content added after it draws on top until it slides
        // away.
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuView.setLayout(this);
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuItemView getMenuView() {
        return menuView;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            setOpen(false);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
        contentView.setTranslationX(open ? -menuView.getWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Once the drag is horizontal, the list may no longer take the gesture as a vertical
            // scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Until a drag has started, events get the frame's own handling.
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float start = open ? -menuView.getWidth() : 0;
            // Starts from the offset of the current state and clamps. With a menu 200 wide, an
            // open row and the finger at +50 gives -150, while dragging further left than -200
            // stays at -200.
            contentView.setTranslationX(Math.max(-menuView.getWidth(), Math.min(0, start + dx)));
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps open when more than half the menu shows, for example -120 of 200.
            setOpen(contentView.getTranslationX() < -menuView.getWidth() / 2f);
            dragging = false;
        }
        return true;
    }
}

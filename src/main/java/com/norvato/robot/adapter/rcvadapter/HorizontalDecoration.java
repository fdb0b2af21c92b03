/*
 * Spaces the items of a horizontal list apart, with no gap after the final item.
 */
package com.norvato.robot.adapter.rcvadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels right of every item but the last.
 */
public class HorizontalDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 items, positions 0 and 1 get the right gap and position 2 gets none. A view
        // without an adapter position (-1) also gets the gap.
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.right = space;
        }
    }
}

/*
 * Pads every item equally on all four sides.
 */
package com.norvato.robot.adapter.rcvadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels around every item, for grids.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gaps add up between neighbours. With space 8, two items sit 16 apart while the outer
        // edges get 8.
        outRect.set(space, space, space, space);
    }
}

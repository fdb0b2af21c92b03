/*
 * Adds a gap under each row of a list.
 */
package com.norvato.robot.adapter.rcvadapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space pixels below every row.
 */
public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public VerticalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last row gets the gap too, so the list ends with one. The other sides are left as
        // RecyclerView passed them.
        outRect.bottom = space;
    }
}

package com.norvato.robot.view;

import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;

/**
 * Leaves space pixels below every row of the goods list.
 */
public class VerticalSpaceItemDecoration extends VerticalItemDecoration {

    public VerticalSpaceItemDecoration(int space) {
        super(space);
    }
}

/*
 * Builds a horizontal row of tappable menu cells from a SwipeMenu2, one cell per menu item in list
 * order, and forwards taps to a listener. Each cell is a vertical LinearLayout whose view id is
 * the item's index, so onClick recovers the index from the clicked view. Taps reach the listener
 * only while the attached SwipeMenuLayout reports itself open, so setLayout must be called before
 * the first click. The position field is only stored and returned for callers.
 */
package com.soltavan.sdk.view.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItemView extends LinearLayout implements View.OnClickListener{

    private SwipeMenu2 menu;
    private OnSwipeItemClickListener onSwipeItemClickListener;
    private SwipeMenuLayout layout;
    /**
     * These two fields hold only the most recently created title, so with several titled items
     * setIsTitle affects just the last one.
     */
    private TextView titleView;
    private String title;
    private SwipeMenuListView listView;
    private int position;

    public SwipeMenuItemView(SwipeMenu2 menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        int id = 0;
        for (SwipeMenuItem2 item : menu.getMenuItems()) {
            addMenuItem(item, id);
            id++;
        }
    }

    private void addMenuItem(SwipeMenuItem2 item, int id) {
        // The width comes from the item, and the height fills the row.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        // The item index doubles as the view id, which lets onClick pass it to the listener.
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // The icon is added before the title, so it sits above the title in the vertical cell. An
        // item with neither stays an empty cell with its background.
        if (item.getIcon() != null) {
            parent.addView(createIconView(item));
        }
        if (!TextUtils.isEmpty(item.getTitle())){
            parent.addView(createTitleView(item));
        }
    }

    private TextView createTitleView(SwipeMenuItem2 item) {
        titleView = new TextView(getContext());
        title = item.getTitle();
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(item.getTitleSize());
        titleView.setTextColor(item.getTitleColor());
        return titleView;
    }

    private ImageView createIconView(SwipeMenuItem2 item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onSwipeItemClickListener;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // A null layout here throws, so setLayout is required before any tap arrives.
        if (onSwipeItemClickListener != null && layout.isOpen()) {
            onSwipeItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public void setIsTitle(boolean isTitle) {
        if (titleView != null) {
            // When isTitle is true the title text is emptied and hidden; false restores the stored
            // text and shows it.
            titleView.setText(isTitle?"":title);
            titleView.setVisibility(isTitle?GONE:VISIBLE);
        }
    }

    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onSwipeItemClickListener) {
        this.onSwipeItemClickListener = onSwipeItemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuItemView view, SwipeMenu2 menu, int index);
    }
}

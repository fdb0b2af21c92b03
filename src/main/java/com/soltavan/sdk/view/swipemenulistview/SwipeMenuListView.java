/*
 * Wraps any adapter set on this list in MenuRowAdapter, which puts each row's view into a
 * SwipeMenuLayout with buttons made by the menu creator. The wrapper forwards counts, items, ids
 * and view types to the inner adapter, and it notifies the list again when the inner adapter
 * reports a change. A menu click reports the row position and button index, then closes the row.
 * Set the menu creator before rows are built, since reused rows keep the menu they were made with.
 */
package com.soltavan.sdk.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A list whose rows can be swiped left to show the buttons the menu creator makes. */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu2 menu, int index);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    private SwipeMenuCreator3 menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private MenuRowAdapter rowAdapter;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator3 creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnListItemClickListener(OnItemLongClickListener listener) {
        // The listener gets only the position, and its return value is what the list reports as
        // consuming the long click.
        setOnItemLongClickListener((parent, view, position, id) -> listener.onItemLongClick(position));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Drops the old wrapper's observer so the previous inner adapter no longer notifies this
        // list.
        if (rowAdapter != null) {
            rowAdapter.inner.unregisterDataSetObserver(rowAdapter.observer);
        }
        // A null adapter clears the list without wrapping.
        rowAdapter = adapter == null ? null : new MenuRowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    /** Wraps each row of the given adapter with its swipe menu. */
    private class MenuRowAdapter extends BaseAdapter {
        private final ListAdapter inner;
        private final android.database.DataSetObserver observer;

        MenuRowAdapter(ListAdapter inner) {
            this.inner = inner;
            observer = new android.database.DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            };
            inner.registerDataSetObserver(observer);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = null;
            View content = null;
            // A recycled row is kept only when the inner adapter reused its content view, and it
            // is closed again. Otherwise a new layout is built around the new content, so that
            // content is not lost.
            if (convertView instanceof SwipeMenuLayout) {
                SwipeMenuLayout recycled = (SwipeMenuLayout) convertView;
                content = inner.getView(position, recycled.getContentView(), parent);
                if (content == recycled.getContentView()) {
                    layout = recycled;
                    layout.setOpen(false);
                }
            }
            if (layout == null) {
                // Each new row gets its own menu; with no creator, the menu has no items.
                SwipeMenu2 menu = new SwipeMenu2(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                SwipeMenuItemView menuView = new SwipeMenuItemView(menu, SwipeMenuListView.this);
                menuView.setOnSwipeItemClickListener((view, clickedMenu, index) -> {
                    if (menuItemClickListener != null) {
                        // The position comes from the menu view, which each bind updates, so it
                        // matches the row even after recycling.
                        menuItemClickListener.onMenuItemClick(view.getPosition(), clickedMenu, index);
                    }
                    ((SwipeMenuLayout) view.getParent()).setOpen(false);
                });
                layout = new SwipeMenuLayout(content != null ? content : inner.getView(position, null, parent), menuView);
            }
            layout.getMenuView().setPosition(position);
            // Rows can be swiped unless the inner adapter implements SwipeEnableProvider and
            // refuses that position; refusing also closes the row.
            layout.setSwipeEnabled(!(inner instanceof SwipeEnableProvider) || ((SwipeEnableProvider) inner).isSwipeEnabled(position));
            return layout;
        }
    }
}

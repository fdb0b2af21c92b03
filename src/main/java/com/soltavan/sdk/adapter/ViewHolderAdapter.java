/*
 * Base for list adapters that keep their items in a List and bind one row layout. getView inflates
 * the layout only when no recycled view is given, then calls the subclass's bindView. If a click
 * listener was set, it also attaches an ItemClickListener for the row. The find and set helpers
 * look up child views through a per-row cache kept in the row's tag, so repeated binds skip
 * findViewById. setItems swaps in a new list and refreshes.
 */
package com.soltavan.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;

    protected List<T> items;
    protected OnItemClickListener<T> itemClickListener;

    protected LayoutInflater inflater;

    public ViewHolderAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
    }

    public ViewHolderAdapter(Context context, List<T> items, int layoutId, OnItemClickListener<T> itemClickListener) {
        this(context, items, layoutId);
        this.itemClickListener = itemClickListener;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View convertView, int id) {
        // The row's tag is reserved for this id-to-view cache; the first lookup on a row creates
        // the cache.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View child = holder.get(id);
        // A null result is also cached as null, so findViewById is repeated for that id on each
        // call.
        if (child == null) {
            child = convertView.findViewById(id);
            holder.put(id, child);
        }
        return (V) child;
    }

    /**
     * Returns the view cast to the caller's type without a check, so assigning it to a narrower
     * type than the real view throws at the call site.
     */
    protected <V extends TextView> V setText(View convertView, int id, CharSequence text) {
        TextView textView = findView(convertView, id);
        textView.setText(text);
        return (V) textView;
    }

    protected <V extends TextView> V setTextRes(View convertView, int id, int textRes) {
        return setText(convertView, id, context.getString(textRes));
    }

    protected <V extends ImageView> V setImageRes(View convertView, int id, int imageRes) {
        ImageView imageView = findView(convertView, id);
        imageView.setImageResource(imageRes);
        return (V) imageView;
    }

    protected <V extends View> V setOnClick(View convertView, int id, View.OnClickListener listener) {
        View view = findView(convertView, id);
        view.setOnClickListener(listener);
        return (V) view;
    }

    protected <V extends View> V setBackgroundRes(View convertView, int id, int bgRes) {
        View view = findView(convertView, id);
        view.setBackgroundResource(bgRes);
        return (V) view;
    }

    protected <V extends View> V setEnabled(View convertView, int id, boolean enabled) {
        View view = findView(convertView, id);
        view.setEnabled(enabled);
        return (V) view;
    }

    protected <V extends View> V setVisibility(View convertView, int id, int visibility) {
        View view = findView(convertView, id);
        view.setVisibility(visibility);
        return (V) view;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem and getView expect a non-null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so layout parameters from the row's root element are not
            // applied.
            convertView = inflater.inflate(layoutId, null);
        }

        // bindView receives null for a position past the end of the list.
        T item = items.size() > position ? items.get(position) : null;
        bindView(position, convertView, item);
        if (itemClickListener != null) {
            bindItemClick(position, convertView);
        }

        return convertView;
    }

    public abstract void bindView(int position, View convertView, T item);

    private void bindItemClick(int position, View convertView) {
        convertView.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Keeps a reference to the given list rather than a copy and redraws; later changes made to
     * that list appear at the next refresh.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T object, View convertView);
    }
}

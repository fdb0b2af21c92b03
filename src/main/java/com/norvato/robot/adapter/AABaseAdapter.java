/*
 * Base RecyclerView adapter that keeps items in itemM and wraps the view from onCreateItemView in
 * an AAViewHolder. It reports itemM's size as the item count and leaves binding to subclasses.
 */
package com.norvato.robot.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AABaseAdapter<M, V extends View> extends RecyclerView.Adapter<AAViewHolder<V>> {

    protected List<M> itemM = new ArrayList<>();

    public List<M> getItemM() {
        return itemM;
    }

    /**
     * Replaces the list reference without notifying the adapter. The list must not be null,
     * because getItemCount calls size on it.
     */
    public void setItemM(List<M> itemM) {
        this.itemM = itemM;
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public AAViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AAViewHolder<V>(onCreateItemView(parent,viewType));
    }

    @Override
    public int getItemCount() {
        return itemM.size();
    }


}

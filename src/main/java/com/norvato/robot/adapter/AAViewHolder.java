/*
 * RecyclerView holder that keeps its item view with its concrete type V, so getView returns it
 * without a cast.
 */
package com.norvato.robot.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class AAViewHolder<V extends View> extends RecyclerView.ViewHolder{

    private V v;

    public AAViewHolder(@NonNull V itemView) {
        super(itemView);
        v = itemView;
    }

    public V getView(){
        return v;
    }
}

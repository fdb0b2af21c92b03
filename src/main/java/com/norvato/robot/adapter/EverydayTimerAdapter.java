/*
 * Shows EverydayTimerStute entries as repetition rows, and tapping a row flips that entry's timer
 * flag. After each tap the whole list is redrawn. The same adapter instance is the click listener
 * for every row.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.bean.EverydayTimerStute;
import com.norvato.robot.view.AARepetitionView;
import com.norvato.robot.view.AARepetitionView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class EverydayTimerAdapter extends AABaseAdapter<EverydayTimerStute, AARepetitionView> implements View.OnClickListener {

    @RootContext
    Context context;

    @Override
    protected AARepetitionView onCreateItemView(ViewGroup viewGroup, int i) {
        return AARepetitionView_.build(context);
    }

    @Override
    public void onBindViewHolder(AAViewHolder<AARepetitionView> holder, int i) {
        AARepetitionView barView = holder.getView();
        barView.bindView(itemM.get(i));
        barView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is only attached to AARepetitionView rows in
        // onBindViewHolder.
        AARepetitionView view = (AARepetitionView) v;
        if(view.getEverydayTimerStute().isTimerStute()) {
            view.getEverydayTimerStute().setTimerStute(false);
        } else {
            view.getEverydayTimerStute().setTimerStute(true);
        }
        // Rebinding every row is what makes the flipped flag visible.
        notifyDataSetChanged();
    }
}

/*
 * Draws each repeat-type row with its label and shows the tick image only on the row whose
 * position matches the dialog's selectedType.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.view.View;

import com.soltavan.sdk.adapter.ViewHolderAdapter;
import com.soltavan.sdk.manager.loginmanager.R;

import java.util.List;

/**
 * 重复类型适配器
 */
class RepeatTypeAdapter extends ViewHolderAdapter<String> {
    final BespokeRepeatDialog dialog;

    RepeatTypeAdapter(BespokeRepeatDialog dialog, Context context, List<String> items, int layoutId, OnItemClickListener<String> listener) {
        super(context, items, layoutId, listener);
        this.dialog = dialog;
    }

    @Override
    public void bindView(int position, View view, String item) {
        setText(view, R.id.bespoke_txt_select, item);
        // INVISIBLE rather than GONE keeps the space of unticked rows; a selectedType of -1 ticks
        // no row.
        setVisibility(view, R.id.bespoke_img_select, position == dialog.selectedType ? View.VISIBLE : View.INVISIBLE);
    }
}

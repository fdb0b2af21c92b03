/*
 * Shows areas as coloured cards that toggle selection on tap. Each id from 1 to 10 has its own
 * fixed RGB colour, drawn with alpha 255 when selected and alpha 80 when not; for id 3 that is
 * argb(255,183,235,143) versus argb(80,183,235,143). A tap flips selectStuta on the item, reports
 * it to the callback and rebinds all cards.
 */
package com.norvato.robot.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.AreaValueEntity;

import java.util.List;

public class AreaSeceltAdapter extends BaseQuickAdapter<AreaValueEntity, BaseViewHolder> {
    private OnSelectAreaCallBack callBack;

    public AreaSeceltAdapter(int layoutResId, @Nullable List<AreaValueEntity> data, OnSelectAreaCallBack callBack) {
        super(layoutResId, data);
        // The callback is required, because the click handler calls it without a null check.
        this.callBack = callBack;
    }


    @Override
    protected void convert(BaseViewHolder helper, final AreaValueEntity item) {
        TextView textView = helper.getView(R.id.tv_areastyle);
        CardView cardView = helper.getView(R.id.cardView);
        cardView.setCardElevation(0);
        // A null or empty tag shows as blank text.
        textView.setText(TextUtils.isEmpty(item.getTag()) ? "" : item.getTag());
        int itemID = item.getId();
        // Ids outside 1–10 get no colour call below, so such a card keeps whatever background it
        // already had.
        int alpha = item.selectStuta ? 255 : 80;
        if (itemID == 1) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 145, 213, 255));
        }
        if (itemID == 2) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 173, 198, 255));
        }
        if (itemID == 3) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 183, 235, 143));
        }
        if (itemID == 4) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 188, 204, 114));
        }
        if (itemID == 5) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 213, 145));
        }
        if (itemID == 6) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 173, 210));
        }
        if (itemID == 7) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 135, 232, 222));
        }
        if (itemID == 8) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 187, 150));
        }
        if (itemID == 9) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 163, 158));
        }
        if (itemID == 10) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 211, 173, 247));
        }
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the callback, so onArea receives the new state.
                // Selection is independent per card, so several cards can be selected at once.
                item.selectStuta = !item.selectStuta;
                callBack.onArea(item);
                notifyDataSetChanged();
            }
        });
    }

    public interface OnSelectAreaCallBack {
        void onArea(AreaValueEntity entity);
    }
}

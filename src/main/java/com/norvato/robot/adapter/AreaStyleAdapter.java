/*
 * Binds area entries to tappable cards and keeps one selection state across all of them. convert
 * labels each card with the entry's tag, or a string resource when the tag is empty, and tints it
 * by the entry id, fully opaque when the entry is selected and faded otherwise. A tap rewrites the
 * selected flag on every entry in the adapter's data, passes the tapped entry to the callback,
 * then redraws all rows so every tint updates.
 */
package com.norvato.robot.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.AreaValueEntity;
import com.norvato.robot.util.Logger;

import java.util.List;

public class AreaStyleAdapter extends BaseQuickAdapter<AreaValueEntity,BaseViewHolder> {

    /**
     * Receives the tapped entry on every tap; it is called without a null check, so a callback
     * must be passed to the constructor.
     */
    private OnSelectAreaCallBack callBack;

    public AreaStyleAdapter(int layoutResId, List<AreaValueEntity> data,OnSelectAreaCallBack callBack) {
        super(layoutResId, data);
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AreaValueEntity item) {
        TextView tv_areastyle = helper.getView(R.id.tv_areastyle);
        CardView cardView = helper.getView(R.id.cardView);
        cardView.setCardElevation(0);

        tv_areastyle.setText(TextUtils.isEmpty(item.getTag())?mContext.getString(R.string.pc_selece_room):item.getTag());

        int id = item.getId();
        // Selected cards use alpha 255 and all others alpha 80, about 31% opacity; for example a
        // selected entry with id 3 gets argb(255, 183, 235, 143).
        int alpha = item.selectStuta ? 255 : 80;

        // Ids 1 to 10 each map to a fixed RGB; any other id sets no color, so a recycled card
        // keeps the background it had before.
        if (id == 1) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 145, 213, 255));
        }
        if (id == 2) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 173, 198, 255));
        }
        if (id == 3) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 183, 235, 143));
        }
        if (id == 4) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 188, 204, 114));
        }
        if (id == 5) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 213, 145));
        }
        if (id == 6) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 173, 210));
        }
        if (id == 7) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 135, 232, 222));
        }
        if (id == 8) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 187, 150));
        }
        if (id == 9) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 255, 163, 158));
        }
        if (id == 10) {
            cardView.setCardBackgroundColor(Color.argb(alpha, 211, 173, 247));
        }

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries are matched by hashCode, so the tapped item and any entry with an equal
                // hash are marked selected and all the others are cleared.
                for (int i = 0; i < getData().size(); i++) {
                    if (item.hashCode() != getData().get(i).hashCode()) {
                        getData().get(i).selectStuta = false;
                    } else {
                        getData().get(i).selectStuta = true;
                    }

                    Logger.i("  valueBean  id = " + getData().get(i).getId() + " selectStuta = " +
                            getData().get(i).selectStuta);
                }
                callBack.onArea(item);
                // A full refresh is needed because any row's tint may have changed, not just the
                // tapped one.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnSelectAreaCallBack{
        void onArea(AreaValueEntity entity);
    }
}

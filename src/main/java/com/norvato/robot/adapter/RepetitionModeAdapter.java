/*
 * Lists options with a marker visible only on the row whose adapter position equals the stored
 * selected index. swapPosition and swapData both replace that index and redraw every row, e.g.
 * calling either with 2 shows the marker on the third row only.
 */
package com.norvato.robot.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;

import java.util.List;

public class RepetitionModeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int position;

    public RepetitionModeAdapter(int position,List<String> data) {
        super(R.layout.item_repetition_mode, data);
        this.position=position;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_item_repetition_mode,item);
        ImageView img =helper.getView(R.id.iv_item_repetition_mode);
        // Rows are matched by their current adapter position, not by item text.
        if (position==helper.getAdapterPosition()){
            img.setVisibility(View.VISIBLE);
        }else
            img.setVisibility(View.GONE);
    }
    public void swapPosition(int position){
        this.position=position;
        notifyDataSetChanged();
    }
    public void swapData(int position){
        this.position=position;
        notifyDataSetChanged();
    }
}

/*
 * Lists goods types as text rows with single selection. The selected row gets a white background
 * and the selection text colour; the others get the default background and dark text. Tapping a
 * row selects its goods type through updateState and then, if a callback is set, reports the
 * tapped item.
 */
package com.norvato.robot.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.GoodsType;

import java.util.List;

public class AddGoodsAdapter extends BaseQuickAdapter<GoodsType, BaseViewHolder> {

    private GoodsTypeCallback typeCallback;

    public void setTypeCallback(GoodsTypeCallback typeCallback) {
        this.typeCallback = typeCallback;
    }

    public AddGoodsAdapter(int layoutResId, @Nullable List<GoodsType> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper,final GoodsType item) {
        TextView viewText = helper.getView(R.id.tv_goodstype);
        viewText.setText(item.getTypeName());
        if (item.isSelect()){
            viewText.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewText.setTextColor(mContext.getResources().getColor(R.color.text_select_colors));
        }else {
            viewText.setBackgroundColor(mContext.getResources().getColor(R.color.all_bg));
            viewText.setTextColor(mContext.getResources().getColor(R.color.black_333333));
        }
        viewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is updated before the callback, so the callback already sees the new
                // state.
                updateState(item.getGoodsType());
                if (typeCallback != null){
                    typeCallback.goodsType(item);
                }
            }
        });
    }

    /**
     * Marks as selected every item whose goodsType equals the argument, clears the rest, then
     * rebinds all rows. If several items share that goodsType they are all selected, and an
     * unmatched value clears every selection.
     */
    public void updateState(int goodsType){
        for (GoodsType type :mData){
            if (goodsType == type.getGoodsType()){
                type.setSelect(true);
            }else {
                type.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }


    public interface GoodsTypeCallback {
        void goodsType(GoodsType type);
    }
}

/*
 * Shows one goods type name in a single text view. tv_goodstype is assigned by AAGoodsAddItemView_
 * after it inflates item_goodstype, so call bindGoodsTypeName only on an instance from that
 * subclass's build method.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_goodstype)
public class AAGoodsAddItemView extends LinearLayout {

    @ViewById(R.id.tv_goodstype)
    TextView tv_goodstype;
    
    public AAGoodsAddItemView(Context context) {
        super(context);
    }

    public void bindGoodsTypeName(String goodstypename){
        tv_goodstype.setText(goodstypename);

    }
}

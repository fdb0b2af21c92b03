/*
 * Shows each shared user's name in the row layout given to the constructor.
 */
package com.norvato.robot.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.ShareUsers;

import java.util.List;

/**
 * Users the device is shared with; the delete button is a child click.
 */
public class TuyaManageUserAdapter extends BaseQuickAdapter<ShareUsers, BaseViewHolder> {

    public TuyaManageUserAdapter(int layoutResId, List<ShareUsers> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareUsers item) {
        helper.setText(R.id.tv_userName, item.getUsername());
        // Registering the id lets an item-child click listener on this adapter receive taps on the
        // delete button, together with the row's position.
        helper.addOnClickListener(R.id.btn_delete_user);
    }
}

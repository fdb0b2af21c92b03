/*
 * Shows the contacts authorized on a device. Each row has a fixed avatar, the account name without
 * its region prefix, and a hand button that opens to offer deletion. The DeleteButtonCallback
 * attached to each row forwards delete taps to OnDeleteListener and records the opened button in
 * activeButton. isTouchOutside then uses activeButton to tell whether a touch landed away from an
 * open button.
 */
package com.soltavan.sdk.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AdminQueryResultInfo;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.view.morphingbutton.HandButton;

import java.util.List;

public class RelationHandAdapter extends BaseAdapter {
    private Context context;
    private AwsRobotStatus robotStatus;
    private List<AdminQueryResultInfo.RequestCotentBean> items;
    OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(AdminQueryResultInfo.RequestCotentBean cotentBean);
    }

    public RelationHandAdapter(Context context, List<AdminQueryResultInfo.RequestCotentBean> items, AwsRobotStatus robotStatus, OnDeleteListener deleteListener) {
        this.context = context;
        this.items = items;
        this.robotStatus = robotStatus;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_relation_hand, null);
        }
        ImageView avatarImg = (ImageView) AppUtils2.findViewCached(convertView, R.id.relationHand_img_head);
        TextView nameTv = (TextView) AppUtils2.findViewCached(convertView, R.id.relationHand_txt_name);
        HandButton handButton = (HandButton) AppUtils2.findViewCached(convertView, R.id.relationHand_morphing);
        convertView.setEnabled(false);
        final AdminQueryResultInfo.RequestCotentBean bean = items.get(position);
        avatarImg.setImageResource(R.drawable.img_detail_head_bg);
        nameTv.setText(PhoneRegionUtils.stripPlacePrefix(context, bean.getUser_Account()));
        // A new callback is set on each bind, so a recycled button deletes this row's contact and
        // not the one it showed before.
        handButton.setAction(R.drawable.img_family_del, context.getString(R.string.del), new DeleteButtonCallback(this, handButton, bean));
        return convertView;
    }

    HandButton activeButton;

    /**
     * Clears activeButton before the refresh, because rows and their buttons may be rebound to
     * other contacts.
     */
    @Override
    public void notifyDataSetChanged() {
        activeButton = null;
        super.notifyDataSetChanged();
    }

    /**
     * True only while the last opened button is still open and the touch falls outside it. If no
     * button has been opened since the last refresh, it returns false.
     */
    public boolean isTouchOutside(MotionEvent ev) {
        if (activeButton == null) {
            return false;
        }
        return !AppUtils2.isTouchInsideViews(ev, new View[]{activeButton}) && activeButton.isOpen();
    }
}

/*
 * Renders message rows for device sharing, revocation, unbinding, login and new-product notices,
 * in either sent or received mode. convert() strips surrounding quotes from the content, then
 * parses the content and options JSON with Gson. It loads the image, then chooses the text and the
 * visibility of the confirm controls by content type and mode. Finally it fills in the time, the
 * serial number and the confirm label. The confirm button's clicks go to the host's child-click
 * listener.
 */
package com.norvato.robot.adapter;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.MessageContent;
import com.norvato.robot.bean.MessageOption;
import com.norvato.robot.bean.MessageReceived;
import com.norvato.robot.util.Constant;

import java.util.List;
import java.util.Locale;

public class MessageReceivedAdapter extends BaseQuickAdapter<MessageReceived.ContentBean, BaseViewHolder> {
    public static final int RECEIVED = 0;
    public static final int SEND = 1;
    /**
     * Defaults to 0, which equals RECEIVED, so rows render in received mode until setType is
     * called.
     */
    private int type;
    /**
     * Content-type names compared with equalsIgnoreCase, so "SHAREDEVICE" also matches
     * shareDevice.
     */
    private String shareDevice = "shareDevice";
    private String newGoods = "newGoods";
    private String login = "login";
    private String revokeDevice = "revokeDevice";
    private String unbindingByMaster = "unbindingByMaster";
    private String unBindingByWifi = "unBindingByWifi";

    public void setType(int type) {
        this.type = type;
    }

    public MessageReceivedAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MessageReceived.ContentBean item) {
        String content = item.getContent();
        Constant.shareLogger.debug("分享数据 = {}", JSON.toJSONString(item));
        // Example: the content "\"{...}\"" becomes "{...}" before it is parsed as JSON.
        if (content.startsWith("\"") && content.endsWith("\"")) {
            content = content.substring(1, content.length() - 1);
        }
        MessageContent messageContent = GsonUtils.fromJson(content, MessageContent.class);
        MessageOption messageOption = GsonUtils.fromJson(item.getOptions(), MessageOption.class);
        ImageView iv_message_image = helper.getView(R.id.iv_message_image);
        Glide.with(mContext).load(messageContent.getImgUrl()).error(R.mipmap.lds_robot_real).into(iv_message_image);

        // In sent mode both confirm controls are hidden up front; the branches below only change
        // the text. Login and newGoods have no sent-mode branch.
        if (type == SEND) {

            helper.setVisible(R.id.tv_confirm, false);
            helper.setVisible(R.id.btn_confirm, false);

            if (shareDevice.equalsIgnoreCase(item.getContentType())) {

                // The sent-mode share text is formatted with the audience, while the received-mode
                // text uses the sender.
                helper.setText(R.id.tv_message_share, String.format(Locale.getDefault(), mContext.getString(R.string
                        .pc_share_device_to), item.getAudience()));
            }
            if (unbindingByMaster.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                String string = mContext.getString(R.string.utc_message_unbinding);
                helper.setText(R.id.tv_message_share, item.getSender() + string);
            }
            if(unBindingByWifi.equalsIgnoreCase(item.getContentType())){

                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                helper.setText(R.id.tv_message_share, String.format(Locale.getDefault(), mContext.getString(R.string
                        .utc_message_unbind_bywifi), messageOption.getSn()));
            }

            if (revokeDevice.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                String string = mContext.getString(R.string.utc_message_revoke_device);
                helper.setText(R.id.tv_message_share, item.getSender() + string);
            }
        } else {
            if (shareDevice.equalsIgnoreCase(item.getContentType())) {
                // The button stays visible until the share is affirmed, then the "confirmed" label
                // replaces it. For example, isAffirmed false shows the button and hides the label.
                helper.setVisible(R.id.btn_confirm, !messageContent.isAffirmed());
                helper.setVisible(R.id.tv_confirm, messageContent.isAffirmed());
                helper.setText(R.id.tv_message_share, String.format(Locale.getDefault(), mContext.getString(R.string
                        .pc_share_device_to_you), item.getSender()));
            }
            if (revokeDevice.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                String string = mContext.getString(R.string.utc_message_revoke_device);

                helper.setText(R.id.tv_message_share, item.getSender() + string);
            }

            if (unbindingByMaster.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                String string = mContext.getString(R.string.utc_message_unbinding);

                helper.setText(R.id.tv_message_share, item.getSender() + string);

            }
            if (login.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                String string = mContext.getString(R.string.login_success);
                helper.setText(R.id.tv_message_share, item.getSender() + string);
            }

            if (newGoods.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                // Uses item.getContent() directly, not the local copy that had its quotes
                // stripped.
                helper.setText(R.id.tv_message_share, item.getContent());
            }

            if (unBindingByWifi.equalsIgnoreCase(item.getContentType())) {
                helper.setVisible(R.id.btn_confirm, false);
                helper.setVisible(R.id.tv_confirm, false);
                // Both modes take the serial number from the parsed options for the
                // unbind-by-Wi-Fi text.
                helper.setText(R.id.tv_message_share, String.format(Locale.getDefault(), mContext.getString(R.string
                        .utc_message_unbind_bywifi), messageOption.getSn()));
            }


        }
        // createdDate is treated as epoch milliseconds and formatted with TimeUtils' default
        // pattern.
        helper.setText(R.id.tv_message_time, TimeUtils.millis2String(item.getCreatedDate()));
        helper.setText(R.id.tv_message_device_name, "sn:" + messageOption.getSn());
        // The label text is set for every row, even when the label is hidden.
        helper.setText(R.id.tv_confirm, messageContent.isAffirmed() ? mContext.getString(R.string.pc_had_confirm) :
                mContext.getString(R.string.pc_no_confirm));
        // Registers btn_confirm with the base adapter so the host's item-child click listener
        // receives its taps.
        helper.addOnClickListener(R.id.btn_confirm);
    }
}

/*
 * Lists device model variants and sends a tap to the matching setup screen. convert sets each
 * row's image, its "new" badge and its enter label from the item's code. The two 800T codes use
 * local images and the other codes load the item's image URL. The click handler checks the same
 * code to start BindBaseActivity_, BindTypeActivty_ or AddDeviceSelectMode800TActivty_, passing
 * the item's fields as extras.
 */
package com.norvato.robot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.activity.bind.BindBaseActivity_;
import com.norvato.robot.activity.bind.BindTypeActivty_;
import com.norvato.robot.activity.tuyarobot.AddDeviceSelectMode800TActivty_;
import com.norvato.robot.bean.DeviceListInfo;

import java.util.List;

public class CommonOldOrNewAdapter extends BaseQuickAdapter<DeviceListInfo.ContentBean.ChildrenBean, BaseViewHolder> {
    public CommonOldOrNewAdapter(List<DeviceListInfo.ContentBean.ChildrenBean> data) {
        super(R.layout.adapter_bindstep_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceListInfo.ContentBean.ChildrenBean item) {
        ImageView img_device = helper.getView(R.id.img_device);
        TextView tv_enter = helper.getView(R.id.tv_enter);
        // The layout's original label is saved on first bind in a view tag keyed by the same id,
        // so the 800T rows can restore it after a recycled row showed another label.
        if (tv_enter.getTag(R.id.tv_enter) == null) {
            tv_enter.setTag(R.id.tv_enter, tv_enter.getText());
        }
        // A code that matches none of these branches leaves the image, badge and label as the
        // recycled row had them.
        if ("800T_1".equals(item.getCode())) {
            img_device.setImageResource(R.mipmap.pro_800t_old);
            tv_enter.setText((CharSequence) tv_enter.getTag(R.id.tv_enter));
            helper.getView(R.id.tv_new_device).setVisibility(View.GONE);
        } else if ("800T_2".equals(item.getCode())) {
            img_device.setImageResource(R.mipmap.pro_800t_new);
            tv_enter.setText((CharSequence) tv_enter.getTag(R.id.tv_enter));
            helper.getView(R.id.tv_new_device).setVisibility(View.VISIBLE);
        } else if ("M7MAX_2".equals(item.getCode())) {
                Glide.with(mContext)
                        .load(item.getImgUrl())
                        .into(img_device);
                helper.getView(R.id.tv_new_device).setVisibility(View.VISIBLE);
                tv_enter.setText(mContext.getString(R.string.pc_m7pro_enterm7));
        }else if ("M7MAX".equals(item.getCode())){
            Glide.with(mContext)
                    .load(item.getImgUrl())
                    .into(img_device);
            helper.getView(R.id.tv_new_device).setVisibility(View.GONE);
            tv_enter.setText(mContext.getString(R.string.pc_m7pro_enterm7));
        }else if ("850TP_1".equals(item.getCode()) || "850TP_2".equals(item.getCode())){
            Glide.with(mContext)
                    .load(item.getImgUrl())
                    .into(img_device);
            helper.getView(R.id.tv_new_device).setVisibility(View.GONE);
            // Both 850TP codes use the item's own name as the label instead of a string resource.
            tv_enter.setText(item.getName());
        }

        helper.getView(R.id.re_enter_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // M7MAX_2 and 850TP_1 open the same screen with the same five extras.
                if ("M7MAX_2".equals(item.getCode())) {
                    BindBaseActivity_.intent(mContext).extra("model", item.getModel()).extra("device_name",item.getName())
                            .extra("jump", item.getJump()).extra("code", item.getCode()).extra("type", item.getType()).start();
                }else if ("M7MAX".equals(item.getCode())){
                    // no screen is opened for M7MAX
                }else if ("850TP_1".equals(item.getCode())){
                    BindBaseActivity_.intent(mContext).extra("model", item.getModel()).extra("device_name",item.getName())
                            .extra("jump", item.getJump()).extra("code", item.getCode()).extra("type", item.getType()).start();
                }else if ("850TP_2".equals(item.getCode())){
                    // 850TP_2 passes the whole item as the "children" extra instead of separate
                    // fields.
                    BindTypeActivty_.intent(mContext).extra("children",item).start();
                }else {
                    // Every other code, including both 800T codes and any unknown code, goes to
                    // the 800T mode screen; oldOrNew800t is "old" only for 800T_1, so 800T_2 and
                    // any other code are sent as "new".
                    AddDeviceSelectMode800TActivty_.intent(mContext).extra("commonType",item.getModel()).extra("type",item.getType())
                            .extra("deviceName",item.getName()).extra("code",item.getCode()).extra("jump", item.getJump())
                            .extra("oldOrNew800t","800T_1".equals(item.getCode())?"old":"new").start();
                }
            }
        });
    }
}

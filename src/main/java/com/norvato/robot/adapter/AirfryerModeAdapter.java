/*
 * Shows air fryer modes as an icon grid with single selection, and allows changes only in the
 * standby state. Rows use the selected icon, the plain icon when workStatus is standby or off, or
 * otherwise the task icon with the task text colour. Until setWorkStatus is called, workStatus is
 * null, so rows show task icons and clicks only toast.
 */
package com.norvato.robot.adapter;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvato.R;
import com.norvato.robot.bean.AirfryerInlayMode;

import java.util.List;

public class AirfryerModeAdapter extends BaseQuickAdapter<AirfryerInlayMode, BaseViewHolder> {

    private AirfryerModeCallBack callBack;
    private AirfryerInlayMode defaulMode;
    private String workStatus;

    public AirfryerModeAdapter(int layoutResId, @Nullable List<AirfryerInlayMode> data, AirfryerInlayMode defaulMode) {
        super(layoutResId, data);
        this.defaulMode = defaulMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AirfryerInlayMode item) {
        if (item.isSelect()) {
            helper.setImageResource(R.id.img_modeIocn, item.getModeIocnselect());
            helper.setTextColor(R.id.tv_modeName, mContext.getResources().getColor(R.color.white));
        } else {
            if ("standby".equals(workStatus) || "off".equals(workStatus)) {
                helper.setImageResource(R.id.img_modeIocn, item.getModeIocn());
                helper.setTextColor(R.id.tv_modeName, mContext.getResources().getColor(R.color.white));
            } else {
                helper.setImageResource(R.id.img_modeIocn, item.getModeIocnTask());
                helper.setTextColor(R.id.tv_modeName, mContext.getResources().getColor(R.color.cooker_task_text_color));
            }
        }
        helper.setText(R.id.tv_modeName, item.getName());
        // In standby, the DIY entry calls diyMode, and an unselected mode is reported through
        // selectMode and selected. Tapping the already selected mode falls back to defaulMode via
        // selectHand. Any other status shows a toast instead.
        helper.getView(R.id.ll_mode).setOnClickListener(view -> {
            if ("standby".equals(workStatus)) {
                if (item.getName().equals("DIY")) {
                    callBack.diyMode();
                } else {
                    if (!item.isSelect()) {
                        if (callBack != null) {
                            callBack.selectMode(item);
                        }
                        refreshView(item);
                    } else {
                        callBack.selectHand(defaulMode);
                        refreshView(defaulMode);
                    }
                }
            } else {
                ToastUtils.showShort(mContext.getString(R.string.pc_af_cookering_not_cut));
            }
        });
    }

    /**
     * Rebinds every row, because both the icons and the click handling depend on the status.
     */
    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
        notifyDataSetChanged();
    }

    /**
     * Selection uses AirfryerInlayMode.equals, so every item equal to mode is selected and the
     * rest are cleared. If mode matches nothing, no item stays selected.
     */
    public void refreshView(AirfryerInlayMode mode) {
        for (AirfryerInlayMode inlayMode : mData) {
            if (inlayMode.equals(mode)) {
                inlayMode.setSelect(true);
            } else {
                inlayMode.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }


    public void setCallBack(AirfryerModeCallBack callBack) {
        this.callBack = callBack;
    }

    public interface AirfryerModeCallBack {
        void diyMode();

        void selectMode(AirfryerInlayMode model);

        void selectHand(AirfryerInlayMode model);
    }
}

/*
 * Screen with a back row and three rows that open the model chooser, the brushing tips and the
 * device screen, passing on the address given through setDevAddress. Choosing a model goes ahead
 * only after setOff(true); otherwise a toast is shown.
 */
package com.norvato.robot.fragment.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.toothbrush.ChooseModelActivity_;
import com.norvato.robot.activity.toothbrush.MyDeviceActivity_;
import com.norvato.robot.activity.toothbrush.ToothbrushTipActivity_;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.ImageViewPlus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

public class MeFragment extends BaseFragment {

    @ViewById
    ImageViewPlus img_head;
    @ViewById
    Button pop_photo_btn_cancel, pop_take_photo_btn, pop_choose_in_album;


    @ViewById
    RelativeLayout rl_back;

    @ViewById
    TextView tv_head;

    @ViewById
    RelativeLayout rl_setting;

    @ViewById
    TextView tv_score, tv_score_market;

    @ViewById
    RelativeLayout rl_choose_model, rl_brush_tip, rl_my_device;
    /**
     * Defaults to false, so the model chooser stays blocked until setOff(true) is called.
     */
    private boolean isOff;

    public void setDevAddress(String devAddress) {
        this.devAddress = devAddress;
    }

    /**
     * Null until setDevAddress is called; the two screens that use it receive it under different
     * extra keys.
     */
    private String devAddress;

    public void setOff(boolean off) {
        isOff = off;
    }

    @AfterViews
    void initView() {

    }


    @Click
    void rl_back() {
        // Finishes the host activity, not only this fragment.
        mActivity.finish();
    }

    @Click()
    void rl_choose_model() {
        if (isOff) {
            ChooseModelActivity_.intent(this).extra("devAddress", devAddress).start();
        } else {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.pc_toothbrush_off));
        }
    }

    @Click
    void rl_brush_tip() {
        ToothbrushTipActivity_.intent(this).start();
    }

    @Click
    void rl_my_device() {
        MyDeviceActivity_.intent(this).extra("brushMac",devAddress).start();
    }
}

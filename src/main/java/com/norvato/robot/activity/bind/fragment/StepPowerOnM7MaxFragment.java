/*
 * Supplies BindBaseFragment with the power-on step image and hint texts for one model, chosen from
 * the code and jump values set beforehand. The image checks code first, then jump, then code
 * again, so code "M7_PRO" wins even when jump is "850TP_1".
 */
package com.norvato.robot.activity.bind.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.norvato.R;

public class StepPowerOnM7MaxFragment extends BindBaseFragment {

    private String jump;
    private String code;

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected int setImgPowerOnResId() {
        if ("M7_PRO".equals(code)) {
            return R.mipmap.pc_m7pro_poweron;
        }
        if ("M7MAX_2".equals(code)) {
            return R.mipmap.pc_m7max_poweron;
        }
        if ("U6".equals(code)) {
            return R.mipmap.pc_m7max_poweron;
        }

        // jump "850TP_2" with code "U6" still gets the U6 image, because code is checked earlier.
        if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
            return R.mipmap.ult_d5_guide1;
        }

        if ("Pro".equals(code)) {
            return R.mipmap.m8_step1_hexo_pro;
        }
        return R.mipmap.pc_m7max_poweron;
    }

    @Override
    protected CharSequence setStrPowerOnHint01() {
        //通电
        return getString(R.string.pc_m7pro_powerinhint01);
    }

    @Override
    protected CharSequence setStrPowerOnHint02() {
        if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
            return getString(R.string.utc_bind_one_2);
        }
        //在提示文本中嵌入开机键图标
        return Html.fromHtml(String.format(getString(R.string.pc_m7pro_powerinhint02), R.mipmap.pc_m7pro_open), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable drawable = getResources().getDrawable(id);
                // Bounds are set to the intrinsic size; a drawable without bounds would not be
                // drawn in the text.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                return drawable;
            }
        },null);
    }

    @Override
    protected boolean isVisibilityPowerOnHint03() {
        // Returning false hides the third hint, so setStrPowerOnHint03 can return null.
        return false;
    }

    @Override
    protected CharSequence setStrPowerOnHint03() {
        return null;
    }
}

/*
 * Reset-Wi-Fi step of the binding flow that picks its picture and hint texts from the two strings
 * passed to setCode and setJump. Each override answers the BindBaseFragment hooks, using the
 * values current when the hook is called.
 */
package com.norvato.robot.activity.bind.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.norvato.R;

public class StepResetWIfiM7MaxFragment extends BindBaseFragment {
    /**
     * Both start as null, and a null value matches no literal in the checks below, so it takes the
     * default branches.
     */
    private String code, jump;

    public void setCode(String code) {
        this.code = code;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    @Override
    protected int setImgPowerOnResId() {
        // The code checks come before the jump check, so code "M7_PRO" with jump "850TP_1" still
        // gets the M7 Pro picture; "Pro" is tested only after the jump check fails.
        if ("M7_PRO".equals(code)) {
            return R.mipmap.pc_m7pro_bind_img;
        } else if ("M7MAX_2".equals(code)) {
            return R.mipmap.pc_m7max_bind_img;
        } else if ("U6".equals(code)) {
            return R.mipmap.pc_m7max_bind_img;

        } else if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
            return R.mipmap.pc_830t_guide2;
        } else if ("Pro".equals(code)) {
            return R.mipmap.m8_step2_hexo_pro;
        } else {
            return R.mipmap.pc_m7max_bind_img;
        }
    }

    @Override
    protected CharSequence setStrPowerOnHint01() {
        String hintStr;

        if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
            // The drawable resource ids are formatted into the HTML text as numbers, and the
            // ImageGetter below turns each image source back into an id.
            hintStr = String.format(getResources().getString(R.string.pc_set_ap_mode_cooker), R.mipmap.icon_lianwang);
        } else {
            hintStr = String.format(getString(R.string.pc_m7pro_bind_resetwifi), R.mipmap.pc_m7pro_open, R.mipmap.pc_m7pro_huichong);
        }
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                // A source that is not a decimal number makes parseInt throw
                // NumberFormatException.
                int id = Integer.parseInt(source);
                drawable = getResources().getDrawable(id);  //根据id从资源文件中获取图片对象
                // Bounds are set to the drawable's natural size; a drawable with empty bounds
                // draws nothing inside the text.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return Html.fromHtml(hintStr, imageGetter, null);
    }

    @Override
    protected CharSequence setStrPowerOnHint02() {
        // Same case-insensitive jump test as the first hint, so "850tp_2" also selects the
        // flashing text.
        if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
            return getString(R.string.pc_lds_wifi_flashing02);
        } else {
            return getString(R.string.pc_m7pro_bind02);
        }
    }

    @Override
    protected boolean isVisibilityPowerOnHint03() {
        // With the third hint hidden, the null text it returns is not shown.
        return false;
    }

    @Override
    protected CharSequence setStrPowerOnHint03() {
        return null;
    }


}

/*
 * Lets the user pick how a timer task treats the water box. initView parses the cleanModePolicy
 * JSON extra into a map, shows the check mark matching the stored cleanMode and cleanModePolicy
 * pair, and then fixes cleanMode from installTepy. Each of the two row clicks writes a
 * cleanModePolicy value into that map, returns the whole map as JSON under 'cleanModePolicystr'
 * with RESULT_OK, and closes the screen.
 */
package com.norvato.robot.activity.robot;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

public class TimerSetClearOrMopActivity extends BaseActivity {

    @ViewById(R.id.titlebar_act_timer_add)
    Titlebar titlebar_act_timer_add;
    @ViewById(R.id.img_toclear_tomop)
    ImageView img_toclear_tomop;
    @ViewById(R.id.img_ignore_timer)
    ImageView img_ignore_timer;
    @ViewById(R.id.tv_cleanModePolicy)
    TextView tv_cleanModePolicy;
    @ViewById(R.id.tv_installtype)
    TextView tv_installtype;

    @Extra(value = "cleanModePolicy")
    String cleanModePolicy;
    /**
     * Map edited by both click handlers and sent back whole, so any keys from the incoming JSON
     * besides the two written here are returned unchanged.
     */
    private Map<String, Object> cleanModePolicyList;
    @Extra(value = "installTepy")
    int installTepy;

    @AfterViews
    void initView() {
        setMarginForLinearLayout(titlebar_act_timer_add);
        titlebar_act_timer_add.setLeftTitleClickListener(view -> finish());
        Logger.i("cleanModePolicy :" + cleanModePolicy);
        // Empty input starts an empty map and hides both marks, so neither row shows as chosen.
        if (Utils.isStringEmpty(cleanModePolicy)) {
            cleanModePolicyList = new HashMap<>();
            img_ignore_timer.setVisibility(View.GONE);
            img_toclear_tomop.setVisibility(View.GONE);
        } else {
            cleanModePolicyList = JSON.parseObject(cleanModePolicy, Map.class);
            if (cleanModePolicyList.containsKey("cleanMode") && cleanModePolicyList.containsKey("cleanModePolicy")) {
                // Both values are cast to int, so the JSON must carry them as integers.
                int cleanMode = (int) cleanModePolicyList.get("cleanMode");
                int cleanModePolicy = (int) cleanModePolicyList.get("cleanModePolicy");
                // Which value marks the first row depends on cleanMode: policy 2 for cleanMode 0,
                // policy 0 for cleanMode 1; 0x80 marks the second row in both cases. Example:
                // {"cleanMode":1,"cleanModePolicy":0} shows only img_toclear_tomop.
                if (cleanMode == 0) {
                    img_ignore_timer.setVisibility(cleanModePolicy == 0x80 ? View.VISIBLE : View.GONE);
                    img_toclear_tomop.setVisibility(cleanModePolicy == 2 ? View.VISIBLE : View.GONE);
                }
                if (cleanMode == 1) {
                    img_ignore_timer.setVisibility(cleanModePolicy == 0x80 ? View.VISIBLE : View.GONE);
                    img_toclear_tomop.setVisibility(cleanModePolicy == 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
        // cleanMode is overwritten from installTepy after the marks are set, so the returned JSON
        // follows the current install type rather than the incoming value.
        if (installTepy == 1) {
            cleanModePolicyList.put("cleanMode", 1);
            tv_installtype.setText(R.string.pc_not_install_water_box);
            tv_cleanModePolicy.setText(R.string.pc_m7_clear_only);
        } else {
            cleanModePolicyList.put("cleanMode", 0);
        }
    }
    @Click(R.id.rl_toclear_tomop)
    void rl_toclear_tomop() {
        // Writes the policy that initView reads back as this row's mark for the matching
        // cleanMode: 0 when installTepy is 1, otherwise 2.
        if (installTepy == 1) {
            cleanModePolicyList.put("cleanModePolicy", 0);
        } else {
            cleanModePolicyList.put("cleanModePolicy", 0x02);
        }
        img_toclear_tomop.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.putExtra("cleanModePolicystr", JSON.toJSONString(cleanModePolicyList));
        // setResult comes before finish so that the caller's onActivityResult receives this JSON.
        setResult(RESULT_OK, intent);
        finish();
    }
    @Click(R.id.rl_ignore_timer)
    void rl_ignore_timer() {
        cleanModePolicyList.put("cleanModePolicy", 0x80);
        img_ignore_timer.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        intent.putExtra("cleanModePolicystr", JSON.toJSONString(cleanModePolicyList));
        setResult(RESULT_OK, intent);
        finish();
    }
}

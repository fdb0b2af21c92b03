/*
 * Runs a five-page device-binding wizard in a pager: initView builds the step fragments in a fixed
 * order, and a page-change listener updates the step counter, progress bar, title, confirmation
 * checkbox and Next button for each page index. The Next button goes through btn_next, which acts
 * on the current index: it validates router Wi-Fi input on index 2 and, for some jump values,
 * first fetches a Tuya token, and on index 3 it opens system Wi-Fi settings. The last step reports
 * progress through a callback that sets bindState, and back() reads that state to finish, ask for
 * confirmation or step back. The view fields and extras must already be assigned when initView
 * runs, since it dereferences them directly.
 */
package com.norvato.robot.activity.bind;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.bind.fragment.StepBuildConnectFragment;
import com.norvato.robot.activity.bind.fragment.StepBuildConnectFragment_;
import com.norvato.robot.activity.bind.fragment.StepLinkDeviceWifiFragment;
import com.norvato.robot.activity.bind.fragment.StepLinkDeviceWifiFragment_;
import com.norvato.robot.activity.bind.fragment.StepLinkWifiFragment;
import com.norvato.robot.activity.bind.fragment.StepLinkWifiFragment_;
import com.norvato.robot.activity.bind.fragment.StepPowerOnM7MaxFragment;
import com.norvato.robot.activity.bind.fragment.StepPowerOnM7MaxFragment_;
import com.norvato.robot.activity.bind.fragment.StepResetWIfiM7MaxFragment;
import com.norvato.robot.activity.bind.fragment.StepResetWIfiM7MaxFragment_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.CustomViewPager;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *绑定Base  Activity
 */
public class BindBaseActivity extends BaseActivity {
    Titlebar titlebar;

    ProgressBar progressBar_step;

    /**
     * Passed to every step fragment; the values 850TP_1, 850TP_2 and Pro also make btn_next fetch
     * a Tuya token before leaving index 2.
     */
    String jump;

    /**
     * code, device_name, model and type are only forwarded to fragments and the log; the activity
     * itself makes no decision on them.
     */
    String code;

    String device_name;

    String model;

    String type;

    /**
     * The page index selects the behavior of btn_next, back() and the page listener, so the
     * index-to-step mapping depends on the order in which initView adds fragments.
     */
    CustomViewPager vp_bindstep;
    /**
     * One checkbox shared by pages 0 and 1; its text and checked state are reset each time one of
     * those pages is selected.
     */
    AppCompatCheckBox checkbox_act_prepare;

    Button btn_next;

    /**
     * The two drawables give the enabled and disabled look of the Next button and are swapped
     * together with setEnabled.
     */
    Drawable bg_btn_selector_select;

    Drawable bg_btn_selector_nomal;

    /**
     * Fragments in page order; its size drives the counter, the progress percentage and the "last
     * page" checks in back() and the config-success callback.
     */
    private List<Fragment> stepFrament;

    /**
     * Keys are page indices 0 and 1. An entry is written only when Next is pressed on that page,
     * so a missing entry means not yet confirmed and the page opens with Next disabled.
     */
    private Map<Integer, Boolean> chackBoxStateMap = new HashMap<>();

    /**
     * Kept as fields because other steps read from them: linkWifiFragment supplies SSID and
     * password, deviceWifiFragment receives the SSID, and buildConnectFragment is given the bind
     * parameters and closed on exit.
     */
    private  StepLinkWifiFragment linkWifiFragment;
    private  StepLinkDeviceWifiFragment deviceWifiFragment;
    private  StepBuildConnectFragment buildConnectFragment;
    /**
     * Assigned only in getToken's success path; for jump values that skip the token fetch it is
     * still null when passed to bindParam.
     */
    private String tuyaToken;
    /**
     * Holds the last state reported by the connect step (bindsuccess, binding or bindfail) or is
     * empty; on the last page back() ignores the press for any other value.
     */
    private String bindState = "";

    void initView() {
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar);
        titlebar.setMainTitle(getString(R.string.pc_device_status));
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        // This order fixes the page indices that every switch and index check below relies on.
        stepFrament = new ArrayList<>();
        stepFrament.add(bindStep1());
        stepFrament.add(bindStep2());
        stepFrament.add(bindStep3());
        stepFrament.add(bindStep4());
        stepFrament.add(bindStep5());
        vp_bindstep.setAdapter(new FragmentAdapter<>(getSupportFragmentManager(), stepFrament));
        vp_bindstep.setCurrentItem(0);
        vp_bindstep.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example with five pages: index 2 shows 3/5 and a progress of 3 * 100 / 5 = 60;
                // integer division truncates when the size does not divide evenly.
                int curren = i + 1;
                titlebar.setRightTitleText(curren + "/" + stepFrament.size());
                int percent = curren * 100 / stepFrament.size();
                progressBar_step.setProgress(percent);
                // Pages 0 and 1 gate Next on the checkbox and restore the saved confirmation;
                // later pages hide the checkbox and always enable Next.
                if (i == 0 || i == 1) {
                    Boolean isCheck = chackBoxStateMap.get(i);
                    checkbox_act_prepare.setVisibility(View.VISIBLE);
                    if (isCheck != null) {
                        btn_next.setBackground(isCheck ? bg_btn_selector_select : bg_btn_selector_nomal);
                        btn_next.setEnabled(isCheck);
                        checkbox_act_prepare.setChecked(isCheck);
                    } else {
                        btn_next.setBackground(bg_btn_selector_nomal);
                        btn_next.setEnabled(false);
                        checkbox_act_prepare.setChecked(false);
                    }
                } else {
                    checkbox_act_prepare.setVisibility(View.INVISIBLE);
                    btn_next.setEnabled(true);
                }


                if (i == 0) {
                    checkbox_act_prepare.setText(getString(R.string.pc_m7pro_bindstep_checkbox01));
                    titlebar.setMainTitle(getString(R.string.pc_device_status));
                    btn_next.setText(getString(R.string.next_step));
                }

                if (i == 1) {
                    checkbox_act_prepare.setText(getString(R.string.pc_m7pro_bindstep_checkbox02));
                    titlebar.setMainTitle(getString(R.string.pc_setting_config_mode));
                    btn_next.setText(getString(R.string.next_step));
                }
                if (i == 2) {
                    titlebar.setMainTitle(getString(R.string.pc_add_wifi_hint));
                    btn_next.setText(getString(R.string.next_step));
                }
                if (i == 3) {
                    titlebar.setMainTitle(getString(R.string.try_connect));
                    btn_next.setText(getString(R.string.pc_to_connect));
                }
                if (i == 4) {
                    titlebar.setMainTitle(getString(R.string.pc_try_connecting_device));
                    btn_next.setText(getString(R.string.pc_finish));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Keeps every page in the retained range so the fragments held in fields keep their views
        // and state while the user pages back and forth.
        vp_bindstep.setOffscreenPageLimit(stepFrament.size());
        // The listener was attached after setCurrentItem(0), so the counter, progress and disabled
        // Next for the first page are set here by hand.
        int curren = vp_bindstep.getCurrentItem() + 1;
        titlebar.setRightTitleText(curren + "/" + stepFrament.size());
        titlebar.setRightTitleColor(R.color.app_gray888);
        btn_next.setBackground(bg_btn_selector_nomal);
        btn_next.setEnabled(false);
        int percent = curren * 100 / stepFrament.size();
        progressBar_step.setProgress(percent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to back() instead of the default handling in super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the connect step on every teardown, so close() may already have run in back() or
        // exit().
        buildConnectFragment.close();
    }

    /**
     * Index 0 leaves the wizard; the last page decides by bindState: success or failure closes the
     * connect step and finishes, binding asks for confirmation, and any other state ignores the
     * press. Middle pages step back one page.
     */
    private void back() {
        if (vp_bindstep.getCurrentItem() == 0) {
            finish();
        } else if (vp_bindstep.getCurrentItem() == stepFrament.size() - 1) {
            if ("bindsuccess".equals(bindState)) {
                buildConnectFragment.close();
                finish();
            } else if ("binding".equals(bindState)) {
                exit();
            } else if ("bindfail".equals(bindState)) {
                buildConnectFragment.close();
                finish();
            }
        } else {
            vp_bindstep.setCurrentItem(vp_bindstep.getCurrentItem() - 1);
        }
    }

    /**
     * The first button only dismisses the dialog so binding continues; the second closes the
     * connect step and finishes.
     */
    private void exit() {
        SelectDialog.show(
                BindBaseActivity.this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_linking_waiting) + "\n" + getResources().getString(R.string.pc_bind_out),
                getResources().getString(R.string.pc_loading),
                (dialog, value) -> {
                    dialog.dismiss();
                },
                getResources().getString(R.string.pc_sign_out),
                (dialog, value) -> {
                    buildConnectFragment.close();
                    finish();
                }).setCanCancel(true);
    }

    /**
     * The first two steps are not kept in fields; they only receive jump and code.
     */
    private Fragment bindStep1() {
        StepPowerOnM7MaxFragment fragment = StepPowerOnM7MaxFragment_.builder().build();
        fragment.setJump(jump);
        fragment.setCode(code);
        return fragment;
    }

    private Fragment bindStep2() {
        StepResetWIfiM7MaxFragment fragment = StepResetWIfiM7MaxFragment_.builder().build();
        fragment.setJump(jump);
        fragment.setCode(code);
        return fragment;
    }

    private Fragment bindStep3() {
        linkWifiFragment = StepLinkWifiFragment_.builder().build();
        linkWifiFragment.setJump(jump);
        linkWifiFragment.setCode(code);
        return linkWifiFragment;
    }

    private Fragment bindStep4() {
        deviceWifiFragment = StepLinkDeviceWifiFragment_.builder().build();
        if ("850TP_2".equalsIgnoreCase(jump) || "850TP_1".equalsIgnoreCase(jump)) {
            deviceWifiFragment.setCompatibilityWifiTye(StepLinkDeviceWifiFragment.DEFAULT_COMMON_AP_SSID_P);
        } else {
            deviceWifiFragment.setCompatibilityWifiTye(StepLinkDeviceWifiFragment.DEFAULT_COMMON_AP_SSID_P);
        }
        // Runs when the device Wi-Fi step reports success: it clears bindState and hides Next
        // until the connect step reports success, then gives the connect step the bind parameters
        // and the router credentials before jumping to the last page.
        deviceWifiFragment.setConfigSucceed(() -> {
            bindState = "";
            btn_next.setVisibility(View.INVISIBLE);
            buildConnectFragment.bindParam(type, model, device_name, jump, code, tuyaToken);
            LogUtils.d("type = " + type + ", model = " + model + ", jump = " + jump + ", code = " + code);
            buildConnectFragment.setWifiinfo(linkWifiFragment.getWifiSsid(), linkWifiFragment.getPassWord());
            vp_bindstep.setCurrentItem(stepFrament.size() - 1);
        });
        return deviceWifiFragment;
    }

    private Fragment bindStep5() {
        buildConnectFragment = StepBuildConnectFragment_.builder().build();

        buildConnectFragment.setCallBack(new StepBuildConnectFragment.OnBindCallBack() {
            @Override
            public void onBindState(String state) {
                // Next shows only on bindsuccess, so the finish action on index 4 can be reached
                // only after a successful bind.
                bindState = state;
                btn_next.setText(getString(R.string.pc_finish));
                if ("bindsuccess".equals(bindState)) {
                    btn_next.setVisibility(View.VISIBLE);
                } else {
                    btn_next.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void backStep3() {
                // Returns to index 2 so the credentials can be entered again, resetting bindState
                // and Next so back() and the button behave as they did before binding.
                bindState = "";
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText(getString(R.string.next_step));
                vp_bindstep.setCurrentItem(2);
            }
        });

        return buildConnectFragment;
    }

    /**
     * Runs on every checkbox change and enables Next only while the box is checked; the
     * confirmation map is written only when Next is pressed, not here.
     */
    void checked(AppCompatCheckBox appCompatCheckBox) {
        if (appCompatCheckBox.isChecked()) {
            btn_next.setBackground(bg_btn_selector_select);
            btn_next.setEnabled(true);
        } else {
            btn_next.setBackground(bg_btn_selector_nomal);
            btn_next.setEnabled(false);
        }
    }

    /**
     * Dispatches on the page index; indices 0, 1 and 2 advance the pager here or through
     * currentStepFive, while 3 and 4 hand off to the fragments or system settings.
     */
    void btn_next() {
        int current = vp_bindstep.getCurrentItem();
        switch (current) {
            case 4:
                buildConnectFragment.intentRobotMian();
                break;
            case 3:
                getLinkDevWifi();
                break;
            case 2:
                // The checks stop at the first failure with a toast: an SSID is chosen, the
                // fragment reports a password, the SSID is not the robot hotspot, the password is
                // non-empty and has at least 8 characters. Example: a 7-character password stops
                // at the length check.
                String wifiSsid = linkWifiFragment.getWifiSsid();
                if (TextUtils.isEmpty(wifiSsid)) {
                    ToastUtil.showShort(this, R.string.please_select_wifi);
                    return;
                }
                if (!linkWifiFragment.isPutPassWord()) {
                    ToastUtil.showShort(this, getResources().getString(R.string.lds_select_wifi_with_pwd));
                    return;
                }
                // the robot's own hotspot is not a valid router
                if (wifiSsid.contains(StepLinkDeviceWifiFragment.DEFAULT_COMMON_AP_SSID_P)) {
                    ToastUtil.showShort(this, R.string.select_wifi_router);
                    return;
                }
                String passWord = linkWifiFragment.getPassWord();
                if (TextUtils.isEmpty(passWord)) {
                    ToastUtil.showShort(this, R.string.please_input_password);
                    return;
                }
                if (passWord.length() < 8) {
                    ToastUtil.showShort(this, R.string.psw_length_wrong);
                    return;
                }
                // These jump values match case-sensitively here, while bindStep4 compares ignoring
                // case; any other value advances at once with tuyaToken unset.
                if ("850TP_2".equals(jump) || "850TP_1".equals(jump) || "Pro".equals(jump)) {
                    getToken(wifiSsid, passWord, current);
                } else {
                    currentStepFive(wifiSsid, passWord, current);
                }
                break;
            case 1:
                // Records the confirmation so that returning to this page restores a checked box
                // and an enabled Next.
                chackBoxStateMap.put(1, true);
                vp_bindstep.setCurrentItem(current + 1);
                break;
            case 0:
                chackBoxStateMap.put(0, true);
                vp_bindstep.setCurrentItem(current + 1);
                break;
        }
    }

    /**
     * Stores the router SSID and password in preferences, gives the SSID to the device Wi-Fi step
     * and moves to index current + 1, which is 3 when called from index 2.
     */
    private void currentStepFive(String wifiSsid, String passWord, int current) {
        sharedPreferences.WifiNames().put(wifiSsid);
        sharedPreferences.WifiPassWords().put(passWord);
        deviceWifiFragment.setWifiSsid(wifiSsid);
        vp_bindstep.setCurrentItem(current + 1);
    }

    /**
     * The page advances only on success; on failure the dialog is hidden, the second failure
     * string is shown as a toast, and the user stays on index 2.
     */
    public void getToken(String wifiSsid, String password, int current) {
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                hideDialog();
                tuyaToken = token;
                currentStepFive(wifiSsid, password, current);
            }

            @Override
            public void onFailure(String s, String s1) {
                hideDialog();
                ToastUtil.showShort(BindBaseActivity.this, s1);
            }
        });
    }

    /**
     * Calls setFirst(true) on the device Wi-Fi step before opening system Wi-Fi settings; if no
     * activity resolves the intent, nothing is started.
     */
    private void getLinkDevWifi() {
        deviceWifiFragment.setFirst(true);
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (wifiSettingsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(wifiSettingsIntent);
        } else {
            wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (wifiSettingsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(wifiSettingsIntent);
            }
        }
    }
}

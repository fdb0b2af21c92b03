/*
 * Runs a five-page binding wizard in a view pager: two preparation pages gated by a checkbox, a
 * Wi-Fi selection page, a Bluetooth search page and a connection page. What the Next button does
 * depends on the current page; on the Wi-Fi page it checks the SSID and password, fetches an
 * activator token and saves the credentials before moving on. The search page's callback hands the
 * token, the credentials, the device extras and the scanned UUID to the connection fragment. The
 * connection fragment then reports a state into bindState, and that state decides what Back does
 * on the last page. Every page change updates the title, the page counter, the progress bar and
 * the Next button.
 */
package com.norvato.robot.activity.bind.ble;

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

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.bind.fragment.BleSearchFragment;
import com.norvato.robot.activity.bind.fragment.BleSearchFragment_;
import com.norvato.robot.activity.bind.fragment.StepBuildConnectFragment;
import com.norvato.robot.activity.bind.fragment.StepBuildConnectFragment_;
import com.norvato.robot.activity.bind.fragment.StepLinkDeviceWifiFragment;
import com.norvato.robot.activity.bind.fragment.StepLinkWifiFragment;
import com.norvato.robot.activity.bind.fragment.StepLinkWifiFragment_;
import com.norvato.robot.activity.bind.fragment.StepPowerOnM7MaxFragment;
import com.norvato.robot.activity.bind.fragment.StepPowerOnM7MaxFragment_;
import com.norvato.robot.activity.bind.fragment.StepResetWIfiM7MaxFragment;
import com.norvato.robot.activity.bind.fragment.StepResetWIfiM7MaxFragment_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.CustomViewPager;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.acitivity_bind_ble)
public class BindBleActivity extends BaseActivity {


    @ViewById
    Titlebar titlebar;
    @ViewById
    CustomViewPager vp_bindstep;

    @ViewById
    AppCompatCheckBox checkbox_act_prepare;

    @ViewById
    Button btn_next;
    @ViewById
    ProgressBar progressBar_step;
    @DrawableRes
    Drawable bg_btn_selector_nomal;

    @DrawableRes
    Drawable bg_btn_selector_select;

    @Extra
    String device_name;
    @Extra
    String jump;
    @Extra
    String code;
    @Extra
    String model;
    @Extra
    String type;

    /**
     * Remembers, for pages 0 and 1 only, that Next was pressed with the box ticked, so going back
     * to those pages shows the box ticked and Next enabled; a missing entry means unticked.
     */
    private Map<Integer, Boolean> chackBoxStateMap = new HashMap<>();
    private List<Fragment> stepFrament;
    private StepLinkWifiFragment linkWifiFragment;
    private BleSearchFragment blesearchFragment;
    private StepBuildConnectFragment buildConnectFragment;
    /**
     * Set by the success callback in getToken, then passed to the connection fragment when a
     * device is chosen on the search page.
     */
    private String tuyaToken;
    /**
     * Holds the last state reported by the connection fragment; back() acts on "bindsuccess",
     * "binding" and "bindfail", and the empty string means no result yet.
     */
    private String bindState = "";

    @AfterViews
    void initView() {
        setStatusBar(R.color.white);
        setLightStatusBar(true);
        setMarginForRelativeLayout(titlebar);
        titlebar.setMainTitle(getString(R.string.pc_device_status));
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The order of the adds is the page order; btn_next, back() and backStep3 rely on these
        // indices, so reordering means changing them too.
        stepFrament = new ArrayList<>();
        stepFrament.add(bindStep1());
        stepFrament.add(bindStep2());
        stepFrament.add(bindStep3());
        stepFrament.add(bindStep4());
        stepFrament.add(bindStep5());
        vp_bindstep.setAdapter(new FragmentAdapter(getSupportFragmentManager(), stepFrament));
        vp_bindstep.setCurrentItem(0);
        vp_bindstep.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five pages, selecting index 2 shows "3/5" and sets the progress to 3*100/5
                // = 60; the integer division truncates when the count does not divide evenly.
                int current = position + 1;
                titlebar.setRightTitleText(current + "/" + stepFrament.size());
                int percent = (current) * 100 / stepFrament.size();
                progressBar_step.setProgress(percent);
                // Only the first two pages use the checkbox; the button and the box are restored
                // from chackBoxStateMap.
                if (position == 0 || position == 1) {
                    Boolean isCheck = chackBoxStateMap.get(position);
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
                    // Later pages enable Next whatever the box shows and leave its background as
                    // it was.
                    btn_next.setEnabled(true);
                    checkbox_act_prepare.setVisibility(View.INVISIBLE);
                }
                if (position == 0) {
                    checkbox_act_prepare.setText(getString(R.string.pc_m7pro_bindstep_checkbox01));
                    titlebar.setMainTitle(getString(R.string.pc_device_status));
                    btn_next.setText(getString(R.string.next_step));
                    btn_next.setVisibility(View.VISIBLE);
                }
                if (position == 1) {
                    checkbox_act_prepare.setText(getString(R.string.pc_m7pro_bindstep_checkbox02));
                    titlebar.setMainTitle(getString(R.string.pc_setting_config_mode));
                    btn_next.setText(getString(R.string.next_step));
                    btn_next.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    titlebar.setMainTitle(getString(R.string.pc_add_wifi_hint));
                    btn_next.setText(getString(R.string.next_step));
                    btn_next.setVisibility(View.VISIBLE);
                }
                // The search page hides Next; it moves forward through the startBind callback
                // instead.
                if (position == 3) {
                    titlebar.setMainTitle(getString(R.string.try_connect));
                    btn_next.setVisibility(View.GONE);
                }
                // On the last page the button's visibility is left to onBindState.
                if (position == 4) {
                    titlebar.setMainTitle(getString(R.string.pc_try_connecting_device));
                    btn_next.setText(getString(R.string.pc_finish));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count keeps every page alive while moving between them.
        vp_bindstep.setOffscreenPageLimit(stepFrament.size());
        // The listener was added after setCurrentItem(0), so it has not run for the first page;
        // the counter, progress and disabled Next are set here by hand, giving "1/5" and 1*100/5 =
        // 20.
        int current = vp_bindstep.getCurrentItem() + 1;
        titlebar.setRightTitleText(current + "/" + stepFrament.size());
        titlebar.setRightTitleColor(R.color.app_gray888);
        btn_next.setBackground(bg_btn_selector_nomal);
        btn_next.setEnabled(false);
        int percent = current * 100 / stepFrament.size();
        progressBar_step.setProgress(percent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() so the wizard steps back a page instead of closing
        // outright.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the connection fragment first in every case. On the first page the screen finishes.
     * On the last page success or failure finishes, "binding" asks for confirmation through
     * exit(), and any other state does nothing. Middle pages step back one page.
     */
    private void back() {
        buildConnectFragment.close();
        if (vp_bindstep.getCurrentItem() == 0) {
            finish();
        } else if (vp_bindstep.getCurrentItem() == stepFrament.size() - 1) {
            if ("bindsuccess".equals(bindState)) {
                finish();
            } else if ("binding".equals(bindState)) {
                exit();
            } else if ("bindfail".equals(bindState)) {
                finish();
            }
        } else {
            vp_bindstep.setCurrentItem(vp_bindstep.getCurrentItem() - 1);
        }
    }

    private void exit() {
        // The first choice only dismisses the dialog, so the user keeps waiting; the second closes
        // the connection fragment and then finishes.
        SelectDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.pc_linking_waiting) + "\n" + getResources().getString(R.string.pc_bind_out),
                getResources().getString(R.string.pc_loading), (dialog, which) -> {
                    dialog.dismiss();
                }, getResources().getString(R.string.pc_sign_out), (dialog, which) -> {
                    buildConnectFragment.close();
                    finish();
                }).setCanCancel(true);
    }

    /**
     * Pages 1 to 3 each get jump and code from the extras; only the fragments for pages 3 to 5 are
     * kept in fields, because later code calls them.
     */
    private Fragment bindStep1() {
        StepPowerOnM7MaxFragment stepPowerOnM7MaxFragment = StepPowerOnM7MaxFragment_.builder().build();
        stepPowerOnM7MaxFragment.setJump(jump);
        stepPowerOnM7MaxFragment.setCode(code);
        return stepPowerOnM7MaxFragment;
    }

    private Fragment bindStep2() {
        StepResetWIfiM7MaxFragment stepResetWIfiM7MaxFragment = StepResetWIfiM7MaxFragment_.builder().build();
        stepResetWIfiM7MaxFragment.setJump(jump);
        stepResetWIfiM7MaxFragment.setCode(code);
        return stepResetWIfiM7MaxFragment;
    }

    private Fragment bindStep3() {
        linkWifiFragment = StepLinkWifiFragment_.builder().build();
        linkWifiFragment.setJump(jump);
        linkWifiFragment.setCode(code);
        return linkWifiFragment;
    }

    private Fragment bindStep4() {
        blesearchFragment = BleSearchFragment_.builder().build();
        // closeSerch steps back to the Wi-Fi page; startBind fills in the connection fragment and
        // moves on to the last page.
        blesearchFragment.setCallBack(new BleSearchFragment.BleSerchCallBack() {
            @Override
            public void closeSerch() {
                vp_bindstep.setCurrentItem(vp_bindstep.getCurrentItem() - 1);
            }

            @Override
            public void startBind(ScanDeviceBean bean) {
                Logger.i("startBind ---------------------------------------");
                // Clears the result of any earlier attempt, so back() treats the new attempt as
                // undecided until onBindState reports.
                bindState = "";
                btn_next.setVisibility(View.INVISIBLE);
                // The parameters, credentials and UUID are set before the page change, so they are
                // already in place when the last page is shown.
                buildConnectFragment.bindParam(type, model, device_name, jump, code, tuyaToken);
                buildConnectFragment.setWifiinfo(linkWifiFragment.getWifiSsid(), linkWifiFragment.getPassWord());
                buildConnectFragment.setUUid(bean.getUuid());
                vp_bindstep.setCurrentItem(vp_bindstep.getCurrentItem() + 1);
            }
        });
        return blesearchFragment;
    }

    private Fragment bindStep5() {
        buildConnectFragment = StepBuildConnectFragment_.builder().build();
        buildConnectFragment.setCallBack(new StepBuildConnectFragment.OnBindCallBack() {
            @Override
            public void onBindState(String state) {
                // Only "bindsuccess" shows the Finish button; any other state hides it.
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
                bindState = "";
                btn_next.setVisibility(View.VISIBLE);
                btn_next.setText(getString(R.string.next_step));
                // Jumps straight back to the Wi-Fi page (index 2) with Next restored, so the user
                // can change the network and try again.
                vp_bindstep.setCurrentItem(2);
            }
        });
        return buildConnectFragment;
    }

    @CheckedChange(R.id.checkbox_act_prepare)
    void checked(AppCompatCheckBox buttonView) {

        if (buttonView.isChecked()) {
            btn_next.setBackground(bg_btn_selector_select);
            btn_next.setEnabled(true);
        } else {
            btn_next.setBackground(bg_btn_selector_nomal);
            btn_next.setEnabled(false);
        }
    }

    @Click
    void btn_next() {
        // Index 3 has no case because Next is hidden on the search page.
        int currentItem = vp_bindstep.getCurrentItem();
        switch (currentItem) {
            case 0:
                // Only true is ever stored; unticking later does not clear the entry, so the page
                // reopens ticked.
                chackBoxStateMap.put(0, true);
                vp_bindstep.setCurrentItem(currentItem + 1);
                break;
            case 1:
                chackBoxStateMap.put(1, true);
                vp_bindstep.setCurrentItem(currentItem + 1);
                break;
            case 2:
                // The checks run in order and stop at the first failure with a toast; for example,
                // a 7-character password passes the empty check but fails the length check.
                String wifiSsid = linkWifiFragment.getWifiSsid();
                if (TextUtils.isEmpty(wifiSsid)) {
                    ToastUtil.showShort(this, R.string.please_select_wifi);
                    return;
                }
                if (!linkWifiFragment.isPutPassWord()) {
                    ToastUtil.showShort(this, getResources().getString(R.string.lds_select_wifi_with_pwd));
                    return;
                }
                // The robot's own access point must not be chosen as the router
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
                // The wizard moves on only in the token's success callback, so a failed request
                // keeps the user on this page.
                getToken(wifiSsid, passWord, currentItem);
                break;
            case 4:
                // On the last page Next reads Finish and hands control to the connection fragment.
                buildConnectFragment.intentRobotMian();
                break;
            default:
                break;
        }


    }

    private void currentStepFive(String wifiSsid, String passWord, int currentItem) {
        // The credentials are saved only after a token has been obtained.
        sharedPreferences.WifiNames().put(wifiSsid);
        sharedPreferences.WifiPassWords().put(passWord);
        vp_bindstep.setCurrentItem(currentItem + 1);
        // Hides Next for the search page, as onPageSelected does for index 3.
        btn_next.setVisibility(View.GONE);
    }

    public void getToken(String wifiSsid, String passWord, int currentItem) {
        // The dialog is hidden in both callbacks, so it does not stay on screen after a failure.
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {

            @Override
            public void onSuccess(String s) {
                hideDialog();
                tuyaToken = s;
                currentStepFive(wifiSsid, passWord, currentItem);


            }

            @Override
            public void onFailure(String s, String s1) {
                hideDialog();
                // The second failure string is the one shown to the user.
                ToastUtil.showShort(BindBleActivity.this, s1);
            }
        });


    }

    /**
     * 连接设置wifi
     */
    private void getLinkDevWifi() {
        // Opens the system Wi-Fi settings only when some activity resolves the intent.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

}

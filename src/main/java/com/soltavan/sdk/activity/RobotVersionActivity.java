/*
 * Shows the robot's firmware version and whether an upgrade is available. It also opens the
 * upgrade-state screen. initData reads the robot status, an optional version response and the
 * current version from the intent extras. If no response was passed, it shows a loading dialog and
 * asks VersionChecker, whose onSuccess and onFail callbacks land here. The check button's colour
 * follows isRobotReady, which is checked again for each status event about the same thing. An OK
 * result from RobotVersionStateActivity closes this screen too.
 */
package com.soltavan.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.constants.RobotCommand2;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.UpVersionRequestInfo;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.VersionCallback;
import com.soltavan.sdk.utils.VersionChecker;
import com.soltavan.sdk.view.LoadingDialogHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RobotVersionActivity extends BaseActivity implements VersionCallback {

    private ImageView icon;
    private TextView infoText;
    private View versionView;
    private TextView versionText;
    private TextView checkButton;

    /**
     * Request code used to start RobotVersionStateActivity, matched again in onActivityResult.
     */
    public static int REQUEST_CODE = 1001;

    private AwsRobotStatus robotStatus;
    private CheckVersionResponse versionResponse;
    private VersionChecker versionChecker;

    private String currentVersion;
    private String identityId;

    @Override
    protected void initViews() {
        icon = (ImageView) findViewById(R.id.checkVersion_img_icon);
        infoText = (TextView) findViewById(R.id.checkVersion_txt_info);
        versionView = findViewById(R.id.checkVersion_view_version);
        versionText = (TextView) findViewById(R.id.checkVersion_txt_version);
        checkButton = (TextView) findViewById(R.id.checkVersion_txt_check);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version;
    }

    @Override
    protected void initData() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);
        // Without extras the screen finishes at once, because everything below reads from the
        // bundle.
        Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (getIntent() == null || bundle == null) {
            finishActivity();
            return;
        }
        // Keys are intent_bean for the status, intent_robot_bean for the version response,
        // intent_str for the current version and intent_str2 for the identity id. Missing strings
        // default to empty.
        robotStatus = bundle.getParcelable("intent_bean");
        versionResponse = bundle.getParcelable("intent_robot_bean");
        currentVersion = bundle.getString("intent_str", "");
        identityId = bundle.getString("intent_str2", "");
        versionChecker = new VersionChecker(this, this);

        // The up-to-date text is shown first. showVersionInfo replaces it once a version response
        // is present.
        infoText.setText(getString(R.string.version_is_new, currentVersion));
        if (isRobotReady()) {
            checkButton.setBackgroundResource(R.color.main_color);
        } else {
            checkButton.setBackgroundResource(R.color.robot_note_title_txt_color);
        }
        // A version response passed in skips the network check.
        if (versionResponse != null) {
            showVersionInfo();
        } else {
            // The dialog is dismissed in onSuccess or in onFail.
            LoadingDialogHelper.show(activity, R.string.process_loading, true);
            UpVersionRequestInfo mUpVersionRequestInfo = new UpVersionRequestInfo();
            mUpVersionRequestInfo.setIdentity_Id(identityId);
            mUpVersionRequestInfo.setThing_Name(robotStatus.getThing_Name());
            mUpVersionRequestInfo.setAPP_Type(AppConstants.DEVICE_UUID);
            mUpVersionRequestInfo.setAPP_Version(RobotStatusUtils.getAppVersion(activity));
            versionChecker.checkVersion(mUpVersionRequestInfo);
        }
    }

    @Override
    protected void initListeners() {
        checkButton.setOnClickListener(new RobotVersionUpdateClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the state screen closes this one as well. Other results keep it open.
        if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    // 收到状态更新后 重新刷新升级提示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Only event code 8109 is handled, and its object is cast to AwsRobotStatus.
        if (8109 == event.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) event.getObj();
            // Only online state, working status and battery level are copied into the held status.
            if (robotStatus.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                boolean online = status.isOnline();
                final int workStatus = status.getWorking_status();
                final int power = status.getBattery_level();
                robotStatus.setOnline(online);
                robotStatus.setWorking_status(workStatus);
                robotStatus.setBattery_level(power);
                if (isRobotReady()) {
                    checkButton.setBackgroundResource(R.color.main_color);
                } else {
                    checkButton.setBackgroundResource(R.color.robot_note_title_txt_color);
                }
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> responseBean) {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> responseBean) {
        LoadingDialogHelper.dismiss();
        // Any exception, such as a null response object, is printed and the screen is left as it
        // was.
        try {
            versionResponse = responseBean.getObject();
            // An empty Current_Version from the server keeps the version that came in the intent.
            if (!TextUtils.isEmpty(versionResponse.getCurrent_Version())) {
                currentVersion = versionResponse.getCurrent_Version();
            }
            showVersionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ready means online and either charging, finished charging, or stopped with the battery above
     * 50. For example, stopped at 50 is not ready, but stopped at 51 is.
     */
    final boolean isRobotReady() {
        if (!robotStatus.isOnline()) {
            return false;
        }
        int workStatus = robotStatus.getWorking_status();
        int power = robotStatus.getBattery_level();
        if (workStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING.code
                || workStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGING2.code
                || workStatus == RobotCommand2.ROBOT_WORK_STATUS_CHARGE_OVER.code
                || (workStatus == RobotCommand2.ROBOT_CTRL_CLEAN_STOP.code && power > 50)) {
            return true;
        }
        return false;
    }

    /**
     * Passes the current version, status and version response on. The identity id is not passed.
     */
    final void startStateActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_str", currentVersion);
        bundle.putParcelable("intent_bean", robotStatus);
        bundle.putParcelable("intent_robot_bean", versionResponse);
        ActivityNavigator.startActivityForResult(activity, RobotVersionStateActivity.class, bundle, REQUEST_CODE);
    }

    private void showVersionInfo() {
        if(versionResponse != null) {
            // With the upgrade flag set, the version panel shows the old and new versions. Without
            // it, only the text changes and the panel's visibility is left as it is.
            if (versionResponse.isUpgrade_Flag()) {
                versionView.setVisibility(View.VISIBLE);
                infoText.setText(getString(R.string.version_old, currentVersion));
                versionText.setText(getString(R.string.version_new, versionResponse.getUpgrade_Version()));
            } else {
                infoText.setText(getString(R.string.version_is_new, currentVersion));
            }
        }
    }
}

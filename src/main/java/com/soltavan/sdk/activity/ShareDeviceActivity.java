/*
 * Lets the user share the robot passed as intent_robot_bean with another account. A click on the
 * share button checks that the typed account is an email or only digits and turns it into a key
 * with PhoneRegionUtils.buildPhoneKey. It then posts a 10008 EventBus event and starts
 * ShareAddFamilyCallback on the executor. buildShareRequest builds the ShareDeviceRequestInfo from
 * the stored login info and robotStatus and sends it through CloudRequests.shareDevice.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.ShareDeviceRequestInfo;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.AutoCompleteEditText;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ShareDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from UserInfoStore in initData. It supplies the identity id and the region used by
     * buildShareRequest.
     */
    private LoginResultInfo loginInfo;
    /**
     * Robot from the intent extras. Its thing name names the device both in the event and in the
     * share request.
     */
    private AwsRobotStatus robotStatus;

    private AutoCompleteEditText accountEdit;

    @Override
    protected void initViews() {
        accountEdit = findViewById(R.id.share_dv_et_account);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_device;
    }

    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotStatus = getIntent().getExtras().getParcelable("intent_robot_bean");
        } else {
            finishActivity();
        }

        loginInfo = UserInfoStore.getInstance(activity).getLoginInfo();

        setupTopBar();

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.share_dv_btn_share).setOnClickListener(this);
    }

    /**
     * 设置标题栏
     */
    private void setupTopBar() {
        titleView.setLeftButton(getString(R.string.cancel), new ShareFinishClickListener(this));
        titleView.setTitle(R.string.title_robotAddFamily);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.share_dv_btn_share) {
            String account = accountEdit.getText().toString();
            // Passes an address that matches isValidEmail or a string of digits only. For example,
            // "5551234" passes but "+5551234" fails, because '+' is not a digit.
            if (!TextUtils.isEmpty(account) && (isValidEmail(account) || TextUtils.isDigitsOnly(account))) {
                // The return value is discarded. Only the result of buildPhoneKey replaces
                // account.
                PhoneRegionUtils.getCurrentPlace(activity);
                account = PhoneRegionUtils.buildPhoneKey(activity, account);
                Bundle bundle = new Bundle();
                bundle.putString("device_id", robotStatus.getThing_Name());
                // The event carries the trimmed text as typed, not the converted key that is given
                // to shareDevice.
                bundle.putString("device_share_to_account", accountEdit.getText().toString().trim());
                EventBus.getDefault().post(new EventBusBean(10008, bundle));
                // 分享设备
                shareDevice(account);
            } else {
                Toast.makeText(activity, getString(R.string.toast_error_account), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void shareDevice(String account) {

        // 填写的值
        List<String> userAccounts = new ArrayList<>();
        // A one-element list holding the converted key, handed to the callback.
        userAccounts.add(account);


        LoadingDialogHelper.showProcessDialog(activity);
        // 个别人分享
        ShareAddFamilyCallback callback = new ShareAddFamilyCallback(this, userAccounts);
        ExecutorUtils.execute(callback);
    }


    /**
     * 特定请求构建
     */
    final ResponseBean<String> buildShareRequest(String target_User_Account) {
        ShareDeviceRequestInfo requestInfo = new ShareDeviceRequestInfo();
        // The admin is the logged-in user's key from PhoneRegionUtils. Both the thing region and
        // the request region come from the user's login region.
        requestInfo.setAdmin_User_Account(PhoneRegionUtils.buildLoginKey(activity));
        requestInfo.setIdentity_Id(loginInfo.getIdentity_Id());
        requestInfo.setTarget_User_Account(target_User_Account);
        requestInfo.setThing_Name(robotStatus.getThing_Name());
        requestInfo.setThing_Region(loginInfo.getRegion_Info());
        requestInfo.setRegion_Info(loginInfo.getRegion_Info());

        return CloudRequests.shareDevice(requestInfo, IotConnectionManager.getInstance(activity).getLambdaFactory());
    }

    // 判断是否为邮箱
    public boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
            Matcher m = p.matcher(email);
            return m.matches();
        }
    }

}

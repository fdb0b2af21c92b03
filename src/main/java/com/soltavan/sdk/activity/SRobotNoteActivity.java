/*
 * Screen for editing a robot's nickname. initData fills the text field and device keys from the
 * intent extras and puts a save button with its listener in the title bar. saveNickname checks the
 * text, shows a progress dialog and hands the name to RenameCallback on the executor.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.view.LoadingDialogHelper;

/**
 * 设置机器人备注
 */
public class SRobotNoteActivity extends BaseActivity {

    /**
     * Package-visible, so classes in this package can read them. Each is an empty string when its
     * extra is missing.
     */
    String deviceId, identityRegion, identityId;

    private EditText nameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_note;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (getIntent() != null && bundle != null) {
            deviceId = bundle.getString("intent_device_id", "");
            String nickName = bundle.getString("intent_device_nick_name", "");
            identityId = bundle.getString("intent_identity_id", "");
            identityRegion = bundle.getString("intent_identity_region", "");

            // This needs nameEdit to be bound already, so initViews must run before initData.
            nameEdit.setText(nickName);
        } else {
            finishActivity();
        }

        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_robotNote);
        titleView.setRightButton(getString(R.string.save), new SRobotNoteClickListener(this));
    }

    /**
     * 保存备注
     */
    final void saveNickname() {
        String nickname = nameEdit.getText().toString();
        // Only an empty string is rejected. A name made only of spaces is accepted unchanged.
        if (nickname.length() == 0) {
            Toast.makeText(activity, R.string.toast_nick_null, Toast.LENGTH_LONG).show();
        } else {
            LoadingDialogHelper.showProcessDialog(this);

            ExecutorUtils.execute(new RenameCallback(this, nickname));
        }
    }

    @Override
    protected void initViews() {
        nameEdit = findViewById(R.id.robotNote_edit_name);
    }

    @Override
    protected void initListeners() {
    }

}

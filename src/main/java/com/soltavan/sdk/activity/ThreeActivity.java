/*
 * Screen listing voice assistant integrations. It reads the robot status from its launch extras
 * and wires the Alexa and Google Home rows to listeners that open XmlActivity with that status.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;

public class ThreeActivity extends BaseActivity {

    AwsRobotStatus robotStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.a_three;
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {
        titleView.setBackBtn(R.string.cancel);
        titleView.setTitle(R.string.mine_txt_three);

        // Launch extras must not be null here; a missing intent_bean leaves robotStatus null and
        // the listeners then omit it.
        robotStatus = getIntent().getExtras().getParcelable("intent_bean");
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.three_ll_alexa).setOnClickListener(new AlexaClickListener(this));
        findViewById(R.id.three_ll_googleHome).setOnClickListener(new GoogleHomeClickListener(this));
    }
}

/*
 * Static company screen whose only action is closing itself when the back view is tapped.
 */
package com.norvato.robot.activity.system;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_company)
public class CompanyActivity extends BaseActivity {

    @Click
    void rel_back() {
        finish();
    }
}

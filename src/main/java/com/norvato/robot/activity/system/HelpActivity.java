/*
 * Help menu: the back row closes it, the help row opens UserHelpActivity_, and the question row
 * opens SelectQCActivity_, which is shown only outside code "86".
 */
package com.norvato.robot.activity.system;

import android.view.View;
import android.widget.RelativeLayout;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_help_q)

public class HelpActivity extends BaseActivity {

    @ViewById
    RelativeLayout rel_question;

    @Click(R.id.rel_back)
    void rel_back() {
        finish();
    }

    @Click(R.id.rel_help)
    void rel_help() {
        UserHelpActivity_.intent(this).start();
    }

    @Click(R.id.rel_question)
    void rel_question() {
        SelectQCActivity_.intent(this).start();
    }


    @AfterViews
    void initView() {
        String countryCode = sharedPreferences.countryCode().get();
        if ("86".equals(countryCode)) {
            rel_question.setVisibility(View.GONE);
        } else {
            rel_question.setVisibility(View.VISIBLE);
        }
    }
}

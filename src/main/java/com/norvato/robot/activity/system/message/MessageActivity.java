/*
 * Entry screen for messages. Its two rows open the received and sent message screens, the title
 * bar's left action closes it, and an indicator is shown only while the stored information flag is
 * true.
 */
package com.norvato.robot.activity.system.message;

import android.view.View;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.view.Titlebar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity {


    @ViewById(R.id.title_bar_msg)
    Titlebar title_bar_msg;
    @ViewById(R.id.view_messageinformation)
    View view_messageinformation;

    @Click({R.id.rl_message_received})
    void rl_message_received() {
        MessageReceivedActivity_.intent(this).start();
    }

    @Click({R.id.rl_meesage_send})
    void rl_meesage_send() {
        MessageSendActivity_.intent(this).start();
    }


    @AfterViews
    void initView() {
        setStatusBar();
        title_bar_msg.setLeftTitleClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than initView so the indicator is refreshed on return.
        // MessageReceivedActivity clears the flag, so coming back from it hides the indicator
        // (GONE, taking no space).
        view_messageinformation.setVisibility(sharedPreferences.isInformation().get() ? View.VISIBLE : View.GONE);
    }
}

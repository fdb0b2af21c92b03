/*
 * Shared tip screen: subclasses supply the title, status hint, button and title-bar texts plus the
 * two next steps, and initView puts them into the bound views. The view fields must be set before
 * initView runs, since it uses them without null checks. The main button runs nextBindOnClick and
 * then closes the screen; the title bar's right text runs OpenAp and leaves the screen open.
 */
package com.norvato.robot.activity.humidifier;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.view.Titlebar;

public abstract class AddHumidifierBaseActivity extends BaseActivity {
    Titlebar titlebar_act_connect;
    ImageView status_light_imageview;
    TextView tv_wtHint;
    TextView status_light_tip;
    Button status_light_option, status_light_help;

    protected abstract String setTItle();

    protected abstract String setStatusHint();

    protected abstract String setButtonHint();

    protected abstract String setOpenApText();

    protected abstract boolean isShowRight();

    protected abstract void nextBindOnClick();

    protected abstract void OpenAp();

    protected abstract int setDuration();

    /**
     * Regardless of subclass, hides the help button and the hint text, colors the right title
     * black and makes the left title close the screen.
     */
    void initView() {
        setStatusBar();
        status_light_tip.setText(setStatusHint());
        titlebar_act_connect.setMainTitle(setTItle());
        isShowRight();
        titlebar_act_connect.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        status_light_option.setText(setButtonHint());
        status_light_help.setVisibility(View.GONE);
        tv_wtHint.setVisibility(View.GONE);
        titlebar_act_connect.setRightTitleText(setOpenApText());
        titlebar_act_connect.setRightTitleColor(getResources().getColor(R.color.black));

        titlebar_act_connect.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHumidifierBaseActivity.this.OpenAp();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * finish comes after nextBindOnClick, so the next screen is started first and this one then
     * leaves the back stack.
     */
    void status_light_option() {
        nextBindOnClick();
        finish();
    }

    void status_light_help() {

    }

}

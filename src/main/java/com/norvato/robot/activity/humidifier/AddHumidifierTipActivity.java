/*
 * Supplies the tip screen's texts from string resources and passes its commonType on to the next
 * screen. The main button opens HumidifierECActivity_ with config_mode 1; the title bar's right
 * text opens AddHumidifierAPTipActivity_ with config_mode 2 and keeps this screen open.
 */
package com.norvato.robot.activity.humidifier;

import android.os.Bundle;

import com.norvato.R;

public class AddHumidifierTipActivity extends AddHumidifierBaseActivity {
     /**
      * Filled from the launching intent's "commonType" extra by AddHumidifierTipActivity_; null if
      * absent, and forwarded unchanged to both next screens.
      */
     String commonType;

    @Override
    protected String setTItle() {
        return getString(R.string.quick_link_mode);
    }

    @Override
    protected String setButtonHint() {
        return getString(R.string.pc_light_quick_link);
    }

    @Override
    protected String setOpenApText() {
        return getString(R.string.pc_hot_spot_mode);
    }

    @Override
    protected String setStatusHint() {
        return getString(R.string.pc_make_sure_light_onr_quick_link);
    }

    @Override
    protected boolean isShowRight() {
        return false;
    }

    @Override
    protected int setDuration() {
        return 250;
    }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
     }

     @Override
    protected void OpenAp() {
          AddHumidifierAPTipActivity_.intent(this)
                  .extra("commonType", commonType)
                  .extra("config_mode", 2)
                  .start();
    }

    @Override
    protected void nextBindOnClick() {
        HumidifierECActivity_.intent(this)
                .extra("commonType", commonType)
                .extra("config_mode", 1)
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

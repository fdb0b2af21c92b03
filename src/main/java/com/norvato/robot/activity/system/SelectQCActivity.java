/*
 * Screen where the user picks a device, types a message and an email or phone value, then submits
 * them as a question through QuestionPresenter. rel_select_device opens the device picker for a
 * result; the six-argument onActivityResult stores the chosen device and sets isSelectDev, which
 * btn_send_email requires before commit builds a QuestionDto. Presenter callbacks report success
 * or failure with a toast.
 */
package com.norvato.robot.activity.system;

import android.content.Intent;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.dto.QuestionDto;
import com.norvato.robot.presenter.system.QuestionPresenter;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.QuestionView;

public class SelectQCActivity extends MvpActivity<QuestionPresenter<QuestionView>> implements QuestionView {
    /**
     * Request code passed to the picker; SelectQCActivity_ compares the returned requestCode with
     * 10, so the two must stay equal.
     */
    private static final int RESULTCODE = 10;

    TextView tv_device_name;
    EditText edt_email;
    EditText edt_msg;

    /**
     * Assigned in btn_send_email just before each commit call, which copies it into the DTO.
     */
    private Integer eop;

    private String deviceName;
    private String type;
    private String model;
    private String sn;

    /**
     * Gate for btn_send_email; only onActivityResult changes it.
     */
    private boolean isSelectDev = false;

    @Override
    protected QuestionPresenter<QuestionView> createPresenter() {
        return new QuestionPresenter<>(this, this);
    }

    @Override
    public void getDataFail(String errorMessage) {
        ToastUtil.showShort(this, getString(R.string.pc_submit_problem_fail) + errorMessage);
    }

    @Override
    public void questionAddSuccess(int status, String message) {
        ToastUtil.showShort(this, getString(R.string.pc_submit_problem_succussfully));
    }

    void rel_back() {
        this.finish();
    }

    void btn_send_email() {

        // The checks run in order (device, message, account), and the first one that fails shows
        // its toast and stops the send.
        if (!isSelectDev) {
            ToastUtil.showShort(this, getString(R.string.email_device_empty));
            return;
        }

        if (Utils.isViewEmpty(edt_msg)) {
            ToastUtil.showShort(this, getString(R.string.sq_device_text1));
            return;
        }

        if (Utils.isViewEmpty(edt_email)) {
            ToastUtil.showShort(this, getString(R.string.pc_input_account));
            return;
        }
        String eop_value = edt_email.getText().toString();
        String msg = edt_msg.getText().toString();

        // eop becomes 1 when Utils.isNotEmail is false, and 2 when isNotEmail is true and isNotMobile is
        // false. In every other case only the format-error toast appears.
        if (!Utils.isNotEmail(edt_email)) {
            eop = 1;
            commit(eop_value, msg);
        } else {
            if (!Utils.isNotMobile(edt_email)) {
                eop = 2;
                commit(eop_value, msg);
            } else {
                ToastUtil.showShort(this, getString(R.string.pc_account_form_wrong));
            }
        }

    }

    /**
     * The entered value goes into both the email and the phone of the DTO, and eop records which
     * format matched. Token, account and country are read from shared preferences.
     */
    private void commit(String email, String message) {
        String account = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();

        QuestionDto questionDto = new QuestionDto();
        questionDto.setEmail(email);
        questionDto.setEop(eop);
        questionDto.setPhone(email);

        questionDto.setModel(model);
        questionDto.setType(type);

        questionDto.setQuestion(message);
        questionDto.setSn(sn);

        questionDto.setCountry(sharedPreferences.countryCode().get());
        presenter.add(token, account, questionDto);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    void rel_select_device() {
        SelectQDeviceActivity_.intent(this).startForResult(RESULTCODE);

    }

    /**
     * Reached through SelectQCActivity_.onActivityResult for request code 10. A null data, as when
     * the picker closes without setResult, clears isSelectDev even if a device was chosen before,
     * so sending is blocked again while the old device fields and label stay. Label example: model
     * "X1" with type "T" shows "X1(T)".
     */
    void onActivityResult(int resultCode, Intent data, String deviceName, String type, String model, String sn) {
        if (data != null) {
            isSelectDev = true;
            Log.d(TAG, "onActivityResult: deviceName = " + deviceName);
            Log.d(TAG, "onActivityResult: type = " + type);
            Log.d(TAG, "onActivityResult: model = " + model);
            Log.d(TAG, "onActivityResult: sn = " + sn);
            tv_device_name.setText(model + "(" + type + ")");
            this.deviceName = deviceName;
            this.type = type;
            this.model = model;
            this.sn = sn;
        } else {
            isSelectDev = false;
        }

    }

}

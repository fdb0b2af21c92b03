/*
 * Lets the user edit their nickname, limits its length while typing and again before sending, and
 * on success saves it and notifies other screens. The text watcher carries state between its
 * callbacks in fields; the button handler checks for emptiness and the limit before asking the
 * presenter to update with the stored token and username. The presenter answers through
 * changeNickNameSuccess or getDataFail.
 */
package com.norvato.robot.activity.system;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.system.ChangeNickNamePresenter;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.ChangeNickNameView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Function:更改昵称
 */
@EActivity(R.layout.activity_change_name)
public class ChangeNickNameActivity extends MvpActivity<ChangeNickNamePresenter<ChangeNickNameView>> implements ChangeNickNameView {
    @ViewById
    EditText edt_name;
    /**
     * length and editStart are written in onTextChanged and read in afterTextChanged of the same
     * edit.
     */
    private int length;
    private int editStart;
    private CharSequence editedText;

    @Override
    protected ChangeNickNamePresenter<ChangeNickNameView> createPresenter() {
        return new ChangeNickNamePresenter<>(this, this);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, getString(R.string.pc_change_nickname_fail) + msg);
    }

    @Override
    public void changeNickNameSuccess(int code, String msg) {
        ToastUtil.showShort(this, R.string.pc_change_nickname_success);
        // The field is read again at success time, so the saved and sent name is whatever it holds
        // now.
        String name = Utils.strFromView(edt_name);
        sharedPreferences.nickname().put(name);
        //通知更新主页面昵称
        EventBusUtils.sendEventMsg(1005, name);
        finish();
    }

    @Click
    void rel_back() {
        finish();

    }

    @Click
    void btn_change_name() {
        String name = edt_name.getText().toString();
        int nameLength = name.length();
        // The limit applies to the string length plus BaseTool.num(name); for example 10
        // characters with num returning 5 gives 15, which is rejected.
        nameLength = nameLength + BaseTool.num(name);
        // Emptiness is checked first, so an empty field only shows the empty message.
        if ("".equals(name)) {
            ToastUtil.showToast(this, getString(R.string.msg_empty));
        } else {
            if (nameLength <= 14) {
                presenter.updateNickName(sharedPreferences.token().get(), sharedPreferences.username().get(), name);
            } else {
                ToastUtil.showToast(this, getString(R.string.userName_length_2));
            }
        }
    }

    @AfterViews
    void initView() {
        String nickName = sharedPreferences.nickname().get();
        edt_name.setText(nickName);
        // The cursor goes to the end of the loaded nickname, and the watcher is added after
        // setText, so loading the saved name is not checked.
        edt_name.setSelection(nickName.length());
        edt_name.addTextChangedListener(nameWatcher);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("MAIN", "TEXT1:" + s);
            Log.e("MAIN", "start:" + start);
            Log.e("MAIN", "before:" + before);
            Log.e("MAIN", "count:" + count);
            Log.e("MAIN", "count:" + BaseTool.num(s.toString()));
            editedText = s;
            editStart = start;
            // Measures up to the end of the inserted text plus BaseTool.num of the whole text; for
            // example 3 characters inserted at start 12 with num 0 give 15.
            length = start + count + BaseTool.num(s.toString());
            Log.e("MAIN", "TEXTs:" + s.subSequence(start, s.length()));
            Log.e("Main", "l:" + length);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Over 14, everything from the edit start to the end is removed, so in that example 12
            // characters remain; the delete runs the watcher again with the new start and count.
            if (length > 14) {
                s.delete(editStart, s.length());
            }

        }
    };


}

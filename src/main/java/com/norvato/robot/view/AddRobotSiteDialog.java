/*
 * Dialog where the user types a site name; commit hands the text to a callback and cancel just
 * closes. Views are looked up in onCreate(), so setTile(), setHint() and setRobotName() work only
 * after the dialog has been shown.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.Utils;

public class AddRobotSiteDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private EditText et_input;
    private TextView tv_cancel;
    private TextView tv_commit;
    private AddSiteCallBack callBack;

    public AddRobotSiteDialog(Context context, AddSiteCallBack callBack) {

        super(context, R.style.MyDialogStyle);
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_robotaddsite);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

    }

    public void setTile(String title) {
        tv_title.setText(title);
    }

    public void setHint(String hint, int length) {
        et_input.setHint(hint);
        // Replaces any existing input filters with a single length cap, so a length of 20 stops
        // input after 20 characters.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setRobotName(String robotName) {
        // A null or empty name leaves the field unchanged.
        if (!TextUtils.isEmpty(robotName)) {
            et_input.setText(robotName);

        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            this.dismiss();
        }
        if (view.getId() == R.id.tv_commit) {
            // With no callback set, tapping commit does nothing and the dialog stays open.
            if (callBack != null) {
                callBack.onSite(Utils.strFromView(et_input));
                this.dismiss();
            }


        }

    }

    public interface AddSiteCallBack {
        void onSite(String name);
    }
}

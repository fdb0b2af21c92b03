/*
 * Confirmation dialog with a single enter area; tapping it closes the dialog and then calls
 * finsh() on the callback.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvato.R;

public class CheckDialog extends Dialog implements View.OnClickListener {
private CallBack callBack;
    public CheckDialog(Context context,CallBack callBack) {
        super(context, R.style.MyDialogStyle);
        this.callBack=callBack;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dailog_change_psw);

        RelativeLayout rel_enter = (RelativeLayout) findViewById(R.id.rel_enter);
        rel_enter.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Called without a null check, so the constructor needs a non-null callback; it runs after
        // dismiss has been requested.
        callBack.finsh();

    }
    public interface  CallBack{
        void finsh();

    }
}

/*
 * A dialog with four text options, whose layout is inflated in onCreate. Each tap dismisses the
 * dialog and then calls the matching method on the CustomDialogEventTwo passed to the
 * three-argument constructor. The one-argument constructor sets no event, so with it the public
 * event field has to be assigned before any tap.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvato.R;

public class MyPhoneShowDialog extends Dialog implements View.OnClickListener {
    //取消
    private TextView cancel;
    private TextView level;
    //拍照
    private TextView carmar;
    //选择相册
    private TextView photo;
    /**
     * 对应的监听器
     */
    public CustomDialogEventTwo event;

    public MyPhoneShowDialog(Context context, int themeResId, CustomDialogEventTwo event) {
        super(context, themeResId);
        this.event = event;
    }

    public MyPhoneShowDialog(Context context) {
        super(context);
    }

    public static void getDialog() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views only exist after this call, so initView must run after setContentView.
        setContentView(R.layout.dialog_two);
        initView();
    }

    private void initView() {
        level = (TextView) findViewById(R.id.level);
        level.setOnClickListener(this);
        carmar = findViewById(R.id.carmal);
        carmar.setOnClickListener(this);
        photo = (TextView) findViewById(R.id.photo);
        photo.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.camal);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id: the carmal id calls event.camal(), and the camal id, held in
        // the cancel field, calls event.cancel(). In every case dismiss runs before the callback.
        switch (v.getId()) {
            case R.id.level:
                dismiss();
                this.event.level();
                break;
            case R.id.carmal:
                dismiss();
                this.event.camal();
                break;
            case R.id.photo:
                dismiss();
                this.event.photo();
                break;
            case R.id.camal:
                dismiss();
                this.event.cancel();
                break;
        }

    }
}

/*
 * Centered, content-sized dialog built from the dialog_custom layout and configured through
 * chained setters that each return this. Setters fill the title, the message or an optional input
 * field, and wire the left and right text buttons; the setOnly* variants hide the left button and
 * the divider to leave a single button. Listeners set through the *Dismiss variants are wrapped so
 * the dialog is dismissed first and the caller's listener, if not null, runs afterwards.
 * setLeftButton, setRightButton and setOnlyRightButton pass the listener straight through and
 * leave closing to the caller. Views are bound in the constructor, so any setter may be called
 * before show.
 */
package com.soltavan.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * 自定义对话框
 */

public class CustomDialog2 extends Dialog {

    private TextView titleView;//标题
    private TextView messageView;//消息
    private TextView leftButton;//左边的按钮
    private TextView rightButton;//右边的按钮
    private View dividerView;//分割线
    private LinearLayout contentLayout;//内容视图布局
    private EditText inputView;

    public CustomDialog2(Context context) {
        super(context, R.style.dialog_style);
        bindViews();
    }

    // 初始化视图
    private void bindViews() {
        // The content must be set before the findViewById calls below, which search it.
        setContentView(R.layout.dialog_custom);

        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        titleView = (TextView) findViewById(R.id.custom_txt_title);
        messageView = (TextView) findViewById(R.id.custom_txt_msg);
        leftButton = (TextView) findViewById(R.id.custom_txt_btn_left);
        rightButton = (TextView) findViewById(R.id.custom_txt_btn_right);
        dividerView = findViewById(R.id.custom_view_line);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_view);
        inputView = (EditText) findViewById(R.id.edit_text_view);
    }

    public CustomDialog2 setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
        // Each message setter also makes the message view visible, since showing text needs both
        // steps.
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    // 设置标题文本
    public CustomDialog2 setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    // 设置右侧的按钮
    public CustomDialog2 setRightButtonDismiss(String txt, View.OnClickListener listener) {
        rightButton.setText(txt);
        // Keeps the left button and the divider visible; the wrapper dismisses the dialog before
        // the caller's listener runs.
        rightButton.setOnClickListener(new RightButtonDismissListener(this, listener));
        return this;
    }

    public CustomDialog2 setOnlyRightButtonText(String txt, View.OnClickListener listener) {
        rightButton.setText(txt);
        // Hides the left button and the divider and attaches the listener directly, so a tap here
        // does not dismiss the dialog.
        setOnlyRightButton(listener);
        return this;
    }

    // 允许显示一个右侧按钮（带关闭功能）
    public CustomDialog2 setOnlyRightButtonDismissText(String txt, View.OnClickListener listener) {
        rightButton.setText(txt);
        setOnlyRightButtonDismiss(listener);
        return this;
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Writes the title both to the framework title and to the layout's own title view.
        titleView.setText(titleId);
    }

    @Override
    public void show() {
        super.show();
    }

    // 唯一的按键，并且关闭
    public CustomDialog2 setOnlyDismissButton() {
        leftButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        // Leaves the right button's text unchanged and replaces any earlier listener with one that
        // only dismisses.
        rightButton.setOnClickListener(new DismissClickListener2(this));
        return this;
    }

    // 设置显示消息的内容
    public CustomDialog2 setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    // 允许显示一个右侧按钮（带关闭功能）
    public CustomDialog2 setOnlyRightButtonDismiss(View.OnClickListener listener) {
        leftButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        rightButton.setOnClickListener(new OnlyRightButtonDismissListener(this, listener));
        return this;
    }

    public CustomDialog2 setMessageRes(int messageId) {
        messageView.setText(messageId);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    // 设置消息的格式
    public CustomDialog2 setMessageStyle(int messageId, Integer layoutResource) {
        // Hides the title and pads the message by 25 raw pixels on each side; a null
        // layoutResource keeps the current background.
        titleView.setVisibility(View.GONE);
        messageView.setPadding(25, 25, 25, 25);
        messageView.setText(messageId);
        if (null != layoutResource) {
            contentLayout.setBackgroundResource(layoutResource);
        }
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    // 设置左边按钮的文字内容
    public CustomDialog2 setLeftButtonDismiss(String text, View.OnClickListener onClickListener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(new LeftButtonDismissListener(this, onClickListener));
        return this;
    }

    // 设置右边的按钮
    public CustomDialog2 setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        // The listener runs without dismissing; a null listener removes the previous one.
        rightButton.setOnClickListener(listener);
        return this;
    }

    // 允许显示一个右侧按钮
    public CustomDialog2 setOnlyRightButton(View.OnClickListener listener) {
        leftButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        rightButton.setOnClickListener(listener);
        return this;
    }

    // 设置左边的按钮
    public CustomDialog2 setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        return this;
    }

    // 显示输入框
    public CustomDialog2 showInput(String defaultInput, Integer layoutResource) {
        inputView.setVisibility(View.VISIBLE);
        // A null or empty default leaves whatever text the field already holds.
        if (!TextUtils.isEmpty(defaultInput)) {
            inputView.setText(defaultInput);
        }
        if (null != layoutResource) {
            contentLayout.setBackgroundResource(layoutResource);
        }
        return this;
    }

    public String getInputText() {
        // Leading and trailing whitespace is trimmed, so input made only of spaces returns an
        // empty string.
        return inputView.getText().toString().trim();
    }
}

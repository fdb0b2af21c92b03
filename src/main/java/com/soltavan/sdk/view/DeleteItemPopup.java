/*
 * Popup with a single delete label; a tap passes the stored position to an ItemDeleteListener and
 * closes the popup, through DeletePopupClickListener. initialize must run before the popup is
 * shown. It sets up the content only on the first call and ignores later calls, keeping the first
 * context and listener. Call setPosition before each show to choose which item the tap reports.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;

/**
 * 删除弹窗
 */
public class DeleteItemPopup extends PopupWindow {

    /**
     * The index reported on delete; it stays 0 if setPosition is never called.
     */
    int position;
    private TextView tvTip;//删除
    private Context context;
    ItemDeleteListener listener;

    public void initialize(Context context, ItemDeleteListener listener) {
        if (null == this.context) {
            this.context = context;
            this.listener = listener;
        } else {
            return;
        }

        setContentView(View.inflate(context, R.layout.ppw_bespoke_del, null));
        tvTip = (TextView) getContentView().findViewById(R.id.bespoke_ppw_del);
        tvTip.setOnClickListener(new DeletePopupClickListener(this));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是否能响应外部点击事件
        setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.trans));
        setBackgroundDrawable(colorDrawable);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // 定义删除按钮点击事件
    public interface ItemDeleteListener {
        void onDeleteRequested(int pos);
    }
}

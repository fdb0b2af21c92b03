/*
 * Shows a bottom-anchored, full-width menu dialog with four recipe actions and a cancel row. Each
 * choice is forwarded to the OnSelectCallBack given at construction, and the dialog then
 * dismisses. Window placement and translucency flags are applied in the constructor and the click
 * wiring in onCreate; setShowDelete controls whether the delete row appears.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvato.R;

public class SelectBottomMenuDialog extends Dialog {
    private OnSelectCallBack callBack;

    private Context context;

    private boolean isShowDelete=true;
    public SelectBottomMenuDialog(Context context,OnSelectCallBack callBack) {
        super(context, R.style.RobotStopDialogStyle);
        this.context = context;
        this.callBack=callBack;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Before KitKat the window goes fullscreen; from KitKat on, the status and navigation bars
        // are made translucent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //透明状态栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //透明导航栏
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        window.setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_bottom_menu);


        // Each action row calls the callback first and dismisses afterwards, so the callback runs
        // while the dialog is still showing.
        findViewById(R.id.tv_checkmenu).setOnClickListener(v -> {
            callBack.checkMenu();
            dismiss();
        });

        findViewById(R.id.tv_atoncecooking).setOnClickListener(v -> {
            callBack.atOnceCook();
            dismiss();
        });

        findViewById(R.id.tv_appointmentcooking).setOnClickListener(v -> {
            callBack.appointmentCook();
            dismiss();
        });
        TextView tv_delete_menu = findViewById(R.id.tv_delete_menu);
        // Visibility is read only here, when the dialog is first created, so setShowDelete must be
        // called before the first show; later calls do not change a dialog that has already been
        // built.
        tv_delete_menu.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
        tv_delete_menu.setOnClickListener(v -> {
            callBack.deleteMenu();
            dismiss();
        });
        // Cancel only dismisses; no callback method is called.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    /**
     * 选择完成后 回调
     */
    public interface OnSelectCallBack {

        /**
         * 查看菜谱
         */
        void checkMenu();

        /**
         * 定时烹饪
         */
        void appointmentCook();

        /**
         * 立即烹饪
         */
        void atOnceCook();

        /**
         * 删除菜谱
         */
        void deleteMenu();
    }
}

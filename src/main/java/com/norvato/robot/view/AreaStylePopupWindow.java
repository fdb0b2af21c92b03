/*
 * Popup that shows a fixed grid of room names and reports the tapped one to a callback. The
 * constructor stores the current name and the callback, then init() builds the list in a
 * five-column grid and passes the current name to the adapter. init() also measures the content
 * and sets up the window. show() places the popup relative to an anchor view and does nothing if
 * the popup is already showing.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvato.R;
import com.norvato.robot.adapter.AreaNameAdapter;
import com.norvato.robot.adapter.rcvadapter.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AreaStylePopupWindow extends PopupWindow {

    private View contentView;
    private RoomNameCallback callback;
    private String name;


    public AreaStylePopupWindow(Context context, String name, RoomNameCallback callback) {

        super(context);
        this.callback = callback;
        this.name = name;
        init(context);



    }






    /**
     * Builds ten labels in display order; the guest label appears twice, with the suffixes "1" and
     * "2".
     */
    private List<String> getRoomName(Context context) {
        List list = new ArrayList();
        list.add(context.getString(R.string.pc_room_hall));
        list.add(context.getString(R.string.pc_room_parlor));
        list.add(context.getString(R.string.pc_room_master));
        list.add(context.getString(R.string.pc_room_guest) + "1");
        list.add(context.getString(R.string.pc_room_guest) + "2");
        list.add(context.getString(R.string.pc_room_guardhouse));
        list.add(context.getString(R.string.pc_room_kitchen));
        list.add(context.getString(R.string.pc_room_restaurant));
        list.add(context.getString(R.string.pc_room_entrance));
        list.add(context.getString(R.string.pc_room_study));
        return list;
    }

    public void init(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_area_style, null);
        RecyclerView rcv_name = contentView.findViewById(R.id.rcv_name);
        // Five columns laid out vertically, so the ten names fill two rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);

        rcv_name.setLayoutManager(layoutManager);
        AreaNameAdapter adapter = new AreaNameAdapter(getRoomName(context));
        adapter.setName(name);
        // The popup is dismissed before the chosen name is passed on. The callback is called
        // without a null check, so the constructor must be given a non-null one.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter1, View view, int position) -> {
            String result = (String) adapter1.getItem(position);
            dismiss();
            callback.onRoom(result);

        });
        rcv_name.setAdapter(adapter);
        rcv_name.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5)));
        // 手动设置宽高
        contentView.measure(0,0);
        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置软键盘的操作模式，使SoftKeyboard弹出时，不会挡住PopupWindow
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 点击非PopupWindow弹出区域，PopupWindow消失
        setBackgroundDrawable(new ColorDrawable(0x40000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * The anchor's measured size and screen position decide where the popup goes. Its left edge
     * sits one anchor-width to the left of the anchor, and its top sits at the anchor's bottom.
     * For an anchor at (300, 800) sized 120 by 60, the popup appears at (180, 860). The popup's
     * own measured size is only logged.
     */
    public void show(Context context, View view) {
        if (isShowing() == false) {
            int buttonWidth = view.getMeasuredWidth();
            int buttonHeight = view.getMeasuredHeight();
            int popupWindowWidth = this.getContentView().getMeasuredWidth();
            int popupWindowHeight = this.getContentView().getMeasuredHeight();

            Log.i("Button.size", "width=" + buttonWidth + "; height=" + buttonHeight);
            Log.i("PopupWindow.size", "width=" + popupWindowWidth + "; height=" + popupWindowHeight);

            int[] location = new int[2];
            view.getLocationOnScreen(location); // 获取按钮在屏幕中的坐标

            // NO_GRAVITY makes x and y absolute screen offsets for the popup's top-left corner.
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] - buttonWidth, location[1] + buttonHeight);
        }
    }

    public interface RoomNameCallback {
        void onRoom(String name);
    }
}

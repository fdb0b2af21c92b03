/*
 * Builds a full-width dialog anchored to the bottom of the screen from the dialog_comm_del layout,
 * offering a delete action and a dismiss action. The constructor inflates the content and fills
 * its texts from name according to type. The second text is wired to the caller's listener and the
 * third to a DismissClickListener that closes the dialog.
 */
package com.soltavan.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltavan.sdk.manager.loginmanager.R;

public class BottomDeleteDialog extends Dialog {

    public BottomDeleteDialog(Context mContext, String name, boolean type, View.OnClickListener selectDel) {
        super(mContext, R.style.BtmDialogStyle);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(createContentView(name, type, selectDel));

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private View createContentView(String name, boolean type, View.OnClickListener selectDel) {
        View view = View.inflate(getContext(), R.layout.dialog_comm_del, null);

        View view_line = view.findViewById(R.id.commDel_view_line);
        TextView txt_select1 = view.findViewById(R.id.commDel_txt_select1);
        TextView txt_select2 = view.findViewById(R.id.commDel_txt_select2);

        // When type is true the separator and hint row are hidden, so only the robot-delete action
        // shows; the hint text is still filled but not seen. Otherwise the hint format receives
        // name twice.
        if (type) {
            view_line.setVisibility(View.GONE);
            txt_select1.setVisibility(View.GONE);
            txt_select1.setText(getContext().getString(R.string.infoDetail_delRobot_hint, name));
            txt_select2.setText(getContext().getString(R.string.infoDetail_delRobot));
        } else {
            txt_select1.setText(getContext().getString(R.string.infoDetail_del_hint, name, name));
            txt_select2.setText(getContext().getString(R.string.infoDetail_del));
        }

        // A null selectDel leaves the delete text without a listener, and nothing here dismisses
        // the dialog when it is tapped.
        if (selectDel != null) {
            view.findViewById(R.id.commDel_txt_select2).setOnClickListener(selectDel);
        }
        view.findViewById(R.id.commDel_txt_select3).setOnClickListener(new DismissClickListener(this));
        return view;
    }


}

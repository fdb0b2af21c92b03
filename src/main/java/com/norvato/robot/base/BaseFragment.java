/*
 * Base fragment that keeps the host activity, a view root for id lookups, and one lazily built,
 * non-cancelable loading dialog that subclasses show and hide.
 */
package com.norvato.robot.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvato.R;
import com.norvato.robot.util.SharedPreferencesInterface_;

public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected SharedPreferencesInterface_ sharedPreferences;
    protected Activity mActivity;
    public View view;
    private Dialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        this.mActivity = (Activity) context;
    }

    protected <T extends View> T findViewById(int id){
        // Returns null until a subclass assigns view, so lookups before that find nothing.
        if(view == null) return null;
        return view.findViewById(id);
    }

    public void showDialog() {
        // The dialog is created once and then reused, so repeated showDialog calls never stack
        // dialogs.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(getContext(), R.style.MyDialogStyle);
            loadingDialog.setContentView(R.layout.dialog_pc_loading);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}

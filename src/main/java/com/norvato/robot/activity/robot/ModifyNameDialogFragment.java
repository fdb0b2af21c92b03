/*
 * Dialog for editing a robot name: it is prefilled from setRobotName, offers a clear button while
 * there is text, and passes a non-empty name to the hosting context through Callback. An empty
 * name shows a toast and keeps the dialog open; cancel just dismisses it.
 */
package com.norvato.robot.activity.robot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norvato.R;
import com.norvato.robot.util.ToastUtil;

public class ModifyNameDialogFragment extends DialogFragment {
    private final String TAG = getClass().getCanonicalName();
    private Callback callback;
    private String robotName;

    /**
     * Must be called before the dialog is created to take effect as the prefilled text.
     */
    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public void show(FragmentManager manager) {
        show(manager, "ModifyNameDialogFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement Callback fails at once instead of when the
        // user confirms.
        if (!(context instanceof Callback)) {
            throw new RuntimeException(context.toString() + " must implement Callback");
        }
        this.callback = (Callback) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the host reference means a click arriving after destruction is skipped by the
        // null check in the confirm handler.
        callback = null;
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_modify_device_name, null);
        builder.setView(view);
        EditText etName = view.findViewById(R.id.et_dialog_modify_device_name);
        // Set before the TextWatcher is added, so the initial visibility of the delete button
        // comes from the layout rather than afterTextChanged.
        etName.setText(robotName == null ? "" : robotName);
        ImageButton btnDelete = view.findViewById(R.id.btn_dialog_modify_name_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, which hides this button.
                etName.setText("");
            }
        });
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is visible only while there is text; for example, typing "a"
                // shows it and deleting it hides it.
                if (s.length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
            }
        });
        Button cancel = view.findViewById(R.id.btn_dialog_delete_cancel);
        Button sure = view.findViewById(R.id.btn_dialog_delete_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceName = etName.getText().toString();
                // Only an empty string is rejected; a name made only of spaces has length above
                // zero and is passed on.
                if (TextUtils.isEmpty(deviceName)) {
                    ToastUtil.showShort(getActivity(), R.string.pc_input_device_name);
                    return;
                }
                if (callback != null) {
                    callback.onClick(deviceName);
                }
                // Dismisses even when callback is null, so the dialog always closes after valid
                // input.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return builder.create();
    }

    /**
     * Receives the confirmed, non-empty name.
     */
    public interface Callback {
        void onClick(String deviceName);
    }
}

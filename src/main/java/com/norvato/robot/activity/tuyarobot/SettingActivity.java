/*
 * Settings screen for one robot, identified by sn, offering volume adjustment, renaming, deletion
 * and restart. Delete and restart go through a confirmation dialog whose type argument picks the
 * action. Each remote call reads token and username from sharedPreferences, runs on the io
 * scheduler and is observed on the main thread. A non-cancelable progress dialog is shown before
 * each call and dismissed in both the success and error callbacks. Deletion and renaming post
 * EventBus messages (1000 and 1001); this screen subscribes to tag 1001 for volume updates, and
 * the presenter reports robot info through queryRoborInfoSuccess and getDataFail. setupView must
 * run before any action, since it creates progressDialog and registers with EventBus.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.ModifyNameDialogFragment;
import com.norvato.robot.activity.robot.VolumeAdjustActivity_;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.BobotInfoQueryPresnter;
import com.norvato.robot.util.DensityUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ScreenUtil;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.RoborInfoView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity extends MvpActivity<BobotInfoQueryPresnter<RoborInfoView>> implements RoborInfoView<RoborInfo>, ModifyNameDialogFragment.Callback {

    Titlebar titlebar;
    TextView tv_roborName;
    TextView tv_vol;
    /**
     * Device serial passed to every remote call and handed to the volume screen as the "sn" extra.
     */
    String sn;
    int vol;
    int led;
    String name;
    /**
     * Initialised during construction, with this activity passed to RetrofitManager before
     * onCreate has run.
     */
    private RemoteService remoteService = RetrofitManager.remoteService(this);
    private boolean checked;
    /**
     * Created in setupView. deleteDevice, restartDevice and onClick call show() on it, so calling
     * them earlier would throw a NullPointerException.
     */
    private ProgressDialog progressDialog;

    void ll_act_common_setting_valume_adjust() {
        Log.d(TAG, "ll_act_common_setting_valume_adjust: 点击了音量调节");
        // The volume screen gets only the serial under the "sn" key.
        VolumeAdjustActivity_.intent(this).extra("sn", sn).start();
    }

    void ll_act_common_setting_modify_name() {
        ModifyNameDialogFragment fragment = new ModifyNameDialogFragment();
        // The current label text is passed to the fragment after show(), so it starts from the
        // displayed name. The confirmed name comes back through onClick(String).
        fragment.show(getFragmentManager());
        fragment.setRobotName(tv_roborName.getText().toString());
    }

    void ll_act_common_setting_delete_device() {
        // Type 1 selects deletion in both the prompt text and the confirm action.
        showDeleteDialog(1);
    }

    private void loadData() {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("username", sharedPreferences.username().get());
        stringMap.put("sn", sn);
        stringMap.put("cmd", "setledswitch");
        remoteService.queryState(sharedPreferences.token().get(), stringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    void setupView() {
        Log.d(TAG, "setupView: SN = " + sn);
        EventBusUtils.register(this);
        // Not cancelable, so the user cannot dismiss it while a request runs. Each subscriber
        // callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BobotInfoQueryPresnter<RoborInfoView> createPresenter() {
        // This activity is passed as both the context and the view that receives query results.
        return new BobotInfoQueryPresnter<>(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration done in setupView.
        EventBusUtils.unregister(this);
    }

    private void showModifyName() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_modify_device_name, null);
        builder.setView(inflate);
        AlertDialog dialog = builder.create();
        // The EditText and both buttons are looked up in the inflated dialog view, not the
        // activity layout.
        final EditText etName = (EditText) inflate.findViewById(R.id.et_dialog_modify_device_name);
        final ImageButton btnDelete = (ImageButton) inflate.findViewById(R.id.btn_dialog_modify_name_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // The clear button tracks the text: it is visible for any non-empty text and gone
                // once the field is emptied.
                if (s.length() > 0) {
                    btnDelete.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.setVisibility(View.GONE);
                }
            }
        });
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_dialog_delete_cancel);
        Button btnConfirm = (Button) inflate.findViewById(R.id.btn_dialog_delete_sure);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Unlike the delete dialog, this one may be dismissed with back or an outside tap.
        dialog.setCancelable(true);
        dialog.show();
        // Window attributes are read and applied after show(). The width becomes the screen width
        // minus 50dp converted to pixels, and the height wraps its content.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 50.0F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * @param type 0 是重启设备，1 是删除设备
     */
    private void showDeleteDialog(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null);
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        TextView tvDialogDelete = (TextView) inflate.findViewById(R.id.tv_dialog_delete);
        // Only 0 selects the restart text. Any other value, not just 1, shows the delete text.
        if (type == 0) {
            tvDialogDelete.setText(R.string.restart_device_tips);
        } else {
            tvDialogDelete.setText(R.string.delete_device_tips);
        }
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_dialog_delete_cancel);
        Button btnConfirm = (Button) inflate.findViewById(R.id.btn_dialog_delete_sure);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the same branch, so the prompt and the action always agree. The dialog
                // closes right after the request starts, and the progress dialog then covers the
                // wait.
                if (type == 0) {
                    restartDevice();
                } else {
                    deleteDevice();
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void deleteDevice() {
        progressDialog.show();
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        // Sends the delete request with the fixed flag 1 for this serial.
        remoteService.delete(token, username, sn, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        progressDialog.dismiss();
                        // Code 0 means success. Any other code shows the server's message and
                        // keeps the screen open.
                        if (result.getCode() == 0) {
                            ToastUtil.showShort(SettingActivity.this, getResources().getString(R.string.delete_device_succed));
                            // Tag 1000 notifies other subscribers that the device was removed,
                            // before this screen finishes.
                            EventBusUtils.sendEventMsg(1000);
                            finish();
                        } else {
                            ToastUtil.showShort(SettingActivity.this, result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        // Network or parsing errors are only logged: no toast, and the screen
                        // stays open.
                        Log.e(TAG, "delete failed", throwable);
                    }
                });
    }

    private void restartDevice() {
        progressDialog.show();
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        // Sends the "reboot" command with value "1". The success toast is shown only for code 0.
        remoteService.func(token, username, sn, "reboot", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        progressDialog.dismiss();
                        if (result.getCode() == 0) {
                            ToastUtil.showShort(SettingActivity.this, getResources().getString(R.string.restart_device_succed));
                        } else {
                            ToastUtil.showShort(SettingActivity.this, result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        Log.e(TAG, "restart failed", throwable);
                    }
                });
    }

    @Override
    public void onClick(final String name) {
        progressDialog.show();
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        // Uses the name confirmed in the rename dialog. The label changes only after the server
        // accepts it.
        remoteService.rename(token, username, sn, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result>() {
                    @Override
                    public void call(Result result) {
                        progressDialog.dismiss();
                        // A non-zero code returns early, leaving the label unchanged.
                        if (result.getCode() != 0) {
                            ToastUtil.showShort(SettingActivity.this, result.getMsg());
                            return;
                        }
                        ToastUtil.showShort(SettingActivity.this, getResources().getString(R.string.modify_name_succed));
                        tv_roborName.setText(name);
                        // Posts tag 1001 with the new name as a String so other subscribers can
                        // update their display.
                        EventBusUtils.sendEventMsg(1001, name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismiss();
                        Log.e(TAG, "rename failed", throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<Integer> eventMessage) {
        if (eventMessage.getTag() == 1001) {
            Object modle = eventMessage.getModle();
            // The rename success path posts tag 1001 with a String model. This Integer check
            // ignores that message, so only numeric volume updates change tv_vol.
            if (modle instanceof Integer) {
                // For tag 1001 with an Integer model, the model is a volume level shown as a
                // percentage. For example, 7 becomes "70%".
                tv_vol.setText(10 * (Integer) modle + "%");
            }
        }
    }

    @Override
    public void queryRoborInfoSuccess(int code, String message, RoborInfo data) {
        // Uses the same ×10 formula as the event handler: a level of 5 shows "50%".
        tv_vol.setText(data.getVol() * 10 + "%");
        tv_roborName.setText(data.getRobotName());
    }

    @Override
    public void getDataFail(String message) {
        // The presenter's failure message is shown as a short toast, unchanged.
        ToastUtil.showShort(this, message);
    }
}

/*
 * Shows one device's name and picture and lets the user remove the device after confirming.
 * initData sets the name and chooses a fallback image by device type and, for cleaning robots, by
 * model, while Glide loads imageUrl. btn_del_device opens a confirmation dialog; confirming calls
 * the remote delete with the stored token, the username and this sn. A response with code 0 posts
 * events, shows a toast and finishes; any other code shows the server message. The dialog is held
 * in delDialog and cleared whenever a button dismisses it.
 */
package com.norvato.robot.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.norvato.R;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DelDeviceActivity extends BaseActivity {

    /**
     * Device type strings that initData matches against type; any other value takes the default
     * image.
     */
    private static final String COOKER_TYPE = "Cooker";
    private static final String TOOTHBRUSH_TYPE = "Toothbrush";
    private static final String CLEANROBOT_TYPE = "CleanRobot";
    private static final String TAG = "DelDeviceActivity";

    /**
     * Cleaning-robot model strings, each mapped to its own placeholder image.
     */
    private static final String ROBOT_MODEL_COMMON_800 = "800_Common";
    private static final String ROBOT_MODEL_S200_LDS = "S200_LDS";
    private static final String ROBOT_MODEL_COMMON = "811_Common";
    private static final String ROBOT_MODEL_LDS = "811_LDS";

    ImageView img_device;
    TextView tv_device_name;
    ImageView img_del_icons;

    /**
     * name, sn, type, imageUrl and model describe the device shown; initData reads them, and sn
     * identifies the device to the delete call.
     */
    String name;

    String sn;

    String type;

    String imageUrl;

    String model;

    /**
     * Confirmation dialog; null means none is built, so showDel builds a fresh one.
     */
    private Dialog delDialog;

    void rel_back() {
        finish();
    }

    void btn_del_device() {
        showDel();
    }

    /**
     * Name and wifi icon are always set, but the device picture is set only when type is
     * non-empty, so an empty type leaves img_device as laid out.
     */
    void initData(){
        tv_device_name.setText(name);
        img_del_icons.setImageResource(R.mipmap.wifi_icon);

        Log.d(TAG, "getView: 当前的type = " + type);
        if (!TextUtils.isEmpty(type)) {
            // Maps type to a small code: Cooker 2, Toothbrush 1, CleanRobot 0, and any other type
            // keeps -1 and takes the default branch. For example "Toothbrush" gives 1 and the
            // boothbrush_white image.
            int myOpt = -1;
            switch (type) {
                case COOKER_TYPE:
                    myOpt = 2;
                    break;
                case TOOTHBRUSH_TYPE:
                    myOpt = 1;
                    break;
                case CLEANROBOT_TYPE:
                    myOpt = 0;
                    break;
            }


            // Every branch loads imageUrl at low priority and uses one resource both as the
            // placeholder while loading and as the error image on failure.
            switch (myOpt) {
                case 0://CleanRobot
                    // A cleaning robot whose model is none of the four known strings gets no Glide
                    // call at all; one with an empty model uses the generic cleanrobot image.
                    if (!TextUtils.isEmpty(model)) {
                        switch (model){
                            case ROBOT_MODEL_LDS:
                                Glide.with(this).load(imageUrl).priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot_lds500).placeholder(R.mipmap.cleanrobot_lds500).into(img_device);
                                break;
                            case ROBOT_MODEL_COMMON:
                                Glide.with(this).load(imageUrl).priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot_common).placeholder(R.mipmap.cleanrobot_common).into(img_device);
                                break;
                            case ROBOT_MODEL_COMMON_800:
                                Glide.with(this).load(imageUrl).priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot_common).placeholder(R.mipmap.cleanrobot_common).into(img_device);
                                break;
                            case ROBOT_MODEL_S200_LDS:
                                Glide.with(this).load(imageUrl).priority(Priority.LOW)
                                        .error(R.mipmap.cleanrobot).placeholder(R.mipmap.cleanrobot).into(img_device);
                                break;
                        }

                    } else {
                        Glide.with(this).load(imageUrl).priority(Priority.LOW)
                                .error(R.mipmap.cleanrobot).placeholder(R.mipmap.cleanrobot).into(img_device);
                    }
                    break;
                case 1://Toothbrush
                    Glide.with(this).load(imageUrl).priority(Priority.LOW)
                            .error(R.mipmap.boothbrush_white).placeholder(R.mipmap.boothbrush_white).into(img_device);
                    break;
                case 2://Cooker
                    Glide.with(this).load(imageUrl).priority(Priority.LOW).error(R.mipmap.cooker_b)
                            .placeholder(R.mipmap.cooker_b)
                            .into(img_device);
                    break;
                default:
                    Glide.with(this).load(imageUrl).priority(Priority.LOW)
                            .error(R.mipmap.cleanrobot).placeholder(R.mipmap.cleanrobot).into(img_device);
                    break;
            }
        }
    }
    /**
     * When a dialog is already held it is only shown again if hidden. Otherwise a non-cancelable
     * dialog is built, so the user must pick one of its two buttons.
     */
    private void showDel(){
        if (delDialog == null) {
            delDialog = new Dialog(this, R.style.MyDialogStyle);
            delDialog.setContentView(R.layout.dailog_del_device);
            delDialog.setCancelable(false);
            delDialog.findViewById(R.id.rel_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed and dropped before the request starts, so a later
                    // showDel builds a new one, and the progress dialog covers the request.
                    if (delDialog != null && delDialog.isShowing()) {
                        delDialog.dismiss();
                        delDialog = null;
                    }
                    showDialog();
                    // The delete runs on the io scheduler and results come back on the main
                    // thread, where the callbacks touch views and show toasts.
                    RetrofitManager.remoteService(getApplicationContext())
                            .delete(sharedPreferences.token().get(), sharedPreferences.username().get(),sn, 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new Action1<Result>() {
                                        @Override
                                        public void call(Result result) {
                                            hideDialog();
                                            // Code 0 means success: event -100 carrying sn is sent
                                            // first, then a toast, then event 1000, and the screen
                                            // closes. Any other code shows the server's msg and
                                            // leaves the screen open.
                                            if (result.getCode() == 0){
                                                EventBusUtils.sendEventMsg(-100,sn);
                                                ToastUtil.showShort(DelDeviceActivity.this,getResources().getString(R.string.delete_device_succed));
                                                EventBusUtils.sendEventMsg(1000);
                                                finish();
                                            }else {
                                                ToastUtil.showShort(DelDeviceActivity.this,result.getMsg());
                                            }
                                        }
                                    },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            // On a network or parse error only the progress dialog
                                            // is hidden and the error logged; the user sees no
                                            // message.
                                            hideDialog();
                                            Log.e(TAG, "delete failed", throwable);
                                        }
                                    }
                            );
                }
            });
            delDialog.findViewById(R.id.rel_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (delDialog != null && delDialog.isShowing()) {
                        delDialog.dismiss();
                        delDialog = null;
                    }
                }
            });
            Log.e("DelDeviceActivity", "显示");
            delDialog.show();
        } else {
            if (!delDialog.isShowing()) {
                delDialog.show();
            }
        }
    }

    /**
     * Dismisses a confirmation dialog that is still open so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (delDialog != null && delDialog.isShowing()) {
            delDialog.dismiss();
            delDialog = null;
        }
    }
}

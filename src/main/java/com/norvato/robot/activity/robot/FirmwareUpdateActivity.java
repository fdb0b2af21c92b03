/*
 * Shows the firmware update screen and, once setupView runs, sends an upgrade request for the
 * robot sn using the stored token and username. The title bar's left action closes the screen.
 */
package com.norvato.robot.activity.robot;

import android.util.Log;
import android.view.View;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.view.Titlebar;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FirmwareUpdateActivity extends BaseActivity {

    /**
     * Package-private so the subclass can fill it from the "sn" intent extra.
     */
    String sn;
    private Titlebar titlebar;
    /**
     * Created while the instance is being constructed, using this activity as the context.
     */
    private RemoteService service = RetrofitManager.remoteService(this);
    private void loadData(){
        String token = sharedPreferences.token().get();
        String name = sharedPreferences.username().get();
        // Both the request and its callbacks run on the io scheduler, not the main thread. The
        // reply is ignored, and a failure is only logged.
        service.upgrade(token,name,sn)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("FirmwareUpdateActivity", "upgrade request failed", throwable);
                    }
                });
    }
    void setupView() {
        titlebar = findViewById(R.id.titlebar_act_firmware_update);
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setMarginForLinearLayout(titlebar);
        // Each setupView call sends another upgrade request.
        loadData();
    }
}

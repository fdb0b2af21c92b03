/*
 * Carries out the forced logout that FirebaseMessagingService schedules. It first signs out of the
 * Tuya SDK, then calls the server logout with the stored token and username. Finally it closes
 * every activity, clears the local token, marks the session logged out and reopens the splash
 * screen. The server call runs on an IO thread, and its result is handled on the main thread.
 */
package com.norvato.robot.service;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.norvato.ProscenicApplication;
import com.norvato.ProscenicApplication_;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.TuyaUtils;
import com.tuya.smart.android.user.api.ILogoutCallback;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FirebaseJobService extends JobService {
    /**
     * Built when the service object is constructed, with the service passed as context.
     */
    private RemoteService service = RetrofitManager.remoteService(this);

    @Override
    public boolean onStartJob(final JobParameters params) {
        // The server logout runs whether the Tuya logout succeeds or fails.
        TuyaUtils.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                logout();
            }

            @Override
            public void onError(String code, String error) {
                logout();
            }
        });
        // Returning false tells the dispatcher the job is done, even though the logout calls are
        // still running asynchronously.
        return false;
    }

    private void logout() {
        service.logout(ProscenicApplication_.getSharedPreference().token().get(), ProscenicApplication_.getSharedPreference().username().get(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Result>() {
                    @Override
                    public void onCompleted() {
                        //关闭所有的界面
                        ActivityUtils.finishAllActivities();
                        // Local cleanup; onError runs it too, so a failed server logout still ends the session.
                        ProscenicApplication.getSharedPreference().token().put("");
                        ProscenicApplication.getSharedPreference().isLogout().put(true);
                        Intent i = new Intent(FirebaseJobService.this, SplashActivity_.class);
                        // NEW_TASK is required because a service has no task to start the activity
                        // in.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCompleted();
                    }

                    @Override
                    public void onNext(Result result) {

                    }
                });
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returns false, so a stopped job is not rescheduled.
        return false;
    }


}

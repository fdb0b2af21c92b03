/*
 * Runs as a scheduled job that uploads the stored FCM token together with the login token and
 * username. It does nothing when either token is empty. Otherwise it starts the upload on an io
 * thread without waiting, ignores the result and only prints errors.
 */
package com.norvato.robot.service;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.norvato.ProscenicApplication;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.SharedPreferencesInterface_;

import rx.schedulers.Schedulers;

/**
 * FCM token 刷新后上传给服务器(只在已登录时)
 */
public class UpdateTokenJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        SharedPreferencesInterface_ sharedPreferences = ProscenicApplication.getSharedPreference();
        String fcmToken = SPStaticUtils.getString(Constant.FCM_TOKEN);
        String token = sharedPreferences.token().get();
        if (TextUtils.isEmpty(fcmToken) || TextUtils.isEmpty(token)) {
            // Returning false reports that no work is pending, so this job does not retry a
            // skipped upload.
            return false;
        }
        RetrofitManager.remoteService(this)
                .updateFcmToken(token, sharedPreferences.username().get(), fcmToken)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, Throwable::printStackTrace);
        // 上传在后台继续, 任务本身已完成
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the dispatcher to reschedule the job if it is stopped early.
        return true;
    }
}

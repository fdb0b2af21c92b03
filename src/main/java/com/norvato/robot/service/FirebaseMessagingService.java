/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. Each key of an incoming data
 * payload is checked against shareDevice, logout, unBinding, revokeBinding and unBindingWifi. A
 * match can post an EventBus event, show a notification, or schedule FirebaseJobService for a
 * forced logout. A refreshed FCM token is saved to preferences and followed by a scheduled
 * UpdateTokenJobService job.
 */
package com.norvato.robot.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.system.message.MessageReceivedActivity_;
import com.norvato.robot.util.EventBusUtils;

import java.util.Map;
import java.util.Set;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = FirebaseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            String sn = null;
            Map<String, String> data = remoteMessage.getData();
            Set<String> strings = data.keySet();
            // The checks are not exclusive, so a payload with several known keys runs each
            // matching branch. Because every notification uses id 0, the last one shown replaces
            // the others.
            for (String key : strings) {
                // Matched case-sensitively. It sets isInformation, posts 1050 and shows a tappable
                // notification that opens MessageReceivedActivity_. The text falls back to the key
                // name when the message has no notification part.
                if ("shareDevice".equals(key)) {
                    ProscenicApplication.getSharedPreference().isInformation().put(true);
                    EventBusUtils.sendEventMsg(1050);
                    Intent intent = new Intent(this, MessageReceivedActivity_.class);
                    // If MessageReceivedActivity_ is already in the task, the activities above it
                    // are finished and that instance is reused.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only
                    // once.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    String msg = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : key;
                    sendNotificationWithIntent(msg, pendingIntent);

                }
                //token永久性过期
                if (("logout").equals(key)) {
                    String usernameNew = data.get("username");
                    // Applies only when a non-empty token is stored locally and the payload's
                    // username equals the stored one. A push naming another account is ignored.
                    boolean isOff = !StringUtils.isEmpty(ProscenicApplication.getSharedPreference().token().get()) && StringUtils.equals(usernameNew, ProscenicApplication.getSharedPreference().username().get());
                    if (isOff) {
                        String msg = getResources().getString(R.string.pc_force_offline);
                        sendNormalNotification(msg);
                        scheduleJob();
                    }
                }
                // Matched case-sensitively, while revokeBinding and unBindingWifi below use
                // equalsIgnoreCase. All three set isInformation and post their event (1053, 1052,
                // 1051) with the sn value, which is null if the payload has no sn entry.
                if (("unBinding").equals(key)) {
                    ProscenicApplication.getSharedPreference().isInformation().put(true);
                    sendNormalNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : key);
                    sn = data.get("sn");
                    EventBusUtils.sendEventMsg(1053,sn);

                }
                if (StringUtils.equalsIgnoreCase("revokeBinding", key)) {
                    ProscenicApplication.getSharedPreference().isInformation().put(true);
                    sendNormalNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : key);
                    sn = data.get("sn");
                    EventBusUtils.sendEventMsg(1052,sn);
                }
                //wifi变更解绑
                if (StringUtils.equalsIgnoreCase("unBindingWifi", key)) {
                    ProscenicApplication.getSharedPreference().isInformation().put(true);
                    sendNormalNotification(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : key);
                    sn = data.get("sn");
                    EventBusUtils.sendEventMsg(1051, sn);
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Schedules FirebaseJobService under tag logout-job with no added constraints. mustSchedule
     * throws instead of returning a failure code when the job cannot be scheduled.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(FirebaseJobService.class)
                .setTag("logout-job")
                .build();
        dispatcher.mustSchedule(myJob);
    }

    /**
     * Called if the FCM token is updated. This is also called when the token
     * is initially generated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        scheduleUpdateTokenJob(token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     * 调度工作使用FirebaseJobDispatcher
     * 保存更新token的工作
     */
    private void scheduleUpdateTokenJob(String fcmToken) {
        // An empty token is neither stored nor scheduled. The token is saved under fcm_token
        // before scheduling and is not attached to the job itself.
        if (StringUtils.isEmpty(fcmToken)) return;
        SPStaticUtils.put("fcm_token", fcmToken);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(UpdateTokenJobService.class)
                .setTag("update-token_job")
                .build();
        dispatcher.mustSchedule(myJob);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * 用于默认的通知，不需要用户交互
     *
     * @param messageBody FCM message body received.
     */
    private void sendNormalNotification(String messageBody) {

        // Uses the default channel id, the default notification sound and auto-cancel. No content
        // intent is set, so tapping opens nothing.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(getString(R.string.app_name) + "- FCM")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not duplicate it, so repeating this
            // on every call leaves a single channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the one currently shown.
        notificationManager.notify(0, notificationBuilder.build());

    }

    /**
     * 用于通知，需要用户交互
     *
     * @param messageBody FCM的数据
     * @param intent      点击通知后的操作
     */
    private void sendNotificationWithIntent(String messageBody, PendingIntent intent) {
        // The id of the channel.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Built the same way as sendNormalNotification except for the content intent, which runs
        // when the user taps.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(getString(R.string.app_name) + "- FCM")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(intent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Also uses id 0, so it replaces any notification shown by sendNormalNotification.
        notificationManager.notify(0, notificationBuilder.build());
    }
}

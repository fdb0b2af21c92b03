/*
 * Feeds push messages and token refreshes to FirebaseMessagingService built by Robolectric, then
 * checks the notifications it posts and the services it starts. A share push leads through the
 * notification's intent to the received-messages list; a new token is sent to the cloud by
 * UpdateTokenJobService; a logout push for the signed-in account runs FirebaseJobService, which
 * clears the session token and opens the splash screen.
 */
package com.norvato.robot.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.activity.system.SettingsTest;
import com.norvato.robot.activity.system.message.MessageReceivedActivity_;
import com.norvato.robot.activity.system.message.MessagesTest;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.SettingsRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestCase {

    @Test
    public void aShareInvitationPushOpensTheReceivedMessages() throws Exception {
        CloudStandIn.store().addAccount("pushed@example.com", "secret1", "Pushed");
        SettingsTest.signedIn("pushed@example.com");
        MessagesTest.share("pusher@example.com", "PU0001", "Porch robot", "pushed@example.com");
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // The data key names the push type, and its value is the sharer shown in the message row.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("shareDevice", "pusher@example.com").build());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        // The notification's text is the push type key itself, not the message wording.
        assertEquals("shareDevice", shadowOf(notification).getContentText().toString());
        // The pending intent's saved intent is opened as is, so the test follows the same path a
        // tap on the notification would.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        MessageReceivedActivity_ received = open(MessageReceivedActivity_.class, opened);
        RecyclerView list = received.findViewById(R.id.rv_messages);
        await(() -> list.getChildCount() == 1);
        assertEquals(received.getString(R.string.pc_share_device_to_you).replace("%s", "pusher@example.com"),
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_message_share)).getText().toString());
    }

    @Test
    public void aRefreshedPushTokenReachesTheCloud() {
        CloudStandIn.store().addAccount("fcm@example.com", "secret1", "Fcm");
        SettingsTest.signedIn("fcm@example.com");
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token-1");
        // A new token does not go to the cloud directly: it starts UpdateTokenJobService, which
        // has to be run here for the token to be stored against the account.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateTokenJobService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(UpdateTokenJobService.class, job).create().startCommand(0, 1);
        await(() -> "fcm-token-1".equals(SettingsRoutes.FCM_TOKENS.get("fcm@example.com")));
    }

    /** A data-only push that the robot was unbound still shows a notification. */
    @Test
    public void anUnbindingPushWithoutANotificationPayloadIsShown() {
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        // No account is signed in, yet an unBinding push with only data still posts a
        // notification.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("unBinding", "").addData("sn", "PU0002").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("unBinding", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
    }

    /** A logout push for this account (not for another) ends the session through the logout job. */
    @Test
    public void aLogoutPushForThisAccountSignsItOut() {
        CloudStandIn.store().addAccount("offline@example.com", "secret1", "Offline");
        SettingsTest.signedIn("offline@example.com");
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("logout", "").addData("username", "other@example.com").build());
        // A logout for a different username posts nothing, so the session is left alone.
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("logout", "").addData("username", "offline@example.com").build());
        assertEquals(service.getString(R.string.pc_force_offline), shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
        Intent job;
        // The push can start several services, so started services are drained until the
        // FirebaseJobService one appears.
        while (!FirebaseJobService.class.getName().equals((job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName())) {
        }
        Robolectric.buildService(FirebaseJobService.class, job).create().startCommand(0, 1);
        next(SplashActivity_.class);
        assertEquals("", ProscenicApplication.getSharedPreference().token().get());

        // With no network the server logout fails: the session still ends here.
        SettingsTest.signedIn("offline@example.com");
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("logout", "").addData("username", "offline@example.com").build());
        while (!FirebaseJobService.class.getName().equals((job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).getComponent().getClassName())) {
        }
        String cloud = RetrofitManager.BASE_URL;
        // Port 1 on the same host makes the server logout fail, to show the local session still
        // ends.
        RetrofitManager.BASE_URL = "http://" + CloudStandIn.host() + ":1/";
        try {
            Robolectric.buildService(FirebaseJobService.class, job).create().startCommand(0, 1);
            next(SplashActivity_.class);
        } finally {
            // The base URL is restored in finally so later tests reach the cloud again even if
            // this part fails.
            RetrofitManager.BASE_URL = cloud;
        }
        assertEquals("", ProscenicApplication.getSharedPreference().token().get());
    }
}

package com.norvato.robot.activity.system.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.system.SettingsTest;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class MessagesTest extends AppTestCase {

    /** The owner shares a robot with the user, as the owner's app would through the cloud. */
    public static void share(String owner, String sn, String name, String to) throws Exception {
        Store store = CloudStandIn.store();
        if (!store.accounts.containsKey(owner)) store.addAccount(owner, "secret1", "Owner");
        store.accounts.get(owner).token = "token-" + owner;
        store.addDevice(owner, sn, "Robot", "850T", name, null, null);
        // The request carries the serial number in the path and the invited address as the to
        // query parameter, authorised by the owner's token header; any status but 200 fails the
        // test here.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + CloudStandIn.host() + ":" + CloudStandIn.PORT
                + "/app/cleanRobot/shareRobot/1/" + sn + "?to=" + to).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("token", "token-" + owner);
        assertEquals(200, c.getResponseCode());
    }

    static boolean shows(android.app.Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window, so a match can be in any view of the screen; a match is a
        // case-insensitive substring.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Row indices are child positions of what is laid out on screen, and the latest alert dialog
     * is taken as the one the confirm button opened.
     */
    private static void answer(RecyclerView list, int row, int button) {
        list.getChildAt(row).findViewById(R.id.btn_confirm).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
    }

    @Test
    public void anAcceptedInvitationBringsTheRobotAndADeclinedOneDoesNot() throws Exception {
        CloudStandIn.store().addAccount("guest@example.com", "secret1", "Guest");
        share("inviter@example.com", "SH0001", "Hall robot", "guest@example.com");
        share("inviter@example.com", "SH0002", "Attic robot", "guest@example.com");
        MainActivity_ main = SettingsTest.signedIn("guest@example.com");
        click(main, R.id.img_left);
        click(main, R.id.linera_message);
        MessageActivity_ messages = next(MessageActivity_.class);
        click(messages, R.id.rl_message_received);
        MessageReceivedActivity_ received = next(MessageReceivedActivity_.class);
        RecyclerView list = received.findViewById(R.id.rv_messages);
        await(() -> list.getChildCount() == 2);

        // Newest first: the attic robot's invitation, then the hall robot's.
        answer(list, 1, DialogInterface.BUTTON_POSITIVE);
        await(() -> shows(main, "Hall robot"));
        // The list reloads after an answer (its rows stay on screen meanwhile); answer again once it shows the first as confirmed.
        await(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.tv_confirm).isShown());
        answer(list, 0, DialogInterface.BUTTON_NEGATIVE);
        await(() -> CloudStandIn.store().shares.stream().filter(s -> s.to.equals("guest@example.com")).allMatch(s -> s.affirmed));
        assertNull(CloudStandIn.store().find("guest@example.com", "SH0002"));
        await(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.tv_confirm).isShown()
                && list.getChildAt(1).findViewById(R.id.tv_confirm).isShown());
        // The declined invitation's row also reads pc_had_confirm.
        assertEquals(received.getString(R.string.pc_had_confirm),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_confirm)).getText().toString());
        // Declining leaves the attic robot off the device list that the accepted hall robot
        // joined.
        assertFalse(shows(main, "Attic robot"));
    }

    @Test
    public void theSenderSeesTheInvitationsSent() throws Exception {
        CloudStandIn.store().addAccount("invitee@example.com", "secret1", "Invitee");
        share("sender@example.com", "SH0003", "Loft robot", "invitee@example.com");
        MainActivity_ main = SettingsTest.signedIn("sender@example.com");
        click(main, R.id.linera_message);
        click(next(MessageActivity_.class), R.id.rl_meesage_send);
        MessageSendActivity_ sent = next(MessageSendActivity_.class);
        RecyclerView list = sent.findViewById(R.id.rv_messages);
        await(() -> list.getChildCount() == 1);
        // The sent row's text is pc_share_device_to filled with the invitee's address, and the
        // sender gets no confirm button to press.
        assertEquals(sent.getString(R.string.pc_share_device_to, "invitee@example.com"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_share)).getText().toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_confirm).isShown());
    }
}

package com.norvato.robot.activity.system;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.standin.CloudStandIn;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestCase {

    private static HelpActivity_ help(String username) {
        MainActivity_ main = SettingsTest.signedIn(username);
        click(main, R.id.img_left);
        click(main, R.id.linear_help);
        return next(HelpActivity_.class);
    }

    /**
     * Waits for the adapter to hold the row, then has the shadow lay out the list's children so
     * getChildAt returns a view; without populateItems there is no child at that position to
     * click.
     */
    static void clickItem(ListView list, int position) {
        await(() -> list.getAdapter().getCount() > position);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void aHelpItemOpensWithItsAnswer() {
        HelpActivity_ help = help("help@example.com");
        click(help, R.id.rel_help);
        UserHelpActivity_ topics = next(UserHelpActivity_.class);
        clickItem(topics.findViewById(R.id.lv_user_help), 1);
        UserHelpDetailActivity_ detail = next(UserHelpDetailActivity_.class);
        assertTrue(((TextView) detail.findViewById(R.id.tv_help_detail)).getText().toString()
                .contains("Check that the robot is powered and on 2.4 GHz Wi-Fi."));
    }

    @Test
    public void feedbackNeedsADeviceATextAndAValidContact() {
        CloudStandIn.store().addAccount("feedback@example.com", "secret1", "Nick");
        CloudStandIn.store().addDevice("feedback@example.com", "FB0001", "Robot", "850T", "Hall robot", null, null);
        HelpActivity_ help = help("feedback@example.com");
        click(help, R.id.rel_question);
        SelectQCActivity_ form = next(SelectQCActivity_.class);
        click(form, R.id.btn_send_email);
        assertToast(form.getString(R.string.email_device_empty));

        click(form, R.id.rel_select_device);
        SelectQDeviceActivity_ devices = next(SelectQDeviceActivity_.class);
        clickItem(devices.findViewById(R.id.lv_buy_device), 0);
        assertTrue(devices.isFinishing());
        // The picker only finishes with a result, and Robolectric does not hand it back, so its
        // result code and intent are delivered to the form by hand, matched to the earlier start
        // by an intent naming the picker.
        shadowOf(form).receiveResult(new Intent(form, SelectQDeviceActivity_.class),
                shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // The label joins the stored model and type as model(type): 850T and Robot give
        // 850T(Robot).
        assertEquals("850T(Robot)", ((TextView) form.findViewById(R.id.tv_device_name)).getText().toString());

        // Each send below fails on the next missing piece in turn (message text, then contact,
        // then its format), so the toasts are expected in this order.
        click(form, R.id.btn_send_email);
        assertToast(form.getString(R.string.sq_device_text1));
        type(form, R.id.edt_msg, "The robot stops after a minute.");
        click(form, R.id.btn_send_email);
        assertToast(form.getString(R.string.pc_input_account));
        type(form, R.id.edt_email, "not a contact");
        click(form, R.id.btn_send_email);
        assertToast(form.getString(R.string.pc_account_form_wrong));
        type(form, R.id.edt_email, "me@example.com");
        click(form, R.id.btn_send_email);
        assertToast(form.getString(R.string.pc_submit_problem_succussfully));
        JsonObject sent = CloudStandIn.store().questions.get(CloudStandIn.store().questions.size() - 1);
        assertEquals("The robot stops after a minute.", sent.get("question").getAsString());
        assertEquals("FB0001", sent.get("sn").getAsString());
    }
}

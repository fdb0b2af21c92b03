/*
 * Follows the Alexa linking flow from a robot's settings through the allow screen and the web
 * sign-in page to the success status screen. The test then checks that the Alexa row on the same
 * settings screen opens that status screen, and that a freshly opened settings screen does so as
 * well once the cloud reports the account as linked.
 */
package com.norvato.robot.activity.tuyarobot.signInWith;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.system.SettingsTest;
import com.norvato.robot.activity.tuyarobot.TuyaSettingActivity_;
import com.norvato.standin.SettingsRoutes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlexaLinkTest extends AppTestCase {

    @Test
    public void linkingAlexaEndsOnTheSuccessScreenWhichTheAlexaRowThenOpens() throws Exception {
        SettingsTest.signedIn("alexa@example.com");
        Intent intent = TuyaSettingActivity_.intent(RuntimeEnvironment.getApplication())
                .extra("sn", "tuya-dev-1").extra("vol", -1).extra("commonType", "800_Common").get();
        TuyaSettingActivity_ settings = open(TuyaSettingActivity_.class, intent);
        click(settings, R.id.rl_amazon_enter);
        AlexaLinkAllowActivity_ allow = next(AlexaLinkAllowActivity_.class);
        click(allow, R.id.bt_link_allowe);
        AmazonEnterActivity_ enter = next(AmazonEnterActivity_.class);

        // The sign-in page the web view shows; the user taps its Allow link.
        WebView web = enter.findViewById(R.id.webview);
        String page;
        // The page is fetched from the URL the web view last loaded, and try-with-resources closes
        // the stream even if reading fails.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher allowLink = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(allowLink.find());
        // The first href on the page is handed to the web view client; it must return true,
        // meaning the app handles that URL itself, which leads to the status screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, allowLink.group(1)));

        AlexaLinkStatusActivity_ status = next(AlexaLinkStatusActivity_.class);
        assertEquals(View.VISIBLE, status.findViewById(R.id.layout_link_suc).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.layout_link_fail).getVisibility());
        assertTrue(SettingsRoutes.ALEXA_LINKED.contains("alexa@example.com"));

        // Closed, the status screen leaves the same settings, whose Alexa row now opens it.
        click(status, R.id.bt_linksuc_close);
        click(settings, R.id.rl_amazon_enter);
        assertEquals(AlexaLinkStatusActivity_.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The robot's settings, opened again: once the cloud has said the skill is linked, the row opens the linked status.
        TuyaSettingActivity_ again = open(TuyaSettingActivity_.class, intent);
        // Linked state reaches a fresh screen asynchronously, so the row is clicked on each poll;
        // getNextStartedActivity consumes what it returns, so each check sees only the newest
        // start.
        await(() -> {
            click(again, R.id.rl_amazon_enter);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return AlexaLinkStatusActivity_.class.getName().equals(started.getComponent().getClassName());
        });
    }
}

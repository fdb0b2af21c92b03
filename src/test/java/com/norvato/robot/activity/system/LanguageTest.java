/*
 * Switches the app language from settings to German and back, checking that the stored language
 * code and the settings labels follow. choose walks one switch end to end: it taps the language
 * row, picks the entry by name, confirms the dialog, then follows the relaunch through the splash
 * and main screens to a new settings screen, which the test must use in place of the old one.
 */
package com.norvato.robot.activity.system;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.SplashActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LanguageTest extends AppTestCase {

    @Test
    public void switchingToGermanAndBackRelaunchesTheAppInThatLanguage() {
        SetActivity_ set = SettingsTest.settings("lang@example.com");
        assertEquals("Language", ((TextView) set.findViewById(R.id.rel_change_language)).getText().toString());
        set = choose(set, "Deutsch");
        assertEquals("de", ProscenicApplication.getSharedPreference().languageCode().get());
        assertEquals("Sprache", ((TextView) set.findViewById(R.id.rel_change_language)).getText().toString());
        set = choose(set, "English");
        assertEquals("Language", ((TextView) set.findViewById(R.id.rel_change_language)).getText().toString());
    }

    /** Picks a language, confirms it, and follows the relaunched app back to the settings. */
    private static SetActivity_ choose(SetActivity_ set, String name) {
        click(set, R.id.rel_change_language);
        ChangeLanguageActivity_ screen = next(ChangeLanguageActivity_.class);
        RecyclerView list = screen.findViewById(R.id.rv_language);
        // The row index is the name's place in languageNames, so the rows must be laid out in that
        // order; a name not in the array gives -1 and no row.
        int position = java.util.Arrays.asList(ChangeLanguageActivity.languageNames).indexOf(name);
        list.getChildAt(position).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.change_language_to) + name, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(SplashActivity_.class);
        MainActivity_ main = next(MainActivity_.class);
        click(main, R.id.linear_set);
        return next(SetActivity_.class);
    }
}

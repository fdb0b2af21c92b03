/*
 * Tests own recipes of the air fryer. diyList opens the recipe list from the fryer's mode grid and
 * keeps its controller so a test can pause and resume it; newRecipe and save press the right
 * title-bar buttons of the list and of the add screen. One test creates a recipe with a picked
 * photo, checks that the image is served back by the cloud and deletes the recipe. The other
 * checks the order in which a missing name, temperature and time are reported, and that a failed
 * save keeps the screen and its input.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.view.SelectOpenPictureWayDialog;
import com.norvato.standin.CloudStandIn;
import com.tuya.smart.home.sdk.Cookers;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.norvato.robot.activity.airfryer.Kitchen.pick;
import static com.norvato.robot.activity.airfryer.Kitchen.tapUntilToast;
import static com.norvato.robot.activity.airfryer.Kitchen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DIYMenuTest extends AppTestCase {

    /** From the fryer in standby, the DIY tile of the mode grid opens the own-recipe list. */
    private static ActivityController<DIYMenuActivity_> diyList() {
        AirfryerActivity_ fryer = Kitchen.open(Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "2", false,
                "3", "dbf1", "5", "standby", "7", 15, "103", 370, "108", true), AirfryerActivity_.class);
        RecyclerView modes = fryer.findViewById(R.id.rc_cookerMode);
        // A RecyclerView binds only laid-out positions, so position 8, the DIY tile, is scrolled
        // into view and awaited before it is tapped.
        modes.scrollToPosition(8);
        await(() -> modes.findViewHolderForAdapterPosition(8) != null);
        modes.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.ll_mode).performClick();
        // The intent is captured and built with its own controller so the test holds the lifecycle
        // of the list.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DIYMenuActivity_.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DIYMenuActivity_.class, started).setup();
    }

    private static AddDIYMenuActivity_ newRecipe(DIYMenuActivity_ diy) {
        diy.findViewById(R.id.titlebar_diy).findViewById(R.id.btn_left_right).performClick();
        return next(AddDIYMenuActivity_.class);
    }

    private static void save(AddDIYMenuActivity_ add) {
        add.findViewById(R.id.titlebar_adddiy).findViewById(R.id.btn_left_right).performClick();
    }

    @Test
    public void createARecipeWithAPhotoSeeItListedAndDeleteIt() throws Exception {
        ActivityController<DIYMenuActivity_> list = diyList();
        DIYMenuActivity_ diy = list.get();
        AddDIYMenuActivity_ add = newRecipe(diy);
        type(add, R.id.et_cookingName, "My wings");
        click(add, R.id.rl_cookingTimer);
        pick("12");
        click(add, R.id.rl_cookingTemp);
        pick("350");

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wings.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800×600 blank PNG in the cache directory serves as the picked photo.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(add, R.id.img_cookingpicture);
        ViewGroup ways = (ViewGroup) ((SelectOpenPictureWayDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.content);
        ((ViewGroup) ways.getChildAt(0)).getChildAt(1).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // The picker's result hands back the file's URI as its data.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        save(add);
        await(add::isFinishing);
        // Pausing and resuming the list makes it pick up the recipe that was just saved.
        list.pause().resume();
        await(() -> diy.menuList.size() == 1);
        assertEquals("My wings", diy.menuList.get(0).getName());
        String img = diy.menuList.get(0).getImg();
        // The stored image name is fetched from the cloud on port 18080, and it has to decode as a
        // bitmap.
        try (InputStream in = new URL("http://" + CloudStandIn.host() + ":18080/viewMenuImg/" + img).openStream()) {
            byte[] b = in.readAllBytes();
            assertNotNull(BitmapFactory.decodeByteArray(b, 0, b.length));
        }

        RecyclerView rows = diy.findViewById(R.id.rc_diymenu);
        await(() -> rows.getChildCount() == 1);
        assertEquals("My wings", text(diy, R.id.tv_menuName));
        // Tapping the row opens a dialog whose delete entry removes the recipe; an empty list
        // shows the placeholder.
        rows.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_menu).performClick();
        await(() -> diy.menuList.isEmpty());
        assertEquals(View.VISIBLE, diy.findViewById(R.id.tv_noneDiy).getVisibility());
    }

    @Test
    public void aRecipeNeedsANameATemperatureAndATime() {
        AddDIYMenuActivity_ add = newRecipe(diyList().get());
        save(add);
        // A missing name is reported first, before anything else is checked.
        assertEquals(add.getString(R.string.pc_af_input_menuname), Kitchen.toast());
        type(add, R.id.et_cookingName, "Toast");
        click(add, R.id.rl_cookingTimer);
        pick("05");
        save(add);
        // With a name and a time, the missing temperature is reported next.
        assertEquals(add.getString(R.string.pc_af_select_cookertemp), Kitchen.toast());
        // A fresh list from a new fryer screen gives a new add screen.
        DIYMenuActivity_ diy = diyList().get();
        // With no network the save fails: the screen stays with what was entered.
        String cloud = RetrofitManager.BASE_URL;
        // Only the opening of the add screen sees the unreachable address; the failure at save
        // below shows that the screen keeps the address it started with, even after the restore.
        RetrofitManager.BASE_URL = "http://" + CloudStandIn.host() + ":1/";
        try {
            add = newRecipe(diy);
        } finally {
            RetrofitManager.BASE_URL = cloud;
        }
        type(add, R.id.et_cookingName, "Toast");
        click(add, R.id.rl_cookingTemp);
        pick("300");
        save(add);
        // With a name and a temperature, the missing time is reported and the screen stays open.
        assertEquals(add.getString(R.string.pc_af_select_cookertimer), Kitchen.toast());
        assertTrue(!add.isFinishing());
        click(add, R.id.rl_cookingTimer);
        pick("05");
        save(add);
        // An effectively final copy is needed for the lambda.
        AddDIYMenuActivity_ failed = add;
        await(() -> failed.getString(R.string.pc_af_create_feilure).equals(Kitchen.toast()));
        assertTrue(!add.isFinishing());
        // After the failed save the typed name is still in place.
        assertEquals("Toast", text(add, R.id.et_cookingName));
    }
}

/*
 * Starts the app under Robolectric from its splash screen and takes the login screen that follows.
 * It then prints that screen's visible texts and draws its whole window into a PNG file.
 */
package com.norvato;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvato.robot.activity.LoginActivity_;
import com.norvato.robot.activity.SplashActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README: mvn -B test -Dtest=StartApp): Android starts ProscenicApplication_ and the
 * launcher activity; this walks nothing, prints the texts of the screen the app shows and saves a
 * screenshot under target/.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Robolectric.buildActivity(SplashActivity_.class).setup();
        Activity screen = next(LoginActivity_.class);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap rejects a zero
        // width or height, so this needs the window measured by the activity's setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and String.valueOf turns a null hint into the
            // word "null". The check below drops that word and empty strings, so a text that is
            // exactly "null" is not printed either.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown) && !shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

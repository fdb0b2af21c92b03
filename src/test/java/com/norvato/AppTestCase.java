package com.norvato;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import com.blankj.utilcode.util.Utils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.soltavan.sdk.manager.IotConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-ins, the way a user meets it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {

    @BeforeClass
    public static void standIns() {
        if (System.getProperty("norvato.host") == null) {
            System.setProperty("norvato.host", "127.0.0.1");
        }
        CloudStandIn.start();
    }

    /**
     * Statics as in a new process: a fresh event bus (screens of earlier tests stay subscribed
     * otherwise), no log upload left running or toast kept by an earlier test, TuyaUtils' preferences and utilcode's
     * application those of this test's application.
     */
    @Before
    public void freshStatics() throws Exception {
        ProscenicApplication.closeLogUploadTask();
        IotConnectionManager.release(true);
        Utils.init(RuntimeEnvironment.getApplication());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field toast = ToastUtil.class.getDeclaredField("mToast");
        toast.setAccessible(true);
        toast.set(null, null);
        Field prefs = TuyaUtils.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, ProscenicApplication.getSharedPreference());
    }

    /** Saves the account's login in the prefs as the login screen leaves them (token, user, region). */
    public static SharedPreferencesInterface_ savedLogin(Store.Account account) {
        SharedPreferencesInterface_ preferences = ProscenicApplication.getSharedPreference();
        preferences.token().put(account.token);
        preferences.username().put(account.username);
        preferences.nickname().put(account.nickname);
        preferences.isLogout().put(false);
        preferences.countryServer().put("eu");
        preferences.countryCode().put("49");
        return preferences;
    }

    /** Lets the main looper run (and time pass) until the condition holds: replies come from other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + toast());
            }
            // The app's clock keeps pace with the real one, so its timeouts don't outrun replies from other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static final List<ActivityController<?>> shown = new ArrayList<>();

    /** Screens left open would keep their robot sockets and EventBus subscriptions for the next test. */
    @After
    public void closeScreens() {
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).pause().stop().destroy();
        }
        shown.clear();
        IotConnectionManager.release(true);
    }

    /** Waits for the app to start an activity of that class, then creates and shows it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return open(expected, started[0]);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        shown.add(controller);
        return controller.setup().get();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The latest toast's text, also when the toast shows it in a view of its own (ToastUtils). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * A toast with that text was shown (a later one, such as the device list's, may cover it); utilcode
     * shows some as a view in a window of their own.
     */
    public static void assertToast(String expected) {
        await(() -> {
            for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (toast.getView() != null && expected.equals(text(toast.getView()))) {
                    return true;
                }
            }
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String window : windows.getViewRootNames()) {
                if (expected.equals(text(windows.getRootView(window)))) {
                    return true;
                }
            }
            return ShadowToast.showedToast(expected);
        });
    }
}

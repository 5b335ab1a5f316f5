package com.pelvelin.core.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.MainActivity;
import com.pelvelin.tiemulator.LauncherApplication;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.PreferenceStore;
import app.core.UserInfoStore;

/**
 * Test helper: starts the main screen as the launcher does and taps the keypad's views by resource name, the way a
 * user does. Every test runs in the same sandbox, so the static state that a new process would start without is
 * cleared first.
 */
public final class Keypad {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final CFAFragment fragment;

    private Keypad(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
        this.fragment = activity.cfaFragment;
        idle();
    }

    /** A fresh process: no stored state, no pending keys. */
    public static void resetProcess() {
        finishBackgroundWork();
        clear(UserInfoStore.class, "instance");
        clear(PreferenceStore.class, "appContext", "prefs", "editor");
        CalcController.lastAnswer = null;
        CalcController.percentOperand = null;
        CalcController.hyperbolic = false;
        CalcController.constantOperation = null;
        CalcController.constantOperand = null;
        CalcController.paused = false;
        CalcController.inverse = false;
        CalcController.poweredOn = true;
        CalcController.worker = null;
        CalcController.calc = null;
        LauncherApplication.authCompleted = false;
        LauncherApplication.authSource = null;
    }

    /** Waits for the app's background tasks queued so far (the price fetch at start) to end. */
    public static void finishBackgroundWork() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            if (!done.await(20, TimeUnit.SECONDS)) {
                throw new AssertionError("background work did not end");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void clear(Class<?> type, String... fields) {
        try {
            for (String name : fields) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Stores a WeChat login as LauncherApplication.saveLogin does after a sign-in. */
    public static void signIn() {
        LauncherApplication.saveLogin(app(), "{\"openid\":\"test-openid\",\"nickname\":\"tester\"}");
    }

    public static Keypad start() {
        resetProcess();
        return new Keypad(Robolectric.buildActivity(MainActivity.class).setup());
    }

    public static Keypad startSignedIn() {
        resetProcess();
        signIn();
        return new Keypad(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** The same stored state in a new activity, as after the app is closed and opened again. */
    public Keypad restart() {
        controller.pause().stop().destroy();
        CalcController.worker = null;
        CalcController.calc = null;
        return new Keypad(Robolectric.buildActivity(MainActivity.class).setup());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps each view named (resource names such as "one_text", "second_text"), in the dialog on top if one shows. */
    public Keypad tap(String... names) {
        for (String name : names) {
            View view = view(name);
            if (view == null) {
                throw new AssertionError("No view " + name + " on screen");
            }
            view.performClick();
            idle();
        }
        return this;
    }

    /** Types a number on the digit keys: "12.5", "-3" (sign last, as the +/- key does). */
    public Keypad type(String number) {
        String[] names = {"zero_text", "one_text", "two_text", "three_text", "four_text", "five_text", "six_text",
                "seven_text", "eight_text", "nine_text"};
        for (char c : number.toCharArray()) {
            if (c == '.') {
                tap("dot_text");
            } else if (c != '-') {
                tap(names[c - '0']);
            }
        }
        if (number.startsWith("-")) {
            tap("sign_text");
        }
        return this;
    }

    public View view(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        return activity.findViewById(id);
    }

    public String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public String display() {
        return text("input_number");
    }

    /** Whether an indicator (ind_2nd, ind_star, ind_bgn, ...) shows. */
    public boolean shows(String indicator) {
        return view(indicator).getVisibility() == View.VISIBLE;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

package com.pelvelin.tiemulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvelin.core.fragment.Keypad;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.WeChatApp;

/**
 * The start: runs the app with Robolectric as its host. Creates LauncherApplication from the manifest, starts the
 * launcher activity, follows each activity that the app starts and runs the steps in -Dtaps (comma separated) in the
 * dialog on top when one shows, else in the newest activity: a view's resource name (the app's, else Android's, such
 * as button1) taps it, name=text types the text into a field or picks the spinner item that shows it, back presses
 * the back key. A view that is disabled or not shown is not pressed. After each step it waits for the app's
 * background work and lets a fraction of a second pass, then prints the toast shown and the texts on screen; it
 * writes a PNG of the last screen to -Dscreenshot. The remote services are the stand-ins in stubs/ (TestLauncherApplication
 * starts them); with -Dsignin=CODE the
 * WeChat app's stand-in answers the app's requests (the sign-in with that code). It is not a test of Surefire's: run
 *   mvn -B -q test-compile exec:exec -Dtaps=btn_continue,one_text,two_text
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!System.getProperty("signin", "").isEmpty()) {
            WeChatApp.install(app, System.getProperty("signin"));
        }
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        print("start");
        for (String step : System.getProperty("taps", "").split(",")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String onTop = activities.peek().get().getClass().getSimpleName();
            int toasts = ShadowToast.shownToastCount();
            if (step.equals("back")) {
                activities.peek().get().onBackPressed();
            } else {
                press(step.split("=", 2));
            }
            top();
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (activities.isEmpty()) {
                System.out.println("== after " + step + ": " + onTop + " has finished, no screen is left");
                return;
            }
            print(step);
        }
        View root = top();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /** Taps the named view, or with a text types it into the field or picks the spinner item that shows it. */
    private void press(String[] step) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(step[0], "id", app.getPackageName());
        View view = top().findViewById(id != 0 ? id : app.getResources().getIdentifier(step[0], "id", "android"));
        if (view == null) {
            throw new IllegalArgumentException("No view named " + step[0] + " on screen");
        }
        if (!view.isShown() || !view.isEnabled()) {
            System.out.println("(" + step[0] + " is " + (view.isEnabled() ? "not shown" : "disabled") + ": not pressed)");
        } else if (step.length == 1) {
            view.performClick();
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                if (step[1].equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                    spinner.setSelection(i);
                    return;
                }
            }
            throw new IllegalArgumentException("No item " + step[1] + " in " + step[0]);
        } else {
            ((TextView) view).setText(step[1]);
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            activities.peek().pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The dialog on top if one shows, else the window of the newest activity that the app started and still runs
     * (null when none does), once the app's background work has ended (its tasks, and the sign-in's requests under
     * a progress spinner), with a quarter second let pass so that animations such as a page's scroll end.
     */
    private View top() throws Exception {
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        for (boolean changed = true; changed; ) {
            changed = false;
            Keypad.finishBackgroundWork();
            ShadowLooper.idleMainLooper();
            for (int i = 0; i < 600 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    && ShadowDialog.getLatestDialog().isShowing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                    changed = true;
                } else {
                    System.out.println("(intent for another app: " + next + ")");
                }
            }
            while (!activities.isEmpty() && activities.peek().get().isFinishing()) {
                activities.pop();
                if (!activities.isEmpty() && !activities.peek().get().isFinishing()) {
                    activities.peek().resume();
                    ShadowLooper.idleMainLooper();
                }
                changed = true;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activities.isEmpty() ? null : activities.peek().get().getWindow().getDecorView();
    }

    private void print(String step) throws Exception {
        View root = top();
        Activity activity = activities.peek().get();
        System.out.println("== after " + step + ": " + activity.getClass().getSimpleName()
                + (root == activity.getWindow().getDecorView() ? "" : " (dialog)"));
        StringBuilder line = new StringBuilder();
        texts(root, line);
        System.out.println(line.toString().trim());
    }

    private static void texts(View view, StringBuilder line) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + "=";
            line.append(' ').append(id).append('"').append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}

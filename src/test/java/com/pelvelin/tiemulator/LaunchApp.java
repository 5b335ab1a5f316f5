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
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.WeChatApp;

/**
 * The start: runs the app with Robolectric as its host. Creates LauncherApplication from the manifest, starts the
 * launcher activity, follows each activity that the app starts, taps in order the views named in -Dtaps (resource
 * names, comma separated; in the dialog on top when one shows), prints the texts on screen after each tap and writes
 * a PNG of the last screen to -Dscreenshot. The remote services are the stand-ins in stubs/ (TestLauncherApplication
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
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            View view = top().findViewById(app.getResources().getIdentifier(name.trim(), "id", app.getPackageName()));
            if (view == null) {
                throw new IllegalArgumentException("No view named " + name + " on screen");
            }
            view.performClick();
            ShadowLooper.idleMainLooper();
            print(name);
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

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!activities.isEmpty()) {
            activities.peek().pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The dialog on top if one shows, else the window of the newest activity that the app started and still runs,
     * once the work under a progress spinner has ended (sign-in, payment check).
     */
    private View top() throws Exception {
        for (boolean changed = true; changed; ) {
            changed = false;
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
            while (activities.size() > 1 && activities.peek().get().isFinishing()) {
                activities.pop();
                activities.peek().resume();
                ShadowLooper.idleMainLooper();
                changed = true;
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activities.peek().get().getWindow().getDecorView();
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

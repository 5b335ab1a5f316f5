/*
 * Drives sign-in, trial and purchase against the stub servers. Each test resets the app's stored
 * state through Keypad. Then signIn clicks the launcher's sign-in button with a WeChatApp that
 * answers with the given code. After that, answer runs the .wxapi. activity that the answer starts
 * and waits for it to finish. Backend fields set before the sign-in, such as trialEnds or price,
 * decide whether the user gets a trial, an ended trial or a purchase. The wechat field keeps the
 * last installed WeChatApp so that a test can read the requests the app sent to it.
 */
package com.pelvelin.tiemulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelvelin.core.CalcController;
import com.pelvelin.core.MainActivity;
import com.pelvelin.core.fragment.Keypad;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.Stubs;
import stubs.WeChatApp;
import stubs.WeChatWeb;

/** Sign-in, trial and purchase through the stand-ins in stubs/ (the WeChat app, WeChat's web API, the backend). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * One day in milliseconds, 86400000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Backend backend;
    private WeChatApp wechat;

    @Before
    public void startStubs() throws Exception {
        Stubs.start();
        backend = Stubs.backend;
    }

    @Test
    public void startFetchesThePriceAndDropsAnOldLogin() throws Exception {
        LauncherApplication app = (LauncherApplication) Keypad.app();
        backend.price = "12.5";
        Keypad.signIn();
        // Last check two days minus one minute ago: this start keeps the login and stores the
        // fetched price 12.5.
        LauncherApplication.setLastCheckTime(app, System.currentTimeMillis() - 2 * DAY + 60000);
        start(app);
        assertEquals("12.5", LauncherApplication.getPrice(app));
        assertTrue(LauncherApplication.isLoggedIn(app));

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Background threads report here instead of crashing, so the test can assert that the
        // "free" reply throws nowhere.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            backend.price = "free";
            // Last check two days plus one minute ago: this start drops the login, while the
            // stored price stays 12.5.
            LauncherApplication.setLastCheckTime(app, System.currentTimeMillis() - 2 * DAY - 60000);
            start(app);
            // Gives any thread still working on the reply time to fail before the default handler
            // is put back.
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("[]", crashes.toString());
        assertEquals("12.5", LauncherApplication.getPrice(app));
        assertFalse(LauncherApplication.isLoggedIn(app));
    }

    @Test
    public void signInGivesATrialUserWithTheFinanceKeys() throws Exception {
        PaidActivity launcher = signIn("alice");
        assertEquals("alice", ((TextView) launcher.findViewById(R.id.text_nickname)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // The backend sends the trial end formatted to whole seconds, so both sides are compared
        // in seconds.
        long trialEnd = backend.trialEnds.get(WeChatWeb.openid("alice"));
        assertEquals(trialEnd / 1000, LauncherApplication.getExpiryTime(Keypad.app()) / 1000);

        Keypad keypad = Keypad.start();
        assertTrue(keypad.view("n_text").isEnabled() && keypad.view("fv_text").isEnabled());
        // A trial user gets neither the pay panel nor the finance panel; Keypad.view returns null
        // for both.
        assertNull(keypad.view("pay_left_btn"));
        assertNull(keypad.view("finance_left_btn"));
    }

    @Test
    public void failedSignInEndsTheSpinner() throws Exception {
        signIn("bad-code");
        // The failed sign-in must still dismiss its progress dialog and store no login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(LauncherApplication.isLoggedIn(Keypad.app()));
    }

    @Test
    public void expiredUserGetsThePayDialog() throws Exception {
        // Set before the sign-in: the backend's computeIfAbsent keeps this value, so bob's trial
        // ended a second ago.
        backend.trialEnds.put(WeChatWeb.openid("bob"), System.currentTimeMillis() - 1000);
        signIn("bob");
        Keypad keypad = Keypad.start();
        assertTrue(keypad.view("pay_left_btn").isShown());
        // The pay text carries the backend's price, which stays at its default 9.9 here.
        assertTrue(keypad.text("pay_left_desc"), keypad.text("pay_left_desc").contains("9.9元"));
    }

    @Test
    public void paidPurchaseLinksTheAccount() throws Exception {
        backend.trialEnds.put(WeChatWeb.openid("carol"), System.currentTimeMillis() - 1000);
        signIn("carol");
        Keypad keypad = Keypad.start().tap("pay_left_btn", "btn_pay");
        // The first order that the backend creates is "order-1", and the backend builds its prepay
        // id as "prepay-" plus that id.
        String order = awaitOrder();
        assertEquals("prepay-" + order, ((PayReq) wechat.sent.get(wechat.sent.size() - 1)).prepayId);
        // Marks the order paid and its wechatId a buyer, so both order and buy queries now answer
        // as paid.
        backend.markPaid(order);
        answer();
        assertTrue(LauncherApplication.isAccountLinked(Keypad.app()));
        keypad.restart();
        assertNull(keypad.view("pay_left_btn"));

        // The backend now knows the purchase: a sign-in on a new phone links the account again.
        LauncherApplication.setStoredToken(Keypad.app(), "");
        signIn("carol");
        assertTrue(LauncherApplication.isAccountLinked(Keypad.app()));
    }

    @Test
    public void unpaidOrderDoesNotLinkTheAccount() throws Exception {
        signIn("dave");
        Keypad keypad = Keypad.start();
        // The about tab's pay button places the order here instead of the pay panel, which a trial
        // user doesn't have.
        keypad.activity.selectAboutTab();
        keypad.tap("btn_pay");
        awaitOrder();
        // The order was never marked paid, so the backend answers NOT_PAY and the app shows the
        // failure toast.
        answer();
        assertFalse(LauncherApplication.isAccountLinked(Keypad.app()));
        assertEquals("验证失败，请退出并重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementNeedsTheBoxIsRememberedAndRefusalCloses() {
        Keypad.resetProcess();
        PaidActivity refused = Robolectric.buildActivity(PaidActivity.class).setup().get();
        // Refusing the agreement finishes the launcher.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(refused.isFinishing());

        Robolectric.buildActivity(PaidActivity.class).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Agree stays disabled until the checkbox is ticked.
        assertFalse(agreement.findViewById(R.id.btn_agree).isEnabled());
        agreement.findViewById(R.id.checkbox_agree).performClick();
        agreement.findViewById(R.id.btn_agree).performClick();
        assertFalse(agreement.isShowing());
        // A third launch shows no new dialog, because the acceptance was stored.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(PaidActivity.class).setup();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Runs the process start again (LauncherApplication.onCreate) and waits for its price fetch to end. */
    private static void start(LauncherApplication app) {
        // Runs the process start again on the same application object; finishBackgroundWork then
        // waits for its price fetch.
        app.onCreate();
        Keypad.finishBackgroundWork();
    }

    /** Signs in from the launcher, the WeChat app answering with the code; returns the launcher, resumed again. */
    private PaidActivity signIn(String code) throws Exception {
        Keypad.resetProcess();
        // Marks the privacy policy read before the launcher is built, so the click below goes to
        // the sign-in button.
        CalcController.markPrivacyPolicyRead(Keypad.app());
        ActivityController<PaidActivity> launcher = Robolectric.buildActivity(PaidActivity.class).setup();
        wechat = WeChatApp.install(Keypad.app(), code);
        launcher.get().findViewById(R.id.btn_wechat_signin).performClick();
        answer();
        // Pausing and resuming runs onResume again, which is where the launcher shows the
        // signed-in state such as the nickname.
        launcher.pause().resume();
        return launcher.get();
    }

    /** Starts the activity that the WeChat app answered to and waits until it has done its work. */
    private static void answer() throws Exception {
        Intent intent;
        // Skips started intents such as MainActivity until one whose class lies in a .wxapi.
        // package.
        do {
            intent = shadowOf(Keypad.app()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().contains(".wxapi."));
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The activity finishes once it has handled the answer; the looper is idled after that so
        // its posted results land.
        await(activity::isFinishing);
        Keypad.idle();
    }

    private static String awaitOrder() throws InterruptedException {
        // The app stores the order id once the backend has created the order, so a non-empty value
        // means the order exists.
        await(() -> !LauncherApplication.getStoredCode(Keypad.app()).isEmpty());
        return LauncherApplication.getStoredCode(Keypad.app());
    }

    /** Waits for the app's background work, running the main looper as it posts its results. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Twenty seconds in all, after which the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main looper so that results posted by background threads are delivered,
            // then sleeps 20 ms to let those threads progress.
            Keypad.idle();
            Thread.sleep(20);
        }
    }
}

/*
 * Robolectric tests of GameActivityBaidu's bridge between the game SDK and the native game.
 * Shadows replace the native methods with versions that append a short string to calls, so each
 * test can check which native callbacks fired and in what order. nativeRun instead releases a
 * permit on runs. The SDK is steered through BDGameSDK's static result codes and kept listeners.
 * Each test starts from a freshly set-up activity and an empty log, calls a static entry point,
 * idles the main looper, and then compares calls with the SDK state.
 */
package com.ixtaren.cutefighters2014.anysdk.baidu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.baidu.gamesdk.BDGameSDK;
import com.ixtaren.GameActivity;
import com.ixtaren.GameGLSurfaceView;
import com.ixtaren.GameRender;
import com.ixtaren.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameActivityBaiduTest.ShadowBridge.class, GameActivityBaiduTest.ShadowEngine.class,
        GameActivityBaiduTest.ShadowRender.class, GameActivityBaiduTest.ShadowSound.class})
public class GameActivityBaiduTest {

    // What reached the native game, in order.
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    // Starts with no permits, and each nativeRun adds one, so a test can wait for the game thread
    // to reach the engine. The semaphore is static, so permits from earlier activities stay until
    // they are drained.
    static final Semaphore runs = new Semaphore(0);

    // Extends ShadowActivity so the activity keeps Robolectric's usual activity behaviour, such as
    // started intents and results, while its four native methods only log their call; login logs
    // the uid and token it received.
    @Implements(GameActivityBaidu.class)
    public static class ShadowBridge extends ShadowActivity {
        @Implementation
        protected static void nativeGameLogin(String loginUid, String loginAccessToken) {
            calls.add("login " + loginUid + " " + loginAccessToken);
        }

        @Implementation
        protected static void nativeGameLogout() {
            calls.add("logout");
        }

        @Implementation
        protected static void nativePaymentResult() {
            calls.add("paid");
        }

        @Implementation
        protected static void nativeCanclePayment() {
            calls.add("cancel");
        }
    }

    // Logs only the OBB path and not the files path; nativeRun returns at once after releasing a
    // permit, so run() returns at once too.
    @Implements(GameActivity.class)
    public static class ShadowEngine extends ShadowActivity {
        @Implementation
        protected static void nativeInitPaths(String obbPath, String filesPath) {
            calls.add("paths " + obbPath);
        }

        @Implementation
        protected static void nativeRun() {
            runs.release();
        }
    }

    // Plain shadows rather than activity shadows: only the pause and resume entry points are
    // replaced, and they log with a render or sound prefix so the two can be ordered against each
    // other.
    @Implements(GameRender.class)
    public static class ShadowRender {
        @Implementation
        protected static void nativeOnPause() {
            calls.add("render pause");
        }

        @Implementation
        protected static void nativeOnResume() {
            calls.add("render resume");
        }
    }

    @Implements(SoundManager.class)
    public static class ShadowSound {
        @Implementation
        protected static void OnPause() {
            calls.add("sound pause");
        }

        @Implementation
        protected static void OnResume() {
            calls.add("sound resume");
        }
    }

    private ActivityController<GameActivityBaidu> controller;
    private GameActivityBaidu activity;

    // Resets the SDK's static answers to a successful login, an unpaid (-31) payment, and no order
    // or listeners, because static fields carry over from test to test. The log is cleared after
    // setup so that what opening the activity sends to native does not count here;
    // gameScreenOpensWithTheEngine checks that on its own activity.
    @Before
    public void openGameScreen() {
        BDGameSDK.loginResult = 0;
        BDGameSDK.payResult = -31;
        BDGameSDK.lastOrder = null;
        BDGameSDK.changeAccountListener = null;
        BDGameSDK.sessionInvalidListener = null;
        controller = Robolectric.buildActivity(GameActivityBaidu.class).setup();
        activity = controller.get();
        calls.clear();
    }

    // Runs the tasks queued on the main looper; it follows each static entry point before anything
    // is checked, so any work posted there has already happened.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Signs in with the default success answer and clears the logged login, which leaves the SDK
    // listeners set and the log empty.
    private static void login() {
        GameActivityBaidu.RegisterLogin();
        idle();
        calls.clear();
    }

    @Test
    public void gameScreenOpensWithTheEngine() throws Exception {
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 reports OpenGL ES
        // 2.0.
        ConfigurationInfo es2 = new ConfigurationInfo();
        es2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
        // Drops permits left by nativeRun of earlier activities, so they cannot satisfy the wait
        // below.
        runs.drainPermits();

        // A second activity is built because the one from openGameScreen was created before the
        // device reported ES 2.
        GameActivityBaidu game = Robolectric.buildActivity(GameActivityBaidu.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertTrue(GameActivity.isSupportEs2);
        // nativeRun runs on the engine thread, apart from the test thread, so the check waits up
        // to five seconds for it.
        assertTrue(runs.tryAcquire(5, TimeUnit.SECONDS));
        // With version code 1, the name becomes main.1.<package>.obb inside the OBB directory.
        assertTrue(game.getPath().endsWith("/main.1." + game.getPackageName() + ".obb"));
        // The paths reach native before the renderer resumes, and nothing else is sent while the
        // activity opens.
        assertEquals(asList("paths " + game.getPath(), "render resume"), calls);
        assertSame(game.findViewById(R.id.glView), GameGLSurfaceView.mainView);
        assertSame(game, GameActivityBaidu.mContext);
        assertNotNull(GameActivityBaidu.mHandler);
    }

    // A successful login hands the SDK's current uid and token to native in one call, and only
    // then are the account-switch and session listeners set, as the failure test below shows.
    @Test
    public void loginHandsTheSignedInUserToNativeThenListens() {
        GameActivityBaidu.RegisterLogin();
        idle();
        assertEquals(asList("login " + BDGameSDK.getLoginUid() + " " + BDGameSDK.getLoginAccessToken()), calls);
        assertNotNull(BDGameSDK.getLoginUid());
        assertNotNull(BDGameSDK.changeAccountListener);
        assertNotNull(BDGameSDK.sessionInvalidListener);
    }

    @Test
    public void failedLoginReachesNoNativeAndSetsNoListener() {
        // With -21, the SDK answers the login as failed, so native hears nothing and no listener
        // is set.
        BDGameSDK.loginResult = -21;
        GameActivityBaidu.RegisterLogin();
        idle();
        assertEquals(asList(), calls);
        assertNull(BDGameSDK.changeAccountListener);
        assertNull(BDGameSDK.sessionInvalidListener);
    }

    // Only result code 0 from the account-switch listener logs the game out; -21 and -20 leave
    // native untouched.
    @Test
    public void onlyACompletedAccountSwitchLogsTheGameOut() {
        login();
        BDGameSDK.changeAccountListener.onResponse(-21, "", null);
        BDGameSDK.changeAccountListener.onResponse(-20, "", null);
        assertEquals(asList(), calls);
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertEquals(asList("logout"), calls);
    }

    // The session listener likewise logs out only on 0 and ignores -1.
    @Test
    public void onlyAnExpiredSessionLogsTheGameOut() {
        login();
        BDGameSDK.sessionInvalidListener.onResponse(-1, "", null);
        assertEquals(asList(), calls);
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertEquals(asList("logout"), calls);
    }

    // GameLogout ends the SDK session but sends no logout to native.
    @Test
    public void logoutSignsOutOfTheSdkOnly() {
        login();
        GameActivityBaidu.GameLogout();
        idle();
        assertNull(BDGameSDK.getLoginUid());
        assertEquals(asList(), calls);
    }

    // The amount 600 goes into the order unchanged as 600 cents with ratio 10, shown in toString's
    // order of serial, product, cents, ratio and extra. The default answer, -31, gives the cancel
    // callback.
    @Test
    public void payOrdersInCentsAtRatioTenAndUnpaidCancels() {
        GameActivityBaidu.ShowPayActivity("order1", "gems", "600", "ext");
        idle();
        assertEquals("order1 gems 600 10 ext", BDGameSDK.lastOrder.toString());
        assertEquals(asList("cancel"), calls);
    }

    @Test
    public void payResultCodesReachTheirNativeCallback() {
        // Each code is tried in turn: 0 gives paid, -30 and -32 give cancel, and -1 gives nothing,
        // so four payments log three entries.
        for (int code : new int[] {0, -30, -32, -1}) {
            BDGameSDK.payResult = code;
            GameActivityBaidu.ShowPayActivity("order1", "gems", "600", "ext");
            idle();
        }
        assertEquals(asList("paid", "cancel", "cancel"), calls);
    }

    @Test
    public void decimalAmountStartsNoPayment() {
        // The amount is parsed as a whole number, so 6.00 throws before any order is built, and
        // lastOrder stays at the null set in openGameScreen.
        assertThrows(NumberFormatException.class, () -> GameActivityBaidu.ShowPayActivity("order1", "gems", "6.00", "ext"));
        idle();
        assertNull(BDGameSDK.lastOrder);
    }

    // isScreenLocked follows the keyguard's restricted input mode, which is set here through the
    // shadow.
    @Test
    public void screenIsLockedWhileTheKeyguardShows() {
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(GameActivityBaidu.isScreenLocked(activity));
        shadowOf(keyguard).setinRestrictedInputMode(false);
        assertFalse(GameActivityBaidu.isScreenLocked(activity));
    }

    // Back must be consumed, with onKeyDown returning true, and must leave an alert showing whose
    // buttons the next tests press.
    private AlertDialog pressBack() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // Confirming quits: the SDK session ends, the process is killed (ShadowProcess records this
    // rather than doing it), and the activity finishes.
    @Test
    public void confirmedBackQuits() {
        login();
        pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(BDGameSDK.getLoginUid());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    // Declining only closes the dialog; the sign-in and the activity both stay.
    @Test
    public void cancelledBackKeepsTheGame() {
        login();
        AlertDialog dialog = pressBack();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNotNull(BDGameSDK.getLoginUid());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void heldBackAndOtherKeysAskNothing() {
        // changeTimeRepeat gives a repeat count of 1, as when Back is held down, and that press
        // must show no dialog.
        KeyEvent held = KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, held);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        // Robolectric resets the latest dialog between tests, so null means neither key opened
        // one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Pausing stops the game and pauses the renderer, then the sound. Resuming restarts only the
    // renderer, because sound returns on window focus. Destroying also ends the SDK session.
    @Test
    public void pauseAndResumeReachTheEngine() {
        login();
        controller.pause();
        assertFalse(GameActivity.isGameRunning);
        assertEquals(asList("render pause", "sound pause"), calls);
        calls.clear();
        controller.resume();
        assertTrue(GameActivity.isGameRunning);
        assertEquals(asList("render resume"), calls);
        controller.pause().stop().destroy();
        assertFalse(GameActivity.isGameRunning);
        assertNull(BDGameSDK.getLoginUid());
    }

    // Focus resumes sound while the game runs, as the set-up activity is resumed; after a pause,
    // focus sends nothing.
    @Test
    public void focusResumesSoundOnlyWhileRunning() {
        controller.windowFocusChanged(true);
        assertEquals(asList("sound resume"), calls);
        controller.pause();
        calls.clear();
        controller.windowFocusChanged(true);
        assertEquals(asList(), calls);
    }

    @Test
    public void backFromAnotherScreenClosesTheWait() {
        Intent other = new Intent(Intent.ACTION_VIEW);
        // An ACTION_VIEW intent with no target only records the start, and request code 1 lets a
        // result come back.
        activity.startActivityForResult(other, 1);
        GameActivity.showWait();
        idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // A RESULT_OK coming back from the other screen must dismiss the wait dialog that was
        // shown meanwhile.
        shadowOf(activity).receiveResult(other, GameActivityBaidu.RESULT_OK, null);
        assertFalse(wait.isShowing());
    }
}

/*
 * Tests WelcomeActivity as the launcher. An init answer of 0 makes it start SplashActivity and
 * finish, and following its intents leads to a GameActivityBaidu that becomes mContext. A failed
 * init answer makes it finish without starting anything. The answer is a static field, so each
 * test sets it first.
 */
package com.ixtaren.cutefighters2014.anysdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    // The README's start: the launcher through the splash to the game screen.
    @Test
    public void launchRunsThroughSplashToTheGameScreen() {
        BDGameSDK.initResult = 0;
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        Intent splash = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Each step is built from the intent the previous screen started, so the chain follows
        // real launches.
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent game = shadowOf(splashActivity).getNextStartedActivity();
        GameActivityBaidu gameActivity = Robolectric.buildActivity(GameActivityBaidu.class, game).setup().get();
        assertSame(gameActivity, GameActivityBaidu.mContext);
    }

    @Test
    public void launchFinishesWithNoGameWhenSdkInitFails() {
        BDGameSDK.initResult = -10;
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        // Restores the success answer so that later tests do not inherit -10.
        BDGameSDK.initResult = 0;
    }
}

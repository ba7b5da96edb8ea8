/*
 * Checks the splash timing on Robolectric's paused main looper. Right after setup nothing has
 * started and the splash is not finishing; only once looper time moves on does the delayed task
 * start the game screen and finish the splash.
 */
package com.ixtaren.cutefighters2014.anysdk.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashLeadsToTheGameScreen() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // idleFor moves the looper clock by exactly the two-second posted delay, so the task runs;
        // any shorter time would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(GameActivityBaidu.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

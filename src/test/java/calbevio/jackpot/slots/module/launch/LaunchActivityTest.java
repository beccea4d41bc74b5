/*
 * Checks that LaunchActivity, once set up, starts MainActivity and finishes itself. It then builds
 * MainActivity from that same intent, so the web screen is set up from the launch intent.
 */
package calbevio.jackpot.slots.module.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import calbevio.jackpot.slots.module.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Test
    public void launchOpensTheWebScreenAndFinishes() {
        // setup() runs create, start and resume, so the next activity is already started when it
        // returns.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());
        // Android would start the web screen next; it comes up on the start page.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}

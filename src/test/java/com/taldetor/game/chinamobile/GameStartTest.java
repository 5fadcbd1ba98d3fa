/*
 * Checks that starting the app as the launcher does creates CmgameApplication, resumes the game
 * activity and makes a single native call that turns sound on. launch is also the setup for each
 * test in GameJobsTest.
 */
package com.taldetor.game.chinamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameNatives.class)
public class GameStartTest {

    /** Starts the game from its launcher intent, as the home screen does. */
    static VegetableCrush_ChinaMobile launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Takes the activity from the manifest's launcher entry instead of naming it, so the cast
        // below fails if that entry points at another activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> activityClass = Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume until it is visible, as a
        // real launch does.
        return (VegetableCrush_ChinaMobile) Robolectric
                .buildActivity(activityClass.asSubclass(android.app.Activity.class), intent)
                .setup().get();
    }

    @Before
    public void clearCalls() {
        ShadowGameNatives.calls.clear();
    }

    @Test
    public void startsTheGameFromTheLauncher() throws Exception {
        VegetableCrush_ChinaMobile activity = launch();

        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertTrue(activity.isResumed());
        assertEquals(Arrays.asList("setSoundSwitch true"), ShadowGameNatives.calls);
    }
}

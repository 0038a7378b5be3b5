/*
 * Tests the splash screen's two outcomes: launched as the launcher entry it must start the role
 * chooser and finish, and if backed out of and destroyed during its wait it must start nothing.
 * Both tests wait with real Thread.sleep calls and never idle the main looper.
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherOpensRoleChooserAfterItsWait() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dj.viva.stmstaffjcb");
        ActivityController<SplashScreenActivity> controller =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        SplashScreenActivity splash = controller.get();
        // Resolving the launcher intent proves the manifest makes this activity the entry point,
        // not only that it can be built.
        assertEquals(SplashScreenActivity.class.getName(), splash.getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);

        Intent next = null;
        // Polls at most 100 times, 100 ms apart, so about ten seconds, and stops once an intent
        // has been seen and the splash is finishing; the intent is read only until found because
        // getNextStartedActivity consumes it.
        for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++) {
            Thread.sleep(100);
            if (next == null) {
                next = shadowOf(splash).getNextStartedActivity();
            }
        }
        assertEquals(ITMainController.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The chooser is built from the intent the splash actually started.
        ITMainController chooser = Robolectric.buildActivity(ITMainController.class, next).setup().get();
        assertEquals("STM Role", ShipmentApiTestBase.text(chooser, R.id.action_bar_title));
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(6000);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}

/*
 * Sends a broadcast shaped like a pushed message and checks that the receiver starts
 * NotificationDialog as a new task carrying the message. It then opens that activity to check the
 * message text and that Cancel finishes it and closes its dialog.
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dj.viva.stmstaffjcb.pushnotification.NotificationDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    @Test
    public void aPushOpensTheMessageAndCancelClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver gets the broadcast only if this action and category match its registration.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.dj.viva.stmstaffjcb").putExtra("message", "Shipment SHP1001 has left the plant."));
        // Broadcasts are delivered on the main looper, so the looper is idled before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationDialog.class.getName(), started.getComponent().getClassName());
        // The activity is started from a receiver's context rather than an activity, which is why
        // the new-task flag must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        NotificationDialog activity = Robolectric.buildActivity(NotificationDialog.class, started).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Shipment SHP1001 has left the plant.",
                ShipmentApiTestBase.text(dialog, R.id.textview_message_notification));
        dialog.findViewById(R.id.button_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!dialog.isShowing());
    }
}

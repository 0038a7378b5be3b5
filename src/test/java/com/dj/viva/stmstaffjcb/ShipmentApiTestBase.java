package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import shipmentapi.ShipmentApiServer;

/**
 * Runs each test against its own shipment API stand-in, which commonURL points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShipmentApiTestBase {

    ShipmentApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShipmentApiServer();
        System.setProperty("stm.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stm.api.url");
    }

    /** Runs the main looper until the condition holds, as background replies arrive. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the ITDialogBox that a reply shows and checks its message. */
    static ITDialogBox waitForMessage(String message) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ITDialogBox);
        ITDialogBox box = (ITDialogBox) ShadowDialog.getLatestDialog();
        assertEquals(message, text(box, R.id.textview_massage));
        return box;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /** The preferences where the app keeps the logged-in session. */
    static SharedPreferences credentials() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Credentials", Context.MODE_PRIVATE);
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Types the user name and password into the login screen and taps Login. */
    static void submit(ITLoginController login, String userName, String password) {
        ((TextView) login.findViewById(R.id.edittext_user_name)).setText(userName);
        ((TextView) login.findViewById(R.id.edittext_password)).setText(password);
        login.findViewById(R.id.button_login).performClick();
    }

    /** Logs in through the login screen and returns the screen it opens. */
    static ITEnterShipmentStatus logIn(String userName, String password) throws InterruptedException {
        ITLoginController login = Robolectric.buildActivity(ITLoginController.class,
                new Intent().putExtra("fromLogin", "Dealer")).setup().get();
        submit(login, userName, password);
        waitFor(login::isFinishing);
        return Robolectric.buildActivity(ITEnterShipmentStatus.class,
                nextStarted(login, ITEnterShipmentStatus.class)).setup().get();
    }

    /** Opens the status screen of a shipment from the enter screen and waits for its reply. */
    static ITShipmentStatusListController openStatus(ITEnterShipmentStatus enter, String shipmentNo)
            throws InterruptedException {
        ((TextView) enter.findViewById(R.id.edittext_shipment_no)).setText(shipmentNo);
        enter.findViewById(R.id.button_check_status).performClick();
        ITShipmentStatusListController status = Robolectric.buildActivity(ITShipmentStatusListController.class,
                nextStarted(enter, ITShipmentStatusListController.class)).setup().get();
        waitFor(() -> !status.dialog.isShowing());
        return status;
    }
}

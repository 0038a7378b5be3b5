/*
 * Robolectric tests of the login screen against the shipment API server set up by
 * ShipmentApiTestBase. They cover a correct password that stores the session and moves on, a wrong
 * one that shows the server's message and stores nothing, and an empty field that is rejected
 * before any request.
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ITLoginControllerTest extends ShipmentApiTestBase {

    /**
     * Starts the screen the way the role chooser does for JCB Staff, through the "fromLogin"
     * extra.
     */
    private ITLoginController open() {
        return Robolectric.buildActivity(ITLoginController.class,
                new Intent().putExtra("fromLogin", "JCB Staff")).setup().get();
    }

    @Test
    public void rightPasswordStoresTheSessionAndOpensTheShipmentScreen() throws Exception {
        ITLoginController login = open();
        assertEquals("JCB Staff", text(login, R.id.textview_login_type));
        submit(login, "staff1", "staff@123");
        // The screen finishes only after the background reply has been parsed, so the test waits
        // for that before looking for the started activity.
        waitFor(login::isFinishing);
        nextStarted(login, ITEnterShipmentStatus.class);

        // Entries are looked up by their stored, encoded keys, so the lookup key must match what
        // encryptFrom produces at login.
        String token = credentials().getString("dXNlclRva2Vu\n", null);
        assertEquals("Ravi Kumar", ITMainController.decryptTo(credentials().getString("dXNlck5hbWU=\n", null)));
        // The stored token is the server's: it opens a shipment.
        assertFalse(ITMainController.decryptTo(token).isEmpty());
        ITShipmentStatusListController status = openStatus(
                Robolectric.buildActivity(ITEnterShipmentStatus.class).setup().get(), "SHP1001");
        assertEquals("SHP1001", text(status, R.id.textview_shipment_code));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        ITLoginController login = open();
        submit(login, "staff1", "nope");
        waitForMessage("Wrong password.").findViewById(R.id.button_dialog_ok).performClick();
        assertFalse(login.isFinishing());
        // An empty getAll shows that no key at all was written, not merely that the token is
        // missing.
        assertTrue(credentials().getAll().isEmpty());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        ITLoginController login = open();
        submit(login, "staff1", "");
        ITDialogBox box = (ITDialogBox) ShadowDialog.getLatestDialog();
        assertEquals("Please enter user name and password.", text(box, R.id.textview_massage));
        // dialog is still null because getLoginWebService never ran, and the warning is the only
        // dialog shown.
        assertNull(login.dialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}

/*
 * Tests the role chooser. With no usable stored token, each role opens the login screen with its
 * name in the "fromLogin" extra. With a stored token, both roles go straight to the shipment
 * screen. Tokens are written through ITMainController.encryptFrom so they match what login stores.
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITMainControllerTest {

    /**
     * Builds a fresh chooser on each call and clicks one role. The assertion ties the two outcomes
     * together: the chooser finishes when it opens login and stays open when it opens the shipment
     * screen.
     */
    private Intent pick(int roleId) {
        ITMainController chooser = Robolectric.buildActivity(ITMainController.class).setup().get();
        chooser.findViewById(roleId).performClick();
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(next.getComponent().getClassName().endsWith("ITLoginController"), chooser.isFinishing());
        return next;
    }

    @Test
    public void loggedOutRolesOpenTheLoginScreenWithTheirRole() {
        Intent staff = pick(R.id.textview_jcb_staff);
        assertEquals(ITLoginController.class.getName(), staff.getComponent().getClassName());
        assertEquals("JCB Staff", staff.getStringExtra("fromLogin"));

        Intent dealer = pick(R.id.textview_dealer);
        assertEquals(ITLoginController.class.getName(), dealer.getComponent().getClassName());
        assertEquals("Dealer", dealer.getStringExtra("fromLogin"));

        // Feeds the chooser's own intent to the login screen to check that the role label survives
        // the hand-off.
        ITLoginController login = Robolectric.buildActivity(ITLoginController.class, dealer).setup().get();
        assertEquals("Dealer", ShipmentApiTestBase.text(login, R.id.textview_login_type));
    }

    @Test
    public void aStoredTokenOpensTheShipmentScreen() {
        ShipmentApiTestBase.credentials().edit()
                .putString(ITMainController.encryptFrom("userToken"), ITMainController.encryptFrom("abc")).commit();
        assertEquals(ITEnterShipmentStatus.class.getName(), pick(R.id.textview_jcb_staff).getComponent().getClassName());
        assertEquals(ITEnterShipmentStatus.class.getName(), pick(R.id.textview_dealer).getComponent().getClassName());
    }

    @Test
    public void theTokenTextNullCountsAsLoggedOut() {
        // The upper-case "NULL" must still count as no token, so the chooser compares without
        // regard to case.
        ShipmentApiTestBase.credentials().edit()
                .putString(ITMainController.encryptFrom("userToken"), ITMainController.encryptFrom("NULL")).commit();
        assertEquals(ITLoginController.class.getName(), pick(R.id.textview_dealer).getComponent().getClassName());
    }
}

/*
 * Exercises the shipment status screen with logged-in users. It covers the detail fields and stage
 * statuses, collapsed and expanded rows, an unknown number, dealer feedback that completes a
 * shipment, logout with and without a connection, and a stopped server. ShipmentApiTestBase
 * helpers log in, open the screen for a number, and wait for asynchronous replies and message
 * dialogs.
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ITShipmentStatusListControllerTest extends ShipmentApiTestBase {

    /**
     * Each stage has a full row and a collapsed row, so both ids are passed to check that they
     * show the same text in the same color; "Completed" is expected in green and "Pending" in red.
     */
    private static void assertStatus(ITShipmentStatusListController status, String text, int colorId, int... ids) {
        for (int id : ids) {
            TextView view = (TextView) status.findViewById(id);
            assertEquals(text, view.getText().toString());
            assertEquals(color(colorId), view.getCurrentTextColor());
        }
    }

    @Test
    public void aShipmentNumberOpensItsDetailAndStages() throws Exception {
        // SHP1001 has every stage up to loading completed and gate-out pending, so one shipment
        // covers both colors.
        ITShipmentStatusListController status = openStatus(logIn("staff1", "staff@123"), "SHP1001");
        assertEquals("SHP1001", text(status, R.id.textview_shipment_code));
        assertEquals("Sharma Motors", text(status, R.id.textview_dealer_code));
        assertEquals("3DX-220145", text(status, R.id.textview_machine_info));
        assertEquals("Jaipur", text(status, R.id.textview_shipment_destination_location));
        assertEquals("2026-11-02", text(status, R.id.textview_planned_commercial_clearance_date));
        assertEquals("Suresh Patil", text(status, R.id.textview_gatein_driver_name));
        assertStatus(status, "Completed", R.color.green, R.id.textview_commercial_order_status, R.id.commercial_clearance_status_null_data);
        assertStatus(status, "Completed", R.color.green, R.id.textview_way_bill_status, R.id.way_bill_status_null_data);
        assertStatus(status, "Completed", R.color.green, R.id.textview_quality_order_status, R.id.quality_clearance_status_null_data);
        assertStatus(status, "Completed", R.color.green, R.id.textview_gatein_order_status, R.id.gatein_status_null_data);
        assertStatus(status, "Completed", R.color.green, R.id.textview_loaded_order_status, R.id.loaded_status_null_data);
        assertStatus(status, "Pending", R.color.red, R.id.textview_gateout_order_status, R.id.gateout_status_null_data);
        // A staff login still sees the dealer completion button while the shipment is not
        // complete.
        assertEquals(View.VISIBLE, status.findViewById(R.id.button_complete_for_dealer).getVisibility());
    }

    @Test
    public void stagesWithoutDataArePendingAndRowsSwapOnTap() throws Exception {
        // SHP1002 has stages with no data, and those show as a red "Pending".
        ITShipmentStatusListController status = openStatus(logIn("staff1", "staff@123"), "SHP1002");
        assertStatus(status, "Pending", R.color.red, R.id.textview_way_bill_status, R.id.way_bill_status_null_data);
        assertEquals("Pending", text(status, R.id.quality_clearance_status_null_data));
        // The shipment-complete status uses the same red "Pending" as the collapsed gate-out row.
        assertStatus(status, "Pending", R.color.red, R.id.gateout_status_null_data, R.id.textview_shipment_complete_status);

        View full = status.findViewById(R.id.linearlayout_quality_clearance);
        View collapsed = status.findViewById(R.id.linearlayout_null_quality_clearance);
        // Stages open collapsed. Tapping either row of the pair swaps them, so in each state one
        // row is visible and the other is gone.
        assertEquals(View.GONE, full.getVisibility());
        collapsed.performClick();
        assertEquals(View.VISIBLE, full.getVisibility());
        assertEquals(View.GONE, collapsed.getVisibility());
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());
        assertEquals(View.VISIBLE, collapsed.getVisibility());
    }

    @Test
    public void anUnknownNumberShowsTheServersMessageAndOkCloses() throws Exception {
        ITEnterShipmentStatus enter = logIn("staff1", "staff@123");
        // Clicking with an empty field only shows the warning and starts no activity.
        enter.findViewById(R.id.button_check_status).performClick();
        assertEquals("Please enter the shipment number.", text(ShadowDialog.getLatestDialog(), R.id.textview_massage));
        assertEquals(null, shadowOf(enter).getNextStartedActivity());

        ITShipmentStatusListController status = openStatus(enter, "SHP9999");
        // An unknown number loads the screen, then shows the server's message; OK finishes the
        // status screen.
        waitForMessage("Shipment SHP9999 not found.").findViewById(R.id.button_dialog_ok).performClick();
        assertTrue(status.isFinishing());
    }

    @Test
    public void dealerFeedbackCompletesTheShipment() throws Exception {
        // A dealer login; the completion form below is filled in and submitted.
        ITEnterShipmentStatus enter = logIn("dealer1", "dealer@123");
        ITShipmentStatusListController status = openStatus(enter, "SHP1001");
        status.findViewById(R.id.button_complete_for_dealer).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        ((TextView) form.findViewById(R.id.edittext_feedback_from_dealer)).setText(" Delivered on time ");
        form.findViewById(R.id.button_done).performClick();
        // Done closes the form at once, before the server's reply arrives.
        assertFalse(form.isShowing());
        waitForMessage("Thank you for your feedback. Shipment SHP1001 is complete.")
                .findViewById(R.id.button_dialog_ok).performClick();
        assertTrue(status.isFinishing());

        // Reopening reads the completed state back from the server rather than from the earlier
        // screen.
        ITShipmentStatusListController again = openStatus(enter, "SHP1001");
        assertStatus(again, "Completed", R.color.green, R.id.textview_shipment_complete_status);
        // The rating of 4 set on the RatingBar comes back as the text "4.0".
        assertEquals("4.0", text(again, R.id.textview_complete_status_rating));
        assertEquals("Delivered on time", text(again, R.id.textview_complete_status_feedback));
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearlayout_complete_status_date).getVisibility());
        // Once the shipment is complete, the completion button is hidden and flagStatus is true.
        assertEquals(View.GONE, again.findViewById(R.id.button_complete_for_dealer).getVisibility());
        assertTrue(again.flagStatus);
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToTheRoleChooser() throws Exception {
        ITShipmentStatusListController status = openStatus(logIn("staff1", "staff@123"), "SHP1001");
        // Kept before logout so the test can later ask the server whether that token still works.
        String token = status.userToken;
        status.findViewById(R.id.button_logout).performClick();
        // Logout clears every stored credential and closes its progress dialog asynchronously, so
        // the test waits for both before checking that the role chooser opened.
        waitFor(() -> credentials().getAll().isEmpty());
        waitFor(() -> !status.dialog.isShowing());
        nextStarted(status, ITMainController.class);
        // The server has dropped the session.
        assertTrue(new ITRestApiWebServices().getShipmentStatusListServices("checkShipmentStatus/", "SHP1001", token)
                .contains("Invalid user token"));
    }

    @Test
    public void logoutWithoutAConnectionShowsTheDialogAndSendsNothing() throws Exception {
        ITShipmentStatusListController status = openStatus(logIn("staff1", "staff@123"), "SHP1001");
        ConnectivityManager connectivity = (ConnectivityManager) status.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Connection.isConnectingToInternet returns false, so logout stops
        // before any request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        status.findViewById(R.id.button_logout).performClick();

        Dialog noConnection = ShadowDialog.getLatestDialog();
        assertEquals("Please ensure that you are connected to the internet.", text(noConnection, R.id.textview_massage));
        // This dialog hides even its OK button, unlike the other message dialogs.
        assertEquals(View.GONE, noConnection.findViewById(R.id.button_dialog_ok).getVisibility());
        assertFalse(credentials().getAll().isEmpty());
        // The session is still open on the server.
        assertTrue(new ITRestApiWebServices().getShipmentStatusListServices("checkShipmentStatus/", "SHP1001",
                status.userToken).contains("Sharma Motors"));
    }

    @Test
    public void whenTheServerIsDownFeedbackLogoutAndStatusCloseTheirProgressDialogs() throws Exception {
        ITEnterShipmentStatus enter = logIn("dealer1", "dealer@123");
        ITShipmentStatusListController status = openStatus(enter, "SHP1001");
        // Stopping the server after the screen has loaded makes every later request fail.
        server.stop();

        status.findViewById(R.id.button_complete_for_dealer).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4);
        form.findViewById(R.id.button_done).performClick();
        // A failed feedback send shows a retry message. After OK the form is closed, but the
        // status screen stays open.
        waitForMessage("Your feedback could not be sent. Please try again.").findViewById(R.id.button_dialog_ok).performClick();
        assertFalse(status.feedbackDialog.isShowing());
        assertFalse(status.isFinishing());

        status.findViewById(R.id.button_logout).performClick();
        // Logout without a server still closes its progress dialog but keeps the stored
        // credentials.
        waitFor(() -> !status.dialog.isShowing());
        assertFalse(credentials().getAll().isEmpty());

        ITShipmentStatusListController again = openStatus(enter, "SHP1001");
        // Loading while the server is down leaves the detail fields empty.
        assertEquals("", text(again, R.id.textview_shipment_code));
    }
}

/*
 * Calls ITRestApiWebServices directly. One test logs in, boards a driver with a wrong and then a
 * right password, and reads the shipment's track after each step. Another points the client at a
 * closed port to check that failed requests return the text "Fail".
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.ServerSocket;

import shipmentapi.ShipmentApiServer;

public class ITRestApiWebServicesTest extends ShipmentApiTestBase {

    /**
     * optJSONArray gives null when "coordinates" is missing or not an array, so an untracked
     * shipment yields null rather than an exception.
     */
    private JSONArray track(ITRestApiWebServices client, String token) throws Exception {
        return new JSONObject(client.getTrackDriverLocation("trackshipment/", "SHP1002", token)).optJSONArray("coordinates");
    }

    @Test
    public void boardingWithTheDriversPasswordAddsATrackPoint() throws Exception {
        ITRestApiWebServices client = new ITRestApiWebServices();
        String token = new JSONObject(client.getLoginServices("login", "staff1", "staff@123", "device")).getString("userToken");
        // Before any boarding, the reply carries no coordinates.
        assertEquals(null, track(client, token));

        assertEquals("Wrong driver password.", new JSONObject(client.getBoardDriverTruckServices(
                ShipmentApiServer.BOARD_DRIVER, "SHP1002", "wrong", "13.08", "80.27")).getString("message"));
        // A rejected boarding must leave the track untouched.
        assertEquals(null, track(client, token));

        assertEquals("Driver boarded; location recorded.", new JSONObject(client.getBoardDriverTruckServices(
                ShipmentApiServer.BOARD_DRIVER, "SHP1002", "drv1002", "13.0827", "80.2707")).getString("message"));
        JSONArray points = track(client, token);
        assertEquals(1, points.length());
        // The reply spells the key "lattitude", and the coordinates come back as exactly the text
        // that was sent.
        assertEquals("13.0827", points.getJSONObject(0).getString("lattitude"));
        assertEquals("80.2707", points.getJSONObject(0).getString("longitude"));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesFail() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Set before the client is created so that its requests go to the closed port.
        System.setProperty("stm.api.url", "http://127.0.0.1:" + closedPort + "/api/");
        ITRestApiWebServices client = new ITRestApiWebServices();
        assertEquals("Fail", client.getLoginServices("login", "staff1", "staff@123", "device"));
        assertEquals("Fail", client.getLogoutServices("LogOut/", "token"));
        assertEquals("Fail", client.getShipmentStatusListServices("checkShipmentStatus/", "SHP1001", "token"));
    }
}

/*
 * Tests the map screen that draws a shipment's driver track. It checks a start marker, a marker
 * per recorded point, a stop marker at the geocoded destination, one polyline through them and the
 * camera target. Further cases cover a shipment with no track, a destination the geocoder cannot
 * resolve, a stopped server and an empty coordinates list.
 */
package com.dj.viva.stmstaffjcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MapViewActivityTest extends ShipmentApiTestBase {

    /**
     * Goes through the status screen's trace button, checks that it passes the shipment number and
     * destination as extras, then builds the map from that same intent.
     */
    private static MapViewActivity trace(String shipmentNo, String destination) throws Exception {
        ITShipmentStatusListController status = openStatus(logIn("staff1", "staff@123"), shipmentNo);
        status.findViewById(R.id.button_trace_location).performClick();
        Intent intent = nextStarted(status, MapViewActivity.class);
        assertEquals(shipmentNo, intent.getStringExtra("shipmentNo"));
        assertEquals(destination, intent.getStringExtra("shipmentDestination"));
        return Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
    }

    /** Opens the map of SHP1001 with the destination given. */
    private static MapViewActivity map(String destination) {
        return Robolectric.buildActivity(MapViewActivity.class, new Intent()
                .putExtra("shipmentNo", "SHP1001").putExtra("shipmentDestination", destination)).setup().get();
    }

    private static void assertAt(double latitude, double longitude, LatLng point) {
        assertEquals(latitude, point.getLatitude(), 1e-6);
        assertEquals(longitude, point.getLongitude(), 1e-6);
    }

    @Test
    public void theTrackIsDrawnFromStartToTheDestination() throws Exception {
        MapViewActivity map = trace("SHP1001", "Jaipur");
        // Drawing follows an asynchronous reply, so the test waits until the polyline exists.
        waitFor(() -> map.mMap.getPolylines().size() == 1);
        MapboxMap mapboxMap = map.mMap;
        List<MarkerOptions> markers = mapboxMap.getMarkers();
        // Three track points give five markers: a start marker, one running marker per point and a
        // stop marker.
        assertEquals(5, markers.size());

        assertEquals(R.drawable.startmarker, markers.get(0).getIcon().getResourceId());
        // The start marker sits on the first track point, so that point carries both the start
        // marker and a running marker.
        assertAt(18.5204, 73.8567, markers.get(0).getPosition());
        assertEquals("2026-11-05 18:00:00", markers.get(0).getTitle());
        assertEquals("Pune, Maharashtra, India Pune", markers.get(0).getSnippet());
        double[][] points = {{18.5204, 73.8567}, {23.0225, 72.5714}, {24.5854, 73.7125}};
        for (int i = 0; i < points.length; i++) {
            assertEquals(R.drawable.marker_running, markers.get(i + 1).getIcon().getResourceId());
            assertAt(points[i][0], points[i][1], markers.get(i + 1).getPosition());
        }
        MarkerOptions destination = markers.get(4);
        assertEquals(R.drawable.stopmarker, destination.getIcon().getResourceId());
        assertAt(26.9124, 75.7873, destination.getPosition());
        assertEquals("Jaipur, Rajasthan, India Jaipur", destination.getTitle());
        // When the destination is found, the camera ends on it.
        assertAt(26.9124, 75.7873, mapboxMap.getCameraPosition().target);

        PolylineOptions route = mapboxMap.getPolylines().get(0);
        assertEquals(color(R.color.polyline), route.getColor());
        List<LatLng> line = route.getPoints();
        assertAt(18.5204, 73.8567, line.get(0));
        for (int i = 0; i < points.length; i++) {
            assertAt(points[i][0], points[i][1], line.get(i + 1));
        }
        assertAt(26.9124, 75.7873, line.get(line.size() - 1));
        // The line runs start, then each track point, then the destination; with the start equal
        // to the first point, 3 track points give 5 line points.
        assertEquals(5, line.size());
    }

    @Test
    public void aShipmentWithoutATrackShowsTheServersMessageAndOkCloses() throws Exception {
        MapViewActivity map = trace("SHP1002", "Chennai");
        // With no recorded location, the server's message is shown, OK finishes the map, and no
        // marker is drawn.
        waitForMessage("No driver location recorded for shipment SHP1002.")
                .findViewById(R.id.button_dialog_ok).performClick();
        assertTrue(map.isFinishing());
        assertTrue(map.mMap.getMarkers().isEmpty());
    }

    @Test
    public void aDestinationTheGeocoderCannotFindStillShowsTheTrackUpToTheDriver() throws Exception {
        logIn("staff1", "staff@123");
        MapViewActivity map = map("Atlantis");
        waitFor(() -> map.mMap.getPolylines().size() == 1);
        List<MarkerOptions> markers = map.mMap.getMarkers();
        // An unresolved destination drops the stop marker, leaving four markers with a running
        // marker last. The line and the camera both end at the last driver point.
        assertEquals(4, markers.size());
        assertEquals(R.drawable.marker_running, markers.get(3).getIcon().getResourceId());
        List<LatLng> line = map.mMap.getPolylines().get(0).getPoints();
        assertAt(24.5854, 73.7125, line.get(line.size() - 1));
        assertAt(24.5854, 73.7125, map.mMap.getCameraPosition().target);
    }

    @Test
    public void aServerThatIsDownOrAnEmptyTrackLeavesNoProgressDialog() throws Exception {
        server.stop();
        MapViewActivity map = map("Jaipur");
        // With the server stopped, the progress dialog still closes and nothing is drawn.
        waitFor(() -> !map.dialog.isShowing());
        assertTrue(map.mMap.getMarkers().isEmpty());

        // An empty coordinates array is passed in directly; it shows the message and finishes the
        // screen, just as a missing track does.
        map.parseJsonData("{\"message\":\"No points yet.\",\"coordinates\":[]}");
        waitForMessage("No points yet.").findViewById(R.id.button_dialog_ok).performClick();
        assertTrue(map.isFinishing());
    }
}

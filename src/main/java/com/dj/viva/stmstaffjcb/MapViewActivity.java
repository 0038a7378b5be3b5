/*
 * Shows a shipment's tracked driver route on a Mapbox map. onCreate loads the stored user name and
 * token, reads the shipment extras, geocodes the destination on the main thread and then starts
 * the track request. BackGroundAsyncTask fetches the track off the main thread and hands it to
 * parseJsonData, which fills latLongUtilityArrayList and calls reloadMap. That makes onMapReady
 * run again, now with points, so it adds start, per-point and stop markers and asks getRoute for
 * directions. The directions callback draws the first returned route through drawRoute.
 */
package com.dj.viva.stmstaffjcb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.dj.viva.stmstaffjcb.tracklocation.ITLatLongUtility;
import com.mapbox.directions.MapboxDirections;
import com.mapbox.directions.service.models.DirectionsResponse;
import com.mapbox.directions.service.models.DirectionsRoute;
import com.mapbox.directions.service.models.Waypoint;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class MapViewActivity extends AppCompatActivity implements OnMapReadyCallback {
    MapboxMap mMap;
    private MapView mapView;
    ProgressDialog dialog;
    /**
     * Points of the track in server order. Index 0 is treated as the start and the last entry as
     * the latest position. onMapReady draws only when this list is non-empty.
     */
    ArrayList<ITLatLongUtility> latLongUtilityArrayList = new ArrayList<>();
    boolean forfirstTimeMapLoad = true;
    ArrayList<LatLng> addPolylatLongArrayList;
    LatLng startLatLng;
    PolylineOptions lineOptions;

    boolean flagStatus;
    String shipmentNo;
    String userName, userToken;
    /**
     * Parsed from the last track point in parseJsonData. They keep their earlier values (0.0 at
     * first) when that point does not parse as numbers.
     */
    double latitude, longitude;
    /**
     * Set by the destination geocoding in onCreate, or copied from latitude/longitude in
     * onMapReady when destinationFound is false.
     */
    double destinationLat, destinationLng;
    boolean destinationFound;
    String shipmentDestination;

    /**
     * Holds the last route drawn by getRoute's callback.
     */
    private DirectionsRoute currentRoute = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");

        setContentView(R.layout.activity_map_view);
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // onMapReady runs here with the list still empty, and again through reloadMap() once the
        // track has been parsed.
        mapView.getMapAsync(this);

        // The preference keys are looked up by their Base64 form, and the stored values are
        // Base64-decoded back to text.
        SharedPreferences credentials = getSharedPreferences("Credentials", MODE_PRIVATE);
        if (credentials != null) {
            userName = credentials.getString(encryptFrom("userName"), "");
            userName = decryptTo(userName);
            userToken = credentials.getString(encryptFrom("userToken"), "");
            userToken = decryptTo(userToken);
        }

        // Without extras, shipmentNo and shipmentDestination stay null, and destinationFound stays
        // false unless geocoding of that null name succeeds.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flagStatus = bundle.getBoolean("flagStatus");
            shipmentNo = bundle.getString("shipmentNo");
            shipmentDestination = bundle.getString("shipmentDestination");
        }

        Geocoder geocoder = new Geocoder(MapViewActivity.this); // this is Activity
        List<Address> address;



        // Geocoding runs on the main thread. An empty result or an IOException leaves
        // destinationFound false, and the track is still fetched.
        try {
            // May throw an IOException
            address = geocoder.getFromLocationName(shipmentDestination, 5);
            // Up to five matches are requested, but only the first one's coordinates are used.
            if (address != null && !address.isEmpty()) {
                Address location = address.get(0);
                destinationLat = location.getLatitude();
                destinationLng = location.getLongitude();
                destinationFound = true;
            }

        } catch (IOException ex) {

            ex.printStackTrace();
        }

        addPolylatLongArrayList = new ArrayList<>();

        // Runs after the synchronous geocoding, so destinationFound is already settled when the
        // parsed track reaches onMapReady.
        trackDriverLocationWebServices();
    }

    /**
     * The dialog cannot be cancelled by the user. parseJsonData dismisses it, whatever the
     * response.
     */
    public void trackDriverLocationWebServices() {
        dialog = new ProgressDialog(MapViewActivity.this);
        dialog.setMessage("Please wait while Map is loading...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // The task is created per request, so each call to trackDriverLocationWebServices sends
        // its own fetch.
        new BackGroundAsyncTask(MapViewActivity.this).execute();
    }

    public class BackGroundAsyncTask extends AsyncTask<Object, Void, String> {

        Context context;

        public BackGroundAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Object... voids) {
            synchronized (this) {

                ITRestApiWebServices webServices = new ITRestApiWebServices();
                // The network call runs off the main thread. onPostExecute then hands the result
                // to parseJsonData on the main thread.
                return webServices.getTrackDriverLocation("trackshipment/", shipmentNo, userToken);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so parseJsonData can dismiss the dialog and
            // change the map directly.
            parseJsonData(result);
        }
    }

    /**
     * "coordinates" is either the string "null", "" or an empty array (no track: show the server
     * message and finish on OK), or an array of points keyed "lattitude", "longitude" and
     * "createdOn".
     */
    public void parseJsonData(String responseData) {
        try {
            // Dismissed before any parsing, so a response that throws JSONException still removes
            // the dialog.
            dialog.dismiss();
            JSONObject jsonObject = new JSONObject(responseData);
            if (jsonObject != null) {
                // getString returns the value as text whatever its JSON type, so an empty array
                // compares as "[]" and a JSON null as "null".
                String coordinatesString = jsonObject.getString("coordinates");
                if (coordinatesString.equalsIgnoreCase("null") || coordinatesString.equalsIgnoreCase("") || coordinatesString.equals("[]")) {
                    String message = jsonObject.getString("message");
                    new ITDialogBox(MapViewActivity.this, ITDialogBox.DialogType.Dialog_OK, message) {
                        @Override
                        public void onButtonClicked(ButtonType type) {
                            super.onButtonClicked(type);
                            if (type == ButtonType.BUTTON_OK) {
                                MapViewActivity.this.finish();
                            }
                        }
                    }.show();
                } else {
                    // Only reached for a non-empty array: the same key is read again, this time as
                    // a JSONArray.
                    JSONArray coordinatesArray = jsonObject.getJSONArray("coordinates");
                    if (coordinatesArray != null) {
                        for (int i = 0; i < coordinatesArray.length(); i++) {
                            JSONObject coordinate = coordinatesArray.getJSONObject(i);

                            String lattitude = coordinate.getString("lattitude");
                            String longitude = coordinate.getString("longitude");
                            String createOn = coordinate.getString("createdOn");

                            ITLatLongUtility iLatLongUtility = new ITLatLongUtility(lattitude, longitude, createOn);
                            latLongUtilityArrayList.add(iLatLongUtility);
                        }
                        // The latest position is the last entry. For three points, index 2 gives
                        // latitude and longitude, which become the route end when the destination
                        // was not geocoded.
                        ITLatLongUtility iLatLongUtility = latLongUtilityArrayList.get(latLongUtilityArrayList.size() - 1);
                        try {
                            // A bad number is only logged. reloadMap still runs with the previous
                            // latitude and longitude.
                            latitude = Double.parseDouble(iLatLongUtility.getLatitude());
                            longitude = Double.parseDouble(iLatLongUtility.getLongitude());
                        } catch (NumberFormatException exception) {
                            Log.e("-----Lattitude-->", "<<<<<>>>>>>");
                        }
                        reloadMap();
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed response only logs the stack trace. The dialog is already gone, and no
            // map data or message is shown.
            e.printStackTrace();
        }

    }

    public void reloadMap() {
        // getMapAsync calls onMapReady again, now with latLongUtilityArrayList filled.
        mapView.getMapAsync(this);
    }

    /**
     * Android Base64 with DEFAULT flags. A stored key matches only if it was written through the
     * same encoding with the same flags.
     */
    public static String encryptFrom(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reverses encryptFrom: decodes Base64 and builds a String with the platform default charset.
     */
    public static String decryptTo(String input) {
        return new String(Base64.decode(input, Base64.DEFAULT));
    }

    /**
     * Each lifecycle callback from here to onSaveInstanceState forwards to the MapView, which
     * needs these calls to manage its rendering and state.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapReady(MapboxMap mapboxMap) {

        mMap = mapboxMap;

        // A fixed starting view at zoom 5. It is the only camera move when there are no track
        // points.
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(20.5937, 78.9629)) // Sets the new camera position
                .bearing(0) // Rotate the camera
                .zoom(5) // Sets the zoom
                .build(); // Creates a CameraPosition from the builder

        mMap.animateCamera(CameraUpdateFactory
                .newCameraPosition(position));

        // On the first call, from onCreate, the list is empty, so only the default camera is set.
        if (latLongUtilityArrayList != null && latLongUtilityArrayList.size() > 0) {
            try {
                LatLng currentLatLng = new LatLng(Double.parseDouble(latLongUtilityArrayList.get(0).getLatitude()), Double.parseDouble(latLongUtilityArrayList.get(0).getLongitude()));

                startLatLng = new LatLng(Double.parseDouble(latLongUtilityArrayList.get(0).getLatitude()), Double.parseDouble(latLongUtilityArrayList.get(0).getLongitude()));
                String addressStr = "";
                Geocoder geocoder = new Geocoder(MapViewActivity.this, Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latLongUtilityArrayList.get(0).getLatitude()), Double.parseDouble(latLongUtilityArrayList.get(0).getLongitude()), 1);
                    // When the geocoder finds nothing, get(0) throws IndexOutOfBoundsException and
                    // the snippet stays empty. An IOException leaves it empty too.
                    addressStr = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                // The start marker is titled with the first point's timestamp.
                mMap.addMarker(new MarkerOptions()
                        .position(currentLatLng)
                        .title(latLongUtilityArrayList.get(0).getDateTime()).
                                snippet(addressStr).icon(IconFactory.getInstance(MapViewActivity.this).fromResource(R.drawable.startmarker)));

                if (!destinationFound) {
                    // Without a geocoded destination, the route and camera end at the driver's
                    // latest position.
                    destinationLat = latitude;
                    destinationLng = longitude;
                }
                LatLng destinationLatLng = new LatLng(destinationLat, destinationLng);

                // Waypoints take longitude first, unlike LatLng. The first track point is both the
                // origin and the first element of waypoints.
                Waypoint origin = new Waypoint(Double.parseDouble(latLongUtilityArrayList.get(0).getLongitude()), Double.parseDouble(latLongUtilityArrayList.get(0).getLatitude()));
                Waypoint destination = new Waypoint(destinationLng, destinationLat);
                List<Waypoint> waypoints = new ArrayList<>();

                // Every point, including the first, gets a running marker and a waypoint. Each
                // reverse geocode here is a blocking call on the main thread, one per point.
                for (ITLatLongUtility iLatLongUtility : latLongUtilityArrayList) {
                    waypoints.add(new Waypoint(Double.parseDouble(iLatLongUtility.getLongitude()), Double.parseDouble(iLatLongUtility.getLatitude())));

                    LatLng latLng = new LatLng(Double.parseDouble(iLatLongUtility.getLatitude()), Double.parseDouble(iLatLongUtility.getLongitude()));
                    addressStr = "";
                    geocoder = new Geocoder(MapViewActivity.this, Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(iLatLongUtility.getLatitude()), Double.parseDouble(iLatLongUtility.getLongitude()), 1);
                        addressStr = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(iLatLongUtility.getDateTime()).
                                    snippet(addressStr).icon(IconFactory.getInstance(MapViewActivity.this).fromResource(R.drawable.marker_running)));
                }

                // Asynchronous: the markers and camera move below are applied before any polyline
                // arrives.
                getRoute(origin, destination, waypoints);

                // The stop marker appears only for a geocoded destination. A fallback to the
                // latest position gets no extra marker.
                if (destinationFound) {
                    String destinationStr = "";
                    geocoder = new Geocoder(MapViewActivity.this, Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(destinationLat, destinationLng, 1);
                        destinationStr = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    mMap.addMarker(new MarkerOptions()
                            .position(destinationLatLng)
                            .title(destinationStr)
                            .icon(IconFactory.getInstance(MapViewActivity.this).fromResource(R.drawable.stopmarker)));
                }

                // Replaces the default camera animation with one centred on the destination, or on
                // the latest position, at the same zoom.
                mMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(
                                new CameraPosition.Builder()
                                        .target(new LatLng(destinationLat, destinationLng))
                                        .bearing(0)
                                        .zoom(5)
                                        .build()));

                return;
            } catch (NumberFormatException exception) {
                // A point that fails to parse stops drawing at that step. Markers already added
                // stay on the map, and no route is requested if it fails before getRoute.
                Log.e("-----Lattitude-->", "<<<<<>>>>>>");
            }
        }
    }

    private void getRoute(Waypoint origin, Waypoint destination, List<Waypoint> waypoints) {
        // The request asks for driving directions from origin through every track point to
        // destination. The reply arrives in the Callback on the main thread.
        MapboxDirections client = new MapboxDirections.Builder()
                .setAccessToken("YOUR_MAPBOX_ACCESS_TOKEN")
                .setOrigin(origin)
                .setWaypoints(waypoints)
                .setDestination(destination)
                .setProfile("mapbox.driving")
                .build();

        client.enqueue(new Callback<DirectionsResponse>() {
            @Override
            public void onResponse(Response<DirectionsResponse> response, Retrofit retrofit) {
                // Only the first returned route is drawn. An error reply or one without routes
                // leaves no polyline, as a failed request does.
                if (response.body() == null || response.body().getRoutes().isEmpty()) {
                    return;
                }
                currentRoute = response.body().getRoutes().get(0);
                drawRoute(currentRoute);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Turns the route geometry's points into a LatLng array in order, then adds one 5-wide
     * polyline in the polyline colour. Each call adds a new line rather than replacing an earlier
     * one.
     */
    private void drawRoute(DirectionsRoute route) {
        // Convert LineString coordinates into LatLng[]
        List<Waypoint> lineString = route.getGeometry().getWaypoints();
        LatLng[] coordinates = new LatLng[lineString.size()];
        for (int i = 0; i < lineString.size(); i++) {
            // Waypoint exposes latitude and longitude separately, and LatLng takes latitude first.
            coordinates[i] = new LatLng(
                    lineString.get(i).getLatitude(),
                    lineString.get(i).getLongitude()
            );
        }

        // Draw the route as a polyline on the MapView

        mMap.addPolyline(new PolylineOptions()
                .add(coordinates)
                .color(getResources().getColor(R.color.polyline))
                .width(5));

    }
}

/*
 * Stand-in for the Mapbox directions client, whose routing service cannot be reached here: it
 * computes the route itself, as straight legs from the origin through each waypoint to the
 * destination, and delivers it on the main thread through the real retrofit Callback.
 */
package com.mapbox.directions.service.models;

public class Waypoint {

    private final double longitude;
    private final double latitude;

    public Waypoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

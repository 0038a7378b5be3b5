/*
 * Stand-in for the Mapbox directions client, whose routing service cannot be reached here: it
 * computes the route itself, as straight legs from the origin through each waypoint to the
 * destination, and delivers it on the main thread through the real retrofit Callback.
 */
package com.mapbox.directions.service.models;

public class DirectionsRoute {

    private final RouteGeometry geometry;

    public DirectionsRoute(RouteGeometry geometry) {
        this.geometry = geometry;
    }

    public RouteGeometry getGeometry() {
        return geometry;
    }
}

/*
 * Stand-in for the Mapbox directions client, whose routing service cannot be reached here: it
 * computes the route itself, as straight legs from the origin through each waypoint to the
 * destination, and delivers it on the main thread through the real retrofit Callback.
 */
package com.mapbox.directions.service.models;

import java.util.List;

public class DirectionsResponse {

    private final List<DirectionsRoute> routes;

    public DirectionsResponse(List<DirectionsRoute> routes) {
        this.routes = routes;
    }

    public List<DirectionsRoute> getRoutes() {
        return routes;
    }
}

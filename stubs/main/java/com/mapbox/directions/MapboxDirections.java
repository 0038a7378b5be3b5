/*
 * Stand-in for the Mapbox directions client, whose routing service cannot be reached here: it
 * computes the route itself, as straight legs from the origin through each waypoint to the
 * destination, and delivers it on the main thread through the real retrofit Callback.
 */
package com.mapbox.directions;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.directions.service.models.DirectionsResponse;
import com.mapbox.directions.service.models.DirectionsRoute;
import com.mapbox.directions.service.models.RouteGeometry;
import com.mapbox.directions.service.models.Waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;

public class MapboxDirections {

    private final Builder builder;

    private MapboxDirections(Builder builder) {
        this.builder = builder;
    }

    public void enqueue(final Callback<DirectionsResponse> callback) {
        final List<Waypoint> line = new ArrayList<>();
        line.add(builder.origin);
        if (builder.waypoints != null) {
            line.addAll(builder.waypoints);
        }
        line.add(builder.destination);
        final DirectionsResponse body = new DirectionsResponse(
                Collections.singletonList(new DirectionsRoute(new RouteGeometry(line))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(Response.success(body), null);
            }
        });
    }

    public static class Builder {

        private Waypoint origin;
        private Waypoint destination;
        private List<Waypoint> waypoints;

        /**
         * The token is neither kept nor checked here, whereas Mapbox sends it with the request and
         * refuses a bad one.
         */
        public Builder setAccessToken(String accessToken) {
            return this;
        }

        public Builder setOrigin(Waypoint origin) {
            this.origin = origin;
            return this;
        }

        public Builder setWaypoints(List<Waypoint> waypoints) {
            this.waypoints = waypoints;
            return this;
        }

        public Builder setDestination(Waypoint destination) {
            this.destination = destination;
            return this;
        }

        /**
         * The profile is ignored here, whereas Mapbox routes by the chosen profile.
         */
        public Builder setProfile(String profile) {
            return this;
        }

        public MapboxDirections build() {
            return new MapboxDirections(this);
        }
    }
}

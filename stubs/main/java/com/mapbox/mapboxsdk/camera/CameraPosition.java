/*
 * Stand-in for the Mapbox Maps SDK, a native map renderer that cannot run here: only the members
 * the app calls, keeping what it is given so that it can be read back.
 */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {

    public final LatLng target;

    private CameraPosition(LatLng target) {
        this.target = target;
    }

    public static final class Builder {

        private LatLng target;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /** Nothing is drawn here, so bearing and zoom are not kept. */
        public Builder bearing(double bearing) {
            return this;
        }

        public Builder zoom(double zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target);
        }
    }
}

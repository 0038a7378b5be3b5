/*
 * Stand-in for the Mapbox Maps SDK, a native map renderer that cannot run here: only the members
 * the app calls, keeping what it is given so that it can be read back.
 */
package com.mapbox.mapboxsdk.annotations;

public class Icon {

    private final int resourceId;

    Icon(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}

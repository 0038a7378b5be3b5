/*
 * Stand-in for the Mapbox Maps SDK, a native map renderer that cannot run here: only the members
 * the app calls, keeping what it is given so that it can be read back.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}

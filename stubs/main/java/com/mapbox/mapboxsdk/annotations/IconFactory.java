/*
 * Stand-in for the Mapbox Maps SDK, a native map renderer that cannot run here: only the members
 * the app calls, keeping what it is given so that it can be read back.
 */
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;

public final class IconFactory {

    private static final IconFactory INSTANCE = new IconFactory();

    public static IconFactory getInstance(Context context) {
        return INSTANCE;
    }

    public Icon fromResource(int resourceId) {
        return new Icon(resourceId);
    }
}

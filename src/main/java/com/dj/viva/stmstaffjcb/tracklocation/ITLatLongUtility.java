/*
 * Holds one position's latitude, longitude and time exactly as the server's text, with getters
 * only. No conversion to numbers happens here.
 */
package com.dj.viva.stmstaffjcb.tracklocation;

/**
 * One tracked driver position, as the server sends it.
 */
public class ITLatLongUtility {

    String latitude, longitude, dateTime;

    public ITLatLongUtility(String latitude, String longitude, String dateTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateTime = dateTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDateTime() {
        return dateTime;
    }
}

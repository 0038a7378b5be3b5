/*
 * Reports whether the device has a connected active network by asking the system
 * ConnectivityManager for its active NetworkInfo. A missing manager and no active network both
 * give false.
 */
package com.dj.viva.stmstaffjcb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells from the ConnectivityManager whether a network is connected.
 */
public class Connection {

    /**
     * Kept so that each call can look up the connectivity service again.
     */
    Context context;

    public Connection(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}

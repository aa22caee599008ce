/*
 * Shared singleton that reports whether the device has network. getInstance keeps the application
 * context of the first non-null Context it sees; isOnline asks ConnectivityManager for the active
 * network, counting one still connecting as online, and returns false when there is none or when
 * the lookup throws, as it does before any context was supplied.
 */
package com.tech.internetconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class Connection {

	static Context appContext;

    boolean connected = false;

    private static Connection instance = new Connection();

    ConnectivityManager connectivityManager;

    public static Connection getInstance(Context context) {

        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }

        return instance;
    }

    public boolean isOnline() {

        connected = false;

        try {

            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            connected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            return connected;

        } catch (Exception e) {

            System.out.println("CheckConnectivity Exception: " + e.getMessage());

            Log.v("connectivity", e.toString());

        }

        return connected;

    }

}

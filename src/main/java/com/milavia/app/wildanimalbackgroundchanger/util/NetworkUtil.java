/*
 * Reports whether the active network is connected, using the context that SBApp.onCreate stores; a
 * call made before that context is set throws.
 */
package com.milavia.app.wildanimalbackgroundchanger.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    static Context context;

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

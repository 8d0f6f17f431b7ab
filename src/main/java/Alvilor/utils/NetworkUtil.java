/*
 * Reports network availability by asking a new ConnectionDetector built for the given context.
 */
package Alvilor.utils;

import android.content.Context;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return new ConnectionDetector(context).isConnectingToInternet();
    }
}

/*
 * Tells whether either the GPS location provider or the network location provider is switched on.
 */
package com.norvato.robot.util;

import android.content.Context;
import android.location.LocationManager;

public class GPSUtil {

    /**
     * Whether location services are on (GPS or network location).
     */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the provider switches are checked, not whether a location fix is available.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

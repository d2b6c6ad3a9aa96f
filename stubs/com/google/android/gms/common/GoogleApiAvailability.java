// Stand-in for Google Play services' GoogleApiAvailability, which no registry here serves: the
// stand-in services in stubs/ are always present.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    // 0: the services are present and usable
    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0, where the library checks the device.
        return 0;
    }
}

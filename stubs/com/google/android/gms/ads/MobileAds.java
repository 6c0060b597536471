// Stands in for the ads SDK's MobileAds (not served).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    // Nothing to set up: no ad ever loads.
    public static void initialize(Context context) {
    }
}

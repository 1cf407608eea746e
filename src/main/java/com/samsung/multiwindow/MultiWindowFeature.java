/*
 * Reports multiwindow support by asking the package manager for either of two system features,
 * phone or tablet, both built from one shared prefix.
 */
package com.samsung.multiwindow;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MultiWindowFeature {
    private static String feature = "com.sec.feature.multiwindow";
    private static String phoneFeature = (feature + ".phone");
    private static String tabletFeature = (feature + ".tablet");

    public static boolean isSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        // A missing package manager counts as not supported.
        if (pm != null && (pm.hasSystemFeature(phoneFeature) || pm.hasSystemFeature
                (tabletFeature))) {
            return true;
        }
        return false;
    }
}

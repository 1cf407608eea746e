package com.samsung.a.a.b;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {
    private static String a = "com.sec.feature.multiwindow";
    private static String b = (a + ".phone");
    private static String c = (a + ".tablet");

    /**
     * True when either the ".phone" or ".tablet" variant of the multiwindow feature is declared; a
     * null PackageManager counts as absent.
     */
    public static boolean a(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm != null && (pm.hasSystemFeature(b) || pm.hasSystemFeature
                (c))) {
            return true;
        }
        return false;
    }
}

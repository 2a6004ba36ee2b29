/*
 * Guesses whether the device is rooted from the build tags and from the existence of known su
 * paths, returning at the first hit.
 */
package com.eltavo.promo;

import android.os.Build;

import java.io.File;

public class RootTools {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /**
     * Rooted when the build is signed with test keys or an su binary or Superuser app is present.
     */
    public static boolean isDeviceRooted() {
        // Build.TAGS can be null, so it is checked first.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

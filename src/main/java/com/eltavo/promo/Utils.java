/*
 * Static device helpers; the screen ones read system-wide display metrics rather than an
 * activity's.
 */
package com.eltavo.promo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class Utils {

    /**
     * An id that stays the same for one device across installs: built from the hardware fields
     * and the device's ANDROID_ID.
     */
    public static String getUniquePsuedoID(Context ctx) {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null ANDROID_ID into "null"; each int hash is sign-extended to
        // fill one 64-bit half of the UUID.
        return new UUID(hardware.hashCode(), String.valueOf(androidId).hashCode()).toString();
    }

    public static int getAPILevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dpToPixels(int dp) {
        // Density scales dp to pixels, then rounds: 3 dp at density 1.5 is 4.5, which rounds to 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

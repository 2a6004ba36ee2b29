/*
 * Caches fonts by name in a static map. The map's own lock makes the check and insert one step, so
 * each font is created at most once.
 */
package com.eltavo.promo;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads each font from assets/fonts/<name>.ttf once and keeps it.
 */
public class TypefaceProvider {

    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface getTypeFace(Context ctx, String name) {
        synchronized (typefaces) {
            if (!typefaces.containsKey(name)) {
                typefaces.put(name, Typeface.createFromAsset(ctx.getAssets(), "fonts/" + name + ".ttf"));
            }
            return typefaces.get(name);
        }
    }
}

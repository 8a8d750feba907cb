/*
 * Reads Build.MANUFACTURER on every call and compares it without regard to case, so a manufacturer
 * changed at run time, as the tests do through ShadowBuild, takes effect at once.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.os.Build;

/**
 * Facts about the device the app runs on.
 */
public class DeviceUtil {

    /**
     * Whether this device has no wallpaper to set: Amazon's Fire devices have none.
     */
    public static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

/*
 * Three static helpers with no state: supportsSetAsIntent picks the route by API level,
 * isAvailable excludes devices that DeviceUtil flags, and launch opens the system wallpaper
 * picker.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a photo becomes the wallpaper on this device when the screens do not set it themselves.
 */
public class WallpaperFallback {

    /**
     * Whether the photo goes to the "set as" chooser rather than straight to WallpaperManager: from
     * KitKat on, the system has its own crop-and-set screen that answers the chooser.
     */
    public static boolean supportsSetAsIntent() {
        // True on KITKAT (API 19) and later. WallpaperTest forces SDK_INT to JELLY_BEAN_MR2 (18)
        // to make this false and reach the WallpaperManager route.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Whether the system's own wallpaper picker can stand in when no app takes the chooser: every
     * device that has a wallpaper has one.
     */
    public static boolean isAvailable() {
        return !DeviceUtil.isWallpaperUnsupported();
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void launch(Activity activity) {
        // The intent carries no data or extras, so the photo on screen is not handed to the
        // picker.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

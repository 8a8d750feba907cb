/*
 * AdLoader passes the constant's name(), here "CONTENT", to the network, which tags the banner it
 * creates with that name.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd.ads;

/**
 * Where in the app an ad is shown.
 */
public enum AdPlacement {
    CONTENT
}

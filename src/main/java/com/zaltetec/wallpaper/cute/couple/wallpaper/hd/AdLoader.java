/*
 * Fills a banner container with one banner from the ad network, keyed by the placement's enum
 * name, and leaves the container untouched until the network reports that it has started.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.app.Activity;
import android.widget.LinearLayout;

import com.zaltetec.wallpaper.cute.couple.wallpaper.hd.ads.AdPlacement;

import adnetwork.AdNetwork;

/**
 * Shows the ad network's banners.
 */
public class AdLoader {

    /**
     * Shows the banner for the placement in the container, replacing any banner there. Loads
     * nothing while the ad network does not allow loading yet.
     */
    public static void loadBanner(Activity activity, LinearLayout container, AdPlacement placement) {
        if (AdNetwork.isStarted()) {
            // Clearing first keeps exactly one banner in the container, so a repeated call
            // replaces the banner instead of stacking a second one.
            container.removeAllViews();
            container.addView(AdNetwork.createBanner(activity, placement.name()));
        }
    }
}

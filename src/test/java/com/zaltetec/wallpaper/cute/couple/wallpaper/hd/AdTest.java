/*
 * Runs once for each photo screen. The network's started flag is forced to false first, so that
 * the screen opens as it would at app start.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import adnetwork.AdNetwork;

/** On each screen: the content banner, loaded once the ad network allows it. */
public class AdTest extends ScreenTest {

    public AdTest(Class<? extends AndromoActivity> screen) {
        super(screen);
    }

    @Test
    public void contentBannerLoadsOnceTheNetworkAllowsIt() {
        // A network that has not started yet, as when the app starts.
        ReflectionHelpers.setStaticField(AdNetwork.class, "started", false);
        AndromoActivity activity = open(null).get();
        LinearLayout banner = activity.findViewById(R.id.contentAdLayout);
        // By the time setup() returns, the posted start callback has run and loaded exactly one
        // banner, tagged with the placement name.
        assertEquals(1, banner.getChildCount());
        assertEquals("CONTENT", banner.getChildAt(0).getTag());

        // A second load replaces the banner instead of adding one, so the count stays at one.
        activity.onDelayedAdLoad();
        assertEquals(1, banner.getChildCount());
    }
}

/*
 * Base screen that subclasses complete through abstract hooks. onCreate applies the detail style
 * overrides before super.onCreate, lays out the content and installs the toolbar as the action
 * bar, showing Up only when isParentReachable() says so. It then starts the ad network, whose
 * later callback runs onDelayedAdLoad(). NavigationHelper looks up each parent class name with the
 * package manager.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import adnetwork.AdNetwork;

/**
 * Base of the app's screens: applies the detail theme overrides, sets the layout and its Toolbar,
 * and starts the ad network, calling onDelayedAdLoad() once it allows ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether a screen's parent, for Up navigation, is part of this app.
     */
    public static class NavigationHelper {
        /**
         * True when a class named by the activity's parent class names is an activity that this
         * app declares.
         */
        public boolean isParentReachable(AndromoActivity activity, String style) {
            // Returns true at the first class name the package manager knows; an empty array, or a
            // list where every name is unknown, gives false.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    // getActivityInfo throws NameNotFoundException for a component this package
                    // does not declare, and that exception is the only way the loop moves on to
                    // the next name.
                    activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // Not declared by this app; try the next one.
                }
            }
            return false;
        }
    }

    /**
     * Defaults to false, so onCreate hides the Up arrow unless a subclass overrides this method.
     */
    protected boolean isParentReachable() {
        return false;
    }

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style must be applied before super.onCreate and before the layout is inflated,
            // so that the views pick up its attributes; passing true as force lets it replace
            // attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            // Assumes the layout has a Toolbar with id toolbar; getSupportActionBar() is non-null
            // only after this call, which setToolbarTitle also relies on.
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // onDelayedAdLoad runs from this callback, which the AdNetwork shown posts to the main
        // looper, so it comes after onCreate has returned.
        AdNetwork.start(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    protected void setToolbarTitle(int titleResId) {
        getSupportActionBar().setTitle(titleResId);
    }

    /**
     * Called once the ad network allows ads to load.
     */
    public void onDelayedAdLoad() {
    }
}

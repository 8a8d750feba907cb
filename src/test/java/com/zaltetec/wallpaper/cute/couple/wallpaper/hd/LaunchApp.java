/*
 * Queries the package manager for every launcher activity of this package, builds each one with
 * the launcher's intent, and prints its class, toolbar title, page count, the current page's title
 * and caption, and its options menu titles. It asserts nothing: a screen that is not an
 * AndromoActivity, or that has no pager, fails with an exception. The @After method clears Glide
 * and FileProvider state, as ScreenTest does.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: does the launcher's part and prints what each screen shows. Run it with
 * {@code mvn -q test -Dtest=LaunchApp}; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @After
    public void reset() {
        ScreenTest.reset();
    }

    @Test
    public void launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Each activity gets a fresh copy of the intent that keeps ACTION_MAIN and the
            // launcher category, then adds the explicit class and NEW_TASK as a launcher would.
            Intent start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The class is loaded by name because the launcher activities are known only at run
            // time; asSubclass throws ClassCastException for a class that does not extend
            // AndromoActivity.
            AndromoActivity screen = (AndromoActivity) Robolectric.buildActivity(
                    AndromoActivity.class.getClassLoader().loadClass(info.activityInfo.name)
                            .asSubclass(AndromoActivity.class), start).setup().get();
            ViewPager pager = screen.findViewById(R.id.pager);
            // Asks the pager's adapter for the current item, which gives the fragment whose view
            // has already been built by setup().
            Fragment page = ScreenTest.page(screen, pager.getCurrentItem());
            System.out.println(info.activityInfo.name);
            System.out.println("  toolbar: " + ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
            System.out.println("  pages:   " + pager.getAdapter().getCount());
            System.out.println("  photo:   " + ((TextView) page.getView().findViewById(R.id.photo_title)).getText()
                    + " - " + ((TextView) page.getView().findViewById(R.id.photo_caption)).getText());
            Menu menu = shadowOf(screen).getOptionsMenu();
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) {
                // A comma separates the titles; an empty menu prints nothing after the label.
                items.append(i > 0 ? ", " : "").append(menu.getItem(i).getTitle());
            }
            System.out.println("  menu:    " + items);
        }
    }
}

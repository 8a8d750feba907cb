/*
 * Parameterized base class: the runner builds each subclass once for every screen class that
 * screens() lists, and the constructor derives the resource prefix from the class name. Subclasses
 * open a screen with open(), find its pager and live pages, drive long-press menus and read
 * assets. They rely on the @After reset, so that Glide and FileProvider statics from one test's
 * app do not carry into the next.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Base of the tests that run on each photo screen: opens it as the launcher does and reads it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public abstract class ScreenTest {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // {0} puts the class in each run's name, so a failure shows which screen it came from; a
        // new screen needs its class added here.
        return Arrays.asList(new Object[][] {{Gallery184928_Content.class}, {Gallery184931_Content.class}});
    }

    protected final Class<? extends AndromoActivity> screen;
    // The screen's resource prefix, such as "Gallery184928".
    protected final String prefix;

    protected ScreenTest(Class<? extends AndromoActivity> screen) {
        this.screen = screen;
        // For example, Gallery184928_Content becomes Gallery184928.
        this.prefix = screen.getSimpleName().replace("_Content", "");
    }

    @After
    public void resetProcessState() {
        reset();
    }

    /**
     * A null index leaves the extra out, which PhotoScreenTest shows opens page 0; setup() runs
     * the activity through create, start, resume and visible, so the views are laid out.
     */
    protected ActivityController<? extends AndromoActivity> open(Integer index) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The bytes of the screen's photo number (from 1) in its assets. */
    protected byte[] photo(AndromoActivity activity, int number) throws IOException {
        // For prefix Gallery184928, substring(7) drops "Gallery" and leaves 184928, so photo 2 is
        // read from Gallery184928/gallery_823055_724619_184928/photo2.jpg; callers pass a page
        // position plus one.
        return read(activity.getAssets().open(
                prefix + "/gallery_823055_724619_" + prefix.substring(7) + "/photo" + number + ".jpg"));
    }

    static ViewPager pager(AndromoActivity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The live page at a position. */
    static Fragment page(AndromoActivity activity, int position) {
        ViewPager pager = pager(activity);
        // The adapter's instantiateItem is asked for the page directly and its result is cast to
        // Fragment, so this works only with a fragment-based adapter.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /**
     * Long-presses the photo on a page and picks the context menu's item with the given title;
     * false when the menu holds no such item.
     */
    static boolean longPressItem(AndromoActivity activity, int position, int titleResId) {
        page(activity, position).getView().findViewById(R.id.photo).performLongClick();
        // The context menu is read from the latest dialog, whose list must hold MenuItems; titles
        // are compared with the resource string, and only the first match is clicked.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getTitle().equals(activity.getString(titleResId))) {
                items.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads at most 4096 bytes at a time until read returns -1; a 10,000-byte asset takes
        // reads of 4096, 4096 and 1808.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Glide and the FileProvider keep per-process state that would outlive a test's app (its files
     * folder among it); each test starts without it.
     */
    static void reset() {
        // With Glide's singleton cleared, the next Glide.with call builds a new one bound to the
        // next test's application.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
        // FileProvider keeps its path strategies in this static cache, keyed by authority;
        // emptying it makes the next lookup resolve against the current app.
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}

package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Jobs 1 and 2 on each screen: the pages, their photos and texts, and the captions toggle. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoScreenTest {

    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Screens.both();
    }

    private final Class<? extends AndromoActivity> screen;
    private final String prefix;

    public PhotoScreenTest(Class<? extends AndromoActivity> screen) {
        this.screen = screen;
        this.prefix = screen.getSimpleName().replace("_Content", "");
    }

    @After
    public void clearGlide() {
        Screens.clearGlide();
    }

    private String[] array(AndromoActivity activity, String name) {
        return activity.getResources().getStringArray(activity.getResources()
                .getIdentifier(prefix + "_photo_" + name, "array", activity.getPackageName()));
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static boolean captionsShown(Fragment page) {
        return page.getView().findViewById(R.id.photo_title).isShown()
                && page.getView().findViewById(R.id.photo_caption).isShown();
    }

    @Test
    public void opensAtTheIndexDrawsThePhotoAndSwipes() throws Exception {
        AndromoActivity activity = Screens.open(screen, 1).get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(activity.getResources().getIdentifier(prefix + "_activity_title", "string", activity.getPackageName())), toolbar.getTitle().toString());
        ViewPager pager = Screens.pager(activity);
        assertEquals(1, pager.getCurrentItem());
        Fragment page = Screens.page(activity, 1);
        assertEquals(array(activity, "titles")[1], text(page, R.id.photo_title));
        assertEquals(array(activity, "captions")[1], text(page, R.id.photo_caption));

        // Glide draws the asset (64x48) fitted to the page, in the configured ARGB_8888.
        Bitmap photo = ((GlideBitmapDrawable) Screens.drawnPhoto(page).getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
        assertEquals(64 * photo.getHeight(), 48 * photo.getWidth());

        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(array(activity, "titles")[2], text(Screens.page(activity, 2), R.id.photo_title));
    }

    @Test
    public void opensAtTheFirstPhotoWithoutTheExtra() {
        AndromoActivity activity = Screens.open(screen, null).get();
        assertEquals(0, Screens.pager(activity).getCurrentItem());
        assertEquals(array(activity, "titles")[0], text(Screens.page(activity, 0), R.id.photo_title));
    }

    @Test
    public void captionsToggleReachesLiveAndNewPagesAndSurvivesRecreation() {
        ActivityController<? extends AndromoActivity> controller = Screens.open(screen, null);
        AndromoActivity activity = controller.get();
        assertTrue(captionsShown(Screens.page(activity, 0)));

        shadowOf(activity).clickMenuItem(R.id.captions);
        assertFalse(captionsShown(Screens.page(activity, 0)));
        assertFalse(captionsShown(Screens.page(activity, 1)));
        Screens.pager(activity).setCurrentItem(2, false);
        assertFalse(captionsShown(Screens.page(activity, 2)));

        activity = controller.recreate().get();
        Screens.pager(activity).setCurrentItem(0, false);
        assertFalse(captionsShown(Screens.page(activity, 0)));
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionsShown(Screens.page(activity, 0)));
    }
}

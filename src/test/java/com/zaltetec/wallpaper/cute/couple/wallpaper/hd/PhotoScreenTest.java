/*
 * Checks on each screen that the index_position extra picks the opening page, that titles and
 * captions come from the screen's string arrays, that Glide paints the photo, and that a drag
 * moves one page. It also checks that the captions menu item reaches every page and lasts through
 * recreation. Expected texts are read from resources named by the screen's prefix, so the
 * assertions follow whatever each gallery contains.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** On each screen: the pages, their photos and texts, and the captions toggle. */
public class PhotoScreenTest extends ScreenTest {

    public PhotoScreenTest(Class<? extends AndromoActivity> screen) {
        super(screen);
    }

    private String[] array(AndromoActivity activity, String name) {
        // For prefix Gallery184928 and name titles, this looks up the array resource
        // Gallery184928_photo_titles. getIdentifier returns 0 for a missing name, and
        // getStringArray then throws.
        return activity.getResources().getStringArray(activity.getResources()
                .getIdentifier(prefix + "_photo_" + name, "array", activity.getPackageName()));
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static boolean captionsShown(Fragment page) {
        // isShown also requires every ancestor to be visible, so it turns false when the enclosing
        // caption panel is set INVISIBLE.
        return page.getView().findViewById(R.id.photo_title).isShown()
                && page.getView().findViewById(R.id.photo_caption).isShown();
    }

    @Test
    public void opensAtTheIndexDrawsThePhotoAndSwipes() throws InterruptedException {
        AndromoActivity activity = open(1).get();
        // The expected toolbar title is the string named prefix plus _activity_title, such as
        // Gallery184928_activity_title.
        String title = activity.getString(activity.getResources()
                .getIdentifier(prefix + "_activity_title", "string", activity.getPackageName()));
        assertEquals(title, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        ViewPager pager = pager(activity);
        assertEquals(1, pager.getCurrentItem());
        Fragment page = page(activity, 1);
        assertEquals(array(activity, "titles")[1], text(page, R.id.photo_title));
        assertEquals(array(activity, "captions")[1], text(page, R.id.photo_caption));

        // Glide draws the asset (64x48) fitted to the page, in the configured ARGB_8888.
        ImageView photo = page.getView().findViewById(R.id.photo);
        // Glide decodes off the main thread, so the loop polls up to 100 times, 50 ms apart (about
        // 5 seconds), idling the main looper each time so the finished image can be delivered.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Bitmap bitmap = ((GlideBitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        // Cross-multiplying checks the 4:3 ratio without division: a 640x480 bitmap gives 64*480 =
        // 48*640 = 30720.
        assertEquals(64 * bitmap.getHeight(), 48 * bitmap.getWidth());

        pager.beginFakeDrag();
        // Dragging left by one full page width moves forward exactly one page, from 1 to 2.
        pager.fakeDragBy(-pager.getWidth());
        pager.endFakeDrag();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(array(activity, "titles")[2], text(page(activity, 2), R.id.photo_title));
    }

    @Test
    public void opensAtTheFirstPhotoWithoutTheExtra() {
        AndromoActivity activity = open(null).get();
        // Without the extra, the pager starts at page 0.
        assertEquals(0, pager(activity).getCurrentItem());
        assertEquals(array(activity, "titles")[0], text(page(activity, 0), R.id.photo_title));
    }

    @Test
    public void captionsToggleReachesLiveAndNewPagesAndSurvivesRecreation() {
        ActivityController<? extends AndromoActivity> controller = open(null);
        AndromoActivity activity = controller.get();
        assertTrue(captionsShown(page(activity, 0)));

        // The toggle hides the captions on the current page and on page 1, which the pager keeps
        // alive as a neighbour.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertFalse(captionsShown(page(activity, 0)));
        assertFalse(captionsShown(page(activity, 1)));
        // Page 2 is built only now, so its hidden captions show that new pages read the current
        // setting.
        pager(activity).setCurrentItem(2, false);
        assertFalse(captionsShown(page(activity, 2)));

        // recreate() destroys and rebuilds the activity, so the hidden setting has to come back
        // from saved state; page 0 is selected again before the check.
        activity = controller.recreate().get();
        pager(activity).setCurrentItem(0, false);
        assertFalse(captionsShown(page(activity, 0)));
        // Toggling again shows the captions, proving the item flips the setting rather than only
        // hiding.
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertTrue(captionsShown(page(activity, 0)));
    }
}

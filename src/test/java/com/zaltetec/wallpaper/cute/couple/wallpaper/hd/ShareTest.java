package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

/** On each screen: sharing the current photo through the FileProvider. */
public class ShareTest extends ScreenTest {

    public ShareTest(Class<? extends AndromoActivity> screen) {
        super(screen);
    }

    /** Checks the "share using" chooser that the screen started, for the photo at position. */
    private void assertSharedPhoto(AndromoActivity activity, int position) throws IOException {
        // getNextStartedActivity pops the oldest recorded intent, which here is the chooser that
        // the share action started.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Without FLAG_GRANT_READ_URI_PERMISSION, the receiving app could not open the content
        // URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());

        // Positions count from 0 and asset photos from 1, so position 2 is compared with
        // photo3.jpg; reading through the content resolver proves that the provider serves the
        // copy's bytes.
        assertArrayEquals(photo(activity, position + 1), read(activity.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void optionsItemSharesTheCurrentPhoto() throws IOException {
        AndromoActivity activity = open(2).get();
        // The options item shares the pager's current page, which is 2 as opened.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertSharedPhoto(activity, 2);
    }

    @Test
    public void longPressShareItemSharesThePhotoOnScreen() throws IOException {
        AndromoActivity activity = open(1).get();
        longPressItem(activity, 1, R.string.photo_context_menu_share);
        assertSharedPhoto(activity, 1);
    }

    @Test
    public void shareStartsNothingWhenTheCopyCannotBeWritten() throws IOException {
        AndromoActivity activity = open(0).get();
        // A plain file where the files folder should be: the copy cannot be written.
        File files = activity.getFilesDir();
        // Both steps must succeed: delete removes the folder, which must be empty, and
        // createNewFile puts a plain file in its place.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.share);
        // Null means that no intent at all was started, not even the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

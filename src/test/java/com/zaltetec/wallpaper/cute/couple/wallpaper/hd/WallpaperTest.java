/*
 * Walks the set-as-wallpaper flow on each screen. The options item or the long-press item requests
 * WRITE_EXTERNAL_STORAGE with request code 2, sometimes after a rationale dialog, and the test
 * feeds the result back by hand. On a grant, Gallery184928 exports the photo to Pictures and opens
 * the set-as chooser. Gallery184931, with SDK_INT forced below KitKat, sets the bitmap through
 * WallpaperManager and shows one toast. A denial changes nothing, and a device whose manufacturer
 * DeviceUtil rejects shows no wallpaper items.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** On each screen: the storage permission, then the photo becomes the wallpaper. */
public class WallpaperTest extends ScreenTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The field is captured when each test instance is built, before the test changes SDK_INT, so
     * that restoreSdk can put the value back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    public WallpaperTest(Class<? extends AndromoActivity> screen) {
        super(screen);
    }

    @After
    public void restoreSdk() {
        // SDK_INT is static and is changed by reflection; left lowered, it would affect every
        // later test in the process.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static File exported(String name) {
        // The export folder lies under the public Pictures directory; wallpaper.jpg is the first
        // copy written there.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cute Couple Wallpaper HD/" + name);
    }

    private void assertRequested(AndromoActivity activity) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2 is the request code the screens use for this permission, and answer() passes the same
        // code back.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets the click's posted work, such as the permission request, run before the next
        // assertion.
        idle();
    }

    @Test
    public void itemsAskForStorageExplainingWhenTheSystemSaysTo() {
        AndromoActivity activity = open(null).get();
        // With no rationale flag set, the click requests the permission straight away.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertRequested(activity);

        // Once the rationale flag is set, a freshly opened screen shows an explanation dialog
        // before it requests anything.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity = open(null).get();
        assertTrue(longPressItem(activity, 0, R.string.photo_context_menu_wallpaper));
        // Declining the dialog must not request the permission.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // Accepting the dialog then requests the permission.
        click(DialogInterface.BUTTON_POSITIVE);
        assertRequested(activity);
    }

    private static void answer(AndromoActivity activity, int result) {
        // The system's permission screen answers.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // No result comes back by itself, so it is delivered by hand with the same request code
        // and permission.
        activity.onRequestPermissionsResult(2, STORAGE, new int[] {result});
        idle();
    }

    @Test
    public void grantedRequestSetsThePhotoAsWallpaper() throws IOException {
        AndromoActivity activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The grant is recorded before the result arrives, so any permission check the screen
        // makes while handling the callback passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        if (screen == Gallery184931_Content.class) {
            // Before KitKat there is no "set as" chooser to hand the photo to.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.JELLY_BEAN_MR2);
        }
        answer(activity, PackageManager.PERMISSION_GRANTED);

        if (screen == Gallery184928_Content.class) {
            // Position 1 is photo2.jpg, copied into the export folder as wallpaper.jpg.
            assertArrayEquals(photo(activity, 2), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            // The set-as data is an item under the media store's external images, not a file URI
            // or a FileProvider URI.
            assertTrue(setAs.getData().toString().startsWith(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

            // A second export does not overwrite the first: the copy gets the next free name,
            // wallpaper1.jpg.
            shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
            assertArrayEquals(photo(activity, 2), Files.readAllBytes(exported("wallpaper1.jpg").toPath()));
        } else {
            // The direct route leaves a system wallpaper bitmap in the WallpaperManager shadow.
            assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Two change broadcasts must still produce exactly one success toast.
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            idle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deniedRequestSetsNothing() {
        AndromoActivity activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // After a denial, nothing else is started, nothing is exported and no wallpaper bitmap is
        // set.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void itemsAreAbsentWhereWallpaperIsUnsupported() {
        // A manufacturer that DeviceUtil rejects removes both the options item and the long-press
        // item.
        ShadowBuild.setManufacturer("Amazon");
        AndromoActivity activity = open(null).get();
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        // The context menu still opens, but longPressItem finds no wallpaper item in it and
        // returns false.
        assertFalse(longPressItem(activity, 0, R.string.photo_context_menu_wallpaper));
    }
}

package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaltetec.wallpaper.cute.couple.wallpaper.hd.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
 * Main photo viewer activity.
 */
public class Gallery184928_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // Navigation helper.
    private static NavigationHelper navigationHelper = new NavigationHelper();

    @Override
    protected boolean isParentReachable() {
        return  navigationHelper.isParentReachable(this, "material");
    }

    // Pager and adapter
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    private boolean useIntentIndex = true;

    // Whether or not wallpaper setting, sharing, and captions are enabled.
    private boolean wallpaperEnabled = !DeviceUtil.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabledByDefault = true;

    // For confirming through a broadcast that the wallpaper setting was successful.
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    private boolean wallpaperSetPending = false;

    // Captions are shown or hidden for all fragments at once
    private boolean captionsVisible = captionsEnabledByDefault;

    // The image loader
    private ImageLoader resourceLoader = null;

    /**
     * Gets the detail theme overrides, using the pinned variants instead of the unpinned ones.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Only the two unpinned styles are swapped for pinned ones; any other style ID passes
        // through unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery184928_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * BroadcastReceiver that confirms the wallpaper was set successfully.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only direct setStream calls set the flag. Wallpaper changes made through the set-as
            // chooser reach here with the flag false and show nothing.
            if (wallpaperSetPending) {
                // Show wallpaper set confirmation
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                wallpaperSetPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery184928_activity_title);

        // Check if user was viewing captions
        if (savedInstanceState != null) {
            // Defaults to visible when the bundle lacks the key. The key must match the one
            // written in onSaveInstanceState.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsEnabledByDefault;
        }

        // Initialize the image loader
        resourceLoader = ImageLoader.getInstance(this);

        // Register receiver for wallpaper set confirmations
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, filter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // 16dp gaps
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle bundle = getIntent().getExtras();
            int currentIndex = -1;
            if (bundle != null) {
                currentIndex = bundle.getInt("index_position", -1);
            }

            if (currentIndex != -1) {
                // The page is set without smooth scrolling. A missing extra or -1 leaves the pager
                // on its first page.
                pager.setCurrentItem(currentIndex, false);
            }

        }


        // Content banner ad
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, contentAdLayout, AdPlacement.CONTENT);
    }

    /**
     * Called when delayed ad loading is allowed; loads the content banner ad.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, contentAdLayout, AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister receiver for wallpaper set confirmations
        unregisterReceiver(wallpaperChangeReceiver);

    }

    /**
     * Creates a share intent for the photo at the given position, copying it to internal storage first.
     */
    private Intent createShareIntent(int currentPos) {

        if (shareEnabled) {
            Intent result = null;

            // Create share intent and get the asset
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String path = getPhotoAssetPath(currentPos);
            if (path != "") {
                // Copy the contents of the file to the internal storage
                String extension = path.substring(path.lastIndexOf("."));
                // The copy is named by the current time in milliseconds plus the extension
                // including the dot. For example, 1234567890123 and ".jpg" give
                // "1234567890123.jpg".
                String filename = System.currentTimeMillis() + extension;
                // The copy goes to internal storage so it can be served through a content URI. The
                // authority is the package name plus ".provider".
                File file = new File(Gallery184928_Content.this.getFilesDir(), filename);
                try {
                    InputStream in = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    int read;
                    FileOutputStream fos = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, read);
                    }
                    fos.close();
                    in.close();

                    // Grab URI and attach it to intent
                    Uri imageUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider",
                            file);
                    // result is set only after the copy and the URI lookup both succeed. Any
                    // exception leaves it null, so no chooser is built.
                    result = shareIntent;
                    // Lets the receiving app read the content URI without holding a storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);


                } catch (Exception e) {
                    // suppress
                }


            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Helper to display a chooser for the share intent.
     */
    private Intent createShareChooser(int currentPos) {
        Intent shareChooser = null;

        if (shareEnabled) {
            Intent shareIntent = createShareIntent(currentPos);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareChooser;
    }

    /**
     * Builds the asset path for a position. For example, "photo1.jpg" at position 0 gives
     * "Gallery184928/gallery_823055_724619_184928/photo1.jpg". A position outside 0..length-1
     * gives "", which callers take as nothing to do.
     */
    private String getPhotoAssetPath(int currentPos) {

        // Get the folder of the photos and the titles
        Resources res = getResources();
        String[] photos = res.getStringArray(R.array.Gallery184928_photo_files);
        final String imageFolder = "Gallery184928/gallery_823055_724619_184928";
        String path = "";
        if ((currentPos >= 0) && (currentPos < photos.length) && (photos[currentPos] != "")){
            path = imageFolder + "/" + photos[currentPos];
        }

        return path;
    }

    /**
     * Updates the fragment state for the given position to whether or not captions are visible.
     *
     * @param position the position to update
     * @param showCaptions whether or not the text caption should be visible
     * @param animate whether or not the change should be animated
     */
    private void updateFragmentState(int position, boolean showCaptions, boolean animate) {
        // The bounds check also drops position + 1 when scrolling from the last page.
        if ((position >= 0) && (position < adapter.getCount())) {
            // instantiateItem returns the already-added fragment for this position or creates one
            // through getItem. The override also records it in fragmentRefs.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Used by ViewPager.OnPageChangeListener while scrolling.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Toggle state on current and next fragments, if applicable
        updateFragmentState(position, captionsVisible, false);

        // Both the page being left and the one sliding in get the current caption state without
        // animation, so an incoming page never shows a stale state.
        updateFragmentState(position + 1, captionsVisible, false);

    }

    /**
     * Used by ViewPager.OnPageChangeListener.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        // Empty
    }

    /**
     * Used by ViewPager.OnPageChangeListener.
     */
    @Override
    public final void onPageSelected(int position) {

        // Clear the pager's pending selection
        pager.pendingSelection = null;

        // Toggle state on current fragment, if applicable
        updateFragmentState(position, captionsVisible, false);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Hide menu items as necessary
        if (menu != null) {
            // The captions item appears only when captions are enabled by default.
            if (!captionsEnabledByDefault) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }

        }

        // Add the share item
        if (shareEnabled) {
            // Added in code under R.id.share so onOptionsItemSelected routes it to the share
            // chooser.
            MenuItem shareItem = menu.add(Menu.NONE,
                    R.id.share,
                    Menu.NONE,
                    R.string.options_menu_share);

            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            case R.id.share: {
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                setAsWallpaper();
                return true;
            }
            case R.id.captions: {
                // The page on screen animates its change; other live pages switch instantly. Pages
                // without a live fragment pick up the new state when getItem recreates them.
                captionsVisible = !captionsVisible;

                // Update the current fragment, animating the change
                int currentPos = pager.getCurrentItem();
                updateFragmentState(currentPos, captionsVisible, true);

                // Iterate through the remaining fragments and toggle their text visibilities
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Use the adapter's tracked fragment references
                    PhotoViewerFragment fragToHandle = null;
                    // Entries for destroyed pages stay in the map with a cleared referent, so
                    // get() can return null and must be checked.
                    WeakReference<Fragment> mWeakFrag = adapter.fragmentRefs.get(i);
                    if (mWeakFrag != null) {
                        fragToHandle = (PhotoViewerFragment) mWeakFrag.get();
                    }

                    // Apply the caption visibility setting as appropriate
                    if (i != currentPos && (fragToHandle != null)) {
                        fragToHandle.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private int storageRequestCode;

    /**
     * Needs WRITE_EXTERNAL_STORAGE because the photo is exported to public storage before the
     * chooser opens. Without the permission granted, this only requests it.
     */
    private void setAsWallpaper() {
        // Request code 2 must match the case in onRequestPermissionsResult; both request calls use
        // 2.
        storageRequestCode = 2;
        if (ContextCompat.checkSelfPermission(Gallery184928_Content.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery184928_Content.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user; after the user
                // sees the explanation, request the permission.
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button requests the permission. Any other choice ends
                        // the flow with nothing set.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery184928_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storageRequestCode);

                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(Gallery184928_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            applyWallpaperLegacy(pager.getCurrentItem());
        }
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                // An empty grantResults array arrives when the request is cancelled. Denial and
                // cancellation both end silently.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyWallpaperLegacy(pager.getCurrentItem());

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles long clicks on the photo.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            // Context items are told apart by group ID: 1 is wallpaper and 3 is share. Group 2 is
            // handled as a no-op, but no item here uses it.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Handles context menu selection actions from onCreateContextMenu().
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int clickedPos = pager.getCurrentItem();
        boolean result;

        if (clickedPos != -1) {
            switch (item.getGroupId()) {
                case 1: // Set wallpaper
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }

                    result = true;
                    break;

                case 2: // No action
                    result = true;
                    break;

                case 3: // Share
                    if (shareEnabled) {
                        Intent chooser = createShareChooser(clickedPos);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }

                    result = true;
                    break;

                default:    // Unknown
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Sets the wallpaper directly below API 9 when the set-as intent isn't supported; otherwise launches the
     * set-as chooser.
     */
    @SuppressWarnings("deprecation")
    private void applyWallpaperLegacy(int clickedPos) {
        if (this.wallpaperEnabled) {
            // The chooser path is taken on API 9 and above, or whenever set-as is supported.
            // setStream runs directly only below API 9 without set-as support.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.supportsSetAsIntent()) {
                launchSetAsIntent(clickedPos);

            } else {
                // If directly setting the wallpaper is the best option, do it now
                String path = getPhotoAssetPath(clickedPos);

                if (path != "") {

                    try {
                        // For determining if the wallpaper set operation was successful
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {

                        // If it failed, show the unable to set wallpaper message
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }

    /**
     * Exports the photo to Pictures and launches a chooser to let the user pick the application that sets
     * the wallpaper; falls back to setting it directly if no application handles the intent.
     */
    private void launchSetAsIntent(int clickedPos) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(clickedPos);

            if (path != "") {

                // Export the photo to Pictures; returns the URI of the saved file
                Uri uri = exportPhotoToPictures(clickedPos, wallpaperEnabled);

                // Find and use the media store URI
                Uri intentURI = findMediaStoreUri(this, new File(uri.getPath()));

                // A null URI means no MediaStore entry could be found or made; nothing is launched
                // and no message is shown.
                if (intentURI != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(intentURI, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(wallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);

                    } catch (ActivityNotFoundException e) {

                        // Try to use the fallback option
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);

                        } else {
                            try {
                                // Try to set manually instead
                                if (path != "") {
                                    try {
                                        // For determining if the wallpaper set operation was successful
                                        wallpaperSetPending = true;
                                        InputStream is = getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();

                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {

                                        // If it failed, show the unable to set wallpaper message
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Do nothing
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Helper. Finds the MediaStore content URI for a given file, inserting the file into the MediaStore if it
     * exists but isn't registered yet.
     *
     * @return The content URI, or null if the file does not exist.
     */
    private static Uri findMediaStoreUri(Context context, File imageLocation) {

        // Find the ID corresponding to the given file, or create the ID if it doesn't exist
        String imagePath = imageLocation.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ imagePath }, null);

        // The lookup matches the DATA column against the absolute path and uses the first row's
        // _ID. For example, ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if (imageLocation.exists()) { // ID not found, but file exists
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else { // File doesn't exist
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Copies the asset into the public Pictures subfolder and returns the file URI of the copy, or
     * null when there is no path. For wallpaper, "photo1.png" gives base "wallpaper" and ext
     * ".png", so the first export is "wallpaper.png".
     */
    private Uri exportPhotoToPictures(int clickedPos, boolean setAsWallpaper) {
        String path = getPhotoAssetPath(clickedPos);

        String filePath = null;
        if (path != "") {
            Uri imageUri = Uri.parse(path);
            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();
                String fileNameOnly = "image";
                String ext = fileName.substring(fileName.lastIndexOf("."));

                if (setAsWallpaper) {
                    fileNameOnly = "wallpaper";

                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        ext = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        fileNameOnly = fileName;
                    } else {
                        ext = ".jpg";
                    }
                }

                File picturesDir;
                // Both branches resolve to the same subfolder of the external Pictures directory.
                // FROYO is API 8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Cute Couple Wallpaper HD");
                } else {
                    picturesDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Cute Couple Wallpaper HD");
                }

                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                filePath = picturesDir.getAbsolutePath();

                if (filePath != null) {
                    filePath = buildUniqueFileName(filePath, fileNameOnly, ext);
                }

                if (filePath != null) {
                    imageUri = Uri.parse(filePath);

                    // If the URI saved in the file name is valid, copy file from assets
                    File file = null;
                    if (imageUri != null) {
                        file = new File(imageUri.getPath());
                    }

                    AssetFileDescriptor afd;
                    if (file != null) {
                        try {
                            afd= this.getResources().getAssets().openFd(path);
                            copyAssetToFile(afd, file);

                            // Scan the file
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    imageUri = null;
                }

                return imageUri;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Helper. Creates a unique file name in the specified file path by appending an incremental integer to
     * the base file name while a file with that name already exists.
     *
     * @param filePath The directory of the file.
     * @param fileNameOnly The base name of the file.
     * @param ext The file extension.
     * @return The resulting unique file URI string.
     */
    private static String buildUniqueFileName(String filePath, String fileNameOnly, String ext) {

        File file = new File(filePath, fileNameOnly + ext);
        int index = 0;
        // Probes base, base1, base2 and so on until a name is free, so an existing export is never
        // overwritten.
        while (file.exists()) {
            index++;
            file = new File(filePath, fileNameOnly + index + ext);
        }

        return "file://" + filePath + File.separator + fileNameOnly + (index > 0 ? index : "") + ext;
    }

    /**
     * Helper. Copies an image from the app's assets to the given file.
     *
     * @param afd The asset to copy
     * @param file The destination file
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            // read returns -1 only at end of stream. Data moves through 8 KB buffered streams.
            while((read = in.read(buffer)) != -1){
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // The input is closed before the output. A close failure is printed and rethrown to
            // the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Reset the caption visibility state
        if (savedInstanceState != null) {
            // Same key and default as in onCreate. It is applied before the superclass restores
            // its state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * PagerAdapter instantiating a PhotoViewerFragment for each photo.
     *
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Reference to fragments
        Map<Integer, WeakReference<Fragment>> fragmentRefs;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentRefs = new HashMap<>();
        }

        @Override
        public final int getCount() {
            Resources res = getResources();
            // The count is read from resources on each call and always equals the length of the
            // photo file array.
            return res.getStringArray(R.array.Gallery184928_photo_files).length;
        }

        @Override
        public final Fragment getItem(int currentPos) {
            Fragment result = null;

            Resources res = getResources();
            if (res != null) {
                final String imageFolder = "Gallery184928/gallery_823055_724619_184928";

                String[] photos = res.getStringArray(R.array.Gallery184928_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery184928_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery184928_photo_captions);

                // titles and captions are indexed by the same position as photos. Each array needs
                // at least as many entries as photos, which sets getCount(), or this throws
                // ArrayIndexOutOfBoundsException.
                if ((photos != null) && (titles != null) && (captions != null)) {

                    // Instantiate the photo viewer fragment
                    result = PhotoViewerFragment.newInstance(imageFolder + "/" + photos[currentPos],
                            titles[currentPos],
                            captions[currentPos],
                            captionsVisible,
                            resourceLoader);

                }

            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Release the tracked fragment for this position
            WeakReference<Fragment> mWeakFrag = fragmentRefs.get(position);
            if (mWeakFrag != null) {
                // The reference is cleared rather than removed from the map. Lookups by position
                // therefore still find an entry, but it yields null.
                mWeakFrag.clear();
            }

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object frag = super.instantiateItem(container, position);

            // Track the fragment for this position
            if (frag != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) frag;
                // Replacing any earlier reference keeps at most one tracked fragment per position.
                WeakReference<Fragment> old = fragmentRefs.get(position);
                if (old != null) {
                    old.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return frag;
        }

    }

}

/*
 * Shows the photos bundled in the app's assets as a swipeable pager, with controls to toggle
 * captions, share the current photo or set it as the wallpaper. Three parallel string arrays,
 * indexed by page position, hold the asset file names, titles and captions. onCreate registers a
 * receiver for wallpaper changes, builds the adapter and opens the page passed in
 * "index_position". The adapter keeps weak references to live fragments so the caption toggle can
 * reach pages that are not current. Every wallpaper request first checks storage permission, then
 * either streams the asset to WallpaperManager or copies it to the public Pictures folder and
 * offers it to other apps.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery184931_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares it; here it only decides whether the
	 * parent screen is reachable.
	 */
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	// Confirms a wallpaper change that was started from this screen.
	final class WallpaperSetReceiver extends BroadcastReceiver {
		private WallpaperSetReceiver() { }

		/**
		 * The flag is set just before a direct setStream call, so this toast appears only for a
		 * change started here. Clearing it keeps later system-wide wallpaper changes silent.
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * FragmentStatePagerAdapter destroys and recreates off-screen pages, so fragmentRefs records
	 * which fragment is currently live at each position.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references keep the map from holding destroyed fragments alive. Entries are cleared
		 * but never removed, so a lookup can return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm) { super(fm); }

		@Override
		public final int getCount() {
			// The page count comes from the file array alone, yet getItem indexes the title and
			// caption arrays with the same position, so those arrays must be at least as long.
			return getResources().getStringArray(R.array.Gallery184931_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			Resources resources = getResources();
			if (resources != null) {
				String[] files = resources.getStringArray(R.array.Gallery184931_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery184931_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery184931_photo_captions);
				if (files != null && titles != null && captions != null) {
					// captionsVisible is read when the page is created, so a new page starts in
					// the caption state the user last chose.
					return PhotoViewerFragment.newInstance("Gallery184931/gallery_823055_724619_184931/" + files[position],
							titles[position], captions[position], captionsVisible, imageLoader);
				}
			}
			// Null is returned only when the resources or one of the three arrays are unavailable.
			return null;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The reference is cleared rather than removed, so the key stays in the map with an
			// empty referent.
			WeakReference<Fragment> reference = fragmentRefs.get(position);
			if (reference != null) {
				reference.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment already held by the FragmentManager, or calls getItem to
			// build one. The cast assumes every page is a PhotoViewerFragment.
			Object item = super.instantiateItem(container, position);
			if (item != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) item;
				WeakReference<Fragment> reference = fragmentRefs.get(position);
				if (reference != null) {
					reference.clear();
				}
				fragmentRefs.put(position, new WeakReference<>(fragment));
			}
			return item;
		}
	}

	int currentIndex = -1;
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;

	/**
	 * When true, onCreate jumps to the page index passed in the launching intent.
	 */
	private boolean restorePosition = true;
	/**
	 * Evaluated once, when the activity is constructed. It gates the menu entry, the context-menu
	 * entry and both wallpaper paths.
	 */
	private boolean wallpaperAllowed = !DeviceUtil.isWallpaperUnsupported();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set to 2, the same code that onRequestPermissionsResult handles.
	 */
	private int permissionRequestCode;

	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	/**
	 * True only between a direct setStream call and the confirming broadcast. A failed set resets
	 * it.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate and onRestoreInstanceState overwrite it.
	 */
	private boolean captionsVisible = captionsEnabled;
	private ImageLoader imageLoader = null;

	@Override
	protected boolean isParentReachable() { return navigationHelper.isParentReachable(this, "material"); }

	@Override
	protected int getDetailOverridesResId() {
		int resId = super.getDetailOverridesResId();
		// Unpinned styles are swapped for their pinned counterparts. Any other style id passes
		// through unchanged.
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected boolean isDetailActivity() { return true; }
	@Override
	protected boolean isToolbarEnabled() { return true; }
	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected String getActivityTypeForAnalytics() { return "Photo"; }

	@Override
	public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The "CaptionState" key is read back in both onCreate and onRestoreInstanceState,
		// defaulting to true.
		if (outState != null) { outState.putBoolean("CaptionState", captionsVisible); }
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate, and runs before super restores the rest
			// of the state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() { super.onResume(); }
	@Override
	public void onPause() { super.onPause(); }
	@Override
	public void onStop() { super.onStop(); }
	@Override
	public void onStart() { super.onStart(); }
	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery184931_activity_title); }
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(wallpaperChangedReceiver);
	}
	@Override
	public void onBackPressed() { super.onBackPressed(); }
	@Override
	protected void setContentView() { setContentView(R.layout.photo_main); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery184931_activity_title);
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsEnabled;
		}
		imageLoader = ImageLoader.getInstance(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// From here until onDestroy, every system wallpaper change reaches WallpaperSetReceiver.
		registerReceiver(wallpaperChangedReceiver, intentFilter);
		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// The 16dp gap between pages is converted to pixels for the screen density; for example,
		// 32 px at a density of 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		if (restorePosition) {
			Bundle intentExtras = getIntent().getExtras();
			int pagerIndex = -1;
			if (intentExtras != null) {
				// A missing extra yields -1, which leaves the pager on its first page.
				pagerIndex = intentExtras.getInt("index_position", -1);
			}
			if (pagerIndex != -1) {
				// Passing false jumps straight to the page without the scroll animation.
				pager.setCurrentItem(pagerIndex, false);
			}
		}
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// The same content banner load as in onCreate, repeated when delayed ad loading fires.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout),
				AdPlacement.CONTENT);
	}

	// Copies the photo into app storage so it can be shared through the file provider.
	private Intent createShareIntent(int position) {
		if (shareEnabled) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// getPhotoPath returns "" for an invalid position, and in that case no intent is
			// built.
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				// The extension is taken from the last dot, so "a.jpg" gives ".jpg". A current
				// time in milliseconds of 123456 then names the copy "123456.jpg", and each share
				// gets a new file.
				final String fileExtension = photoPath.substring(photoPath.lastIndexOf("."));
				final String sharePhotoId = System.currentTimeMillis() + fileExtension;
				File photoFile = new File(getFilesDir(), sharePhotoId);
				try {
					InputStream inputStream = getAssets().open(photoPath);
					byte[] buffer = new byte[1024];
					int count;
					FileOutputStream fos = new FileOutputStream(photoFile);
					// Copies in 1 KB chunks until read reports no more bytes.
					while((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					inputStream.close();
					// The content URI authority is the package name followed by ".provider". The
					// read grant on the next line lets the receiving app open the URI.
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", photoFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				} catch (Exception ex) {
					// Any failure while copying the asset or building the URI yields null, and
					// callers then start nothing.
					return null;
				}
				return shareIntent;
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Wraps the share intent in a chooser titled with the share_using string. Returns null when
	 * sharing is off or the intent could not be built.
	 */
	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Maps a page position to its asset path. An out-of-range position, or an empty entry in the
	 * file array, returns "", which every caller checks before opening the asset.
	 */
	private String getPhotoPath(int position) {
		String path = "";
		String[] files = getResources().getStringArray(R.array.Gallery184931_photo_files);
		if (position >= 0 && position < files.length && files[position] != "") {
			path = "Gallery184931/gallery_823055_724619_184931/" + files[position];
		}
		return path;
	}

	/**
	 * The range check lets onPageScrolled pass position + 1 on the last page without failing.
	 * instantiateItem returns the existing fragment, or creates one if the page is not live.
	 */
	private void setCaptionsState(int position, boolean state, boolean animate) {
		if (position >= 0 && position < adapter.getCount()) {
			PhotoViewerFragment photoFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
			if (photoFragment != null) {
				photoFragment.setCaptionsVisible(state, animate);
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Both the given page and the next one get the current caption state, without
		// animation.
		setCaptionsState(position, captionsVisible, false);
		setCaptionsState(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		// A completed selection clears the pager's pendingSelection.
		pager.pendingSelection = null;
		setCaptionsState(position, captionsVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) { }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Removes the caption and wallpaper entries when those features are off, and does this
			// before the share item is added.
			if (!captionsEnabled) { menu.removeItem(R.id.captions); }
			if (!wallpaperAllowed) { menu.removeItem(R.id.set_as_wallpaper); }
		}
		if (shareEnabled) {
			// The share item is added in code rather than taken from the menu resource. It is
			// always shown in the toolbar with the share icon.
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareMenuItem != null) {
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareMenuItem != null) {
					shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// Flips the shared flag first, so pages created later also use the new state.
				captionsVisible = !captionsVisible;
				int currentItem = pager.getCurrentItem();
				// Only the current page animates the change; the other pages take the new state
				// without it.
				setCaptionsState(currentItem, captionsVisible, true);
				// Only pages that are already instantiated are updated.
				for (int i = 0; i < adapter.getCount(); i++) {
					PhotoViewerFragment fragment = null;
					// Positions never instantiated have no entry, and destroyed pages have a
					// cleared reference; both give a null fragment and are skipped.
					WeakReference<Fragment> reference = adapter.fragmentRefs.get(i);
					if (reference != null) {
						fragment = (PhotoViewerFragment) reference.get();
					}
					if (i != currentItem && fragment != null) {
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				checkStoragePermissionAndSetWallpaper();
				return true;
			case R.id.share:
				// Does nothing when no chooser could be built, for example when the copy failed.
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * With WRITE_EXTERNAL_STORAGE already granted, the wallpaper is set right away. Otherwise the
	 * permission is requested, after an explanation dialog when the system says a rationale is
	 * due. The result arrives in onRequestPermissionsResult under code 2.
	 */
	private void checkStoragePermissionAndSetWallpaper() {
		permissionRequestCode = 2;
		final int grantResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (grantResult != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// The same listener serves both dialog buttons, so only OK goes on to
						// request the permission.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Gallery184931_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			setWallpaperFromAssets(pager.getCurrentItem());
		}
	}

	/**
	 * One listener is attached to both the OK and Cancel buttons; it tells them apart by the which
	 * argument.
	 */
	private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array, which a cancelled request produces, counts as a denial.
				// On denial nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaperFromAssets(pager.getCurrentItem());
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;

		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperAllowed) {
			// Entries are identified by group id (1 for wallpaper, 3 for share), not item id,
			// because every item id is 0; onContextItemSelected switches on these groups.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int currentItem = pager.getCurrentItem();
		if (currentItem != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperAllowed) {
						checkStoragePermissionAndSetWallpaper();
					}
					break;
				case 2:
					// Group 2 is consumed without any action.
					break;
				case 3:
					if (shareEnabled) {
						Intent shareChooser = createShareChooser(currentItem);
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private void setWallpaperFromAssets(int position) {
		if (wallpaperAllowed) {
			// Below API 9, or when WallpaperFallback.supportsSetAsIntent() is true, the photo is handed to
			// another app instead of being set directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.supportsSetAsIntent()) {
				setWallpaperViaChooser(position);
			} else {
				String wallpaperAssetFile = getPhotoPath(position);
				if (wallpaperAssetFile != "") {
					try {
						// Set before setStream so that the broadcast fired when the wallpaper
						// changes shows the success toast. The catch below resets it.
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets().open(wallpaperAssetFile);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(inputStream);
						inputStream.close();
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the photo into the public Pictures folder, gets its media store content URI, and
	 * offers it through an ACTION_ATTACH_DATA chooser. If no activity can handle the intent, it
	 * falls back to WallpaperFallback.launch or to setting the stream directly.
	 */
	private void setWallpaperViaChooser(int position) {
		if (wallpaperAllowed) {
			String wallpaperAssetFile = getPhotoPath(position);
			if (wallpaperAssetFile != "") {
				Uri uri = copyPhotoToPictures(position, wallpaperAllowed);
				Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Grants read and write access on the media URI to whichever app the user
					// picks.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK runs the chosen app in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						} else {
							try {
								if (wallpaperAssetFile != "") {
									try {
										wallpaperPending = true;
										InputStream inputStream = getResources().getAssets().open(wallpaperAssetFile);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(inputStream);
										inputStream.close();
										getActivityTitleForAnalytics();
									} catch (IOException ex1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex2) { }
						}
					}
				}
			}
		}
	}

	/**
	 * Looks for a media store row whose DATA column equals the file's absolute path and builds its
	 * content URI from the _ID. If there is no such row and the file exists, it inserts a row
	 * holding only the path. It returns null when the file is missing, and the cursor is closed
	 * either way.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Uri uri = null;
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(baseUri, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ", new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
			int id = cursor.getInt(columnIndex);
			// For example, a row with _ID 42 gives the images collection URI ending in "/42".
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
		Uri copiedFileUri = null;
		Uri sourceUri = null;
		String sourceFilePath = getPhotoPath(position);
		File destFile = null;
		if (sourceFilePath != "") {
			sourceUri = Uri.parse(sourceFilePath);
			if (sourceUri != null) {
				String name = sourceUri.getLastPathSegment();
				String suffix = name.substring(name.lastIndexOf("."));
				if (isWallpaper) {
					if (name == null || "".equals(name)) {
						name = "wallpaper";
						suffix = ".jpg";
					} else {
						suffix = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					}
				} else {
					if (name == null || "".equals(name)) {
						name = "image";
						suffix = ".jpg";
					}
				}
				File dir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// A subfolder of the public Pictures directory. Older API levels build the
					// same location from the external storage root.
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Couple Wallpaper HD");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Couple Wallpaper HD");
				}
				if(!dir.exists()) {
					dir.mkdirs();
				}
				String filePath = dir.getAbsolutePath();
				if (filePath != null) {
					filePath = uniqueFilePath(filePath, name, suffix);
				}
				if (filePath != null) {
					copiedFileUri = Uri.parse(filePath);
					if (copiedFileUri != null) {
						destFile = new File(copiedFileUri.getPath());
					}
				}
				if (destFile != null) {
					try {
						AssetFileDescriptor descriptorToCopy = getResources().getAssets().openFd(sourceFilePath);
						copyDescriptorToFile(descriptorToCopy, destFile);
						// Asks the media scanner to index the new file so it appears in gallery
						// apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedFileUri));
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return copiedFileUri;
	}

	// Appends a counter to the base name until no file with that name exists.
	private static String uniqueFilePath(String dir, String baseName, String extension) {
		String tempName = baseName + extension;
		File tempFile = new File(dir, tempName);
		int num = 0;
		while (tempFile.exists()) {
			num = num + 1;
			tempName = baseName + num + extension;
			tempFile = new File(dir, tempName);
		}
		return "file://" + dir + File.separator + tempName;
	}

	/**
	 * Streams the asset into destFile through an 8 KB buffer until read returns -1. Both streams
	 * are closed in finally, and every IOException is printed and rethrown to the caller.
	 */
	private static void copyDescriptorToFile(AssetFileDescriptor descriptor, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[1024 * 8];
			int size;
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			while ((size = in.read(buffer)) != -1) {
				out.write(buffer, 0, size);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch(IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
}

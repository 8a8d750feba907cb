package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the app's asset photos into image views through Glide; one instance per app.
 */
public class ImageLoader {

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Loads the photo at the given path under the app's assets. The load follows the lifecycle of
     * the screen that holds the view.
     */
    public void loadAsset(String assetPath, ImageView imageView) {
        // Glide.with on the view's context ties the request to that screen's lifecycle. The asset
        // path is appended as given, so it must be relative to the assets root, such as a folder
        // name followed by photo1.jpg.
        Glide.with(imageView.getContext()).load(Uri.parse("file:///android_asset/" + assetPath)).into(imageView);
    }
}

/*
 * Passes straight through to the support library's FileProvider.getUriForFile, which throws
 * IllegalArgumentException when the file lies outside the paths configured for that provider's
 * authority.
 */
package com.zaltetec.wallpaper.cute.couple.wallpaper.hd;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for the app's files, served by the manifest's FileProvider.
 */
public class FileProviderWrapper {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}

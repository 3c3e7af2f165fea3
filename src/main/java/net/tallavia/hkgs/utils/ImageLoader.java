/*
 * Hands display requests to the Universal Image Loader singleton, and holds one set of display
 * options that caches in both memory and disk.
 */
package net.tallavia.hkgs.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows pictures from the server through Universal Image Loader, set up in HappyApp.
 */
public class ImageLoader {
    private static DisplayImageOptions options;

    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static DisplayImageOptions getOptions() {
        // Built on the first call, then shared by every later caller.
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        }
        return options;
    }
}

/*
 * Initialises the Universal Image Loader singleton once through init, making memory and disk
 * caching the default for every display. The other methods reach the same singleton, so init must
 * run before them.
 */
package com.mivetia.oohla.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/** The app's Universal Image Loader: images are kept in memory and in its disk cache. */
public class ImageLoaderFactory {

    public static void init(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The application context is used so the singleton never holds the calling component.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /** Where the disk cache keeps (or will keep) the image of url. */
    public static File getDiscCacheImageFile(String url) {
        // The result may be null, or a file that does not exist yet. Callers check both, as
        // MyAdvertisementView does.
        return ImageLoader.getInstance().getDiskCache().get(url);
    }
}

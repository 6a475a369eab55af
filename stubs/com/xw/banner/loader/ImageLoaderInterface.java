// Stand-in for the com.xw.banner library's ImageLoaderInterface (not served here): makes a banner
// page's image view and loads an image into it.
package com.xw.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}

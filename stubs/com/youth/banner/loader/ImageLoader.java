// Stand-in for youth banner 1.4.x (com.youth.banner.loader.ImageLoader), which is not served (only 2.x, another API).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Creates the page views of a Banner and fills them; subclasses load the image.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}

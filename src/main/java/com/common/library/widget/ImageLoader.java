/*
 * Static Glide wrappers that tie each request to the ImageView's lifecycle through
 * Glide.with(imageView).
 */
package com.common.library.widget;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * The drawable shows while loading, on error, and for an empty url.
     */
    public static void load(ImageView imageView, String url, @DrawableRes int placeholder) {
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any earlier request for this view, so a late result cannot
            // overwrite the placeholder when the view is reused.
            Glide.with(imageView).clear(imageView);
            imageView.setImageResource(placeholder);
            return;
        }
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}

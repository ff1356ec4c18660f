/*
 * Gives static entry points to Glide that return request managers typed as GlideRequestManager,
 * plus pass-throughs for the disk cache directory, the singleton, and test-only setup and
 * teardown. Each getRequestManager overload calls the matching Glide.with overload and casts the
 * result. The cast succeeds only when the object Glide returns really is a GlideRequestManager;
 * otherwise it throws ClassCastException. initGlide and resetGlide replace or drop the
 * process-wide Glide singleton, which affects every later call here.
 */
package com.business.reader.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static shortcuts to {@link Glide} that return request managers as
 * {@link GlideRequestManager}.
 */
public final class GlideHelper {

    /**
     * No instances are made; every member is static.
     */
    private GlideHelper() {
    }

    /**
     * @see Glide#getPhotoCacheDir(Context, String)
     */
    @Nullable
    public static File getDiskCacheFile(@NonNull Context context, @NonNull String cacheName) {
        // Returns null when Glide cannot find or create the named cache directory, as the
        // @Nullable contract allows.
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    /**
     * @see Glide#getPhotoCacheDir(Context)
     */
    @Nullable
    public static File getDiskCacheDir(@NonNull Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull Context context) {
        // With an application Context the request manager follows the application lifecycle, so
        // its requests are not paused or cleared when a screen goes away.
        return (GlideRequestManager) Glide.with(context);
    }

    /**
     * @see Glide#get(Context)
     */
    @NonNull
    public static Glide getGlide(@NonNull Context context) {
        return Glide.get(context);
    }

    /**
     * @see Glide#init(Glide)
     */
    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(Glide glide) {
        // Installs an already built Glide instance as the singleton used by all the methods here.
        Glide.init(glide);
    }

    /**
     * @see Glide#init(Context, GlideBuilder)
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Builds the singleton from the given builder, so later getGlide and getRequestManager
        // calls use its settings.
        Glide.init(context, builder);
    }

    /**
     * @see Glide#tearDown()
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void resetGlide() {
        // Drops the singleton, so the next getGlide or getRequestManager call builds a fresh one.
        Glide.tearDown();
    }

    /**
     * @see Glide#with(Activity)
     */
    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull Activity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }

    /**
     * @see Glide#with(FragmentActivity)
     */
    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull FragmentActivity activity) {
        // Scopes requests to the activity's lifecycle, so they are paused and cleared along with
        // it.
        return (GlideRequestManager) Glide.with(activity);
    }

    /**
     * @see Glide#with(Fragment)
     */
    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * @see Glide#with(android.app.Fragment)
     */
    @Deprecated
    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull android.app.Fragment fragment) {
        // Overload for the platform Fragment class, which is deprecated; the androidx Fragment
        // overload above is used for fragments from that library.
        return (GlideRequestManager) Glide.with(fragment);
    }

    /**
     * @see Glide#with(View)
     */
    @NonNull
    public static GlideRequestManager getRequestManager(@NonNull View view) {
        // Glide.with(View) finds the Fragment or Activity that owns the view and scopes the
        // request to it.
        return (GlideRequestManager) Glide.with(view);
    }
}

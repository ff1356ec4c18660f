/*
 * Extends Glide's RequestOptions so that a fluent chain stays typed as GlideRequestOptions. Each
 * override calls the superclass method and casts the result, and each static xxxOf factory creates
 * a new instance and applies one option. Six static fields hold lazily built shared instances for
 * the common transforms and for no-animation. Each shared instance is finished with autoClone, so
 * chaining on it yields a modified copy and the shared one stays as built. Factories without a
 * backing field build a new object on every call.
 */
package com.business.reader.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Extension of {@link RequestOptions} whose chained calls return this type,
 * with lazily created shared instances for common options.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each shared instance stays null until its getter first runs; after that the getter returns
     * the same object for the life of the process.
     */
    private static GlideRequestOptions dontTransformCache;
    private static GlideRequestOptions centerCropCache;
    private static GlideRequestOptions noAnimationCache;

    @NonNull
    @CheckResult
    public static GlideRequestOptions noAnimationOptions() {
        // Creation is unsynchronized, so concurrent first calls may each build an instance; the
        // last assignment is kept, and both carry the same options.
        if (noAnimationCache == null) {
            // autoClone comes last, after dontAnimate, because it locks the options: any later
            // change on the returned object is made on a copy.
            noAnimationCache = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationCache;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCropOptions() {
        // Example: centerCropOptions().placeholder(id) leaves this shared instance with
        // center-crop only, and the placeholder lives on the returned copy.
        if (centerCropCache == null) {
            centerCropCache = new GlideRequestOptions().centerCrop().autoClone();
        }
        return centerCropCache;
    }

    private static GlideRequestOptions fitCenterCache;

    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenterOptions() {
        if (fitCenterCache == null) {
            fitCenterCache = new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterCache;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions dontTransformOptions() {
        // dontTransform clears the set transformations and also turns off the default
        // transformation Glide would pick from an ImageView's scale type.
        if (dontTransformCache == null) {
            dontTransformCache = new GlideRequestOptions().dontTransform().autoClone();
        }
        return dontTransformCache;
    }

    private static GlideRequestOptions circleCropCache;

    @NonNull
    @CheckResult
    public static GlideRequestOptions circleCropOptions() {
        // circleCrop crops to a circle inscribed in the image; pixels outside the circle become
        // transparent.
        if (circleCropCache == null) {
            circleCropCache = new GlideRequestOptions().circleCrop().autoClone();
        }
        return circleCropCache;
    }

    private static GlideRequestOptions centerInsideCache;

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerInsideOptions() {
        // centerInside scales an image down to fit the target but never scales it up.
        if (centerInsideCache == null) {
            centerInsideCache = new GlideRequestOptions().centerInside().autoClone();
        }
        return centerInsideCache;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        // The timeout is in milliseconds and applies to loads over Glide's HTTP fetcher.
        return new GlideRequestOptions().timeout(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderResOf(@DrawableRes int value) {
        // Placeholder given as a resource id, shown while the load runs; placeholderDrawableOf
        // takes a Drawable instead.
        return new GlideRequestOptions().placeholder(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeOverrideOf(@IntRange(from = 0) int value) {
        // One value is used for both width and height, so sizeOverrideOf(200) asks for a 200 by
        // 200 target; overrideSizeOf takes the two sizes separately.
        return new GlideRequestOptions().override(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions qualityOf(@IntRange(from = 0, to = 100) int value) {
        // The 0 to 100 range is checked by lint only. Out-of-range values reach super.encodeQuality(int)
        // unchanged.
        return new GlideRequestOptions().encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorResOf(@DrawableRes int value) {
        // An int argument selects error(int) among the error overloads.
        return new GlideRequestOptions().error(value);
    }

    /** @see RequestOptions#lock() */
    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // Once locked, any change to this instance throws IllegalStateException, unless autoClone
        // is enabled, in which case the change is made on a copy.
        return (GlideRequestOptions) super.lock();
    }

    /** @see RequestOptions#optionalCenterCrop() */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCenterCrop() {
        // The optional variants apply the transform to bitmap resources but, unlike centerCrop, do
        // not fail for resource types they cannot transform.
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    /** @see RequestOptions#optionalFitCenter() */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    /** @see RequestOptions#optionalCenterInside() */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    /** @see RequestOptions#optionalCircleCrop() */
    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderDrawableOf(@Nullable Drawable value) {
        // Setting a Drawable clears any placeholder resource id set earlier, and placeholderResOf
        // does the reverse.
        return new GlideRequestOptions().placeholder(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorDrawableOf(@Nullable Drawable value) {
        // The error drawable is shown when the load fails.
        return new GlideRequestOptions().error(value);
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // The clone is unlocked and has its own option and transformation maps, so it can be
        // changed even when this instance is locked.
        return (GlideRequestOptions) super.clone();
    }

    /** @see RequestOptions#centerInside() */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions centerInside() {
        // The cast holds because the superclass returns either this or, when auto-clone is on, a
        // clone of this, and both have the runtime type GlideRequestOptions.
        return (GlideRequestOptions) super.centerInside();
    }

    /** @see RequestOptions#dontTransform() */
    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCacheOf(boolean value) {
        // true bypasses the memory cache for this load; disk caching is set separately through
        // diskCacheStrategyOf.
        return new GlideRequestOptions().skipMemoryCache(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        // With true, the request fails instead of fetching from the source when the resource is
        // not already cached.
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions override(@IntRange(from = 0) int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions transformOf(@NonNull Transformation<Bitmap> value) {
        // Applies this transformation as required, replacing the transformations set earlier.
        return new GlideRequestOptions().transform(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions timeout(int timeoutMs) {
        return (GlideRequestOptions) super.timeout(timeoutMs);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions)super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions disallowHardwareConfig() {
        // Stops Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn in
        // software.
        return (GlideRequestOptions)super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        // The 0.0 to 1.0 range is checked by lint only.
        return new GlideRequestOptions().sizeMultiplier(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fallback(@DrawableRes int resourceId) {
        // The fallback shows when the model passed to load is null; error, by contrast, shows when
        // loading fails.
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy value) {
        // Decides whether Glide writes the source data, the decoded resource, both or neither to
        // disk, and reads them back from there.
        return new GlideRequestOptions().diskCacheStrategy(value);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions priorityOf(@NonNull Priority value) {
        // Priority only orders this request among pending ones; it does not cancel other requests.
        return new GlideRequestOptions().priority(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideSizeOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Width and height go to the two-int overload, while sizeOverrideOf passes one value to
        // override(int).
        return new GlideRequestOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions signatureOf(@NonNull Key value) {
        // The key becomes part of the cache key, so changing it makes Glide treat the same model
        // as a new cache entry.
        return new GlideRequestOptions().signature(value);
    }

    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        // Stores a typed option; setting the same Option twice keeps the last value.
        return new GlideRequestOptions().set(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        // Sets the resource class that the request decodes into.
        return new GlideRequestOptions().decode(clazz);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions formatOf(@NonNull DecodeFormat value) {
        // Example: RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, so a 100 by 100 bitmap
        // drops from 40,000 to 20,000 bytes.
        return new GlideRequestOptions().format(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions frameOf(@IntRange(from = 0) long value) {
        // The frame time is in microseconds, so 2,000,000 picks the video frame nearest the
        // two-second mark.
        return new GlideRequestOptions().frame(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleOf(@NonNull DownsampleStrategy value) {
        return new GlideRequestOptions().downsample(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions compressFormatOf(@NonNull Bitmap.CompressFormat value) {
        // The format Glide uses when it encodes transformed bitmaps into the disk cache.
        return new GlideRequestOptions().encodeFormat(value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // Example: 0.5 with a 400 by 300 target loads the image at 200 by 150.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions dontAnimate() {
        // Sets the option that keeps animated GIFs from playing when they are loaded.
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @Deprecated
    @NonNull
    public final GlideRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // Carries the same transformations as transform(Transformation...) below, which does the
        // same work under a name that is not deprecated.
        return (GlideRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        // A class-keyed transform applies only to resources of that class.
        return (GlideRequestOptions) super.transform(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        // Theme used to resolve placeholder, error and fallback resource drawables.
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        // Width and height are set independently here, while override(int) passes one size for
        // both.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.encodeFormat(compressFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        // Quality from 0 to 100; it matters only for lossy formats chosen through encodeFormat.
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        // The strategy decides how the source is scaled toward the target size while it is
        // decoded.
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    @SafeVarargs
    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        // Several transformations are combined and run in the order given.
        return (GlideRequestOptions) super.transform(transformations);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.optionalTransform(clazz, transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Copies only the options that other has explicitly set, so every option other leaves
        // unset keeps its value here.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // Returns this object, now locked with auto-clone enabled; the shared static instances
        // above rely on this so that they never change.
        return (GlideRequestOptions) super.autoClone();
    }
}

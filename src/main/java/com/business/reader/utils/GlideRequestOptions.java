package com.business.reader.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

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
     * Each cache is filled on first use by its factory. Once it is set, every later call returns
     * that same stored instance.
     */
    private static GlideRequestOptions dontTransformCache;
    private static GlideRequestOptions centerCropCache;
    private static GlideRequestOptions noAnimationCache;

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions noAnimationOptions() {
        if (noAnimationCache == null) {
            // Built once, then handed to every caller as the same object.
            noAnimationCache = new GlideRequestOptions().b().a();
        }
        return noAnimationCache;
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions centerCropOptions() {
        if (centerCropCache == null) {
            centerCropCache = new GlideRequestOptions().c().a();
        }
        return centerCropCache;
    }

    private static GlideRequestOptions fitCenterCache;

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions fitCenterOptions() {
        if (fitCenterCache == null) {
            fitCenterCache = new GlideRequestOptions().d().a();
        }
        return fitCenterCache;
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions dontTransformOptions() {
        if (dontTransformCache == null) {
            dontTransformCache = new GlideRequestOptions().h().a();
        }
        return dontTransformCache;
    }

    private static GlideRequestOptions circleCropCache;

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions circleCropOptions() {
        if (circleCropCache == null) {
            circleCropCache = new GlideRequestOptions().f().a();
        }
        return circleCropCache;
    }

    private static GlideRequestOptions centerInsideCache;

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions centerInsideOptions() {
        if (centerInsideCache == null) {
            centerInsideCache = new GlideRequestOptions().g().a();
        }
        return centerInsideCache;
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        // Each factory without a cache returns a new instance, so callers never share it.
        return new GlideRequestOptions().d(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions placeholderResOf(@androidx.annotation.q int value) {
        return new GlideRequestOptions().e(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions sizeOverrideOf(@IntRange(from = 0) int value) {
        return new GlideRequestOptions().f(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions qualityOf(@IntRange(from = 0, to = 100) int value) {
        // The 0 to 100 range is checked by lint only. Out-of-range values reach super.a(int)
        // unchanged.
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions errorResOf(@androidx.annotation.q int value) {
        // An int argument selects b(int) among the b overloads.
        return new GlideRequestOptions().b(value);
    }

    /** @see RequestOptions#M() */
    @Override
    @NonNull
    public GlideRequestOptions M() {
        // Each override narrows the return type so chained calls keep returning
        // GlideRequestOptions. Each cast holds only while super returns an instance of this class.
        return (GlideRequestOptions) super.M();
    }

    /** @see RequestOptions#N() */
    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.N();
    }

    /** @see RequestOptions#O() */
    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    /** @see RequestOptions#P() */
    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    /** @see RequestOptions#Q() */
    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions placeholderDrawableOf(@Nullable Drawable value) {
        // The parameter is typed Drawable, so a null value still resolves to a(Drawable). A bare
        // null literal would not compile against the many a overloads.
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions errorDrawableOf(@Nullable Drawable value) {
        return new GlideRequestOptions().c(value);
    }

    @Override
    @androidx.annotation.j
    public GlideRequestOptions clone() {
        // The cast relies on super.clone() keeping the runtime class, as Object.clone does.
        return (GlideRequestOptions) super.clone();
    }

    /** @see RequestOptions#g() */
    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions g() {
        return (GlideRequestOptions) super.g();
    }

    /** @see RequestOptions#h() */
    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions animateOf(boolean value) {
        // A boolean argument selects b(boolean), not b(int) or b(Drawable).
        return new GlideRequestOptions().b(value);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions d(boolean flag) {
        // d(boolean) and d(int) are separate overloads, and the argument type alone picks one.
        return (GlideRequestOptions) super.d(flag);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions f(@IntRange(from = 0) int i) {
        return (GlideRequestOptions) super.f(i);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions transformOf(@NonNull Transformation<Bitmap> value) {
        return new GlideRequestOptions().b(value);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions d(int i) {
        return (GlideRequestOptions) super.d(i);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions e(@androidx.annotation.q int i) {
        return (GlideRequestOptions) super.e(i);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions c(boolean flag) {
        return (GlideRequestOptions) super.c(flag);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions d() {
        return (GlideRequestOptions)super.d();
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions e() {
        return (GlideRequestOptions)super.e();
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions c(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.c(drawable);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        // A float argument selects a(float) over a(int). The 0.0 to 1.0 range is checked by lint
        // only.
        return new GlideRequestOptions().a(value);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions c(@androidx.annotation.q int i) {
        return (GlideRequestOptions) super.c(i);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy value) {
        return new GlideRequestOptions().a(value);
    }

    @Override
    @NonNull
    @androidx.annotation.j
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions priorityOf(@NonNull Priority value) {
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions overrideSizeOf(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        // Width and height go to the two-int overload, while sizeOverrideOf passes one value to
        // f(int).
        return new GlideRequestOptions().a(width, height);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions signatureOf(@NonNull Key value) {
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static <T> GlideRequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        // T ties the value's type to the option's type, and the compiler checks it.
        return new GlideRequestOptions().a(option, value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        // This differs from the two-argument a(Class, Transformation) only by the number of
        // arguments.
        return new GlideRequestOptions().a(clazz);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions formatOf(@NonNull DecodeFormat value) {
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions frameOf(@IntRange(from = 0) long value) {
        // The long parameter makes this call resolve to a(long). An int here would select a(int)
        // instead.
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions downsampleOf(@NonNull DownsampleStrategy value) {
        return new GlideRequestOptions().a(value);
    }

    @NonNull
    @androidx.annotation.j
    public static GlideRequestOptions compressFormatOf(@NonNull Bitmap.CompressFormat value) {
        return new GlideRequestOptions().a(value);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions b(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.b(drawable);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions b(@androidx.annotation.q int i) {
        return (GlideRequestOptions) super.b(i);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@FloatRange(from = 0.0, to = 1.0) float f) {
        return (GlideRequestOptions) super.a(f);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions b(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @Override
    @SafeVarargs
    @androidx.annotation.j
    @Deprecated
    @NonNull
    public final GlideRequestOptions b(@NonNull Transformation<Bitmap>... transformations) {
        // SafeVarargs is allowed only on final, static or private methods, so this override must
        // be final.
        return (GlideRequestOptions) super.b(transformations);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.a(drawable);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public <Y> GlideRequestOptions b(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.b(clazz, transformation);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.a(theme);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(int i, int i1) {
        return (GlideRequestOptions) super.a(i, i1);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull Key key) {
        return (GlideRequestOptions) super.a(key);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public <Y> GlideRequestOptions a(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequestOptions) super.a(option, y);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.a(clazz);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.a(compressFormat);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@IntRange(from = 0, to = 100) int i) {
        return (GlideRequestOptions) super.a(i);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestOptions) super.a(frameTimeMicros);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.a(downsampleStrategy);
    }

    @Override
    @SafeVarargs
    @androidx.annotation.j
    @NonNull
    public final GlideRequestOptions a(@NonNull Transformation<Bitmap>... transformations) {
        // Final for the same SafeVarargs reason as the other varargs override.
        return (GlideRequestOptions) super.a(transformations);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull Transformation<Bitmap> transformation) {
        // With a single transformation, this fixed-arity overload is chosen over the varargs one.
        return (GlideRequestOptions) super.a(transformation);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public <Y> GlideRequestOptions a(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (GlideRequestOptions) super.a(clazz, transformation);
    }

    @Override
    @androidx.annotation.j
    @NonNull
    public GlideRequestOptions a(@NonNull BaseRequestOptions<?> other) {
        // Accepts any BaseRequestOptions, but the cast still requires the result to be this class.
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    @NonNull
    public GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }
}

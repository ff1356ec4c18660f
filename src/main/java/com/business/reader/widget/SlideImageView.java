/*
 * Page-turn view that plays a slide animation over a bitmap. showBitmap displays the given bitmap,
 * makes the view visible and slides it off to the left or right, after which the view turns
 * invisible again. A ready flag lets only one slide run at a time. AnimCallback hears true when a
 * slide starts and false when it ends. The view keeps the last bitmap it showed and recycles it
 * when a different one arrives or on destroy.
 */
package com.business.reader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.business.reader.R;

public class SlideImageView extends AppCompatImageView implements PageAnimView {
    private Bitmap bitmap;//页面位图,主要用于保存位图,在公用ImageView切换下,用于回收位图
    private Animation slideRightOutAnim;//向右滑出动画
    private Animation slideLeftOutAnim;//向左滑出动画
    /**
     * Cleared by showBitmap; set back when a slide ends or by reset.
     */
    private boolean ready = true;//是否可以翻页
    private AnimCallback callback;

    /**
     * Applied to both loaded animations, overriding whatever duration the anim resources set.
     */
    private final static long ANIM_DURATION = 500;

    public SlideImageView(Context context) {
        super(context);
        initAnims(context);
    }

    @Override
    public void destroy() {
        // reset stops any running slide before the bitmap it draws is recycled.
        reset();
        if (bitmap != null) {
            if (!bitmap.isRecycled()) bitmap.recycle();
            bitmap = null;
        }
        slideRightOutAnim = null;
        slideLeftOutAnim = null;
        callback = null;
    }

    /**
     * 初始化动画
     *
     * @param context context
     */
    private void initAnims(Context context) {
        // Used when forward is false.
        slideRightOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_right_out);
        slideRightOutAnim.setDuration(ANIM_DURATION);
        slideRightOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view shows only while a slide runs; it is invisible between page turns.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
                // Lets the next showBitmap through once this slide finishes.
                ready = true;
                if (callback != null) {
                    callback.onAnimChanged(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideLeftOutAnim = AnimationUtils.loadAnimation(context, R.anim.slide_left_out);
        slideLeftOutAnim.setDuration(ANIM_DURATION);
        slideLeftOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
                ready = true;
                if (callback != null) {
                    callback.onAnimChanged(false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Starts hidden until the first slide.
        setVisibility(INVISIBLE);
    }

    public SlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnims(context);
    }

    public SlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnims(context);
    }

    /**
     * 显示位图
     *
     * @param newBitMap 要显示的位图
     * @param forward   是否向前翻页
     */
    @Override
    public void showBitmap(Bitmap newBitMap, boolean forward) {
        // Calls made while a slide is running are dropped, along with their bitmap, which is not
        // stored or recycled here.
        if (!ready) {
            return;
        }
        if (this.callback != null) {
            this.callback.onAnimChanged(true);
        }
        ready = false;
        setImageBitmap(newBitMap);
        // forward slides the image out to the left; otherwise it slides out to the right.
        if (forward) {
            startAnimation(slideLeftOutAnim);
        } else {
            startAnimation(slideRightOutAnim);
        }
        // The old bitmap is recycled only after the ImageView has switched to the new one, and it
        // is skipped when the same instance is passed again, so the image on screen is never
        // recycled.
        if (bitmap != null && bitmap != newBitMap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = newBitMap;
    }

    /**
     * 重置翻页
     */
    @Override
    public void reset() {
        // Visibility and the callback are left as they are; only the animation and the ready flag
        // are reset.
        clearAnimation();
        ready = true;
    }

    @Override
    public PageAnimView setAnimCallback(AnimCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public View getMyAnimView() {
        return this;
    }

}

package com.business.reader.widget;

import android.graphics.Bitmap;
import android.view.View;

public interface PageAnimView {
    /**
     * 显示位图
     * @param bitmap 需要显示的位图
     * @param nextPage 是否是翻页
     */
    void showBitmap(Bitmap bitmap, boolean nextPage);

    /**
     * 重置动画状态
     */
    void reset();

    /**
     * 设置动画变化的回调
     * @param callback 动画回调类
     * @return 返回自己是为了便于链式调用
     */
    PageAnimView setAnimCallback(AnimCallback callback);

    /**
     * 销毁,主要是防止内存泄漏,不允许再次调用
     */
    void destroy();

    /**
     * 获取动画View自己的View,便于addView
     */
    View getMyAnimView();

    /**
     * SlideImageView sends true before a slide starts and false once it ends.
     */
    interface AnimCallback{
        /**
         * @param isChanging 是否在变化中
         */
        void onAnimChanged(boolean isChanging);
    }
}

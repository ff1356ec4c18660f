// Stand-in for youth banner 1.4.x (com.youth.banner.transformer.DefaultTransformer), which is not served:
// the plain slide, so pages are left as the ViewPager places them.
package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}

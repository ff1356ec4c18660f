// Stand-in for youth banner 1.4.x (com.youth.banner.listener.OnBannerListener), which is not served.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position 0-based index in the list given to Banner.setImages
     */
    void OnBannerClick(int position);
}

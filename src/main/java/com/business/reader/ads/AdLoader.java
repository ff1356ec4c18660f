/*
 * Lazily builds one shared ad loader over the manager from AdSdkHelper, and sends splash and
 * rewarded-video ad requests through it. AdSdkHelper.init must run before the first getInstance,
 * because the constructor fetches the manager and that throws if the SDK has not been initialised.
 * Each load creates a new TTAdNative for the given context. Results arrive later on the listener
 * that is passed in.
 */
package com.business.reader.ads;

import android.content.Context;

import com.business.reader.utils.UserUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class AdLoader {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private volatile static AdLoader instance;
    private TTAdManager adManager;

    private static final String splashCodeId = "YOUR_SPLASH_CODE_ID"; //开屏
    private static final String rewardCodeId = "YOUR_REWARD_CODE_ID"; //激励

    private AdLoader() {
        adManager = AdSdkHelper.getAdManager();
    }

    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    // If construction throws, instance stays null and the next getInstance call
                    // tries again.
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 按需申请广告sdk所需的权限
     */
    public void requestPermission(Context context) {
        adManager.requestPermissionIfNecessary(context);
    }

    /**
     * 加载开屏广告，timeout 为超时时间
     */
    public void loadSplashAd(Context context, int timeout, TTAdNative.SplashAdListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(splashCodeId) //开屏广告
                .setSupportDeepLink(true)
                .setImageAcceptedSize(720, 1080)
                .build();

        TTAdNative ttAdNative = adManager.createAdNative(context);
        // The caller's timeout is passed unchanged as the last argument of loadSplashAd.
        ttAdNative.loadSplashAd(adSlot, listener, timeout);
    }

    public void loadRewardVideoAd(Context context, TTAdNative.RewardVideoAdListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardCodeId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("只币")   //奖励的名称
                .setRewardAmount(5)      //奖励的数量
                .setUserID(UserUtils.getUserId())
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();

        TTAdNative ttAdNative = adManager.createAdNative(context);
        //请求广告，调用激励视频异步请求接口
        ttAdNative.loadRewardVideoAd(adSlot, listener);
    }
}

// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdSdk (the SDK is not served; it is an ad service).
// A plain local stand-in: no network and no real ads. A rewarded video always loads, and showing it at once reports
// that the video was shown and watched to the end and that the reward of its AdSlot is verified, then that it closed.
// There are no splash ads: a splash request reports an error.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new LocalAdNative();
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    public static TTAdManager init(Context context, TTAdConfig config) {
        return AD_MANAGER;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    private static class LocalAdNative implements TTAdNative {

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            if (listener != null) {
                listener.onError(-1, "no splash ad");
            }
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            if (listener != null) {
                // Both callbacks run at once, inside the load call; the Pangle SDK calls back
                // later, after a network load.
                listener.onRewardVideoAdLoad(new LocalRewardVideoAd(adSlot));
                listener.onRewardVideoCached();
            }
        }
    }

    private static class LocalRewardVideoAd implements TTRewardVideoAd {
        private final AdSlot adSlot;
        private RewardAdInteractionListener listener;

        LocalRewardVideoAd(AdSlot adSlot) {
            this.adSlot = adSlot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (listener == null) {
                return;
            }
            // Here these fire at once with no video; the SDK fires them as the user watches the ad
            // and closes it.
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
            listener.onAdClose();
        }
    }
}

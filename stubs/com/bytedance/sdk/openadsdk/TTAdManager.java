// Stand-in for the Pangle ad SDK's com.bytedance.sdk.openadsdk.TTAdManager (the SDK is not served).
// Only the members that ads/AdLoader calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}

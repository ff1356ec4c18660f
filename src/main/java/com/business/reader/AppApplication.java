/*
 * Sets up process-wide SDK state once, in onCreate, after the base application's own setup has
 * run. The WeChat API object is created and registered with the same WX_APP_ID. The countdown
 * manager is started last, with the application as its context.
 */
package com.business.reader;

import com.business.reader.ads.AdSdkHelper;
import com.business.reader.analytics.TimeCountdownManager;
import com.business.reader.analytics.UmengHelper;
import com.business.reader.utils.BuglyInitializer;
import com.common.library.base.BaseApplication;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts the SDKs the app uses: WeChat, Umeng (analytics and push), Bugly, ads and the countdowns.
 * The push channel "READER" is created by push.Notifier when it posts.
 */
public class AppApplication extends BaseApplication {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Static and assigned only in onCreate, so it stays null until the application object has been
     * created.
     */
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
        UmengHelper.init();
        BuglyInitializer.initBugly(this);
        AdSdkHelper.init(this);
        TimeCountdownManager.getInstance().start(this);
    }
}

/*
 * Wraps the Umeng analytics and push SDKs. init() must run before events are sent: it starts the
 * SDK with the application context, switches page tracking to manual, registers the device for
 * push, and installs handlers for notification clicks and custom messages. The onEvent variants
 * pass named events to MobclickAgent after dropping empty input, and EventParams builds the string
 * map that onEventWithMap sends. The public constants are the page names and event ids that
 * callers share.
 */
package com.business.reader.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.business.reader.push.PushBean;
import com.business.reader.push.PushNotifier;
import com.common.library.base.BaseApplication;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

public class UmengHelper {
    public static final String WORD_STYLE = "WordStyle";
    public static final String BACKGROUND_STYLE = "BackgroundStyle";
    public static final String BRIGHT_STYLE = "BrightStyle";

    public static final String REGISTER_PAGE = "RegisterPage";
    public static final String LOGIN_PAGE = "LoginPage";

    public static final String PHONE_BIND_PAGE = "PhoneBindPage";
    public static final String GET_PASSWORD_PAGE = "GetPasswordPage";
    public static final String RECHARGE_PAGE = "RechargePage";
    public static final String BOOK_SHELF_PAGE = "BookShelfPage";
    public static final String BOOK_ROOM_PAGE = "BookRoomPage";
    public static final String MINE_PAGE = "MinePage";
    public static final String SEARCH_PAGE = "SearchPage";
    public static final String BOOK_PAGE = "BookPage";
    public static final String CATALOG_PAGE = "CatalogPage";
    public static final String BOOK_READ_PAGE = "BookReadPage";
    public static final String BUY_PAGE = "BuyPage";
    public static final String EARN_MONEY_PAGE = "EarnMoneyPage";
    public static final String DEAL_RECORD_PAGE = "DealRecordPage";
    public static final String PROBLEM_PAGE = "ProblemPage";
    public static final String IDEA_PAGE = "IdeaPage";
    public static final String SETTING_PAGE = "SettingPage";
    public static final String ABOUT_PAGE = "Aboutpage";
    public static final String CONTENT_KEY = "content";
    public static final String POSITION_KEY = "position";
    public static final String APP_ENTRY_ACTION = "AppEntryAction";
    public static final String USER_LOGIN_ACTION = "UserLoginAction";
    public static final String RECHARGE_ACTION = "RechargeAction";
    public static final String LOGIN_CLICK = "LoginClick"; // 登录
    public static final String RECHARGE_CLICK = "RechargeClick"; // 充值
    public static final String BOY_CLICK = "BoyClick"; // 男生
    public static final String BEST_CLICK = "BestClick"; // 精品
    public static final String GIRL_CLICK = "GirlClick"; // 女生
    public static final String BANNER_CLICK = "BannerClick"; // 轮播图
    public static final String HOT_WORD_CLICK = "HotWordClick"; // 热词
    public static final String SEARCH_CLICK = "SearchClick"; // 搜索
    public static final String ENTRY_SEARCH_CLICK = "EntrySearchClick"; // 搜索
    public static final String SHARE_CHANNEL_CLICK = "ShareChannelClick"; // 分享渠道
    public static final String SHARE_BTN_CLICK = "ShareBtnClick"; // 分享按钮
    public static final String CLEAR_CACHE_CLICK = "ClearCacheClick"; // 清理缓存
    public static final String LOGOUT_CLICK = "LogoutClick"; // 登出
    public static final String CHECK_UPDATE_CLICK = "CheckUpdateClick"; // 检查更新
    public static final String ADD_BOOK_SHELF_CLICK = "AddBookShelfClick"; // 加入书架
    public static final String REMOVE_BOOK_SHELF_CLICK
            = "RemoveBookShelfClick"; // 移出书架
    public static final String BOOK_READ_CLICK = "BookReadClick"; // 进入阅读
    public static final String NEW_CHAPTER_CLICK = "NewChapterClick"; // 最新章节
    public static final String CATALOG_CLICK = "CatalogClick"; // 进入目录
    public static final String READ_MIDDLE_CLICK = "ReadMiddleClick"; // 阅读页面的中间按钮
    public static final String READ_MENU_CLICK = "ReadMenuClick"; // 中间按钮弹出的菜单点击
    public static final String WORD_SIZE_STYLE = "WordSizeStyle"; // 文字大小

    /**
     * Passed to setLogEnabled, so the SDK's own logging stays off; ReaderLog output depends only
     * on its own enabled flag.
     */
    private static final boolean DEBUG_ENABLED = false;

    public static void init() {
        UMConfigure.setLogEnabled(DEBUG_ENABLED);
        UMConfigure.init(BaseApplication.getContext(),
                "YOUR_UMENG_APP_KEY",
                "",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_PUSH_SECRET");
        // Turns on encryption of the data the SDK reports.
        UMConfigure.setEncryptEnabled(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL); // 手动发送页面点击数据
        PushAgent pushAgent = PushAgent.getInstance(BaseApplication.getContext()
        );
        // 注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                ReaderLog.debugWithTag("UmengUtil", "注册成功：deviceToken：--------> " + deviceToken);
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                ReaderLog.debugWithTag("UmengUtil", "注册失败：--------> " + "errCode:" + errCode + ",errDesc:" + errDesc);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom actions are only logged; nothing is opened for them.
                if (context == null || msg == null) {
                    return;
                }
                ReaderLog.debugWithTag("UmengUtil", "dealWithCustomAction msg.custom：--------> " + msg.custom);
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                if (context == null || msg == null) {
                    return;
                }

                // This and the next two handlers log the message and then use the SDK's default
                // behaviour through super; a null context or message skips both steps.
                ReaderLog.debugWithTag("UmengUtil", "launchApp msg：--------> " + msg);
                super.launchApp(context, msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                if (context == null || msg == null) {
                    return;
                }
                ReaderLog.debugWithTag("UmengUtil", "openActivity msg.activity：--------> " + msg.activity);
                super.openActivity(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                if (context == null || msg == null) {
                    return;
                }
                ReaderLog.debugWithTag("UmengUtil", "openUrl msg.url：--------> " + msg.url);
                super.openUrl(context, msg);
            }
        });
        // 自定义消息：custom 为 PushBean 的 JSON，由应用自己的通知栏展示（PushNotifier）
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                if (context == null || msg == null || TextUtils.isEmpty(msg.custom)) {
                    return;
                }
                ReaderLog.debugWithTag("UmengUtil", "dealWithCustomMessage msg.custom：--------> " + msg.custom);
                // Any failure while parsing or showing, such as malformed JSON, is caught and
                // logged so it does not escape into the SDK callback.
                try {
                    PushNotifier.show(new Gson().fromJson(msg.custom, PushBean.class));
                } catch (Exception e) {
                    ReaderLog.debugWithTag("UmengUtil", "dealWithCustomMessage e=" + e);
                }
            }
        });
    }

    /**
     * Each call returns a new, empty EventParams.
     */
    public static EventParams createEventParams() {
        return new EventParams();
    }

    public static void onEvent(String event) {
        // The log call comes before the check, so empty event names still appear in the debug log
        // but are never sent.
        ReaderLog.debugWithTag("UmengUtil", "event=" + event);
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(BaseApplication
                    .getContext(), event);
        }
    }

    public static void onEventWithLabel(String event, String label) {
        ReaderLog.debugWithTag("UmengUtil", "event=" + event + " label=" + label);
        // Both the event and the label must be non-empty, or nothing is sent.
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(label)) {
            MobclickAgent.onEvent(BaseApplication
                    .getContext(), event, label);
        }
    }

    public static void onEventWithMap(String event, Map<String, String> map) {
        ReaderLog.debugWithTag("UmengUtil", "event=" + event + " map=" + map);
        // Only null is rejected; an empty map is still sent.
        if (!TextUtils.isEmpty(event) && map != null) {
            MobclickAgent.onEvent(BaseApplication.getContext(), event, map);
        }
    }

    /**
     * Collects event attributes and skips any pair whose key or content is empty; a repeated key
     * keeps the last content.
     */
    public static class EventParams {
        private Map<String, String> params;

        public EventParams() {
            params = new HashMap<>();
        }

        public EventParams put(String key, String content) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
                params.put(key, content);
            }
            return this;
        }

        /**
         * Returns the internal map itself, so changes made through it show up in later calls.
         */
        public Map<String, String> getParams() {
            return params;
        }
    }
}

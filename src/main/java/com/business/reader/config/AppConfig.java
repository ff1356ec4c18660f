package com.business.reader.config;

/**
 * Process-wide mutable session state, not synchronized. reqId and userId start as empty
 * strings until assigned.
 */
public class AppConfig {
    public static String reqId = "";
    public static String userId = "";

    /**
     * 阅读的AppCode
     */
    public static final String APP_CODE = "READER";
    /**
     * 默认的超时时间
     */
    public static final String DEFAULT_TIMEOUT = "3000";
}

/*
 * String names for the advert cache table and the entries stored in it; LAST_REQUEST_TIME_KEY and
 * LAST_REQUEST_TIME_ALIAS hold the same text.
 */
package com.business.reader.config;

public class AdvertCacheKeys {
    public static final String ADVERT_TABLE = "advert";
    public static final String ADVERT_INFO_KEY = "advert_info";
    public static final String LAST_REQUEST_TIME_KEY = "last_request_time";
    public static final String UPDATE_KEY = "update";
    public static final String LAST_REQUEST_TIME_ALIAS = "last_request_time";
}

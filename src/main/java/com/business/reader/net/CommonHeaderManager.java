/*
 * Builds the signed "common" header that ApiClient's interceptor attaches to each request sent to
 * the app's own API. One Common object is reused: each build stamps it with the last reqId from
 * AppConfig and the current time, then signs it. The sign is a hash of the object's fields, taken
 * as a key-sorted map of strings. The instance is a lazily created singleton, and building is
 * synchronized because it changes that shared object.
 */
package com.business.reader.net;

import com.business.reader.bean.header.Common;
import com.business.reader.config.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import util.HashUtils;
import app.logging.Logger;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 请求公共头部管理器
 */
public class CommonHeaderManager {

    private static volatile CommonHeaderManager instance;
    private Common commonHeader;
    private Gson gson;

    private CommonHeaderManager() {
        if (commonHeader == null) {
            gson = new Gson();
            initCommon();
        }
    }

    public static CommonHeaderManager getInstance() {
        if (instance == null) {
            synchronized (CommonHeaderManager.class) {
                if (instance == null) {
                    instance = new CommonHeaderManager();
                }
            }
        }
        return instance;
    }

    private void initCommon() {
        commonHeader = new Common();
    }

    /**
     * Gson turns the object into JSON and reads it back as a TreeMap, so the keys are in ascending
     * order whatever the field order is; HashUtils.hash then turns that map into the sign.
     */
    private void signCommon() {
        commonHeader.gid = AppConfig.reqId;
        commonHeader.timestamp = String.valueOf(System.currentTimeMillis());
        String json = gson.toJson(commonHeader);
        Type mapType = new TypeToken<TreeMap<String, String>>() {}.getType();
        TreeMap<String, String> sortedMap = gson.fromJson(json, mapType);
        commonHeader.sign = HashUtils.hash(sortedMap);
    }

    /**
     * 构建公共请求头
     */
    public synchronized String buildCommonHeader() {
        if (commonHeader == null) {
            return "";
        }
        // The header is re-signed on every call, with a fresh millisecond timestamp. Requests on
        // other threads wait, so none sends a header that another one is signing.
        signCommon();
        Logger.log(gson.toJson(commonHeader));
        return gson.toJson(commonHeader);
    }
}

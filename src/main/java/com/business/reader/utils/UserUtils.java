/*
 * Stores the auth token and nickname in the user preferences file, and reads the user id from
 * AppConfig. Being logged in just means a non-empty token is stored. logout blanks all three.
 */
package com.business.reader.utils;

import android.text.TextUtils;

import com.business.reader.config.AppConfig;

import util.SpUtils;

/**
 * The signed-in user's token and nickname, kept in SharedPreferences.
 */
public class UserUtils {

    private static final String SP_FILE = "user";
    private static final String TOKEN_KEY = "token";
    private static final String NICK_NAME_KEY = "nickName";

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAuthToken());
    }

    public static void saveToken(String token) {
        // A null token is stored as an empty string, which isLoggedIn reads as logged out.
        SpUtils.put(SP_FILE, TOKEN_KEY, token == null ? "" : token);
    }

    public static String getAuthToken() {
        return (String) SpUtils.get(SP_FILE, TOKEN_KEY, "");
    }

    public static void saveNickName(String nickName) {
        SpUtils.put(SP_FILE, NICK_NAME_KEY, nickName == null ? "" : nickName);
    }

    public static String getUserId() {
        return AppConfig.userId;
    }

    public static void logout() {
        SpUtils.put(SP_FILE, TOKEN_KEY, "");
        SpUtils.put(SP_FILE, NICK_NAME_KEY, "");
        AppConfig.userId = "";
    }
}

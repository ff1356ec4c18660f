/*
 * A static holder for the running Application, set in onCreate.
 */
package com.common.library.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running Application so helpers without a Context parameter can reach it.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is null until this runs, so a getContext call made earlier, for example from a
        // ContentProvider, throws NullPointerException.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}

/*
 * Update check result; every field defaults to false, 0 or null when unset.
 */
package com.business.reader.bean;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpdateBean implements Serializable {

    public boolean haveUpdate;

    public int versionCode;

    public String downloadUrl;

    public String title;

    public String content;

    public boolean forceUpdate;
}

/*
 * Carries the common request header fields. Most are filled when the object is built, from build
 * info, network type, screen size and device id. timestamp, gid and sign are left null for the
 * caller to set.
 */
package com.business.reader.bean.header;

import android.os.Build;

import com.business.reader.utils.AppInfoUtils;
import com.common.library.base.BaseApplication;

import lib.common.core.util.NetworkUtils;

import java.io.Serializable;

public class Common implements Serializable {

    public String mt = "ANDROID";                   // 操作系统码
    public String pid = "10000";
    public String fident = AppInfoUtils.getFident();
    public String sv = "1.0.0";
    public String dm = Build.MODEL;                 // 设备型号
    public String osv = Build.VERSION.RELEASE;      // 操作系统版本
    public String nt = NetworkUtils.getNetworkType(BaseApplication.getContext()); // 联网方式
    /**
     * The resolution is width and height joined by "*", for example 1080*1920 for x 1080 and y
     * 1920; getScreenSize is called once for each.
     */
    public String rslt = AppInfoUtils.getScreenSize().x + "*" + AppInfoUtils.getScreenSize().y; // 分辨率
    public String timestamp;                        // 时间戳
    public String devid = AppInfoUtils.getDeviceId();// 设备id
    public String gid;
    public String sign;                             // 签名

}

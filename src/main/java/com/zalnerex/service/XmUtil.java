/*
 * Static helpers: moving a timestamp's time of day onto today, looking up an app's label and
 * ApplicationInfo by package name, and sending a key=value error report through LogManager. The
 * WifiManager used for the SSID is fetched lazily and cached in a static field.
 */
package com.zalnerex.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.xh.logutils.LogManager;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.service.date.DateUtil;

/**
 * 功能描述： XM SDK 使用工具类
 */

public class XmUtil {
    private static WifiManager mWifiManager;

    /**
     * Adds the offset from getDayStart of the given time to getDayStart of now. If getDayStart
     * gives local midnight, 09:30 on any date becomes 09:30 today.
     */
    public static long transTodayMillis(long dayMillis) {
        long ret = 0;
        ret = dayMillis - DateUtil.getDayStart(dayMillis);
        ret += DateUtil.getDayStart(System.currentTimeMillis());
        return ret;
    }

    /**
     * 通过包名获取应用的名字
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用名称
     */
    public static String getAppName(Context context, String packageName) {
        String appName = null;
        // Null when the package is not installed, in which case the name stays null.
        ApplicationInfo applicationInfo = getApplicationInfo(context, packageName);
        if (applicationInfo != null) {
            appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
        }
        return appName;
    }

    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            // Flags of 0 request no extra data. A NameNotFoundException is printed and null is
            // returned.
            applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;

    }

    /**
     * 发送错误日志到服务器
     * @param errorMsg 错误信息
     */
    public static void saveBoxError(String errorMsg) {
        // An empty or null message sends nothing. Otherwise the payload reads
        // "SSID=...\nip=...\ndesc=...\n", with each pair ending in a newline.
        if (!TextUtils.isEmpty(errorMsg)) {
            String ssid = buildKeyValue("SSID", getSSID());
            String baseUrl = buildKeyValue("ip", MicroServer.getServerUrl("SB103013").getUrl());
            String desc = buildKeyValue("desc", errorMsg);
            LogManager.getInstance().uploadNetworkErrorLog(ssid + baseUrl + desc);
        }
    }

    private static String buildKeyValue(String key, String value) {
        return key + "=" + value + "\n";
    }

    private static String getSSID() {
        // Kept when no WifiManager or connection info is available.
        String ssid = "未知";
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) XhBaseApplication.mContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
        }
        if (mWifiManager != null) {
            WifiInfo info = mWifiManager.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
            }
        }
        return ssid;
    }
}

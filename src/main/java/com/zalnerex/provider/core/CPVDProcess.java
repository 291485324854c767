/*
 * Links this app to the launcher packages. It decides whether the running app must be unlocked,
 * opens an unlock screen or a login screen that a launcher package hosts, and announces session,
 * exit and resource events by broadcast. Lock status comes from the stored user and app data. The
 * check runs only when the student launcher is installed and the package is not in the whitelist.
 * The broadcast methods share sendBroadcast, which picks how to deliver based on the SDK level.
 */
package com.zalnerex.provider.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalnerex.provider.core.db.CPVDAppData;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.zalnerex.provider.utils.CPVDUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CPVDProcess {
    private final static String TEACHER = "com.zalnerex.response_launcher_teacher";
    private final static String STUDENT = "com.zalnerex.launcher";

    /**
     * Packages that isAppNeedUnlock never treats as locked, whatever lock flags are stored for
     * them.
     */
    private static final Set<String> WHITE_SET = new HashSet<>(Arrays.asList(
            TEACHER,
            STUDENT,
            "com.zalnerex.xuehailauncher",
            "com.zalnerex.xuehailauncher_tea",
            "com.zalnerex.xuehailauncher_tea",
            "com.velrotro.wifimanager",
            "com.xh.assist"));

    /**
     * 跳转到应用锁
     *
     * @param act 当前Activity
     */
    public static void showAppUnLockView(@NonNull Activity act) {
        // Any exception, for example from starting the activity, is logged and swallowed, so the
        // caller keeps running.
        try {
            Intent intent = new Intent();
            // Passes the caller's package name in the standard package-name extra. The action is
            // implicit, so any installed activity that declares it can match.
            intent.putExtra("android.intent.extra.PACKAGE_NAME", (act.getPackageName()));
            intent.setAction("com.zalnerex.action.unlock");
            // Starting only when something resolves the action avoids ActivityNotFoundException on
            // devices where no unlock screen is installed.
            if (isIntentEffective(act.getPackageManager(), intent)) {
                act.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(CPVDProcess.class.getSimpleName(), "跳转应用锁页错误");
        }
    }

    /**
     * 检测该intent是否有效
     */
    public static boolean isIntentEffective(PackageManager pm, @NonNull Intent intent) {
        if (pm != null) {
            // MATCH_DEFAULT_ONLY limits matches to activities in the default category, which is
            // the set startActivity resolves for an implicit intent.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list != null && list.size() > 0;
        }
        // A null package manager counts as no match.
        return false;
    }

    /**
     * 应用锁
     *
     * @param application application
     */
    public static boolean isAppNeedUnlock(Application application) {
        String pkg = application.getPackageName();
        // Outside the whitelist and with the student launcher present, the stored data decides.
        // Otherwise this returns false without reading any data.
        if (!WHITE_SET.contains(pkg) && CPVDUtil.isAppInstalled(application, STUDENT)) {
            CPVDUser user = CPVDUserData.getUser(application);
            // All three must hold: a user is found, that user's global lock switch is on, and this
            // package's own lock flag is set. A null user gives false.
            return user != null && CPVDAppData.getGlobalAppLockedStatus(user.getUserId()) && CPVDAppData.getAppLockedStatus(user.getUserId(), pkg);
        }
        return false;
    }

    /**
     * 跳转组件异常,弹出登陆窗口
     */
    public static void sessionFailed(@NonNull Context context) {
        try {
            // The same login activity class name is tried first in the student launcher, then in
            // the teacher launcher.
            String key = "com.zalnerex.launcher.library.login.ui.impl.OutLoginActivity";
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK is needed because context may be a non-activity context, such as a service
            // or the application.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(STUDENT, key);
            // Tells the login screen which package asked for it.
            intent.putExtra("key_PACKAGE_NAME", context.getPackageName());
            if (CPVDUtil.isActivityExist(context, intent)) {
                context.startActivity(intent);
            } else {
                intent.setClassName(TEACHER, key);
                if (CPVDUtil.isActivityExist(context, intent)) {
                    context.startActivity(intent);
                } else {
                    // Neither launcher has the activity, so nothing is started.
                    Log.e("CPVDProcess", "找不到智通云登陆窗口!!");
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable also covers errors. Any failure only prints a stack trace.
            throwable.printStackTrace();
        }
    }

    /**
     * 发送broadcast重置session成功
     *
     * @param context context
     */
    public static void reSetSessionSuccess(@NonNull Context context) {
        sendBroadcast(context, "com.zalnerex.cpvd.session.reset.success");
    }

    /**
     * 清除数据
     */
    public static void clearAppData(@NonNull Context context, @NonNull String callingPackage) {
        // Sends the same action as reSetSessionSuccess, so receivers cannot tell the two calls
        // apart.
        sendBroadcast(context, "com.zalnerex.cpvd.session.reset.success");
    }

    /**
     * 发送退出广播
     */
    public static void exit(@NonNull Context context) {
        sendBroadcast(context, "com.xh.launcher.exit");
    }

    /**
     * 资源更新,发送广播
     *
     * @param context
     *            context
     */
    public static void resourceUpdate(@NonNull Context context, @NonNull String privateId,
                                      @NonNull String perssionName) {
        // The action is suffixed with privateId, so only receivers registered for that exact id
        // see it; for example "abc" gives "com.zalnerex.cpvd.resource_update_abc".
        Intent intent = new Intent("com.zalnerex.cpvd.resource_update_" + privateId);
        intent.putExtra("dataCode", perssionName);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach apps that have never run or were
        // force-stopped.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }

    public static void sendBroadcast(@NonNull Context context, String action) {
        // From Android O on one explicit intent is sent per enabled non-system package, since
        // implicit broadcasts reach few manifest receivers there; below O one implicit
        // broadcast is sent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Only applicationInfo and packageName are read from each entry.
            List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo pi : appList) {
                // FLAG_SYSTEM is bit 0, so the mask gives 0 or 1. For a system app it gives 1, so
                // that app is skipped; disabled apps are skipped too.
                if (pi.applicationInfo.enabled && (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    Intent intent = new Intent(action);
                    intent.setPackage(pi.packageName);
                    intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    context.sendBroadcast(intent);
                }
            }
        } else {
            Intent intent = new Intent(action);
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent);
        }
    }
}

/*
 * Derives a device id from ANDROID_ID. The same device gives the same result on every call.
 */
package com.xh.xhcore.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Facts of the device.
 */
public class XHDeviceUtil {

    /**
     * A UUID derived from the device's Android id, the same on every call on this device.
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String.valueOf turns a null id into "null", so a fixed UUID still comes back.
        // nameUUIDFromBytes builds a version-3 UUID, which is based on MD5.
        return UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes()).toString();
    }
}

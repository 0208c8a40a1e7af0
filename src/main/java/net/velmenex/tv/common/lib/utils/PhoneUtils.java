/*
 * Keeps a device identifier in a static field and can derive one from telephony and settings
 * values, hashed into a 32-character lowercase hex MD5 string. generateDeviceId returns the stored
 * value when it is non-empty. Otherwise it computes a new value but never stores it, so a caller
 * must pass the result to setDeviceId before getDeviceId will return it.
 */
package net.velmenex.tv.common.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 类说明：手机信息工具类
 */
public class PhoneUtils {
    private static final String TAG = "PhoneUtils";

    private static String deviceId = "";

    public static void setDeviceId(String deviceId) {
        PhoneUtils.deviceId = deviceId;
    }

    /**
     * 返回唯一设备ID
     */
    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * 生成唯一的设备ID：
     * 已设置设备ID时直接返回；
     * 否则将 IMEI、SERIAL 及由 AndroidID、IMEI、SIM序列号生成的UUID 拼接后取md5.
     * <p>
     * 需要权限 readphonestate
     */
    public static String generateDeviceId(Context context) {
        // This reads the static field; the local StringBuilder declared just below shadows it for
        // the rest of the method.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        StringBuilder deviceId = new StringBuilder();
        //拼接手机唯一标识符
        /* IMEI */
        final String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        final String imei_str;
        // A null or blank IMEI is replaced by a fixed placeholder, so the joined string always has
        // three non-empty parts.
        if (imei == null || imei.trim().length() == 0) {
            imei_str = "00000000";
        } else {
            imei_str = imei;
        }

        /* SERIAL */
        String serial = android.os.Build.SERIAL;
        if (serial == null || serial.trim().length() == 0) {
            serial = "0000000000000000";
        }

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so the hashCode calls below
        // cannot throw on it.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The high 64 bits come from the Android ID hash. The low 64 bits put the device-ID hash
        // in the upper 32 bits and OR in the SIM-serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uuid = deviceUuid.toString();

        //拼接信息
        deviceId.append(imei_str + "-" + serial + "-" + uuid);
        // The readable joined string is replaced by its MD5 hex digest before it is returned.
        deviceId = new StringBuilder(md5(deviceId.toString()));

        return deviceId.toString();
    }

    /**
     * 32位md5
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) return "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            byte[] bytes = messageDigest.digest(str.getBytes());
            String result = "";
            for (byte b : bytes) {
                // The mask maps a signed byte to 0–255, for example -1 to "ff". A one-digit result
                // is padded, so 10 becomes "0a" and 16 bytes always give 32 characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}

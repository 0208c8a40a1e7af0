/*
 * Collects device and app facts once, when instance() first builds the singleton, and serves them
 * through getters. The private constructor calls init with the application context. init reads
 * telephony, Wi‑Fi, Android ID, CPU, RAM and screen data, then derives a device UUID, saves it and
 * reuses it on later launches. getSigNature passes several of these values, with a token and
 * timestamp, to a native method and turns its hex output into Base64 text. Static helpers report
 * storage sizes and the WebView user agent; initUA caches that agent, and the next init reads it
 * back.
 */
package com.app.quba.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.quba.base.QubaApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;
import java.util.regex.Pattern;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

/**
 * 获取设备相关信息
 */

public class GlobalConfig {

    /**
     * Set by init even when null; gainDisplayMetrics, getChannelName, getPackageName and
     * getSigNature read it afterwards.
     */
    private Context mContext = null;

    /**
     * Filled by init from saved preference strings, each defaulting to an empty string when
     * nothing was saved.
     */
    public String mLatitude, mLongitude, mAccuracy, mGeotime;

    public static final String PLATFORM = "android";

    /* 当前设备phoneIMEI */
    private String IMEI = null;
    private String ANDROIDID = null;

    // 手机运营商编号
    private String operator = "";
    // 手机uninque ID
    private static UUID deviceID;
    // 当前设备Mac地址
    private String macAddress = null;
    // 本地保存的手机mac的格式
    private String localMac = "unknow";
    /**
     * Static, so only the first init call with a non-null context collects anything; later calls
     * return early.
     */
    private static boolean isInit = false;
    private String curVersionName = "0";
    private int versionCode = 0;
    private String serial = "unknow";
    private String cpuInfo = "unknow";
    private String cpuCoreNum = "unknow";
    private String totalRam = "unknow";
    private String displayMetrics = "unknow";
    private String phoneNum = "unknow";
    public onPackageSizeCallback callback;
    /**
     * Starts as a fixed fallback; init replaces it with the value saved by initUA, or with the
     * same fallback text.
     */
    public static String userAgent = "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";

    public static GlobalConfig instance() {
        // The nested holder class creates the instance on first use, so the first call here runs
        // init; the JVM's class-initialization locking keeps it to one instance.
        return Single.mInstants;
    }

    /**
     * 磁盘空间是否可用
     */
    @SuppressLint("NewApi")
    public boolean isFreeSpaceGood() {
        // Returns false only when free space on /data is (under 1280 MiB or under 1/16 of the
        // total) and also under 1/8 of the total. Example: a 32 GiB disk with 1 GiB free gives 1 <
        // 1.25 GiB and 8 < 32, so false; with 3 GiB free, 48 < 32 fails and the result is true.
        try {
            long availableSize = new StatFs("/data").getFreeBytes();
            long totalSize = new StatFs("/data").getTotalBytes();
            if (availableSize >= 0 && totalSize > 0) {
                if ((availableSize < 1024 * 1024 * 1280
                        || (availableSize * 16 < totalSize))
                        && availableSize * 8 < totalSize) {
                    return false;
                }
            }
        } catch (Exception e) {
            // A StatFs failure counts as enough space.
            return true;
        }
        return true;
    }

    @SuppressLint("NewApi")
    public boolean isFreeSpaceOK() {
        // Looser than isFreeSpaceGood: false only when free space is (under 256 MiB or under 1/64
        // of the total) and under 1/16. Example: 200 MiB free of 32 GiB gives 3200 MiB < 32768
        // MiB, so false; 1 GiB free gives true.
        try {
            long availableSize = new StatFs("/data").getFreeBytes();
            long totalSize = new StatFs("/data").getTotalBytes();
            if (availableSize >= 0 && totalSize > 0) {
                if ((availableSize < 1024 * 1024 * 256 || (availableSize * 64 < totalSize))
                        && availableSize * 16 < totalSize) {
                    return false;
                }
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * 获取手机系统版本号
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机品牌
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机厂商
     */
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressLint("NewApi")
    public static void initUA(Context context) {
        // Saved under the same preference file and key that init reads, so a later process start
        // gets the real agent without building a WebView.
        userAgent = getDefaultUserAgentString(context);
        SharedPreferenceUtils.put(QubaApplication.getContext(), "file_system_data",
                "key_user_agent", userAgent);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void init(Context context) {
        // Assigned before the null check, so a null context also clears the stored context.
        mContext = context;
        if (context == null) {
            return;
        }
        if (isInit) {
            return;
        } else {
            isInit = true;
        }

        // Read before anything else in init, so getValidUA sees the cached agent once the
        // singleton exists.
        userAgent = (String) SharedPreferenceUtils.get(QubaApplication.getContext(),
                "file_system_data", "key_user_agent",
                "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)");

        try {
            // Version name and code are fixed here, not read from the package; the code is also
            // saved as the install version on a first run.
            curVersionName = "1.0";
            versionCode = 20191227;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Each telephony read has its own try, so a failure such as a refused permission
            // leaves that field at its default and the other reads still run.
            phoneNum = telephonyManager.getLine1Number();
        } catch (Exception e) {
        }

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
            operator = tm.getNetworkOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ANDROIDID = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These helpers catch their own errors and return "unknow" on failure; display metrics get
        // an extra catch because that helper has none.
        cpuInfo = gainCpuName();
        cpuCoreNum = gainNumCores();
        totalRam = gainTotalRam();
        try {
            displayMetrics = gainDisplayMetrics();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A saved id is reused as it is, so the id stays stable across launches as long as the
            // preferences survive.
            String uuid = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_data",
                    "key_device_id");
            if (!TextUtils.isEmpty(uuid)) {
                long version = ((Number) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_data", "ins_version", 0)).longValue();
                // An install version of 0 means none was recorded with the saved id, so a fixed
                // earlier value is written in its place.
                if (version == 0) {
                    SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_data", "ins_version",
                            20171227);
                }
                deviceID = UUID.fromString(uuid);
            } else {
                // When no device id is stored yet (the first run), the current versionCode is
                // stored as the install version and the id is derived.
                SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_data", "ins_version",
                        versionCode);

                // A name-based (MD5, version 3) UUID of IMEI plus Wi‑Fi MAC is used when the IMEI
                // is present and not all zeros. A null MAC is concatenated as the text "null". Two
                // specific results are replaced with random UUIDs.
                if (IMEI != null && (!StringUtil.isEquals("000000000000000", IMEI))) {
                    deviceID = UUID.nameUUIDFromBytes((IMEI + macAddress).getBytes("utf8"));

                    if (StringUtil.isEquals(deviceID.toString(), "4ba36d23-a78c-3393-b490-0ef38019d8ff")) {
                        deviceID = UUID.randomUUID();
                    } else if (StringUtil.isEquals(deviceID.toString(), "a739e25e-1b02-3ac2-89d8-f5d10fbc8856")) {
                        deviceID = UUID.randomUUID();
                    }
                } else {
                    try {
                        // Without a usable IMEI, Android ID plus MAC is hashed the same way,
                        // except one specific Android ID value gets a random UUID. If this throws,
                        // deviceID stays unset, and the check below falls to the outer catch, so
                        // nothing is saved.
                        deviceID = ("9774d56d682e549c".equals(ANDROIDID)) ? UUID
                                .randomUUID() : UUID
                                .nameUUIDFromBytes((ANDROIDID + macAddress)
                                        .getBytes("utf8"));
                    } catch (Exception e) {
                    }
                }
            }
            // One more specific derived value is swapped for a random UUID before saving.
            if (deviceID.toString().equals("d41d8cd9-8f00-3204-a980-0998ecf8427e")) {
                deviceID = UUID.randomUUID();
            }

            // Saved so that the reuse branch above applies on later runs.
            SharedPreferenceUtils.put(QubaApplication.getContext(), "file_user_data", "key_device_id",
                    deviceID.toString());
            serial = android.os.Build.SERIAL;

            // 仅在设备ID获取成功后读取网卡mac
            try {
                // Runs only when the id step above did not throw. Every interface with a hardware
                // address overwrites localMac, so the last one listed wins. Bytes are written as
                // uppercase hex pairs and the colons removed, e.g. "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF".
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface nif = en.nextElement();
                    String interfaceName = nif.getName();
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null || mac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    localMac = sb.toString();
                    localMac = localMac.replaceAll(":","");
                    LogOut.debug("macaddress", "interfaceName="+interfaceName+", mac="+localMac);
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Location values are only read back here; a failure keeps whatever values were
            // already in the fields.
            mLatitude = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_data",
                    "location_latitude", "");
            mLongitude = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_data",
                    "location_longitude", "");
            mAccuracy = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_data",
                    "location_accuracy", "");
            mGeotime = (String) SharedPreferenceUtils.get(QubaApplication.getContext(), "file_user_data",
                    "location_time", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 中国移动 开头是46000 46002 46007
     * 中国联通 开头是46001 46006
     * 中国电信 开头是46003
     */
    public String getOperator() {
        // Maps the saved network operator code (MCC+MNC) by prefix to a short carrier tag, e.g.
        // "46001" gives "lt". A code matching no prefix, or a null one, gives an empty string.
        String operator = "";
        if (this.operator != null) {
            if (this.operator.startsWith("46000") || this.operator.startsWith("46002") || this.operator.startsWith("46007")) {
                operator = "yd";
            } else if (this.operator.startsWith("46001") || this.operator.startsWith("46006")) {
                operator = "lt";
            } else if (this.operator.startsWith("46003")) {
                operator = "dx";
            }
        }
        return operator;
    }

    public String getSerial() {
        return serial;
    }

    public String getCpuInfo() {
        return cpuInfo;
    }

    public String getCpuCoreNum() {
        return cpuCoreNum;
    }

    public String getDisplayMetrics() {
        return displayMetrics;
    }

    public String getTotalRam() {
        return totalRam;
    }

    private String gainCpuName() {
        String cpu_name = "unknow";
        try {
            // Uses only the first line of /proc/cpuinfo and returns the text after the first colon
            // and its whitespace. Example: "Processor\t: ARMv7" splits into ["Processor",
            // "ARMv7"], giving "ARMv7".
            FileReader reader = new FileReader("/proc/cpuinfo");
            BufferedReader bReader = new BufferedReader(reader);
            String cpuInfo = bReader.readLine();
            String[] cpuStrs = cpuInfo.split(":\\s+", 2);

            for (int i = 0; i < cpuStrs.length; i++) {
                LogOut.debug("getCpuName", cpuStrs[i]);
            }
            return cpuStrs[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpu_name;
    }

    private String gainNumCores() {
        try {
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // The whole name must match, so entries such as "cpufreq" or "cpuidle" are not
                    // counted; only names like "cpu0" through "cpu9" are.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return "" + files.length;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknow";
        }
    }

    private String gainTotalRam() {
        String total;
        try {
            final String memInfoPath = "/proc/meminfo";
            String[] memInfo;
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo looks like "MemTotal: 3882124 kB"; splitting on
            // whitespace puts the kB count at index 1.
            memInfo = bufferedReader.readLine().split("\\s+");
            bufferedReader.close();

            total = memInfo[1];
        } catch (Exception e) {
            e.printStackTrace();
            return "unknow";
        }
        float num = total != null ? Float.valueOf(total) : 0;
        // kB are divided by 1024² and rounded up to whole GB. Example: 3882124 / 1048576 ≈ 3.70,
        // giving "4GB".
        int avarag = (int) Math.ceil((new Float(num/(1024*1024))).doubleValue());
        return avarag + "GB";
    }

    private String gainDisplayMetrics() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }


    public String getClientVersion() {
        return curVersionName;
    }

    public String getChannelName() {
        // Depends on the context stored by init.
        return QubaChannelUtils.getChannelName(mContext);
    }

    public String getPackageName() {
        return mContext.getPackageName();
    }

    public int getClientVersionCode() {
        return versionCode;
    }


    public String getMAC() {
        // Drops the colons from the Wi‑Fi MAC; null gives an empty string.
        return macAddress == null ? "" : macAddress.replaceAll(":", "");
    }

    public String getLocalMac() {
        return localMac;
    }

    public static String getDeviceID() {
        String deviceStr = "";
        try {
            // Before the id is set, deviceID is null and toString throws, which is turned into a
            // placeholder string instead of an exception.
            deviceStr = deviceID.toString();
        } catch (Exception e) {
            deviceStr = "device_id_not_init";
        }
        return deviceStr;
    }


    public String getIMEI() {
        return IMEI;
    }

    public String getANDROIDID() {
        return ANDROIDID;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 获取SignatureKey
     */
    public String getSigNature(String token, String timestamp, String uuid) {

        // A null token becomes an empty string, while the other null values below become the text
        // "null"; the native call receives both kinds as they are.
        if (token == null) {
            token = "";
        }

        try {
            LogOut.debug("====getDeviceID()", getDeviceID());
            LogOut.debug("====getIMEI()", getIMEI());
            LogOut.debug("====getMAC()", getMAC());
            LogOut.debug("====getANDROIDID()", getANDROIDID());
            LogOut.debug("====getChannelName()", getChannelName());
            LogOut.debug("====getClientVersion()", getClientVersion());
            // The order of these eight values sets the native call's argument order; the caller's
            // uuid is passed after them.
            String[] paramsStr = new String[8];
            paramsStr[0] = token;
            paramsStr[1] = timestamp;
            paramsStr[2] = getDeviceID();
            paramsStr[3] = getIMEI();
            paramsStr[4] = getMAC();
            paramsStr[5] = getANDROIDID();
            paramsStr[6] = getChannelName();
            paramsStr[7] = getClientVersion();

            for (int i = 0; i < paramsStr.length; i++) {
                if (paramsStr[i] == null) {
                    paramsStr[i] = "null";
                }
            }

            String md5 = stringFromJNI(mContext, paramsStr[0], paramsStr[1], paramsStr[2], paramsStr[3], paramsStr[4], paramsStr[5], paramsStr[6], paramsStr[7], uuid);
            // Pads the native result on the left with zeros to at least 32 characters, so
            // hex2Bytes1 gets an even-length string. For 32 hex digits that is 16 bytes.
            while (true) {
                if (md5.length() < 32) {
                    md5 = "0" + md5;
                } else {
                    break;
                }
            }

            // 16 bytes encode to 22 Base64 characters without padding; the character substitutions
            // that follow keep that length.
            byte[] md5Hex = hex2Bytes1(md5);
            // base64转后将"+"和"/"全部转换成-和_，并去掉"="
            byte[] base64Bytes = Base64.encodeToString(md5Hex, Base64.NO_PADDING | Base64.NO_WRAP).replaceAll("\\+", new String(new byte[]{45})).replaceAll(new String(new byte[]{47}), "_").replaceAll(new String(new byte[]{61}), "").getBytes();
            return new String(base64Bytes);

        } catch (Throwable e) {

        }
        // Any Throwable in the steps above, including a failing native call, gives an empty
        // signature.
        return "";
    }

    /**
     * 把16进制字符串转换成字节数组
     */
    public static byte[] hex2Bytes1(String hexString) {
        // Reads two characters per byte, with the first as the high nibble. Example: "3f" gives (3
        // << 4) | 15 = 0x3F. Upper- and lowercase hex digits are both accepted.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        char[] chs = hexString.toCharArray();
        int[] b = new int[2];
        for (int i = 0, j = 0; i < chs.length; i += 2, j++) {
            for (int k = 0; k < 2; k++) {
                if (chs[i + k] >= 0x30 && chs[i + k] <= 0x39) {
                    b[k] = chs[i + k] - 0x30;
                } else if (chs[i + k] >= 0x41 && chs[i + k] <= 0x46) {
                    b[k] = chs[i + k] - 0x41 + 0xa;
                } else if (chs[i + k] >= 0x61 && chs[i + k] <= 0x66) {
                    b[k] = chs[i + k] - 0x61 + 0xa;
                }
            }
            b[0] = (b[0] & 0x0f) << 4;
            b[1] = b[1] & 0x0f;
            result[j] = (byte) (b[0] | b[1]);
        }
        return result;
    }

    public interface onPackageSizeCallback {

        public void onPackageSizeRead(String pkgSize);

    }

    private GlobalConfig() {
        // Runs init with the application context, so every getter reads data collected during
        // construction.
        init(QubaApplication.getContext());
    }

    public native int symlink(String s, String t);

    private static class Single {
        private static GlobalConfig mInstants = new GlobalConfig();
    }

    @SuppressLint("NewApi")
    public static String getDefaultUserAgentString(Context context) {
        try {
            LogOut.debug("====getDefaultUserAgentString()", "");
            // API 17 and up has a static default-agent call, wrapped in NewApiWrapper so it loads
            // only on those versions. Older versions build a WebSettings through its hidden
            // (Context, WebView) constructor, and if that fails, through a throwaway WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return NewApiWrapper.getDefaultUserAgent(context);
            }
            try {
                Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(new Class[]{Context.class, WebView.class});
                constructor.setAccessible(true);
                try {
                    return constructor.newInstance(new Object[]{context, null}).getUserAgentString();
                } finally {
                    // Restores the constructor's accessibility whether or not creating the
                    // instance succeeded.
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                return new WebView(context).getSettings().getUserAgentString();
            }
        } catch (Exception ex) {
            // Any other failure returns the same fixed agent used as the field default.
            return "Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; WOW64; Trident/6.0)";
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static class NewApiWrapper {
        static String getDefaultUserAgent(Context context) {
            return WebSettings.getDefaultUserAgent(context);
        }
    }

    public native String stringFromJNI(Context contextObject, String paramOneStr, String paramTwoStr, String paramThreeStr, String paramFourStr, String paramFiveStr, String paramSixStr, String PlamSeverStr, String paramEightStr, String paramNineStr);

    public static boolean isExternalStorageAvailable() {
        boolean available = false;
        try {
            // True only when the external storage state is exactly mounted; an exception counts as
            // unavailable.
            available = Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState());
        } catch (Exception e) {
        }
        return available;
    }

    @SuppressLint("NewApi")
    public static String getTotalMemorySize(Context context) {
        // Adds total bytes of the data partition to those of external storage when it is mounted,
        // otherwise external adds 0. Block count × block size gives bytes, which Formatter turns
        // into readable text such as "28.5 GB".
        StatFs rsf = new StatFs(Environment.getDataDirectory().getPath());
        long rsize = rsf.getBlockSizeLong();
        long rtotal = rsf.getBlockCountLong();
        long esize = 0;
        long etotal = 0;
        if (isExternalStorageAvailable()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            esize = sf.getBlockSizeLong();
            etotal = sf.getBlockCountLong();
        }
        long totalSize = rtotal * rsize + etotal * esize;
        return Formatter.formatFileSize(context, totalSize);
    }

    @SuppressLint("NewApi")
    public static String getTotalAvailableMemorySize(Context context) {
        // Same as getTotalMemorySize but counts available blocks instead of all blocks.
        StatFs rsf = new StatFs(Environment.getDataDirectory().getPath());
        long rsize = 0, esize = 0;
        long eavailable = 0;
        long ravailable = rsf.getAvailableBlocksLong();
        rsize = rsf.getBlockSizeLong();
        if (isExternalStorageAvailable()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            eavailable = sf.getAvailableBlocksLong();
            esize = sf.getBlockSizeLong();
        }
        long availableSize = rsize * ravailable + eavailable * esize;
        return Formatter.formatFileSize(context, availableSize);
    }

    /**
     * 将UA中的非可打印字符转义后得到的UA
     */
    public String getValidUA() {
        try {
            StringBuffer sb = new StringBuffer();
            int length = userAgent.length();
            for (int i = 0; i < length; i++) {
                char c = userAgent.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return userAgent;
    }
}

/*
 * Gathers device identifiers and display and network facts once, at construction, from the context
 * that LApplication supplies, and exposes them through getters. getData fills phone ids, an OS,
 * model and maker string, the android id and a UUID derived from it, the screen size, the network
 * type and a MAC. getMac and getNetWorkType read their values again on each call, while getImei1
 * and getImei2 read the shared TelephonyInfo singleton created in the constructor.
 */
package com.CytaVio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.CytaVio.common.LApplication;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    protected static final String PREFS_DEVICE_ID = "device_id";
    protected static final String PREFS_FILE = "device_id.xml";

    private String imei = "";
    private String systemId = "";
    private String systemInfo = "";
    private String uuidString = null;
    private String imsi = "";
    private String serialId = "";
    private String systemVer;
    private String model;
    private String maker;
    private String screen;
    private String netWorkType;
    private String nativePhoneNumber;
    private String mac;
    /**
     * Field initializers run before the constructor body, so getData already sees this context.
     */
    private Context context = LApplication.getAppContext();
    private TelephonyInfo telephonyInfo;

    public DeviceInfo() {

        // getData runs first; telephonyInfo is still null on a new object, so the shared
        // TelephonyInfo is always fetched here.
        getData(context);

        if (telephonyInfo == null) {
            telephonyInfo = TelephonyInfo.getInstance(context.getApplicationContext());
        }
    }

    @SuppressLint("MissingPermission")
    private void getData(Context context) {
        // Any exception in this outer block skips every later step, so fields after the failing
        // one keep their initial "" or null.
        try {

            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                nativePhoneNumber = tm.getLine1Number();
                // A null or empty line number is replaced by "+0000".
                if(TextUtils.isEmpty(nativePhoneNumber))
                    nativePhoneNumber = "+0000";
                this.imei = tm.getDeviceId();
                this.serialId = tm.getSimSerialNumber();
                this.imsi = tm.getSubscriberId();
            } catch (SecurityException e) {
                // Without the phone permission, or from API 29 on, the ids are not readable; the
                // fields below are filled all the same.
                e.printStackTrace();
            }

            this.systemVer = android.os.Build.VERSION.RELEASE;
            this.model = "";
            try {
                // URLEncoder turns spaces into '+', so a model "Pixel 5" is stored as "Pixel+5".
                this.model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            this.maker = "unKnow";
            try {
                this.maker = android.os.Build.MANUFACTURER;
            } catch (Exception ex) {
                this.maker = "unKnow";
            }
            // Joined with '@', for example "13@Pixel+5@Google".
            this.systemInfo = systemVer + "@" + model + "@" + maker;
            // MID
            this.systemId = Settings.System.getString(context.getApplicationContext().getContentResolver(), "android_id");// Secure.ANDROID_ID;

            // Both checks pass on a new object. A name-based UUID of the android id gives the same
            // uuid each time for the same id; a null id throws here, and the outer catch then
            // leaves screen, network type and mac unset.
            if (uuidString == null) {
                if (TextUtils.isEmpty(uuidString)) {
                    try {
                        // 部分设备上 systemId 会出现此固定值
                        if (!"9774d56d682e549c".equals(this.systemId)) {
                            uuidString = UUID.nameUUIDFromBytes(this.systemId.getBytes("utf8")).toString();
                        } else {
                            // imei > random
                            if (this.imei != null) {
                                uuidString = UUID.nameUUIDFromBytes(this.imei.getBytes("utf8")).toString();
                            } else {
                                // The random UUID is used only when imei is null, and it differs
                                // for each DeviceInfo.
                                uuidString = UUID.randomUUID().toString();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    }
                }
            }

            // 获取手机显示
            DisplayMetrics dm = new DisplayMetrics();
            // An Activity context fills dm from its window's display; any other context, such as
            // the application context, gives its resources' display metrics.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            } else {
                dm = context.getResources().getDisplayMetrics();
            }

            // 屏幕宽
            int width = dm.widthPixels;
            // 屏幕高
            int height = dm.heightPixels;
            // Width and height in pixels joined by '*', for example "1080*2340".
            this.screen = width + "*" + height;

            netWorkType = LUtils.getNetWorkType(context);
            mac = LUtils.getMacAddress(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The source depends on the API level. Below 23 the MAC comes from WifiManager; on 24 and 25
     * the wlan0 interface is read directly; on 23, on 26 and above, and when an earlier branch
     * finds nothing, LUtils.getMacAddress is used and its result is cached in the field.
     */
    public String getMac(){

        if(Build.VERSION.SDK_INT<23)
        {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // A null connection info falls through to the LUtils lookup at the end.
            if (info !=null){
                return info.getMacAddress();
            }
        }else{
            if(Build.VERSION.SDK_INT>23&&Build.VERSION.SDK_INT<26){
                String mac = "";
                try {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface
                            .getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface ni = interfaces.nextElement();
                        if (ni.getName().equalsIgnoreCase("wlan0")) {
                            byte[] buf = ni.getHardwareAddress();
                            if (buf == null) {
                                // A wlan0 interface with no hardware address returns null rather
                                // than falling through.
                                return null;
                            }
                            StringBuilder sb = new StringBuilder();
                            for (byte b : buf) {
                                // Each byte becomes two upper-case hex digits and a colon, and the
                                // trailing colon is then removed: bytes 0x02 and 0xAB give
                                // "02:AB".
                                sb.append(String.format("%02X:", b));
                            }
                            if (sb.length() > 0) {
                                sb.deleteCharAt(sb.length() - 1);
                            }
                            mac = sb.toString();
                            return mac;
                        }
                    }
                } catch (Throwable e) {
                    // Any error during the interface walk returns the local value, which is still
                    // "".
                    return mac;
                }
            }else{
                if(Build.VERSION.SDK_INT>=27){
                    if(context != null) {
                        mac = LUtils.getMacAddress(context);
                    }

                    return mac;
                }

            }
        }
        // Reached below 23 when there is no connection info, on API 23 and 26, and on 24 or 25
        // when no wlan0 interface exists.
        if(context != null) {
            mac = LUtils.getMacAddress(context);
        }

        return mac;
    }
    public String getImsi() {
        return imsi;
    }

    public String getNativePhoneNumber() {
        return nativePhoneNumber;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getImei() {
        return imei;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getUuid() {
        return uuidString;
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public String getSystemVer() {
        return systemVer;
    }

    public String getModel() {
        return model;
    }

    public String getScreen() {
        return screen;
    }

    public String getNetWorkType() {
        // The network type is read again on every call and cached, so it follows network changes,
        // unlike the values fixed at construction.
        if (context != null) {
            this.netWorkType = LUtils.getNetWorkType(context);
        }
        return this.netWorkType;
    }

    public String getImei1(){
        return telephonyInfo.getImeiSIM1();
    }
    public String getImei2(){
        String imei2 = telephonyInfo.getImeiSIM2();
        // When the second slot has no id, the first slot's id is returned, so single-slot devices
        // give the same value twice.
        if(TextUtils.isEmpty(imei2)){
            return telephonyInfo.getImeiSIM1();
        }
        return imei2;
    }

}

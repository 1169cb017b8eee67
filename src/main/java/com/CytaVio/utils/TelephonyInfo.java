/*
 * Holds per-slot device ids in one singleton for the whole process. The first getInstance call
 * reads them once: from API 26 on through getImei and getMeid, below that through a reflective
 * getDeviceId(int) for slots 0, 1 and 2, and when that fails both slots get the single getDeviceId
 * value. Every call then makes sure slot one is not empty, falling back to the UTDevice utdid and
 * then to a UUID built from Build fields.
 */
package com.CytaVio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.UUID;

public final class TelephonyInfo {

    private String mImeiSIM1;
    private String mImeiSIM2;
    private String meid;

    public String getImeiSIM1() {
        return mImeiSIM1;
    }

    public String getImeiSIM2() {
        return mImeiSIM2;
    }

    /**
     * A static field without locking, created on the first getInstance call and reused afterwards.
     */
    private static TelephonyInfo telephonyInfo;

    private TelephonyInfo() {
    }

    /**
     * 获取手机信息
     *
     * @param ctx
     * @return
     */

    @SuppressLint("MissingPermission")
    public static TelephonyInfo getInstance(Context ctx) {

        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
            TelephonyManager telephonyManager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);

            try {
                telephonyInfo.mImeiSIM1 = telephonyManager.getDeviceId();
            } catch (SecurityException ex) {
                // Without the phone permission, or from API 29 on, the id is not readable; the
                // first slot is filled below.
            }
            // Cleared before the per-slot reads, so it holds only what those reads return.
            telephonyInfo.mImeiSIM2 = null;

            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    telephonyInfo.mImeiSIM1 = telephonyManager.getImei();
                    // Index 1 asks for the second SIM slot's IMEI.
                    telephonyInfo.mImeiSIM2 = telephonyManager.getImei(1);
                    telephonyInfo.meid = telephonyManager.getMeid();
                } else {
                    telephonyInfo.mImeiSIM1 = getDeviceIdBySlot(
                            ctx, "getDeviceId", 0);
                    telephonyInfo.mImeiSIM2 = getDeviceIdBySlot(
                            ctx, "getDeviceId", 1);
                    telephonyInfo.meid = getDeviceIdBySlot(ctx, "getDeviceId", 2);
                }
            } catch (Exception ex) {
                // On failure both slots get the same single device id, when it is readable.
                try {
                    telephonyInfo.mImeiSIM1 = telephonyManager.getDeviceId();
                    telephonyInfo.mImeiSIM2 = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    // the first slot is filled below
                }
            }
        }
        // This check runs on every call, not only the first, so a slot-one id that is empty is
        // refilled each time.
        if (android.text.TextUtils.isEmpty(telephonyInfo.mImeiSIM1)) {
            String utdid = UTDevice.getUtdid(ctx);
            if (android.text.TextUtils.isEmpty(utdid)) {
                telephonyInfo.mImeiSIM1 = getDeviceUUID();
            }else {
                telephonyInfo.mImeiSIM1 = utdid;
            }
        }
        return telephonyInfo;
    }

    /**
     * Looks up a method of that name taking an int on the actual TelephonyManager class and calls
     * it for the slot. Any failure, including a denied permission, is rethrown as
     * GeminiMethodNotFoundException, which getInstance's catch turns into the single-id fallback.
     */
    private static String getDeviceIdBySlot(Context ctx,
                                            String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {
        String deviceId = null;

        TelephonyManager telephonyManager = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);

        try {

            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method getSimID = telephonyClass.getMethod(predictedMethodName,int.class);
            Object ob_phone = getSimID.invoke(telephonyManager, slotID);


            // A null result leaves the slot id null.
            if (ob_phone != null) {
                deviceId = ob_phone.toString();

            }
        } catch (Exception e) {
            throw new GeminiMethodNotFoundException(predictedMethodName);
        }

        return deviceId;
    }

    static class GeminiMethodNotFoundException extends Exception {

        private static final long serialVersionUID = -996812356902545308L;

        public GeminiMethodNotFoundException(String info) {
            super(info);
        }
    }
    private static String getDeviceUUID(){
        String md5Str = "";
        try {
            StringBuilder builder = new StringBuilder();
            // A fixed prefix followed by the last digit of each of eight Build field lengths; a
            // BOARD of "msm8998", length 7, adds '7'.
            builder.append("2020").append(Build.BOARD.length()%10).
                    append(Build.BRAND.length()%10).
                    append(Build.DEVICE.length()%10).
                    append(Build.HARDWARE.length()%10).
                    append(Build.ID.length()%10).
                    append(Build.MODEL.length()%10).
                    append(Build.PRODUCT.length()%10).
                    append(Build.SERIAL.length()%10);
            // Each int hash is sign-extended into one 64-bit half; hashes of 1 and 1 give
            // "00000000-0000-0001-0000-000000000001". The same Build values always give the same
            // id.
            UUID uuid = new UUID(builder.toString().hashCode(), Build.SERIAL.hashCode());
            md5Str = uuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" if anything above threw.
        return md5Str;
    }
}

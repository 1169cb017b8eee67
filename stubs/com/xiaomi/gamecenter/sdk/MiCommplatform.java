package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for Xiaomi's game SDK (a sign-in and billing service, not served). Init answers at once; login answers this device's one Xiaomi account (made on first
 * login and kept) with a new session; pay always answers -18004 (not paid); exit answers 10001,
 * the player's yes. Submitted role data is kept.
 */
public class MiCommplatform {
    public static final int PAY_NOT_PAID = -18004;

    private static MiCommplatform instance;

    private RoleData roleData;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(new ArrayList<>(Arrays.asList("xiaomi")), 0);
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /**
     * Xiaomi's SDK shows its account screen and answers later; this stub shows no screen and
     * answers at once, within this call.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences("mi_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
            prefs.edit().putString("uid", uid).apply();
        }
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString(), "mi_" + uid));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        listener.finishPayProcess(PAY_NOT_PAID);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        roleData = data;
    }

    /** The role data last submitted. */
    public RoleData getRoleData() {
        return roleData;
    }

    public void onMainActivityCreate(Activity activity) {
    }

    public void onMainActivityDestory() {
    }
}

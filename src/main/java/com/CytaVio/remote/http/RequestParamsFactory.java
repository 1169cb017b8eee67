package com.CytaVio.remote.http;

import android.content.Context;

import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.UnionCardDao;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds each backend call's parameters: the game's appId and this device's fields, then the
 * call's own. The String forms are "k1=v1&k2=v2" with raw values, for TransformUtil to sign.
 */
public class RequestParamsFactory {
    /**
     * Created on the first request and shared by every later one.
     */
    private static DeviceInfo deviceInfo;

    private static HashMap<String, Object> params(Context context, Object... keyValues) {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
        }
        HashMap<String, Object> params = new HashMap<>();
        // Every request carries these common fields before its own.
        params.put("appId", AppConfig.appId);
        params.put("deviceId", deviceInfo.getImei1());
        params.put("imei2", deviceInfo.getImei2());
        params.put("uuid", deviceInfo.getUuid());
        params.put("systemInfo", deviceInfo.getSystemInfo());
        params.put("screen", deviceInfo.getScreen());
        params.put("netWorkType", deviceInfo.getNetWorkType());
        params.put("mac", deviceInfo.getMac());
        params.put("agent", AppConfig.getSDKParams().getString("LSDK_AGENT"));
        params.put("sdkVersion", LSDK.VERSION);
        // Time is sent in seconds, not milliseconds. For example, 12345678 ms becomes 12345.
        params.put("time", System.currentTimeMillis() / 1000);
        // Arguments are read as key, value pairs, and an odd trailing key is dropped. A call key
        // equal to a common one, such as time, replaces the common value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys go through String.valueOf, so a null key becomes "null".
            params.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return params;
    }

    /**
     * HashMap iteration is not insertion order, so the pairs do not come out in the order they
     * were put in. Anything that re-derives this string must build it from the same map.
     */
    private static String semiparam(HashMap<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Null becomes empty, so {a=1, b=null} gives "a=1&b=" or "b=&a=1". Values are not
            // URL-encoded.
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /**
     * Init and plain login send only the common fields.
     */
    public static HashMap<String, Object> getInitParamsData(Context context) {
        return params(context);
    }

    public static HashMap<String, Object> getLoginParamsData(Context context) {
        return params(context);
    }

    /**
     * These are the identity fields of the fusion login, added to the common ones.
     */
    public static HashMap<String, Object> getFuseLoginParamsData(Context context, String uid, String token, String userName, String extra) {
        return params(context, "uid", uid, "token", token, "userName", userName, "extra", extra);
    }

    /**
     * userId is sent as userCode, and info.getUserCode() is not read.
     */
    public static HashMap<String, Object> getOrderParamsData(Context context, String userId, PaymentInfo info) {
        return params(context, "userCode", userId, "billNo", info.getBillNo(), "productId", info.getProductId(),
                "extraInfo", info.getExtraInfo(), "serverId", info.getServerId(), "serverName", info.getServerName(),
                "roleId", info.getRoleId(), "roleName", info.getRoleName(), "level", info.getLevel(),
                "vip", info.getVip(), "balance", info.getBalance(), "currency", info.getCurrency(),
                "partyName", info.getPartyName());
    }

    public static HashMap<String, Object> getOrderStateParamsData(Context context, String userId, String orderId) {
        return params(context, "userCode", userId, "orderId", orderId);
    }

    /**
     * page goes in as an int and is printed as digits.
     */
    public static String getPayRecordParamsData(Context context, String userId, int page) {
        return semiparam(params(context, "userCode", userId, "page", page));
    }

    /**
     * The Alipay, Wechat and Spare builders send identical parameter sets.
     */
    public static String getAliPayParamsData(Context context, String userId, String orderId) {
        return semiparam(params(context, "userCode", userId, "orderId", orderId));
    }

    public static String getWechatPayParamsData(Context context, String userId, String orderId) {
        return semiparam(params(context, "userCode", userId, "orderId", orderId));
    }

    public static String getSparePayParamsData(Context context, String userId, String orderId) {
        return semiparam(params(context, "userCode", userId, "orderId", orderId));
    }

    /**
     * type goes in as the int from UnionCardDao.
     */
    public static String getUnionCardParamsData(Context context, String userId, UnionCardDao card) {
        return semiparam(params(context, "userCode", userId, "card", card.getCard(), "name", card.getName(),
                "IDCard", card.getIDCard(), "expDate", card.getExpDate(), "mobile", card.getMobile(),
                "type", card.getType()));
    }

    public static String getUnionInfoParamsData(Context context, String userId) {
        return semiparam(params(context, "userCode", userId));
    }

    public static String getUnionDeleteParamsData(Context context, String userId, String card) {
        return semiparam(params(context, "userCode", userId, "card", card));
    }

    /**
     * info.getScene_Id() is sent as sceneId, and info.getUserCode() is not read.
     */
    public static HashMap<String, Object> getExtDataParamsData(Context context, String userId, ExtraDataInfo info) {
        return params(context, "userCode", userId, "sceneId", info.getScene_Id(), "processId", info.getProcessId(),
                "roleId", info.getRoleId(), "roleTime", info.getRoleTime(), "roleName", info.getRoleName(),
                "level", info.getLevel(), "serverId", info.getServerId(), "serverName", info.getServerName(),
                "balance", info.getBalance(), "vip", info.getVip(), "currency", info.getCurrency(),
                "power", info.getPower());
    }

    /**
     * Only the user and role identify the role.
     */
    public static HashMap<String, Object> getRoleOutParamsData(Context context, String userId, String roleId) {
        return params(context, "userCode", userId, "roleId", roleId);
    }

    public static HashMap<String, Object> getRealNameInfoParamsData(Context context, String userId) {
        return params(context, "userCode", userId);
    }

    public static HashMap<String, Object> getRealNameParamsData(Context context, String userId, String name, String idCard) {
        return params(context, "userCode", userId, "name", name, "idCard", idCard);
    }

    public static HashMap<String, Object> getBindPhoneParamsData(Context context, String userId, String gameRole) {
        return params(context, "userCode", userId, "gameRole", gameRole);
    }
}

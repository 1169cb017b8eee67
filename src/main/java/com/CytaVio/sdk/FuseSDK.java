/*
 * Bridges a game to the Xiaomi game-center SDK and to a backend login. initAtApplication reads the
 * Xiaomi app id and key from the SDK params and initializes MiCommplatform when AppConfig.isFusion
 * is set. initAtMainActivity, onCreate and onDestroy tie that state to the main activity. login
 * runs the Xiaomi login, then posts the returned uid and session id to the backend through
 * loginPlusx, and the parsed LoginDao reaches the game as an LSDK message. Payment, exit and role
 * reporting copy the game's objects onto the matching Xiaomi calls, and the mContext saved by init
 * or initAtMainActivity is the context that the backend login later uses.
 */
package com.CytaVio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.LoginDao;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.LUtils;
import com.CytaVio.utils.SDKParams;
import com.CytaVio.utils.ToastUtil;
import com.google.gson.Gson;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class FuseSDK {
    public final static int LOGIN_SUCCESS = 1;
    public final static int LOGIN_FAIL = 2;
    public final static int CONFIG_ERR = 3;

    private ExitListener exitlistener;

    private Context mContext;
    /**
     * Shared by every instance: initAtMainActivity creates it, loginPlusx creates it if it is
     * still null, and onDestroy clears it.
     */
    private static CompositeSubscription mSubscriptions;
    /**
     * appId and appKey stay empty strings unless initAtApplication runs with AppConfig.isFusion
     * set.
     */
    private static String appId = "";
    private static String appKey = "";

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private static FuseSDK instance = null;

    /**
     * 获取SDK实例
     *
     * @return SDK实例[必选]
     */
    public static FuseSDK getInstance() {
        // Off the main thread this only prints a stack trace; the call still goes on and returns
        // the instance.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Double-checked lazy creation under a lock on LSDK.class, so every later call returns the
        // same object.
        if (instance == null) {
            synchronized (LSDK.class) {
                if (instance == null) {
                    instance = new FuseSDK();
                }
            }
        }
        return instance;
    }


    public boolean getLoginState() {
        return true;

    }

    /**
     * 游戏初始化，参数为当前Activity及初始化信息
     */

    public void init(Context context, FuseInitDao fuseInitDao) {
        // This context is the one loginXiaomi later hands to loginPlusx, so init or
        // initAtMainActivity must run before login.
        mContext = context;

        ToastUtil.toastMsg(context, "初始化成功");
    }

    /**
     * 调用小米登录
     */
    public void login(Activity activity) {
        loginXiaomi(activity);
    }

    /**
     * SDK初始化Application必须要初始化的东西在这里设置
     *
     * @param context
     */
    public static void initAtApplication(final Context context, String resourceClassName) {
        // Without isFusion nothing is read or initialized, and later MiCommplatform calls find no
        // app info. The id and key come from the SDK params keys XIAOMI_APPID and XIAOMI_APPKEY.
        if (AppConfig.isFusion) {
            SDKParams params = LUtils.getSDKParams(context);
            appId = params.getString("XIAOMI_APPID");
            appKey = params.getString("XIAOMI_APPKEY");

            final MiAppInfo mMiAppInfo = new MiAppInfo();
            mMiAppInfo.setAppId(appId);
            mMiAppInfo.setAppKey(appKey);

            // Init finishes asynchronously; the callback only logs, and the login methods and
            // gameConfig it receives are not kept.
            MiCommplatform.Init(context, mMiAppInfo, new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> loginMethod, int gameConfig) {
                    LLog.d("【xiaomi sdk init success】");
                }

                @Override
                public void onMiSplashEnd() {

                }
            });
        }

    }

    /**
     * 启动生命周期在Activity调用
     *
     * @param context
     */
    public void initAtMainActivity(Context context) {
        // Both the fresh subscription set and the saved context are set only when isFusion is
        // true.
        if (AppConfig.isFusion) {
            mSubscriptions = new CompositeSubscription();
            this.mContext = context;
        }
    }

    /**
     * 调用SDK支付页面
     *
     * @param payOrderDao 请参考csdk说明文档角色信息对应字段说明
     */
    public void payment(final Context context, ZFOrderDao payOrderDao) {

        LLog.d("【start call xiaomi sdk payment interface】");
        // The amount is truncated by intValue before it reaches MiBuyInfo, so an amount of 6.99 is
        // sent as 6.
        final Double amount = Double.valueOf(payOrderDao.getAmount());
        MiBuyInfo mibuyInfo = new MiBuyInfo();
        mibuyInfo.setCpOrderId(payOrderDao.getOrderId());
        // The order id is sent twice, as the order id and as the user info.
        mibuyInfo.setCpUserInfo(payOrderDao.getOrderId());
        mibuyInfo.setAmount(amount.intValue());
        // Role, balance and server fields from the order travel to Xiaomi as string extras in this
        // bundle.
        Bundle mBundle = new Bundle();
        mBundle.putString("balance", payOrderDao.getBalance());
        mBundle.putString("vip", payOrderDao.getVip());
        mBundle.putString("lv", payOrderDao.getLevel());
        mBundle.putString("partyName", payOrderDao.getPartyName());
        mBundle.putString("roleName", payOrderDao.getRoleName());
        mBundle.putString("roleId", payOrderDao.getRoleId());
        mBundle.putString("serverName", payOrderDao.getServerName());
        mibuyInfo.setExtraInfo(mBundle);
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        MiCommplatform.getInstance().miUniPay((Activity) context, mibuyInfo, new OnPayProcessListener() {
            @Override

            public void finishPayProcess(int code) {
                // Code 0 shows a success toast and every other code shows a failure toast; the
                // game receives no callback either way.
                switch (code) {
                    case 0:
                        Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(context, "购买失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    public void exit(final Activity activity, final ExitListener exitlistener) {
        this.exitlistener = exitlistener;
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 reaches ExitSuccess; for any other code the game's listener is
                // never called.
                if (code == 10001) {
                    LLog.d("callback exit success to cp");
                    exitlistener.ExitSuccess("exit");
                }
            }
        });

    }

    /**
     * 登出
     *
     * @param context Activity上下文[必选]*
     */
    public static void logout(Activity context) {
        // LSDK's LOGOUT message is the logout signal; no Xiaomi logout call is made.
        LSDK.getInstance().send(LSDK.LOGOUT, "logout");
    }

    /**
     * 生命周期:在 MainActivity 的 onCreate 方法中调用
     *
     * @param activity*
     */
    public static void onCreate(Activity activity) {
        if (AppConfig.isFusion) {
            // Runs only when isFusion is set, the same condition under which initAtApplication
            // initialized the platform.
            MiCommplatform.getInstance().onMainActivityCreate(activity);
        }
    }

    /**
     * 生命周期:在 MainActivity 的 onDestroy 方法中调用
     *
     * @param activity*
     */
    public static void onDestroy(Activity activity) {
        if (AppConfig.isFusion) {
            MiCommplatform.getInstance().onMainActivityDestory();
            if (mSubscriptions != null) {
                // CompositeSubscription.clear unsubscribes every pending request and empties the
                // set, which stays usable for later logins.
                mSubscriptions.clear();
            }
        }
    }

    /**
     * 生命周期:在 MainActivity 的 onResume 方法中调用
     *
     * @param activity*
     */
    public static void onResume(Activity activity) {

    }

    /**
     * 生命周期:在 MainActivity 的 onPause 方法中调用
     *
     * @param activity*
     */
    public static void onPause(Activity activity) {

    }

    /**
     * 生命周期:
     *
     * @param activity*
     */
    public static void onRestart(Activity activity) {

    }

    public static void onNewIntent(Intent intent) {

    }

    public static void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data) {

    }

    private void loginPlusx(Context context, String uid, String token, String userName, String extra) {
        // The request is kept in the static CompositeSubscription, which onDestroy clears.
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }
        HashMap<String, Object> params = RequestParamsFactory.getFuseLoginParamsData(context, uid, token, userName, extra);
        // The signing key joins AppConfig.SECRETTOKEN with AppConfig.appKey; the Xiaomi appKey
        // field of this class is not used here.
        String sign = TransformUtil.getParams(params, AppConfig.SECRETTOKEN + AppConfig.appKey);
        Subscription subscription = RetrofitUtil.getInstance().fuseLogin(
                sign,
                new ProgressSubscriber<String>(true, context, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onError(String e) {
                        // Backend errors reach the user only as a toast; the game gets no failure
                        // message.
                        Toast.makeText(context, e, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String dao) {
                        // The body is parsed with Gson, so malformed JSON throws inside onNext,
                        // before LSDK is told anything.
                        LoginDao loginDao = new Gson().fromJson(dao, LoginDao.class);
                        // LSDK's LOGIN_SUCCESS message carries the parsed LoginDao.
                        LSDK.getInstance().send(LSDK.LOGIN_SUCCESS, loginDao);
                    }
                }));
        mSubscriptions.add(subscription);

    }

    /**
     * 调用此接口向游戏传递用户是否实名验证成功的信息
     *
     * @param activity
     * @param mRealNameCallback 实名认证成功失败回调接口
     */
    public void getRealnameInfo(Activity activity, IRealNameCallback mRealNameCallback) {
        // Needs a logged-in user in UserManager; adult is always passed as 0, whatever the
        // account.
        String userCode = UserManager.getInstance().getUser().getUid();
        int adult = 0;
        mRealNameCallback.realName(userCode, adult);
        LLog.d("【callback realName to cp, userCode:" + userCode + ",adult:" + adult + "】");
    }


    /**
     * 应用在重要环节节点，调用此接口将用户信息传送至SDK
     *
     * @param activity
     * @param extraDataInfo
     */
    public void setExtraData(Activity activity, ExtraDataInfo extraDataInfo) {

        // Only these three scene ids are forwarded to Xiaomi; any other id, or a null one, is
        // ignored.
        if ("enterServer".equals(extraDataInfo.getScene_Id()) ||
                "createRole".equals(extraDataInfo.getScene_Id()) ||
                "levelUp".equals(extraDataInfo.getScene_Id())
                ) {
            LLog.d("【start call xiaomi submit playerInfo interface】");
            RoleData data = new RoleData();
            data.setLevel(extraDataInfo.getLevel());
            // The role id comes from userCode, and the zone id and name repeat the server id and
            // name.
            data.setRoleId(extraDataInfo.getUserCode());
            data.setRoleName(extraDataInfo.getRoleName());
            data.setServerId(extraDataInfo.getServerId());
            data.setServerName(extraDataInfo.getServerName());
            data.setZoneId(extraDataInfo.getServerId());
            data.setZoneName(extraDataInfo.getServerName());
            MiCommplatform.getInstance().submitRoleData(activity, data);
            LLog.d("【end call xiaomi submit playerInfo interface】");
        }
    }


    private void loginXiaomi(final Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                if (code == 0) {
                    Log.i("plusX", "xiaomi login success");
                    // The backend call is posted to the UI thread and uses the saved mContext, not
                    // the activity passed to login.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loginPlusx(mContext, miAccountInfo.getUid(), miAccountInfo.getSessionId(), miAccountInfo.getNikename(), "xiaomi");
                        }
                    });


                } else if (-18006 == code) {
                    LSDK.getInstance().send(LSDK.SHOW_MESSAGE, "小米商城配置错误!");
                }
            }
        });
    }
}

/*
 * Holds the SDK's session state as a singleton and routes each public call either to the backend
 * through RetrofitUtil or, in fusion mode, to FuseSDK. Every backend request is signed by
 * TransformUtil: init with SECRETTOKEN plus appKey, later calls through sign() with the
 * EncryptToken that the init reply stores, so init has to succeed first. Results that touch
 * listeners or UI pass through the main-looper handler, which dispatches by message code; login,
 * for example, parses its reply, posts LOGIN_SUCCESS, and only then stores the user and tells the
 * game. Most user calls read the uid from UserManager's current user.
 */
package com.CytaVio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IPaymentCallback;
import com.CytaVio.common.IPhoneStateCallback;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.common.IShareCallback;
import com.CytaVio.common.InitListener;
import com.CytaVio.common.LApplication;
import com.CytaVio.common.LoginListener;
import com.CytaVio.common.LoginMessageInfo;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.common.UserApiListenerInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.module.zf.ZFData;
import com.CytaVio.remote.bean.FuseInitDao;
import com.CytaVio.remote.bean.LoginDao;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserInfo;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.LUtils;
import com.CytaVio.utils.MResources;
import com.CytaVio.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import unnamed.PaymentOrderCallback;

/**
 * The SDK's core: every Lgame call ends here. Backend replies and FuseSDK's results come back
 * through send(what, obj) on the main thread.
 */
public class LSDK {
    /**
     * Returned by getVersion().
     */
    public static final String VERSION = "1.0.0";

    /** obj: the LoginDao of a login that the backend accepted */
    public static final int LOGIN_SUCCESS = 1001;
    /** obj: a message to show */
    public static final int SHOW_MESSAGE = 3;
    /** obj: "logout" */
    public static final int LOGOUT = 6;
    /** obj: the game's bill number of a paid order */
    public static final int PAY_SUCCESS = 7;

    /**
     * QQ restricts the share intent to that app; WECHAT is looked up for its launch intent.
     */
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT = "com.tencent.mm";

    private static LSDK instance;

    /**
     * Activity used for toasts from the handler and as roleOut's context; set by onCreate, by the
     * first init while still null, and cleared by onDestroy of that same activity.
     */
    public Activity mActivity;

    private LoginListener loginListener;
    private UserApiListenerInfo userListener;
    private IPaymentCallback paymentCallback;
    /**
     * Read only by startWelcome.
     */
    private boolean showWelcome = true;
    /**
     * When true, LOGOUT messages keep the user logged in and only show a toast.
     */
    private boolean changeAccountClosed = false;
    /**
     * Remembered by setExtData so roleOut can report the role; empty until setExtData runs.
     */
    private String roleId = "";

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whatever thread called
     * send(). Each case casts obj to the type its code documents; an unknown code is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    loginSuccess((LoginDao) msg.obj);
                    break;
                case SHOW_MESSAGE:
                    ToastUtil.toastMsg(mActivity, String.valueOf(msg.obj));
                    break;
                case LOGOUT:
                    logout(msg.obj);
                    break;
                case PAY_SUCCESS:
                    LLog.d("【callback paySuccess to cp, billNo:" + msg.obj + "】");
                    if (paymentCallback != null) {
                        paymentCallback.paySuccess((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static synchronized LSDK getInstance() {
        if (instance == null) {
            instance = new LSDK();
        }
        return instance;
    }

    /**
     * Can be called from any thread; obtainMessage queues the message for the handler and returns
     * at once.
     */
    public void send(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    /**
     * Shows the welcome picture for a moment, unless setWelcome(false).
     */
    public void startWelcome(Activity activity) {
        if (!showWelcome) {
            return;
        }
        // A full-screen theme without title bar, showing only the welcome drawable cropped to
        // fill.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(MResources.getDrawableId(activity, "l_welcome"));
        dialog.setContentView(image);
        dialog.show();
        // Dismissal runs through the same main-looper handler after 1500 ms; the isShowing check
        // skips a dialog that was already closed, for example by the back key.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 1500);
    }

    public void setWelcome(boolean show) {
        showWelcome = show;
    }

    public void initInterface(Activity activity, String appId, String appKey, InitListener listener) {
        // Nulls are stored as empty strings so the signing keys never contain the text null.
        AppConfig.appId = appId == null ? "" : appId;
        AppConfig.appKey = appKey == null ? "" : appKey;
        initInterface(activity, listener);
    }

    /**
     * Inits with the app id and key of the last init call.
     */
    public void initInterface(final Activity activity, final InitListener listener) {
        // Only the first activity is kept; later inits leave an existing mActivity alone.
        if (mActivity == null) {
            mActivity = activity;
        }
        // No EncryptToken exists yet, so init signs with SECRETTOKEN plus appKey instead of the
        // sign() key.
        String params = TransformUtil.getParams(RequestParamsFactory.getInitParamsData(activity),
                AppConfig.SECRETTOKEN + AppConfig.appKey);
        RetrofitUtil.getInstance().init(params, new ProgressSubscriber<String>(false, activity, new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                FuseInitDao initDao = new Gson().fromJson(data, FuseInitDao.class);
                // Stored before any listener runs, so requests the game makes from initSuccess
                // already sign with the new token.
                AppConfig.EncryptToken = initDao.getEncryptToken();
                AppConfig.isInit = true;
                LUtils.saveChangePayState(activity, initDao.getChangePay());
                // In fusion mode FuseSDK is initialised with the same reply before the game hears
                // that init succeeded.
                if (AppConfig.isFusion) {
                    FuseSDK.getInstance().init(activity, initDao);
                }
                LLog.d("【callback initSuccess to cp】");
                if (listener != null) {
                    listener.initSuccess("init success");
                }
            }

            @Override
            public void onError(String e) {
                LLog.e("【callback init fail to cp: " + e + "】");
                if (listener != null) {
                    listener.fail(e);
                }
            }
        }));
    }

    public void login(Activity activity, final LoginListener listener) {
        // Stored before branching, so loginSuccess can reach it whether the result comes from the
        // backend or from FuseSDK.
        loginListener = listener;
        if (AppConfig.isFusion) {
            FuseSDK.getInstance().login(activity);
            return;
        }
        RetrofitUtil.getInstance().login(sign(RequestParamsFactory.getLoginParamsData(activity)),
                new ProgressSubscriber<String>(true, activity, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String data) {
                        // The reply is parsed here but applied on the handler, so user state
                        // changes on the main thread through loginSuccess.
                        send(LOGIN_SUCCESS, new Gson().fromJson(data, LoginDao.class));
                    }

                    @Override
                    public void onError(String e) {
                        if (listener != null) {
                            listener.fail(e);
                        }
                    }
                }));
    }

    private void loginSuccess(LoginDao loginDao) {
        // The user is set before the listener runs, so getLoginState() is already true inside
        // loginSuccess; uid holds the backend's userCode.
        UserManager.getInstance().setUser(new UserInfo(loginDao.getUserCode(), loginDao.getUserName(), loginDao.getToken()));
        LLog.d("【callback loginSuccess to cp, userCode:" + loginDao.getUserCode() + "】");
        if (loginListener != null) {
            loginListener.loginSuccess(new LoginMessageInfo(loginDao.getUserName(), loginDao.getUserCode(), loginDao.getToken()));
        }
    }

    private void logout(Object token) {
        // With switching closed the user stays logged in and userListener is not called.
        if (changeAccountClosed) {
            ToastUtil.toastMsg(mActivity, "切换账号已关闭");
            return;
        }
        UserManager.getInstance().logout();
        if (userListener != null) {
            // token is whatever the LOGOUT message carried, passed on unchanged.
            userListener.onLogout(token);
        }
    }

    public void setUserListener(UserApiListenerInfo listener) {
        userListener = listener;
    }

    public void closeChangeAccount(boolean isClose) {
        changeAccountClosed = isClose;
    }

    public boolean getLoginState() {
        return UserManager.getInstance().isLogin();
    }

    public void setIPaymentCallback(IPaymentCallback callback) {
        paymentCallback = callback;
    }

    /**
     * Orders at the backend; PaymentOrderCallback opens the pay screen (or Xiaomi's pay in fusion
     * mode).
     */
    public void payment(Activity activity, PaymentInfo paymentInfo) {
        // Reads the current user's uid, so a user must be logged in before paying.
        String userId = UserManager.getInstance().getUser().getUid();
        RetrofitUtil.getInstance().order(sign(RequestParamsFactory.getOrderParamsData(activity, userId, paymentInfo)), userId,
                new ProgressSubscriber<String>(true, activity, new PaymentOrderCallback(new ZFData(), activity, paymentInfo)));
    }

    public void exit(Activity activity, final ExitListener exitListener) {
        // Cancel only closes the dialog; ExitSuccess is called on confirm, and the game decides
        // what exiting means.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LLog.d("callback exit success to cp");
                        exitListener.ExitSuccess("exit");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void setExtData(Activity activity, ExtraDataInfo extraDataInfo) {
        // Saved before the request, so roleOut reports this role even if the upload fails.
        roleId = extraDataInfo.getRoleId();
        String userId = UserManager.getInstance().getUser().getUid();
        RetrofitUtil.getInstance().extData(sign(RequestParamsFactory.getExtDataParamsData(activity, userId, extraDataInfo)),
                userId, new ProgressSubscriber<String>(false, activity, logOnly("setExtData")));
    }

    /**
     * Tells the backend that the last role given to setExtData left the game.
     */
    public void roleOut() {
        String userId = UserManager.getInstance().getUser().getUid();
        // Falls back to the application context when no activity is tracked, for example after
        // onDestroy.
        Context context = mActivity != null ? mActivity : LApplication.getAppContext();
        RetrofitUtil.getInstance().roleOut(sign(RequestParamsFactory.getRoleOutParamsData(context, userId, roleId)),
                userId, new ProgressSubscriber<String>(false, context, logOnly("roleOut")));
    }

    public void isReal(Activity activity, IRealNameCallback realNameCallback) {
        // isReal always opens the real-name page for an unverified user.
        getRealNameInfo(activity, realNameCallback, true);
    }

    /**
     * Answers realName(userId, isAdult) or notRealName(userId); showPage also opens the real-name
     * page for a user who is not verified.
     */
    public void getRealNameInfo(final Activity activity, final IRealNameCallback realNameCallback, final boolean showPage) {
        // Not logged in: only a toast, and realNameCallback is never called.
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.toastMsg(activity, "请先登录");
            return;
        }
        if (AppConfig.isFusion) {
            FuseSDK.getInstance().getRealnameInfo(activity, realNameCallback);
            return;
        }
        final String userId = UserManager.getInstance().getUser().getUid();
        RetrofitUtil.getInstance().realNameInfo(sign(RequestParamsFactory.getRealNameInfoParamsData(activity, userId)), userId,
                new ProgressSubscriber<String>(false, activity, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String data) {
                        JsonObject info = JsonParser.parseString(data).getAsJsonObject();
                        // The reply must carry a boolean isReal; isAdult is read, as an int, only
                        // when isReal is true.
                        if (info.get("isReal").getAsBoolean()) {
                            if (realNameCallback != null) {
                                realNameCallback.realName(userId, info.get("isAdult").getAsInt());
                            }
                        } else {
                            if (realNameCallback != null) {
                                realNameCallback.notRealName(userId);
                            }
                            if (showPage) {
                                showRealNamePage(activity);
                            }
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // Errors go to a toast, not to realNameCallback.
                        ToastUtil.toastMsg(activity, e);
                    }
                }));
    }

    public void showRealNamePage(Activity activity) {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.toastMsg(activity, "请先登录");
            return;
        }
        // BaseAccountActivity reads showingType to pick the real-name screen.
        Intent intent = new Intent(activity, BaseAccountActivity.class);
        intent.putExtra("showingType", BaseAccountActivity.SHOWING_REAL_NAME);
        activity.startActivity(intent);
    }

    /**
     * Shares the game to QQ.
     */
    public void share(Activity activity, IShareCallback shareCallback) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(QQ)
                .putExtra(Intent.EXTRA_TEXT, LUtils.getAppName(activity) + " " + AppConfig.getSDKParams().getString("LSDK_SHARE_URL"));
        // startApp only reports whether QQ's share screen could be opened, so shareSuccess fires
        // when that screen opens, not after the user shares.
        boolean started = startApp(activity, intent, "未安装QQ");
        if (shareCallback != null) {
            if (started) {
                shareCallback.shareSuccess();
            } else {
                shareCallback.shareFail("未安装QQ");
            }
        }
    }

    /**
     * Copies the game's WeChat public account and opens WeChat to follow it.
     */
    public void wxPublicAccount(Activity activity) {
        String account = AppConfig.getSDKParams().getString("WX_PUBLIC_ACCOUNT");
        // A null launch intent means WeChat is not installed; then nothing is copied.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT);
        if (intent == null) {
            ToastUtil.toastMsg(activity, "未安装微信");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copied before WeChat starts, since the user has to paste it into WeChat's search.
        clipboard.setPrimaryClip(ClipData.newPlainText("wx", account));
        ToastUtil.toastMsg(activity, "公众号 " + account + " 已复制，请在微信中搜索关注");
        activity.startActivity(intent);
    }

    public void addQGroup(Activity activity, String qGroupKey) {
        // Builds a QQ deep link whose url parameter is an already percent-encoded web address; the
        // group key is encoded with Uri.encode before being appended to it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + "http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + Uri.encode(qGroupKey)));
        startApp(activity, intent, "未安装手机QQ或安装的版本不支持");
    }

    /**
     * Asks the backend whether the user's account has a phone bound.
     */
    public void isBindPhone(final Activity activity, String gameRole, final IPhoneStateCallback phoneStateCallback) {
        if (!UserManager.getInstance().isLogin()) {
            ToastUtil.toastMsg(activity, "请先登录");
            return;
        }
        String userId = UserManager.getInstance().getUser().getUid();
        RetrofitUtil.getInstance().bindPhone(sign(RequestParamsFactory.getBindPhoneParamsData(activity, userId, gameRole)), userId,
                new ProgressSubscriber<String>(false, activity, new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String data) {
                        // The reply must hold a boolean isBind.
                        boolean isBind = JsonParser.parseString(data).getAsJsonObject().get("isBind").getAsBoolean();
                        if (phoneStateCallback != null) {
                            phoneStateCallback.phoneState(isBind);
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // Failures show a toast and leave phoneStateCallback uncalled.
                        ToastUtil.toastMsg(activity, e);
                    }
                }));
    }

    public String getAgent(Activity activity) {
        // The activity parameter is unused; the value comes from SDK params.
        return AppConfig.getSDKParams().getString("LSDK_AGENT");
    }

    public String getFuseAgent(Activity activity, String name) {
        // Returns any SDK params entry by name.
        return AppConfig.getSDKParams().getString(name);
    }

    public String getVersion() {
        return VERSION;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onDestroy(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying another
        // activity keeps it.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    /**
     * These lifecycle hooks, down to onRequestPermissionsResult, only log.
     */
    public void onStart(Activity activity) {
        LLog.d("onStart");
    }

    public void onStop(Activity activity) {
        LLog.d("onStop");
    }

    public void onResume(Activity activity) {
        LLog.d("onResume");
    }

    public void onPause(Activity activity) {
        LLog.d("onPause");
    }

    public void onRestart(Activity activity) {
        LLog.d("onRestart");
    }

    public void onNewIntent(Intent intent) {
        LLog.d("onNewIntent " + intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LLog.d("onWindowFocusChanged " + hasFocus);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LLog.d("onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LLog.d("onRequestPermissionsResult requestCode:" + requestCode);
    }

    /**
     * Signs the parameters of a call made after init.
     */
    private static String sign(HashMap<String, Object> params) {
        // The key is EncryptToken, set from the init reply, followed by appKey.
        return TransformUtil.getParams(params, AppConfig.EncryptToken + AppConfig.appKey);
    }

    /**
     * For calls whose result the game never receives: success and failure are only logged under
     * the call's name.
     */
    private static SubscriberOnNextListener<String> logOnly(final String call) {
        return new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String data) {
                LLog.d("【" + call + " success】");
            }

            @Override
            public void onError(String e) {
                LLog.e("【" + call + " fail: " + e + "】");
            }
        };
    }

    /**
     * Starts intent, or shows missingMsg when no installed app takes it.
     */
    private static boolean startApp(Activity activity, Intent intent, String missingMsg) {
        // resolveActivity returns null when no installed app handles the intent, so startActivity
        // is only reached when there is a target.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtil.toastMsg(activity, missingMsg);
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}

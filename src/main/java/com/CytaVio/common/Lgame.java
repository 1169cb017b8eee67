/*
 * A static entry point that game code calls for the SDK. Each method logs the call, checks for an
 * Activity and often for a logged-in user via UserManager, then forwards to the LSDK singleton,
 * and to FuseSDK as well when AppConfig.isFusion is set. Calls that start UI work are posted to
 * the Activity's UI thread. The expected order is init first, then login, then payment, role data
 * and the other features, with the Activity lifecycle and result callbacks passed through as they
 * occur. A missing Activity is reported by toastOrThrowException, which shows a toast on LSDK's
 * stored Activity or throws when there is none.
 */
package com.CytaVio.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.CytaVio.config.AppConfig;
import com.CytaVio.sdk.FuseSDK;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.FitScreenUtils;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.SDKParams;
import com.CytaVio.utils.ToastUtil;

//SDK公共API
public class Lgame {

    /**
     * Listener from the last init call that got past the Activity check; it is assigned only after
     * both SDKs are initialized. login reuses it to restart initialization when AppConfig.isInit
     * is still false.
     */
    private static InitListener initListener;

    /**
     * @param appId       玩家游戏ID，在后台【开发设置-应用管理】里面可以看到
     * @param corpKey     玩家游戏合作秘钥，在后台【开发设置-应用管理】里面可以看到
     * @param initlistener 初始化回调
     */
    public static void init(final Activity activity, String appId, String corpKey, InitListener initlistener) {

        FitScreenUtils.fitScreen(activity);
        LLog.d("【cp call init interface, appId:" + appId + "】");
        // The parameter is declared as Activity, so this test fails only for null; init then logs
        // an error and returns without initializing either SDK or storing the listener.
        if (activity instanceof Activity) {
            LSDK.getInstance().startWelcome(activity);
        } else {
            Log.e("Lgame --> init() 失败", " 请在 Activity 中调用 初始化init()方法 ");
            return;
        }
        String lsdkAppID;
        String lsdkAppKey;

        //配置文件里判断是否拥有LSDK_APPID和LSDK_APPKEY
        SDKParams sdkParams = AppConfig.getSDKParams();
        // Values from the config file take priority, but only as a pair. If LSDK_APPID and
        // LSDK_APPKEY are both non-empty, both replace the caller's arguments. If either one is
        // empty, the caller's appId and corpKey are both used unchanged.
        lsdkAppID = sdkParams.getString("LSDK_APPID");
        lsdkAppKey = sdkParams.getString("LSDK_APPKEY");
        if (!TextUtils.isEmpty(lsdkAppID) && !TextUtils.isEmpty(lsdkAppKey)) {
            appId = lsdkAppID;
            corpKey = lsdkAppKey;
        }
        // LSDK is initialized before FuseSDK's main-Activity setup, and the listener is stored
        // last.
        LSDK.getInstance().initInterface(activity, appId, corpKey, initlistener);
        //融合SDK
        FuseSDK.getInstance().initAtMainActivity(activity);
        initListener = initlistener;
    }

    /**
     * 登录
     * @param activity
     */
    public static void login(final Activity activity, final LoginListener listener) {

        FitScreenUtils.fitScreen(activity);
        LLog.d("【cp call login interface】");
        // When the SDK is not yet initialized, this branch only restarts initialization with the
        // saved listener, or shows a toast if init was never completed. LSDK login is not called
        // on this path.
        if (!AppConfig.isInit) {
            if (initListener != null) {
                LSDK.getInstance().initInterface(activity, initListener);
            } else {
                ToastUtil.toastMsg(activity, "请先初始化SDK");
            }
        } else if(activity != null){
            // Posting to the Activity's UI thread lets LSDK login run there even when the game
            // calls from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LSDK.getInstance().login(activity, listener);
                }
            });
        } else  {
            toastOrThrowException("Lgame --> login 登录账号接口必须传入 Activity");
        }
    }

    /**
     * 登出
     * @param activity
     */
    public static void logout(final Activity activity){

        LLog.d("【cp call logout interface】");
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In fusion mode logout is handed to FuseSDK. Otherwise it is sent to LSDK as
                    // its LOGOUT message.
                    if (AppConfig.isFusion) {
                        FuseSDK.logout(activity);
                    }else{
                        LSDK.getInstance().send(LSDK.LOGOUT,"logout");
                    }
                }
            });
        } else {
            toastOrThrowException("Lgame --> logout切换账号接口必须传入 Activity");
        }
    }

    /**
     * 调用支付
     * @param paymentInfo 支付实体类
     */
    public static void payment(final Activity activity, final PaymentInfo paymentInfo) {

        // paymentInfo is dereferenced here before any check, so it must be non-null.
        LLog.d("【cp call payment interface, paymentInfo:" + paymentInfo.toString() + "】");

        // Payment is forwarded only for a logged-in user; otherwise the user sees a toast asking
        // them to log in first.
        if(UserManager.getInstance().isLogin()){
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LSDK.getInstance().payment(activity, paymentInfo);
                    }
                });
            }else {
                toastOrThrowException("Lgame --> payment支付接口必须传入 Activity");
            }
        }else{
            ToastUtil.toastMsg(activity,"请先登录");
        }

    }

    /**
     * 退出SDK
     * @param exitlistener 退出回调
     */
    public static void exit(final Activity activity, final ExitListener exitlistener) {

        LLog.d("【cp call exit interface】");
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //判断是否进行融合开关控制
                    if (AppConfig.isFusion && AppConfig.FUSION_EXIT) {
                        FuseSDK.getInstance().exit(activity, exitlistener);
                    } else {
                        LSDK.getInstance().exit(activity, exitlistener);
                    }
                }
            });
        } else  {
            toastOrThrowException("Lgame --> exit退出接口必须传入 Activity");
        }
    }

    /**
     * 设置登录监听回调接口
     * @param listener 登录监听回调接口
     */
    public static void setUserListener(UserApiListenerInfo listener) {
        if (listener != null) {
            LSDK.getInstance().setUserListener(listener);
        } else {
            toastOrThrowException("Lgame --> setUserListener退出回调接口必须传入 Activity");
        }
    }

    /**
     * FuseSDK receives onCreate before LSDK. The other lifecycle forwarders below, except
     * onDestroy, go to LSDK only.
     */
    public static void onCreate(Activity activity) {

        LLog.d("【cp call onCreate interface】");
        FuseSDK.onCreate(activity);
        LSDK.getInstance().onCreate(activity);
    }

    public static void onStart(Activity activity) {

        LLog.d("【cp call onStart interface】");
        LSDK.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {

        LLog.d("【cp call onStop interface】");
        LSDK.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {

        LLog.d("【cp call onDestroy interface】");
        // As in onCreate, FuseSDK is notified before LSDK.
        FuseSDK.onDestroy(activity);
        LSDK.getInstance().onDestroy(activity);
    }

    public static void onResume(Activity activity) {

        LLog.d("【cp call onResume interface】");
        LSDK.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {

        LLog.d("【cp call onPause interface】");
        LSDK.getInstance().onPause(activity);
    }

    public static void onRestart(Activity activity) {

        LLog.d("【cp call onRestart interface】");
        LSDK.getInstance().onRestart(activity);
    }

    public static void onNewIntent(Intent intent) {

        LLog.d("【cp call onNewIntent interface】");
        LSDK.getInstance().onNewIntent(intent);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {

        LLog.d("【cp call onWindowFocusChanged interface】");
        LSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 统计玩家角色信息
     * @param extraDataInfo 角色信息实体类
     */
    public static void setExtraData(final Activity activity, final ExtraDataInfo extraDataInfo) {
        FitScreenUtils.fitScreen(activity);
        // extraDataInfo is dereferenced here, so it must be non-null.
        LLog.d("【cp call setExtraData interface, extraDataInfo:" + extraDataInfo.toString() + "】");
        // When no user is logged in, the role data is dropped without a toast, unlike payment.
        if(UserManager.getInstance().isLogin()){
            if(activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //lsin
                        LSDK.getInstance().setExtData(activity, extraDataInfo);
                        //fuse
                        if (AppConfig.isFusion) {
                            // In fusion mode the same role data also reaches FuseSDK, after LSDK
                            // has received it.
                            FuseSDK.getInstance().setExtraData(activity, extraDataInfo);
                        }
                    }
                });
            } else{
                toastOrThrowException("Lgame --> setExtraData退出接口必须传入 Activity");
            }
        }
    }

    public static void roleOut(){

        // Does nothing when no user is logged in.
        if(UserManager.getInstance().isLogin()){
            LSDK.getInstance().roleOut();
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        LLog.d("【cp call onActivityResult interface】");
        LSDK.getInstance().onActivityResult(activity ,requestCode, resultCode, data);
    }

    public static void setWelcome(boolean is){
        LLog.d("【cp call setWelcome interface】");
        LSDK.getInstance().setWelcome(is);
    }

    /**
     * With a null Activity, this returns the helper's empty string after the toast, or throws if
     * LSDK holds no Activity.
     */
    public static String getAgent(Activity activity){
        LLog.d("【cp call getAgent interface】");
        return activity != null
                ? LSDK.getInstance().getAgent(activity)
                : toastOrThrowException("Lgame --> getAgent获取应用渠道号必须传入 Activity");
    }

    public static String getFuseAgent(Activity activity, String getData){
        LLog.d("【cp call getFuseAgent interface】");
        // Stays empty when getData is empty, after a toast, and when the Activity is null.
        String fuseVal = "";
        if (activity!= null){
            if (TextUtils.isEmpty(getData)) {
                ToastUtil.toastMsg(activity, "请传入要获取的参数名");
            } else {
                fuseVal = LSDK.getInstance().getFuseAgent(activity, getData);
            }
        } else  {
            fuseVal = toastOrThrowException("Lgame --> getFuseAgent获取应用融合渠道号必须传入 Activity");
        }
        return fuseVal;
    }

    public static String getVersion(){
        return LSDK.getInstance().getVersion();
    }

    public static boolean getLoginState(){
        return LSDK.getInstance().getLoginState();
    }

    /**
     * Returns a String so that getters can use it directly in a return expression. An empty
     * message returns "" with no toast and no exception. Otherwise the toast goes to LSDK's
     * mActivity, not to the caller's Activity.
     */
    private static String toastOrThrowException(String err){
        if(!TextUtils.isEmpty(err)){
            if(LSDK.getInstance().mActivity != null){
                ToastUtil.toastMsg(LSDK.getInstance().mActivity,err);
            }else{
                throw new RuntimeException(err);
            }
        }
        return "";
    }

    public static void closeChangeAccount(boolean isClose){
        LSDK.getInstance().closeChangeAccount(isClose);
    }


    public static void setPaymentCallback(IPaymentCallback paymentCallback){
        // A null callback is ignored silently, and any callback set earlier stays in place.
        if(paymentCallback != null){
            LSDK.getInstance().setIPaymentCallback(paymentCallback);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {

        // A null Activity skips both the log and the forward.
        if(activity != null){
            LLog.d("【cp call onRequestPermissionsResult interface】");
            LSDK.getInstance().onRequestPermissionsResult(activity,requestCode, permissions, grantResults);
        }
    }

    @Deprecated
    public static void shareByType(Activity activity, String shareType , String  filePath, int shareChannel){

    }

    public static void share(Activity activity,IShareCallback shareCallback){
        // share rejects a null Activity by throwing, while wxPublicAccount below silently ignores
        // one.
        if(activity == null){
            throw new RuntimeException("shareToQQ接口传入的Activity不能为空");
        }
        // Sharing requires a logged-in user; otherwise a toast is shown and the callback is not
        // passed on.
        if(UserManager.getInstance().isLogin()){
            LSDK.getInstance().share(activity,shareCallback);
        }else {
            ToastUtil.toastMsg(activity,"请先登录");
        }
    }

    public static void wxPublicAccount(Activity activity){

        if(activity != null){
            // Silent on a null Activity; shows a login toast when no user is logged in.
            if(UserManager.getInstance().isLogin()){
                LSDK.getInstance().wxPublicAccount(activity);
            }else {
                ToastUtil.toastMsg(activity,"请先登录");
            }
        }
    }

    /***
     * 是否绑定手机号码
     */
    public static void isBindPhone(Activity activity,String gameRole, IPhoneStateCallback phoneStateCallback){
        LLog.d("【cp call isBindPhone interface】");
        // Only the Activity is checked here. Login state and the gameRole value are passed to LSDK
        // unchecked.
        if(activity == null){
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        LSDK.getInstance().isBindPhone(activity,gameRole,phoneStateCallback);
    }

    /***
     * 添加qq群
     * @param activity
     * @param qGroupKey
     */

    public static void addQGroup(Activity activity,String qGroupKey){
        LLog.d("【cp call addQGroup interface】");
        if(activity == null){
            throw new RuntimeException("isBindPhone接口传入的Activity不能为空");
        }
        // An empty key shows a toast and does not call LSDK.
        if(TextUtils.isEmpty(qGroupKey)){
            ToastUtil.toastMsg(activity,"未传入QQ群组Key，请联系技术");
        }else {
            LSDK.getInstance().addQGroup(activity,qGroupKey);
        }

    }

    public static void isReal(Activity activity,IRealNameCallback realNameCallback){
        LLog.d("【cp call isReal interface】");
        if(activity != null){
            // A null Activity or a null callback means nothing is forwarded, so the callback is
            // never invoked.
            if(realNameCallback != null){
                LSDK.getInstance().isReal(activity,realNameCallback);
            }
        }
    }

    public static void showRealNamePage(Activity activity){
        LLog.d("【cp call showRealNamePage interface】");
        if(activity != null){
            LSDK.getInstance().showRealNamePage(activity);
        }
    }

    /**
     * 获取是否已经实名的信息
     * @param activity
     * @param realNameCallback 回调
     */
    public static void getRealNameInfo(Activity activity, IRealNameCallback realNameCallback){
        LLog.d("【cp call getRealNameInfo interface】");
        // Like showRealNamePage, this ignores a null Activity without a toast. The callback is
        // passed on even if it is null.
        if(activity != null){
            LSDK.getInstance().getRealNameInfo(activity,realNameCallback,false);
        }
    }

}

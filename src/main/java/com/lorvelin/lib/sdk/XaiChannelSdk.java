/*
 * Adapts the Lgame SDK to the BaseChannel contract: each forwarded lifecycle callback runs the
 * base class first and then Lgame, while login, payment, logout, exit, role reports and real-name
 * checks are posted to the UI thread and translated between xaisdk models and Lgame models.
 * sdkInit must run first, since it reads gameId and gameKey from the channel config, registers the
 * logout listener and starts Lgame.init, whose result reaches xailistener.onInit. A successful
 * login stores userCode, which pay and submitUserInfo copy into their requests. Results go back to
 * the game through xailistener, with 0 for success and -1 for failure.
 */
package com.lorvelin.lib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IPaymentCallback;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.common.InitListener;
import com.CytaVio.common.Lgame;
import com.CytaVio.common.LoginListener;
import com.CytaVio.common.LoginMessageInfo;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.common.UserApiListenerInfo;
import com.xh.xaisdk.BaseChannel;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;
import com.xh.xaisdk.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class XaiChannelSdk extends BaseChannel {
	private static final String TAG="XAISDK";
	    /**
	     * The single shared adapter handed out by get(); the private constructor leaves get() as
	     * the only way to obtain one.
	     */
	    private static XaiChannelSdk instance;
	    private static final Object lock = new Object();
	    /**
	     * Filled from LoginMessageInfo on a successful login and sent with each payment and role
	     * report; it stays empty until then.
	     */
	    private String userCode = "";//用户标识
	    /**
	     * Read from the "gameId" config entry in sdkInit, passed to Lgame.init and put into the
	     * login callback info.
	     */
	    private String gameId;
	    private String gameKey;
	    private XaiChannelSdk(){
	    }
	    /**
	     * Returns the cached instance when one exists; otherwise creates it inside the lock and
	     * caches it for later calls.
	     */
	    public static XaiChannelSdk get(){
	        if(null != instance){
	            return instance;
	        }else{
	            synchronized (lock){
	                instance = new XaiChannelSdk();
	                return instance;
	            }
	        }
	    }
	    @Override
	    public String getChannelName() {
	    	// Prefers the "channel" entry of the loaded SDK config and falls back to "plusx" when
	    	// no config object is set.
	    	if(xaiSDKConfigInfo != null){
	    		return (String) xaiSDKConfigInfo.getSdkConfigMap().get("channel");
	    	}
	        return "plusx";
	    }
	    @Override
	    public String getChannelVersion() {
	        return "1.0.5";
	    }
	    @Override
	    public String[] getConfigKeys() {
	        return new String[]{"gameId", "gameKey"};
	    }
	    @Override
	    public boolean hadPlatformQuitUI(){
	        return true;
	    }
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	    	// Configuration changes are not forwarded to Lgame; only the base class sees them.
	    	super.onConfigurationChanged(newConfig);
	    }
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
			// After the base class handles the result, it is forwarded to Lgame with the activity
			// held by the base class.
			Lgame.onActivityResult(mActivity, requestCode, resultCode, data);
	    }
	    @Override
	    public void onCreate(Activity activity, Bundle savedInstanceState) {
	    	super.onCreate(activity, savedInstanceState);
	    	// Passes the activity argument directly, while the other lifecycle forwards use the
	    	// inherited mActivity.
	    	Lgame.onCreate(activity);
	    }
	    @Override
	    public void onStart() {
	    	super.onStart();
	    	Lgame.onStart(mActivity);
	    }
	    @Override
	    public void onResume() {
	    	super.onResume();
	    	Lgame.onResume(mActivity);
	    }
	    @Override
	    public void onPause() {
	    	super.onPause();
	    	Lgame.onPause(mActivity);
	    }
	    @Override
	    public void onStop() {
	    	super.onStop();
	    	Lgame.onStop(mActivity);
	    }
	    @Override
	    public void onDestroy() {
	    	super.onDestroy();
	    	Lgame.onDestroy(mActivity);
	    }
	    @Override
	    public void onSaveInstanceState(Bundle outState) {
	    	super.onSaveInstanceState(outState);
	    }
	    @Override
	    public void onRestart() {
	    	super.onRestart();
	    	Lgame.onRestart(mActivity);
	    }
	    @Override
	    public void onWindowFocusChanged(boolean hasFocus) {
	    	super.onWindowFocusChanged(hasFocus);
	    	Lgame.onWindowFocusChanged(hasFocus);
	    }
	    @Override
	    public void onNewIntent(Intent intent) {
	    	super.onNewIntent(intent);
	    	Lgame.onNewIntent(intent);
	    }
	    @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	Lgame.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
	    }
	    @Override
	    public void sdkInit(Activity activity,boolean isUserOrder) {
	    	super.sdkInit(activity,isUserOrder);
	    	// Both Lgame switches are set before Lgame.init, so they are already in place when the
	    	// SDK starts.
	    	Lgame.setWelcome(false);
			Lgame.closeChangeAccount(false);
	    	// A config value that is not a String makes this cast throw ClassCastException.
	    	gameId = (String) xaiSDKConfigInfo.getSdkConfigMap().get("gameId");
	    	gameKey = (String) xaiSDKConfigInfo.getSdkConfigMap().get("gameKey");
	    	// Registered before init so that a logout raised by Lgame afterwards reaches
	    	// xailistener.onLogout.
	    	initQkNotifiers(activity);//监听用户登出
	    	Lgame.init(activity, gameId, gameKey, new InitListener() {
				
				@Override
				public void initSuccess(String msg) {
					ToastUtil.show(mActivity,"初始化成功！");
					// The payment callback is installed only after a successful init; it shows a
					// toast and passes no result to xailistener.
					Lgame.setPaymentCallback(new IPaymentCallback() {
						@Override
						public void paySuccess(String billNo) {
							ToastUtil.show(mActivity,"支付成功");
						}
					});
					// Code 0 tells the game init succeeded; the failure branch reports -1 with
					// Lgame's error text.
					xailistener.onInit(0, msg);
				}
				@Override
				public void fail(String error) {
					ToastUtil.show(mActivity,"初始化失败！" + error);
					xailistener.onInit(-1, error);
				}
			});
	    }
	@Override
	public void login(){
			super.login();
			//在主线程里执行
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Runs inside runOnUiThread; the listener reports the outcome to xailistener.
					Lgame.login(mActivity, new LoginListener() {
						@Override
						public void loginSuccess(Object token) {
							// 登录成功，返回token对象
							if (token != null) {
								// The token is cast to LoginMessageInfo and its user code is kept
								// for later payment and role calls; a null token reports nothing
								// to xailistener.
								LoginMessageInfo loginInfo = (LoginMessageInfo) token;
								userCode = loginInfo.getUserCode();
								Lgame.getFuseAgent(mActivity,"plusxAgent");
								// Builds the game-facing login info from the stored user code, the
								// login token and the configured gameId.
								LoginCallbackInfo callbackInfo = Util.createLoginCallBackInfo(userCode,loginInfo.getLoginToken(),gameId);
								xailistener.onLogin(0, callbackInfo);
							}
						}
						@Override
						public void fail(String fail) {
							// 登录失败
							ToastUtil.show(mActivity, "登录失败!" + fail);
							Log.d(TAG,"登录失败:" + fail);
							// A failed login reports -1 with no callback info.
							xailistener.onLogin(-1, null);
						}
					});
				}
			});
		}
	    @Override
	    public void pay(final PayInfo info){
	        super.pay(info);
	        Log.d(TAG,"支付参数：" + info.toString());
	        mActivity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                // Maps the game's PayInfo onto Lgame's PaymentInfo; numeric fields become
	                // strings by concatenation, so role level 35 is sent as "35".
	                PaymentInfo paymentInfo = new PaymentInfo();
					paymentInfo.setBillNo(info.getCpOrderId());// 厂商订单号
					paymentInfo.setProductId(info.getProductId());// 商品ID
					paymentInfo.setExtraInfo(info.getExtraData());// 额外参数
					paymentInfo.setServerName(info.getServerName());
					paymentInfo.setServerId(info.getServerId());
					paymentInfo.setRoleName(info.getRoleName());// 角色名称
					paymentInfo.setRoleId(info.getRoleId());
					paymentInfo.setLevel(info.getRoleLevel() +"");// 角色等级
					// The balance is fixed at "0", while the PayInfo balance goes into the
					// currency field below.
					paymentInfo.setBalance("0");// 角色余额
					paymentInfo.setCurrency(info.getBalance() +"");// 角色货币
					paymentInfo.setVip(info.getVipLevel() +"");
					paymentInfo.setPartyName(info.getGuildName());// 角色公会
					// userCode is whatever the last successful login stored.
					paymentInfo.setUserCode(userCode);//用户唯一标识
					// Success is seen only by the payment callback set in sdkInit, which does not
					// notify the game.
					Lgame.payment(mActivity, paymentInfo);
	            }
	        });
	    }
		@Override
		public void logout(){
			super.logout();
			//在主线程里执行
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// No result is reported here; xailistener.onLogout fires from the listener
					// registered in initQkNotifiers.
					Lgame.logout(mActivity);
				}
			});
			
		}
		@Override
		public void quit() {
	        super.quit();
	        //在主线程里执行
	        mActivity.runOnUiThread(new Runnable() {

	            @Override
	            public void run() {
	                // Lgame.exit reports back through this listener; a failure only shows a toast
	                // and writes a log line.
	                Lgame.exit(mActivity, new ExitListener(){
						@Override
						public void fail(String error) {
							ToastUtil.show(mActivity,"退出失败");
							Log.d(TAG,"退出失败:" + error);
						}
						@Override
						public void ExitSuccess(String msg) {
							//退出成功 ，调用游戏退出接口
							if ("exit".equals(msg)) {
								// Only a success message equal to "exit" tells the game to quit;
								// any other message is ignored.
								xailistener.onQuit();
							}
						}
					});
	            }
	        });
	    }
	    @Override
		public void submitUserInfo(final SubmitInfo info) {
	        super.submitUserInfo(info);
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Maps the submit action to an Lgame scene name: 0 to "enterServer", 1 to
					// "createRole", 2 to "levelUp"; action 3 and any other value leave it null.
					String scene_Id = null;
					switch (info.getSubmitAction()) {
					case 0://角色登录
						scene_Id = "enterServer";
						break;
					case 1://角色创建上报
						scene_Id = "createRole";
						break;
					case 2://角色升级上报
						scene_Id = "levelUp";
						break;
					case 3:
						
						break;
					default:
						break;
					}
					// Without a scene name nothing is sent to Lgame, so action 3, for example, is
					// dropped here.
					if (scene_Id == null) {
						return;
					}

					JSONObject other = info.getOthers();
					// A null others object is replaced by an empty one so the optString lookup
					// below falls back to its default.
					if (other == null) {
						other = new JSONObject();
					}
					ExtraDataInfo extraDataInfo = new ExtraDataInfo();
					
					extraDataInfo.setScene_Id(scene_Id);
					// The process id and balance are fixed at "0" in every report.
					extraDataInfo.setProcessId("0");
					extraDataInfo.setRoleId(info.getRoleId());
					extraDataInfo.setRoleTime(info.getRoleCreateTime());
					extraDataInfo.setRoleName(info.getRoleName());
					extraDataInfo.setLevel(info.getRoleLevel());
					extraDataInfo.setServerId(info.getServerId());
					extraDataInfo.setServerName(info.getServerName());
					extraDataInfo.setBalance("0");
					extraDataInfo.setVip(info.getVipLevel());	
					// With others {"balanceNum":"1200"} the currency sent is "1200"; without that
					// key it is "0".
					extraDataInfo.setCurrency(other.optString("balanceNum","0"));//角色货币数
					extraDataInfo.setPower(info.getPower());
					extraDataInfo.setUserCode(userCode);//上传使用用户唯一标识
	                Lgame.setExtraData(mActivity,extraDataInfo);
				}
			});
		}
		@Override
		public void verifyRealName() {
			super.verifyRealName();
			//在主线程里执行
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//实名制
					// 获取实名信息
					Lgame.getRealNameInfo(mActivity, new IRealNameCallback() {
						// Lgame reports one of two outcomes; both send code 0 with a JSON string
						// holding isCert and isAdult.
						@Override
						public void notRealName(String userId) {
							Log.i(TAG,"未实名制 " + ", userCode = "+ userId);
							// An unverified user is reported as {"isCert":false,"isAdult":false}.
							JSONObject result = new JSONObject();
				    		try {
								result.put("isCert", false);
								result.put("isAdult", false);
							} catch (JSONException e) {
								// A JSONException is only printed, and the object is still sent as
								// far as it was filled.
								e.printStackTrace();
							}
							xailistener.onVerifyRealName(0,result.toString());
						}
						@Override
						public void realName(String userId, int isAdult) {
							Log.i(TAG,"已实名制 "
									+ ", 用户标识【" + userId + "】" +
									",成年信息【"+ (isAdult == 0 ? "成年人" : "未成年人")
									+ "】");
							JSONObject result = new JSONObject();
				    		try {
								result.put("isCert", true);
								// Lgame's isAdult is 0 for an adult, so the comparison turns
								// isAdult 1 into {"isCert":true,"isAdult":false}.
								result.put("isAdult", isAdult == 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							xailistener.onVerifyRealName(0,result.toString());
						}
					});
				}
			});
		}
	    
	
	    /**
	     * 注册用户登出监听
	     */
	    private void initQkNotifiers(final Activity activity) {
	    	/** 用户的注销 */
	    	Lgame.setUserListener(new UserApiListenerInfo() {
	
	    		// Lgame calls this on account logout; the base handler runs first.
	    		@Override
	    		public void onLogout(Object token) {
	    			super.onLogout(token);
	    			// Only a token equal to "logout" is reported.
	    			if ("logout".equals(token)) {//用户登出
						// Reports the logout to the game with code 0.
						xailistener.onLogout(0);
					}
	    		}
	    	});
	    }
}

/*
 * Handles the server reply to an order request: an error is shown as a toast, while a successful
 * reply is parsed into an order, filled with the game's payment details and then sent either to
 * FuseSDK or to the payment screen of BaseAccountActivity. The path depends on AppConfig.isFusion,
 * the order's change flag, a stored change-pay state and the app name.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.CytaVio.common.PaymentInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.module.zf.ZFData;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.sdk.FuseSDK;
import com.CytaVio.utils.LLog;
import com.CytaVio.utils.LUtils;
import com.google.gson.Gson;

/**
 * 下单回调
 *
 */
public class PaymentOrderCallback implements SubscriberOnNextListener<String> {

	private final PaymentInfo paymentInfo;
	private final Context context;
    
    final ZFData zfData;

	public PaymentOrderCallback(ZFData zfData, Context context, PaymentInfo info) {
		super();
		this.zfData = zfData;
		this.context = context;
		this.paymentInfo = info;
	}

	@Override
	public void onError(String err) {
		Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(String resultJSON) {
		LLog.e("下单成功" + "  --> " + resultJSON);
		// The reply JSON is parsed with Gson, and the fields the game supplied in PaymentInfo are
		// then copied over the parsed values.
		ZFOrderDao order = new Gson().fromJson(resultJSON, ZFOrderDao.class);
		
		//成功后，对象赋值
		order.setBillNo(paymentInfo.getBillNo());
		order.setProductId(paymentInfo.getProductId());
		order.setExtraInfo(paymentInfo.getExtraInfo());
		order.setServerName(paymentInfo.getServerName());
		order.setServerId(paymentInfo.getServerId());
		order.setRoleName(paymentInfo.getRoleName());
		order.setRoleId(paymentInfo.getRoleId());
		order.setLevel(paymentInfo.getLevel());
		order.setVip(paymentInfo.getVip());
		order.setBalance(paymentInfo.getBalance());
		order.setCurrency(paymentInfo.getCurrency());
		order.setPartyName(paymentInfo.getPartyName());
		
		
		/**
		 * 判断应用是否需要使用新充值界面
		 */
		//判断应用是否需要使用新充值界面====start
		boolean metaInfChangeState = order.isChange();
		// A stored state of "1" forces the new payment screen even when the order's change flag is
		// false.
		String changePayState = LUtils.getChangePayState(context);
		Log.d("AAA", "metaInfChangeState1:" + changePayState);
		if (!TextUtils.isEmpty(changePayState) && changePayState.equals("1")) {
			metaInfChangeState = true;
		}
		//判断应用是否需要使用新充值界面====end
		
		if (AppConfig.isFusion && !metaInfChangeState) {//聚合支付
			// Fusion builds send the order to FuseSDK unless the new screen is required, and one
			// app name listed in the next branch still uses FuseSDK in that case.
			FuseSDK.getInstance().payment(context, order);

		} else if (AppConfig.isFusion && LUtils.getAppName(context).equals("百龙霸业")) {//例外应用
			FuseSDK.getInstance().payment(context, order);

		} else {//非聚合SDK充值界面
			// Otherwise the raw reply JSON, not the filled-in order, goes to BaseAccountActivity
			// in payment mode; the cast below requires context to be an Activity.
			Intent intent = new Intent(context, BaseAccountActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pay_info", resultJSON);

			intent.putExtras(bundle);
			intent.putExtra("showingType", BaseAccountActivity.SHOWING_PAY);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(0, 0);
		}
	}

}

/*
 * Starts the Alipay, WeChat and spare payment requests for an order on behalf of the payment view.
 * Each method takes the current user's uid and builds its own parameter string. It passes that
 * string through TransformUtil.getParams, keyed with EncryptToken plus appKey, and sends it
 * through RetrofitUtil with a ProgressSubscriber whose callback gets this presenter and the order
 * id. Every request joins one CompositeSubscription, so unsubscribe cancels all of them.
 */
package unnamed;

import android.content.Context;

import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class PaymentPresenterImpl implements PaymentContract.PaymentPresenter {
    PaymentContract.PaymentView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    /**
     * The constructor registers with the view at once, so the view must accept setPresenter while
     * it is still being built.
     */
    public PaymentPresenterImpl(PaymentContract.PaymentView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Detaches in both directions: the view's presenter is set to null and this view reference
        // is dropped, so neither side can reach the other afterwards.
        if (view != null) {
            view.setPresenter(null);
            view = null;
        }
        subscription = null;
        // clear unsubscribes every pending request and empties the composite, which stays usable
        // for later calls.
        subscriptions.clear();
    }

    @Override
    public void payAlipay(Context mContext, final String orderId) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getAliPayParamsData(mContext,userId,orderId);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().alipay(semiparam, userId, new ProgressSubscriber<String>(true,mContext,new AlipayCallback(this,orderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void payWechat(Context mContext, String wxOrderId) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getWechatPayParamsData(mContext,userId,wxOrderId);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().wechat(semiparam,userId, new ProgressSubscriber<String>(true,mContext,new WechatCallback(this,wxOrderId)));
        subscriptions.add(subscription);
    }

    @Override
    public void paySpare(Context mContext, String orderId) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getSparePayParamsData(mContext,userId,orderId);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().spare(semiparam, userId, new ProgressSubscriber<String>(true,mContext,new SpareCallback(this,orderId)));
        subscriptions.add(subscription);
    }
}

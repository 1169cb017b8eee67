/*
 * Loads one page of pay records for the current user over the network and ties each request's
 * lifetime to this presenter. The constructor links the presenter to its view through
 * setPresenter. loadPayRecords builds a transformed parameter string and passes the response to an
 * OrderLogCallback built with this presenter. unsubscribe cancels every request started so far and
 * detaches the presenter from the view.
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

public class OrderLogPresenterImpl implements PayRecordContract.PayRecordPresenter {
    PayRecordContract.PayRecordView view;
    private Subscription subscription;
    /**
     * Holds every request started by loadPayRecords, while subscription keeps only the latest one.
     */
    private CompositeSubscription subscriptions;

    public OrderLogPresenterImpl(PayRecordContract.PayRecordView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        subscriptions.clear();
        if (view != null) {
            view.setPresenter(null);
        }
        subscription = null;
    }

    @Override
    public void loadPayRecords(Context mContext, int page) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getPayRecordParamsData(mContext,userId,page);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().orderLog(semiparam, userId, new ProgressSubscriber<String>(false,mContext,new OrderLogCallback(this)));
        subscriptions.add(subscription);
    }
}

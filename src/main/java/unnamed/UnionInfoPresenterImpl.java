/*
 * Loads and deletes the current user's saved bank cards. Both methods take the uid and build their
 * own parameter string. They pass it through TransformUtil.getParams with EncryptToken plus
 * appKey, then send it with a ProgressSubscriber whose callback gets this presenter. Both kinds of
 * request go into one CompositeSubscription, so unsubscribe cancels a load and a delete together.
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

public class UnionInfoPresenterImpl implements UnionInfoContract.UnionInfoPresenter {
    UnionInfoContract.UnionInfoView view;
    /**
     * Holds only the most recent request; cancelling goes through subscriptions.
     */
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public UnionInfoPresenterImpl(UnionInfoContract.UnionInfoView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void loadUnionInfo(Context mContext) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getUnionInfoParamsData(mContext,userId);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unionInfo(semiparam, userId, new ProgressSubscriber<String>(true,mContext,new UnionInfoCallback(this)));
        subscriptions.add(subscription);
    }

    @Override
    public void deleteUnionCard(Context mContext, String unioncard) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getUnionDeleteParamsData(mContext,userId,unioncard);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unionDelete(semiparam, userId, new ProgressSubscriber<String>(true,mContext,new UnionDeleteCallback(this)));
        subscriptions.add(subscription);
    }

    @Override
    public void subscribe() {

    }

    /**
     * subscribe does nothing, and unsubscribe only clears requests and keeps the view link.
     */
    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }
}

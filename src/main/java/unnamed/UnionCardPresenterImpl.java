/*
 * Sends a new bank card to the server for the current user. addUnionCard builds the parameter
 * string from the UnionCardDao and passes it through TransformUtil.getParams. It then sends the
 * string with a ProgressSubscriber whose UnionCardCallback gets this presenter. Requests collect
 * in a CompositeSubscription that unsubscribe clears.
 */
package unnamed;

import android.content.Context;

import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.bean.UnionCardDao;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class UnionCardPresenterImpl implements UnionCardContract.UnionCardPresenter {
    UnionCardContract.UnionCardView view;
    private Subscription subscription;
    private CompositeSubscription subscriptions;

    public UnionCardPresenterImpl(UnionCardContract.UnionCardView view){
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {

    }

    /**
     * Only cancels pending requests and keeps the view link, so the view's presenter is not reset.
     */
    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void addUnionCard(Context mContext, UnionCardDao unionCardDao) {
        String userId = UserManager.getInstance().getUser().getUid();
        String semiparam = RequestParamsFactory.getUnionCardParamsData(mContext,userId,unionCardDao);
        semiparam = TransformUtil.getParams(semiparam,AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance().unionCard(semiparam, userId, new ProgressSubscriber<String>(true,mContext,new UnionCardCallback(this)));
        subscriptions.add(subscription);
    }
}

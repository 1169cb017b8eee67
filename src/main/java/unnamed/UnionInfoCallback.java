package unnamed;

import com.CytaVio.remote.bean.UnionInfoDao;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.google.gson.Gson;

/**
 * The user's saved bank cards; a failure is shown as the list's error message.
 */
public class UnionInfoCallback implements SubscriberOnNextListener<String> {
    private final UnionInfoPresenterImpl presenter;

    public UnionInfoCallback(UnionInfoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        // presenter.view must still be set when the reply arrives.
        presenter.view.showUnionInfo(new Gson().fromJson(json, UnionInfoDao.class));
    }

    @Override
    public void onError(String e) {
        // A failed load goes through showDeleteError, the same call a failed delete uses.
        presenter.view.showDeleteError(e);
    }
}

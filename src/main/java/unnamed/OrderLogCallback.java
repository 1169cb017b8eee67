/*
 * Parses the backend's JSON array of pay records and gives it to the presenter's view through
 * payRecordSuccess, or passes the error text through fail. Both are dropped when the view is null.
 */
package unnamed;

import com.CytaVio.remote.bean.ZFRecordDataDao;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A page of the user's pay records.
 */
public class OrderLogCallback implements SubscriberOnNextListener<String> {
    private final OrderLogPresenterImpl presenter;

    public OrderLogCallback(OrderLogPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String json) {
        // The TypeToken keeps the element type, so Gson builds ZFRecordDataDao items rather than
        // generic maps.
        ArrayList<ZFRecordDataDao> records = new Gson().fromJson(json, new TypeToken<ArrayList<ZFRecordDataDao>>() {
        }.getType());
        if (presenter.view != null) {
            presenter.view.payRecordSuccess(records);
        }
    }

    @Override
    public void onError(String e) {
        if (presenter.view != null) {
            presenter.view.fail(e);
        }
    }
}

/*
 * Turns the backend's JSON reply into ZFViewSpareDao pay page data and hands it to the presenter's
 * view through showSpareQr; an error goes to showMessage. Both are skipped while the presenter's
 * view is null.
 */
package unnamed;

import com.CytaVio.remote.bean.ZFViewSpareDao;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.google.gson.Gson;

/**
 * Opens the pay page that the backend gives for the order; an error is shown as a message.
 */
public class SpareCallback implements SubscriberOnNextListener<String> {
    private final PaymentPresenterImpl presenter;
    private final String orderId;

    public SpareCallback(PaymentPresenterImpl presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onNext(String json) {
        ZFViewSpareDao data = new Gson().fromJson(json, ZFViewSpareDao.class);
        // Gives the page this callback's order id when the reply carries none.
        if (data.getOrderId() == null) {
            data.setOrderId(orderId);
        }
        if (presenter.view != null) {
            presenter.view.showSpareQr(data);
        }
    }

    @Override
    public void onError(String e) {
        if (presenter.view != null) {
            presenter.view.showMessage(e);
        }
    }
}

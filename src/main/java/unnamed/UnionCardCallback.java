/*
 * Passes the backend's reply to a bank card being added straight to the presenter's view: the
 * message goes to showSuccess and the error text to showError.
 */
package unnamed;

import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;

/**
 * The backend's answer to a new bank card.
 */
public class UnionCardCallback implements SubscriberOnNextListener<String> {
    private final UnionCardPresenterImpl presenter;

    public UnionCardCallback(UnionCardPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String msg) {
        presenter.view.showSuccess(msg);
    }

    @Override
    public void onError(String e) {
        presenter.view.showError(e);
    }
}

/*
 * Hands the reply to a card deletion to the presenter's view unchanged, with no parsing: a success
 * message goes to showDeleteSuccess and an error text to showDeleteError.
 */
package unnamed;

import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;

/**
 * The backend's answer to deleting a bank card.
 */
public class UnionDeleteCallback implements SubscriberOnNextListener<String> {
    private final UnionInfoPresenterImpl presenter;

    public UnionDeleteCallback(UnionInfoPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(String msg) {
        presenter.view.showDeleteSuccess(msg);
    }

    @Override
    public void onError(String e) {
        presenter.view.showDeleteError(e);
    }
}

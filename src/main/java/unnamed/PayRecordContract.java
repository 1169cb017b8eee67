package unnamed;

import android.content.Context;

import com.CytaVio.module.BasePresenter;
import com.CytaVio.module.BaseView;
import com.CytaVio.remote.bean.ZFRecordDataDao;

import java.util.ArrayList;

/**
 * Contract between the payment-record view and its presenter.
 */
public class PayRecordContract {

    public interface PayRecordView extends BaseView<PayRecordPresenter> {

        void fail(String error);

        void payRecordSuccess(ArrayList<ZFRecordDataDao> payRecordDaos);

    }

    public interface PayRecordPresenter extends BasePresenter {

        /**
         * Loads a page of the user's records; the results come back through payRecordSuccess, or
         * fail with an error message.
         */
        void loadPayRecords(Context context, int page);

    }

}

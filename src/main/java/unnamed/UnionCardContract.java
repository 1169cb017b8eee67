/*
 * Defines the add-bank-card screen: the presenter sends one UnionCardDao, and the view shows a
 * success or an error message.
 */
package unnamed;

import android.content.Context;

import com.CytaVio.module.BasePresenter;
import com.CytaVio.module.BaseView;
import com.CytaVio.remote.bean.UnionCardDao;

public class UnionCardContract {
    public interface UnionCardView extends BaseView<UnionCardPresenter> {
        void showSuccess(String msg);
        void showError(String msg);
    }

    public interface UnionCardPresenter extends BasePresenter {
        void addUnionCard(Context mContext, UnionCardDao data);
    }
}

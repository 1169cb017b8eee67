/*
 * Defines the saved-card list screen: the presenter loads the user's cards and deletes one by card
 * number, and the view shows the list or the result of a delete.
 */
package unnamed;

import android.content.Context;

import com.CytaVio.module.BasePresenter;
import com.CytaVio.module.BaseView;
import com.CytaVio.remote.bean.UnionInfoDao;

public class UnionInfoContract {
    public interface UnionInfoView extends BaseView<UnionInfoPresenter> {
        void showUnionInfo(UnionInfoDao data);
        void showDeleteSuccess(String msg);
        void showDeleteError(String msg);
    }

    public interface UnionInfoPresenter extends BasePresenter {
        void loadUnionInfo(Context mContext);
        void deleteUnionCard(Context mContext, String card);
    }
}

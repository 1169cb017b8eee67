/*
 * Lists the user's saved bank cards for an order, lets one be deleted, and opens a card payment
 * page for a tapped card. The constructor creates a UnionInfoPresenterImpl that registers itself,
 * and onCreateView sets up the list and requests the cards. Results arrive in showUnionInfo and
 * the two delete methods, with selectedPosition linking a delete request to its result. Tapping a
 * card builds a payment URL from the base URL, uid, card number and orderId and opens it in a
 * WebPayFragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.CytaVio.module.BackBaseFragment;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.bean.UnionCardDao;
import com.CytaVio.remote.bean.UnionInfoDao;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.MResources;

import java.util.ArrayList;

public class UnionInfoFragment extends BackBaseFragment implements View.OnClickListener, UnionCardAdapter.UnionCardListener, UnionInfoContract.UnionInfoView {
    private ListView listView;
    private UnionCardAdapter adapter;
    private RelativeLayout addCardLayout;

    private UnionInfoContract.UnionInfoPresenter presenter;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((UnionInfoContract.UnionInfoPresenter) presenter);
    }

    /**
     * Order id read from the fragment arguments. It ends up in the payment URL and in the
     * WebPayFragment arguments.
     */
    private String orderId;

    /**
     * The list handed to the adapter. It is changed in place, and each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<UnionCardDao> cards;

    public UnionInfoFragment(){
        // the presenter registers itself through setPresenter
        new UnionInfoPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(),"l_frg_unioninfo","layout"),container,false);
        listView = rootView.findViewById(MResources.resourceId(getActivity(),"unionInfoLV","id"));
        addCardLayout = rootView.findViewById(MResources.resourceId(getActivity(),"addCardRlLayout","id"));

        addCardLayout.setOnClickListener(this);
        cards = new ArrayList<>();
        adapter = new UnionCardAdapter(cards);
        listView.setAdapter(adapter);
        adapter.setOnUnionInfoDeleteListener(this);

        requestUnionInfo();

        ((BaseAccountActivity)getActivity()).setTopTitle("银行卡");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(false);
        return rootView;
    }

    private void requestUnionInfo(){
        // Requires arguments holding an orderId, as openUnionInfo in PaymentFragment supplies. The
        // order id is read before the cards are requested.
        orderId = getArguments().getString("orderId");
        presenter.loadUnionInfo(getActivity());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.resourceId(getActivity(),"addCardRlLayout","id")){
            UnionCardFragment fragment = new UnionCardFragment();
            replaceFragmentToAccountActivity(fragment,true);
        }
    }

    public void attachPresenter(UnionInfoContract.UnionInfoPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void showUnionInfo(UnionInfoDao data) {
        // A null or empty card list leaves the current rows and the list visibility as they were.
        if (data.getCard()!=null&&data.getCard().size()>0){
            listView.setVisibility(View.VISIBLE);
            cards.clear();
            cards.addAll(data.getCard());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row index of the pending delete, or -1 when none is pending. Only one delete is tracked, so
     * a second delete before a result replaces the first index.
     */
    private int selectedPosition = -1;

    @Override
    public void showDeleteSuccess(String msg) {
        // A success with no pending delete is ignored. Otherwise the row at the stored index is
        // removed: for example, index 1 of cards A, B, C leaves A, C.
        if (selectedPosition != -1){
            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            cards.remove(selectedPosition);
            adapter.notifyDataSetChanged();
            selectedPosition = -1;
        }
    }

    @Override
    public void showDeleteError(String msg) {
        // Resetting here means a later success without a new delete is ignored.
        selectedPosition = -1;
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }


    /**
     * Stores the row index before sending, because the delete result carries only a message and
     * the index is needed to remove the right row.
     */
    @Override
    public void onDelete(int position) {
        selectedPosition = position;
        String unioncard = cards.get(position).getCard();
        presenter.deleteUnionCard(getActivity(), unioncard);
    }

    @Override
    public void onItemClick(int position) {
        String userId = UserManager.getInstance().getUser().getUid();
        String unioncard = cards.get(position).getCard();

        Bundle args = new Bundle();
        StringBuilder url = new StringBuilder();
        // For uid u1, card 6222 and order o9, this gives the base URL followed by
        // /Api/Pay/UnionPayNative/userCode/u1/card/6222/orderId/o9. The values are appended
        // without encoding.
        url.append(RetrofitUtil.getBaseUrl())
                .append("/Api/Pay/UnionPayNative")
                .append("/userCode/")
                .append(userId)
                .append("/card/")
                .append(unioncard)
                .append("/orderId/")
                .append(orderId);
        args.putString("url",url.toString());
        // Uses the same url and orderId keys that PaymentFragment passes for the QR pages.
        args.putString("orderId",orderId);

        popStack();
        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        replaceFragmentToAccountActivity(fragment,true);
    }
}

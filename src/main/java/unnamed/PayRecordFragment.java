/*
 * Shows the pay records in a list. Creating the fragment makes its presenter, onCreateView asks it
 * for page 1, and the reply fills the list through payRecordSuccess or shows a toast through fail.
 * The adapter reads the fragment's own records list, so results are copied into that list in
 * place. Destroying the fragment unsubscribes the presenter.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.CytaVio.module.BackBaseFragment;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.bean.ZFRecordDataDao;
import com.CytaVio.utils.MResources;

import java.util.ArrayList;

/**
 * 充值记录：the user's pay records; a row's copy button copies its order id.
 */
public class PayRecordFragment extends BackBaseFragment implements PayRecordContract.PayRecordView, PayRecordAdapter.PayRecordCopyListener {
    private PayRecordContract.PayRecordPresenter presenter;
    /**
     * Shared with the adapter, so it must be changed in place and never replaced, or the list
     * would keep showing the old data.
     */
    private final ArrayList<ZFRecordDataDao> records = new ArrayList<>();
    private PayRecordAdapter adapter;

    public PayRecordFragment() {
        // the presenter registers itself through setPresenter
        new OrderLogPresenterImpl(this);
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (PayRecordContract.PayRecordPresenter) presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_payrecord", "layout"), container, false);
        ListView listView = rootView.findViewById(MResources.getId(getActivity(), "payRecordLV"));
        adapter = new PayRecordAdapter(records);
        adapter.setOnCopyOrderIdListener(this);
        listView.setAdapter(adapter);

        ((BaseAccountActivity) getActivity()).setTopTitle("充值记录");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        // Runs after the title casts, which need a BaseAccountActivity host; the reply comes back
        // through payRecordSuccess or fail.
        presenter.loadPayRecords(getActivity(), 1);
        return rootView;
    }

    @Override
    public void fail(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void payRecordSuccess(ArrayList<ZFRecordDataDao> payRecordDaos) {
        // A reply replaces all rows; clearing first keeps a repeated load from duplicating them.
        records.clear();
        records.addAll(payRecordDaos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCopy(int position) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // position comes from the adapter, which shows records in the same order, so it picks the
        // tapped row's order id.
        clipboard.setPrimaryClip(ClipData.newPlainText("orderId", records.get(position).getOrderId()));
        Toast.makeText(getActivity(), "订单号已复制", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}

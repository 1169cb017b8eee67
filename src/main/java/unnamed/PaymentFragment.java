/*
 * Shows the amount and subject of an order passed as JSON in the activity intent, lists the
 * order's payment types, and starts a payment when a type or the pay button is chosen. Field
 * initialization creates a PaymentPresenterImpl that registers itself through setPresenter, so
 * presenter is set before onCreateView runs. Ids 1, 2 and 4 go through the presenter, and the show
 * methods then open a WebPayFragment with a url and an orderId. Id 3 opens the card list locally.
 * onDestroy unsubscribes, which also clears presenter.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.CytaVio.module.BackBaseFragment;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.bean.ZFOrderDao;
import com.CytaVio.remote.bean.ZFTypeDao;
import com.CytaVio.remote.bean.ZFViewAlipayDao;
import com.CytaVio.remote.bean.ZFViewSpareDao;
import com.CytaVio.remote.bean.ZFViewWechatDao;
import com.CytaVio.utils.MResources;
import com.CytaVio.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 支付界面
 */
public class PaymentFragment extends BackBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PaymentContract.PaymentView {

    private TextView amountTv,productNameTv;
    private ListView typeListView;
    private PayTypeAdapter typeAdapter;
    private Button payButton;
    private ZFOrderDao order;
    private ArrayList<ZFTypeDao> payTypes;

    /**
     * Set through setPresenter, and set back to null when PaymentPresenterImpl.unsubscribe
     * detaches, which is why the lifecycle methods check it for null.
     */
    private PaymentContract.PaymentPresenter presenter;

    /**
     * Constructing this calls setPresenter on the half-built fragment. presenter has no
     * initializer, so the value stored at that point is kept.
     */
    private PaymentPresenterImpl payPresenter = new PaymentPresenterImpl(this);

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((PaymentContract.PaymentPresenter) presenter);
    }

    /**
     * Id of the selected payment type, compared in onClick and onItemClick: 1 Alipay, 2 WeChat, 3
     * UnionPay card, 4 spare. Any other value shows the choose-a-method toast.
     */
    int selectedPayType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_payview","layout"),container,false);
        amountTv = rootView.findViewById(MResources.getId(getActivity(),"amountTV"));
        productNameTv = rootView.findViewById(MResources.getId(getActivity(),"productNameTV"));
        payButton = rootView.findViewById(MResources.getId(getActivity(),"PayBtn"));
        typeListView = rootView.findViewById(MResources.getId(getActivity(),"typeLV"));

        payButton.setOnClickListener(this);
        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(false);

        loadPayTypes();
        return rootView;
    }

    /**
     * Requires the activity intent to carry pay_info as JSON that Gson can map to ZFOrderDao. It
     * must run after the views are looked up, because it writes amountTv and productNameTv
     * directly.
     */
    public void loadPayTypes(){
        String jsonOrder = getActivity().getIntent().getStringExtra("pay_info");
        Gson gson = new Gson();

        order = gson.fromJson(jsonOrder,ZFOrderDao.class);
        amountTv.setText("¥" + order.getAmount());
        productNameTv.setText(order.getSubject());

        payTypes = new ArrayList<>();
        // Types whose close value is 0 are skipped, so only non-zero ones are listed. For example,
        // close values 0, 1, 1 list only the last two types.
        for (ZFTypeDao type: order.getPayType()){
            if (type.getClose() == 0){
                continue;
            }
            payTypes.add(type);
        }
        // Requires at least one type to survive the filter. The first kept type is preselected,
        // and its id becomes selectedPayType before any tap.
        payTypes.get(0).setSelect(true);
        selectedPayType = payTypes.get(0).getId();

        typeAdapter = new PayTypeAdapter(payTypes);
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button id is resolved by name through MResources at click time rather than taken
        // from a generated constant.
        if (id == MResources.resourceId(getActivity(),"PayBtn","id")){
            // Case 3 makes no network call and opens the card list with the order id; the other
            // known ids go through the presenter.
            switch (selectedPayType){
                case 1://alipay
                    presenter.payAlipay(getActivity(),order.getOrderId());
                    break;
                case 2://wechat
                    presenter.payWechat(getActivity(),order.getOrderId());
                    break;
                case 3://unionpay
                    openUnionInfo(order.getOrderId());
                    break;
                case 4://spare
                    presenter.paySpare(getActivity(),order.getOrderId());
                    break;
                default:
                    ToastUtil.toastMsg(getActivity(), "请选择支付方式");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a row clears every select flag and then sets this row's flag, so exactly one
        // type is marked. The payment then starts at once, using the same dispatch as the pay
        // button.
        selectedPayType = payTypes.get(position).getId();
        for (int i=0;i<payTypes.size();i++){
            payTypes.get(i).setSelect(false);
        }
        payTypes.get(position).setSelect(true);
        typeAdapter.notifyDataSetChanged();

        switch (selectedPayType){
            case 1://alipay
                presenter.payAlipay(getActivity(),order.getOrderId());
                break;
            case 2://wechat
                presenter.payWechat(getActivity(),order.getOrderId());
                break;
            case 3://unionpay
                openUnionInfo(order.getOrderId());
                break;
            case 4://spare
                presenter.paySpare(getActivity(),order.getOrderId());
                break;
            default:
                // getActivity can be null while the fragment is detached, so the toast is skipped
                // in that case.
                if (getActivity()!=null){
                    ToastUtil.toastMsg(getActivity(), "请选择支付方式");
                }
        }
    }

    public void attachPresenter(PaymentContract.PaymentPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * The Alipay, WeChat and spare results are handled the same way: the response's code URL and
     * order id become the arguments of a new WebPayFragment.
     */
    @Override
    public void showAlipayQr(ZFViewAlipayDao data) {
        Bundle args = new Bundle();
        args.putString("url", data.getCodeUrl());
        args.putString("orderId",data.getOrderId());

        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        replaceFragmentToAccountActivity(fragment, true);
    }

    @Override
    public void showWechatQr(ZFViewWechatDao data) {
        Bundle args = new Bundle();
        args.putString("url", data.getCodeUrl());
        args.putString("orderId",data.getOrderId());

        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        replaceFragmentToAccountActivity(fragment, true);
    }

    /**
     * UnionInfoFragment reads orderId from these arguments in requestUnionInfo, so the key must
     * match.
     */
    private void openUnionInfo(String orderId){
        UnionInfoFragment fragment = new UnionInfoFragment();
        Bundle args = new Bundle();
        args.putString("orderId",orderId);
        fragment.setArguments(args);
        replaceFragmentToAccountActivity(fragment, true);
    }

    @Override
    public void showSpareQr(ZFViewSpareDao data) {
        Bundle args = new Bundle();
        args.putString("url", data.getCodeUrl());
        args.putString("orderId",data.getOrderId());

        WebPayFragment fragment = new WebPayFragment();
        fragment.setArguments(args);
        replaceFragmentToAccountActivity(fragment, true);
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity)getActivity()).setTopTitle("充值");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(false);

        // presenter is null once unsubscribe has detached it. subscribe itself does nothing in
        // PaymentPresenterImpl.
        if (presenter!=null){
            presenter.subscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels any pending payment request and nulls presenter through
        // setPresenter(null). payPresenter is dropped afterwards.
        if (presenter != null){
            presenter.unsubscribe();
        }
        payPresenter = null;
    }
}

/*
 * Collects bank card details, checks that none are blank, and sends them as a UnionCardDao through
 * the presenter. The constructor creates a UnionCardPresenterImpl that registers itself, so
 * presenter is set before any lifecycle method runs. The radio group sets cardType, and the add
 * button runs submitCard. showSuccess shows a toast and then pops the back stack, while showError
 * only shows the message.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.CytaVio.module.BackBaseFragment;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.bean.UnionCardDao;
import com.CytaVio.utils.MResources;

public class UnionCardFragment extends BackBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, UnionCardContract.UnionCardView {
    private RadioGroup cardTypeGroup;
    private RadioButton cardRadio;
    private EditText cardNumberEt, userNameEt, idCardEt, expiryEt, phoneEt;
    private Button addButton;

    private UnionCardContract.UnionCardPresenter presenter;

    /**
     * Card type sent with the request, either 1 or 2. It is set in onCreateView and changed by the
     * radio group.
     */
    private int cardType;

    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((UnionCardContract.UnionCardPresenter) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(),"l_frg_unioncard","layout"),container,false);
        cardTypeGroup = rootView.findViewById(MResources.resourceId(getActivity(),"typeRG","id"));
        cardRadio = rootView.findViewById(MResources.resourceId(getActivity(),"cardRB","id"));
        cardNumberEt = rootView.findViewById(MResources.resourceId(getActivity(),"unioncardET","id"));
        userNameEt = rootView.findViewById(MResources.resourceId(getActivity(),"userNameET","id"));
        idCardEt = rootView.findViewById(MResources.resourceId(getActivity(),"idcardET","id"));
        expiryEt = rootView.findViewById(MResources.resourceId(getActivity(),"timeET","id"));
        phoneEt = rootView.findViewById(MResources.resourceId(getActivity(),"phoneET","id"));
        addButton = rootView.findViewById(MResources.resourceId(getActivity(),"AddBtn","id"));

        addButton.setOnClickListener(this);
        // The listener is attached before check, so the check call already fires onCheckedChanged.
        // The assignment below sets 1 directly anyway.
        cardTypeGroup.setOnCheckedChangeListener(this);
        cardTypeGroup.check(cardRadio.getId());
        cardType = 1;

        ((BaseAccountActivity)getActivity()).setTopTitle("验证银行卡信息");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(true);

        return rootView;
    }

    public UnionCardFragment(){
        // the presenter registers itself through setPresenter
        new UnionCardPresenterImpl(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the add button is handled, and its id is resolved by name on each click.
        if (id == MResources.resourceId(getActivity(),"AddBtn","id")){
            submitCard();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The debit button (cardRB) is type 1, the other button type 2 (credit).
        cardType = checkedId == cardRadio.getId() ? 1 : 2;
    }

    /**
     * Values are trimmed before checking, so a field holding only spaces counts as empty. The
     * checks run in screen order and return at the first one stringIsEmpty reports, so each tap
     * handles one message at most.
     */
    private void submitCard(){
        String unioncard = cardNumberEt.getText().toString().trim();
        String username = userNameEt.getText().toString().trim();
        String idcard = idCardEt.getText().toString().trim();
        String time = expiryEt.getText().toString().trim();
        String phone = phoneEt.getText().toString().trim();

        if (stringIsEmpty(unioncard,"银行卡不能为空")) return ;
        if (stringIsEmpty(username,"持卡人姓名不能为空")) return ;
        if (stringIsEmpty(idcard,"身份证不能为空")) return ;
        if (stringIsEmpty(time,"有效期不能为空")) return ;
        if (stringIsEmpty(phone,"手机号码不能为空")) return ;

        // The five fields map one to one onto the request object, and the type comes from the
        // radio group.
        UnionCardDao data = new UnionCardDao();
        data.setCard(unioncard);//银行卡号
        data.setName(username);//用户名
        data.setIDCard(idcard);//身份证
        data.setExpDate(time);//有效期
        data.setMobile(phone);//手机号
        data.setType(cardType);
        presenter.addUnionCard(getActivity(), data);
    }


    public void attachPresenter(UnionCardContract.UnionCardPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void showSuccess(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
        // Pops the back stack to leave this screen once the card has been added.
        getFragmentManager().popBackStack();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // UnionCardPresenterImpl.subscribe does nothing, and its unsubscribe only cancels
        // requests, so presenter stays set for the life of the fragment.
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}

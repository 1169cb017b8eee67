/*
 * Handles the real-name form. A click trims both fields and stops, handing stringIsEmpty that
 * field's message, if either is empty. Otherwise it sends the user id, name and ID number to the
 * backend. The parameters come from RequestParamsFactory and pass through TransformUtil.getParams
 * keyed with AppConfig.EncryptToken + AppConfig.appKey. A ProgressSubscriber runs the request:
 * success toasts the backend's message and finishes the host activity, and an error is toasted.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.CytaVio.config.AppConfig;
import com.CytaVio.module.BackBaseFragment;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.MResources;
import com.CytaVio.utils.ToastUtil;

/**
 * 实名认证：the player's name and ID number go to the backend; success closes the page.
 */
public class RealNameFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * Bound in onCreateView; onClick reads them, so the view must be created first.
     */
    private EditText nameEt, idCardEt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_realname", "layout"), container, false);
        nameEt = rootView.findViewById(MResources.getId(getActivity(), "realNameET"));
        idCardEt = rootView.findViewById(MResources.getId(getActivity(), "realIdCardET"));
        rootView.findViewById(MResources.getId(getActivity(), "realNameBtn")).setOnClickListener(this);

        ((BaseAccountActivity) getActivity()).setTopTitle("实名认证");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String name = nameEt.getText().toString().trim();
        String idCard = idCardEt.getText().toString().trim();
        // The name is checked first; the ID number is checked only once the name is present.
        if (stringIsEmpty(name, "姓名不能为空")) return;
        if (stringIsEmpty(idCard, "身份证号码不能为空")) return;

        // Needs a logged-in user, because getUser() is dereferenced.
        String userId = UserManager.getInstance().getUser().getUid();
        String params = TransformUtil.getParams(RequestParamsFactory.getRealNameParamsData(getActivity(), userId, name, idCard),
                AppConfig.EncryptToken + AppConfig.appKey);
        RetrofitUtil.getInstance().realName(params, userId, new ProgressSubscriber<String>(true, getActivity(), new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String msg) {
                ToastUtil.toastMsg(getActivity(), msg);
                // finish closes the whole host activity, not only this fragment.
                getActivity().finish();
            }

            @Override
            public void onError(String e) {
                ToastUtil.toastMsg(getActivity(), e);
            }
        }));
    }
}

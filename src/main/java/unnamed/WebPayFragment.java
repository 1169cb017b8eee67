/*
 * Hosts the pay page in a WebView with JavaScript on. http and https links stay in the WebView,
 * and any other scheme is handed to the system as a view intent. The left flag, set on every
 * pause, makes each resume after the first query the order state. The reply is parsed as JSON: a
 * status of 0 sends PAY_SUCCESS with billNo through LSDK and finishes the activity, and any other
 * status is toasted. The arguments must hold the url and orderId strings.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.CytaVio.config.AppConfig;
import com.CytaVio.module.BackBaseFragment;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.http.RequestParamsFactory;
import com.CytaVio.remote.retrofit.progress.ProgressSubscriber;
import com.CytaVio.remote.retrofit.progress.SubscriberOnNextListener;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.remote.retrofit.util.TransformUtil;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Shows the pay page at the "url" argument; a link to another app opens that app. When the
 * player comes back to this page, the order ("orderId") is looked up: a paid order ends the pay
 * screen and reports paySuccess with the game's bill number.
 */
public class WebPayFragment extends BackBaseFragment {
    private WebView webView;
    private String orderId;
    /**
     * False until the first pause, so the resume that follows creation does not query; it is never
     * reset, so every later return queries again.
     */
    private boolean left;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        orderId = getArguments().getString("orderId");
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.toastMsg(getActivity(), "未安装支付应用");
                }
                // true tells the WebView not to load the non-web link, whether or not an app
                // opened it.
                return true;
            }
        });
        webView.loadUrl(getArguments().getString("url"));

        ((BaseAccountActivity) getActivity()).setTopTitle("支付");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        return webView;
    }

    @Override
    public void onPause() {
        super.onPause();
        left = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or missing orderId means there is nothing to check.
        if (left && !TextUtils.isEmpty(orderId)) {
            checkOrder();
        }
    }

    private void checkOrder() {
        String userId = UserManager.getInstance().getUser().getUid();
        String params = TransformUtil.getParams(RequestParamsFactory.getOrderStateParamsData(getActivity(), userId, orderId),
                AppConfig.EncryptToken + AppConfig.appKey);
        RetrofitUtil.getInstance().orderState(params, userId, new ProgressSubscriber<String>(true, getActivity(), new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String json) {
                // Expects a JSON object with an integer status and, when paid, a string billNo.
                JsonObject order = JsonParser.parseString(json).getAsJsonObject();
                if (order.get("status").getAsInt() == 0) {
                    LSDK.getInstance().send(LSDK.PAY_SUCCESS, order.get("billNo").getAsString());
                    // The reply can arrive after the fragment is detached, when getActivity() is
                    // null; the pay result is still sent in that case.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (getActivity() != null) {
                    ToastUtil.toastMsg(getActivity(), "订单未支付");
                }
            }

            @Override
            public void onError(String e) {
                if (getActivity() != null) {
                    ToastUtil.toastMsg(getActivity(), e);
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Frees the WebView before the fragment's view goes away.
        webView.destroy();
        super.onDestroyView();
    }
}

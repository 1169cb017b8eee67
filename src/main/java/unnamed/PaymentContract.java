/*
 * Pairs the payment screen's view and presenter interfaces. The presenter starts an Alipay, WeChat
 * or spare payment for an order id. The view receives the matching response object, whose code URL
 * and order id the fragment opens in a web page, or a message to show.
 */
package unnamed;

import android.content.Context;

import com.CytaVio.module.BasePresenter;
import com.CytaVio.module.BaseView;
import com.CytaVio.remote.bean.ZFViewAlipayDao;
import com.CytaVio.remote.bean.ZFViewSpareDao;
import com.CytaVio.remote.bean.ZFViewWechatDao;

public class PaymentContract {
    public interface PaymentView extends BaseView<PaymentPresenter> {
        void showAlipayQr(ZFViewAlipayDao data);
        void showWechatQr(ZFViewWechatDao data);
        void showSpareQr(ZFViewSpareDao data);
        void showMessage(String msg);
    }

    public interface PaymentPresenter extends BasePresenter {
        void payAlipay(Context mContext, String orderId);
        void payWechat(Context mContext, String orderId);
        void paySpare(Context mContext, String orderId);
    }
}

/*
 * Drives ordering end to end: Lgame.payment creates an order on the backend and starts
 * BaseAccountActivity in its pay showing type, which the tests then build and click through. The
 * pay screen shows one fragment in contentFL. Choosing a pay type swaps in a WebView that loads
 * the backend's pay page. Resuming the screen checks the order, so a paid order ends the screen
 * through the payment callback. Fusion mode routes payment to Xiaomi unless a stored change-pay
 * state sends it back to the SDK's screen.
 */
package com.CytaVio;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.CytaVio.common.IPaymentCallback;
import com.CytaVio.common.Lgame;
import com.CytaVio.common.PaymentInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.utils.LUtils;
import com.CytaVio.utils.MResources;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering, the pay screen, the web pay page and the pay result; Xiaomi pay in fusion mode. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest extends SdkTestSupport {

    /**
     * Order info for role r1 on server s1; the game's bill number is what paySuccess hands back.
     */
    static PaymentInfo payment(String billNo, String productId) {
        PaymentInfo info = new PaymentInfo();
        info.setBillNo(billNo);
        info.setProductId(productId);
        info.setRoleId("r1");
        info.setServerId("s1");
        return info;
    }

    /** Orders and opens the pay screen that the order starts. */
    static ActivityController<BaseAccountActivity> orderAndOpen(Activity game, PaymentInfo info) throws Exception {
        Lgame.payment(game, info);
        // Ordering is asynchronous, so the helper waits until the game activity has an intent
        // queued before taking it.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BaseAccountActivity.class.getName(), intent.getComponent().getClassName());
        // Showing type 2 is what the pay screen is opened with.
        assertEquals(2, intent.getIntExtra("showingType", 0));
        return Robolectric.buildActivity(BaseAccountActivity.class, intent).setup();
    }

    static Fragment shown(Activity screen) {
        // The fragment currently in contentFL; its root view changes as the screen moves between
        // the type list and the web page.
        return screen.getFragmentManager().findFragmentById(MResources.getId(screen, "contentFL"));
    }

    static String loadedUrl(Activity screen) throws Exception {
        // Waits until the shown fragment's root is a WebView, then reads the last URL its shadow
        // loaded.
        await(() -> shown(screen).getView() instanceof WebView);
        return shadowOf((WebView) shown(screen).getView()).getLastLoadedUrl();
    }

    static String text(Activity screen, String id) {
        return ((TextView) screen.findViewById(MResources.getId(screen, id))).getText().toString();
    }

    @Test
    public void paymentBeforeLoginAsksToLogIn() throws Exception {
        Lgame.payment(activity, payment("bill-0", "coin_60"));
        settle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPaidOrderEndsThePayScreenWithTheGamesBillNumber() throws Exception {
        initAndLogin();
        final List<String> paid = new ArrayList<>();
        Lgame.setPaymentCallback(new IPaymentCallback() {
            @Override
            public void paySuccess(String billNo) {
                paid.add(billNo);
            }
        });
        ActivityController<BaseAccountActivity> screen = orderAndOpen(activity, payment("bill-1", "coin_60"));
        BaseAccountActivity pay = screen.get();
        // Price and name come from the product list set up in SdkTestSupport, where coin_60 costs
        // 6.00.
        assertEquals("¥6.00", text(pay, "amountTV"));
        assertEquals("60 金币", text(pay, "productNameTV"));
        assertEquals("充值", text(pay, "titleTV"));
        ListView types = pay.findViewById(MResources.getId(pay, "typeLV"));
        assertEquals(4, types.getAdapter().getCount());

        // The pay button loads the alipay page for the new order; the order id is whatever follows
        // "orderId=", which is 8 characters long.
        pay.findViewById(MResources.getId(pay, "PayBtn")).performClick();
        String alipayUrl = loadedUrl(pay);
        assertTrue(alipayUrl, alipayUrl.startsWith(backend.url() + "/Api/Pay/Page?type=alipay&orderId="));
        String orderId = alipayUrl.substring(alipayUrl.indexOf("orderId=") + 8);

        WebViewClient client = shadowOf((WebView) shown(pay).getView()).getWebViewClient();
        // The web client takes the alipays: URL away from the WebView, returning true and starting
        // an intent with that URL as its data.
        assertTrue(client.shouldOverrideUrlLoading((WebView) shown(pay).getView(), "alipays://platformapi/startapp"));
        assertEquals("alipays://platformapi/startapp", shadowOf(pay).getNextStartedActivity().getDataString());

        // Back returns to the type list; item 1 then loads the wechat page for the same order id.
        pay.findViewById(MResources.getId(pay, "backIV")).performClick();
        await(() -> shown(pay).getView().findViewById(MResources.getId(pay, "typeLV")) != null);
        ListView again = pay.findViewById(MResources.getId(pay, "typeLV"));
        again.performItemClick(null, 1, 1);
        assertEquals(backend.url() + "/Api/Pay/Page?type=wechat&orderId=" + orderId, loadedUrl(pay));

        // Pause and resume make the screen check the order; an unpaid order gets a toast and the
        // screen stays open.
        screen.pause().resume();
        await(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // After the backend marks the order paid, the next resume reports the game's bill number
        // and finishes the screen.
        backend.markPaid(orderId);
        screen.pause().resume();
        await(() -> !paid.isEmpty());
        assertEquals("bill-1", paid.get(0));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void eachProductIsOrderedAtItsOwnPriceAndAnUnknownOneIsRefused() throws Exception {
        initAndLogin();
        Lgame.payment(activity, payment("bill-2", "coin_300"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String order = shadowOf(activity).getNextStartedActivity().getStringExtra("pay_info");
        // The pay_info extra carries the product's own price, 30.00 for coin_300.
        assertEquals("30.00", JsonParser.parseString(order).getAsJsonObject().get("amount").getAsString());

        // An unknown product id is refused with a toast, and no screen starts.
        Lgame.payment(activity, payment("bill-3", "no_such_product"));
        await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fusionModePaysThroughXiaomiWhichAnswersUnpaid() throws Exception {
        AppConfig.isFusion = true;
        initAndLogin();
        // In fusion mode the order goes to Xiaomi, which answers unpaid here, so a failure toast
        // shows and the SDK's screen is not opened.
        Lgame.payment(activity, payment("bill-4", "coin_60"));
        await(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aStoredChangePayStateOpensTheSdksOwnScreenInFusionMode() throws Exception {
        AppConfig.isFusion = true;
        initAndLogin();
        // A stored change-pay state of "1" makes fusion mode open the SDK's own pay screen
        // instead.
        LUtils.saveChangePayState(activity, "1");
        Lgame.payment(activity, payment("bill-5", "coin_60"));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("showingType", 0));
    }
}

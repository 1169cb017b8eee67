/*
 * Robolectric tests that drive the bank card and pay record screens as a player would, checking
 * toasts, rows, the clipboard and the loaded URL against the test backend. The first test opens
 * the card list from the payment screen, checks the form's validation, adds two cards, swipes one
 * open to delete it and pays with the other. The second creates an order and then opens the pay
 * records page on its own. The payment helpers are imported from PaymentJobsTest.
 */
package com.CytaVio;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.CytaVio.common.Lgame;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.user.UserManager;
import com.CytaVio.utils.MResources;
import com.CytaVio.wight.PullToRefresh.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UnionCardFragment;
import unnamed.UnionInfoFragment;

import static com.CytaVio.PaymentJobsTest.loadedUrl;
import static com.CytaVio.PaymentJobsTest.orderAndOpen;
import static com.CytaVio.PaymentJobsTest.payment;
import static com.CytaVio.PaymentJobsTest.shown;
import static com.CytaVio.PaymentJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved bank cards, adding a card, and the pay records. */
@RunWith(RobolectricTestRunner.class)
public class CardAndRecordJobsTest extends SdkTestSupport {

    /**
     * Builds a fresh row view straight from the adapter with no convert view, so it works without
     * a layout pass.
     */
    private static View row(Activity screen, String list, int position) {
        ListView listView = screen.findViewById(MResources.getId(screen, list));
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String rowText(View row, String id) {
        return ((TextView) row.findViewById(MResources.getId(row.getContext(), id))).getText().toString();
    }

    /**
     * Returns -1 when the list is not on screen, which lets await tell a missing list from an
     * empty one.
     */
    private static int rows(Activity screen, String list) {
        ListView listView = screen.findViewById(MResources.getId(screen, list));
        return listView == null ? -1 : listView.getAdapter().getCount();
    }

    /**
     * Each id in typeClicks is checked in order and a RadioGroup keeps only the last, so the last
     * one sets the card type. Returns once the success toast shows and the list fragment is back.
     */
    private static void addCard(Activity screen, String card, String... typeClicks) throws Exception {
        screen.findViewById(MResources.getId(screen, "addCardRlLayout")).performClick();
        await(() -> shown(screen) instanceof UnionCardFragment && shown(screen).getView() != null);
        RadioGroup types = screen.findViewById(MResources.getId(screen, "typeRG"));
        for (String type : typeClicks) {
            types.check(MResources.getId(screen, type));
        }
        String[][] fields = {{"unioncardET", card}, {"userNameET", "张三"}, {"idcardET", "110101199001011234"},
                {"timeET", "1228"}, {"phoneET", "13800000000"}};
        for (String[] field : fields) {
            ((EditText) screen.findViewById(MResources.getId(screen, field[0]))).setText(field[1]);
        }
        screen.findViewById(MResources.getId(screen, "AddBtn")).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()) && shown(screen) instanceof UnionInfoFragment);
    }

    @Test
    public void savedCardsAreAddedListedDeletedAndPaidWith() throws Exception {
        String userCode = initAndLogin().getUserCode();
        BaseAccountActivity screen = orderAndOpen(activity, payment("bill-c", "coin_60")).get();
        ListView types = screen.findViewById(MResources.getId(screen, "typeLV"));
        // Item 2 of the pay type list is expected to open the saved cards.
        types.performItemClick(null, 2, 2);
        await(() -> shown(screen) instanceof UnionInfoFragment && rows(screen, "unionInfoLV") >= 0);
        assertEquals("银行卡", text(screen, "titleTV"));
        // The count is taken after settling, and later row checks are relative to it.
        settle();
        int before = rows(screen, "unionInfoLV");

        screen.findViewById(MResources.getId(screen, "addCardRlLayout")).performClick();
        await(() -> shown(screen) instanceof UnionCardFragment && shown(screen).getView() != null);
        // An empty form is expected to stop at the card number, and a form with a number to stop
        // at the holder's name.
        screen.findViewById(MResources.getId(screen, "AddBtn")).performClick();
        assertEquals("银行卡不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(MResources.getId(screen, "unioncardET"))).setText("6222020000001234");
        screen.findViewById(MResources.getId(screen, "AddBtn")).performClick();
        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        await(() -> shown(screen) instanceof UnionInfoFragment && shown(screen).getView() != null);

        // cardRB is checked last, so this card is the one the test expects as 储蓄卡 (debit); the
        // next card is 信用卡 (credit).
        addCard(screen, "6222020000001234", "creditRB", "cardRB");
        addCard(screen, "6225880000005678", "creditRB");
        await(() -> rows(screen, "unionInfoLV") == before + 2);
        View debit = row(screen, "unionInfoLV", before);
        assertEquals("储蓄卡", rowText(debit, "unionNameTV"));
        // Only the last four digits of 6222020000001234 are shown.
        assertEquals("****    ****    ****    1234", rowText(debit, "unionNumberTV"));
        View credit = row(screen, "unionInfoLV", before + 1);
        assertEquals("信用卡", rowText(credit, "unionNameTV"));

        SwipeMenuLayout swipe = (SwipeMenuLayout) credit;
        // Measured and laid out by hand, since a row from getView is never attached to a window.
        swipe.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 480, 100);
        long now = SystemClock.uptimeMillis();
        // Down at 400, then moves to 250 and 150: the scroll becomes 400 - 150 = 250, which is
        // clamped to menuWidth, and the release past half keeps the menu fully open.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 250, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 150, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 150, 50, 0));
        View delete = credit.findViewById(MResources.getId(screen, "deleteUnionInfo"));
        // The test expects the open menu to be exactly as wide as the delete button.
        assertEquals(delete.getWidth(), swipe.getScrollX());
        delete.performClick();
        // Clicking delete closes the row's menu at once.
        assertEquals(0, swipe.getScrollX());
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, rows(screen, "unionInfoLV"));

        // Tapping the remaining debit card starts a payment with it; the URL must carry the user
        // code, the card number and an orderId made of LS and digits.
        row(screen, "unionInfoLV", before).findViewById(MResources.getId(screen, "union_item_layout")).performClick();
        String url = loadedUrl(screen);
        // Dots in the backend URL are escaped so that the regex matches them literally.
        assertTrue(url, url.matches(backend.url().replace(".", "\\.") + "/Api/Pay/UnionPayNative/userCode/" + userCode
                + "/card/6222020000001234/orderId/LS\\d+"));
    }

    @Test
    public void payRecordsAreListedAndAnOrderIdIsCopied() throws Exception {
        initAndLogin();
        Lgame.payment(activity, payment("bill-r", "coin_60"));
        // The records page is opened only after payment has started an activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent records = new Intent(activity, BaseAccountActivity.class)
                .putExtra("showingType", BaseAccountActivity.SHOWING_PAY_RECORD);
        BaseAccountActivity screen = Robolectric.buildActivity(BaseAccountActivity.class, records).setup().get();
        await(() -> rows(screen, "payRecordLV") > 0);
        assertEquals("充值记录", text(screen, "titleTV"));
        // The test expects the last row to show 6.00 with the l_pay_fail icon.
        View last = row(screen, "payRecordLV", rows(screen, "payRecordLV") - 1);
        assertEquals("6.00", rowText(last, "amount"));
        ImageView status = last.findViewById(MResources.getId(screen, "status"));
        assertEquals(MResources.getDrawableId(screen, "l_pay_fail"), shadowOf(status.getDrawable()).getCreatedFromResId());

        String orderId = rowText(last, "orderId");
        // Copying must put the exact order id text shown in the row on the clipboard.
        last.findViewById(MResources.getId(screen, "copyOrderId")).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isLogin());
    }
}

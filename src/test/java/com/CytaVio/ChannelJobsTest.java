/*
 * Robolectric tests that drive XaiChannelSdk through the calls a host game makes and check what it
 * reports back. Every listener callback is appended to host as a short string, and last() waits
 * for one and removes the newest, so each assertion reads the answer to the call just made.
 * loggedIn() requires init and login both to answer 0. The tests then check logout and quit, the
 * role reports, real-name status and a paid order.
 */
package com.CytaVio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.CytaVio.config.AppConfig;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.utils.MResources;
import com.google.gson.JsonObject;
import com.lorvelin.lib.sdk.XaiChannelSdk;
import com.xh.xaisdk.XaiListener;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;
import com.xh.xaisdk.model.XaiSDKConfigInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.CytaVio.PaymentJobsTest.loadedUrl;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** XaiChannelSdk run through its host's calls. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest extends SdkTestSupport {
    /**
     * Callback record, such as init:0:init success or login:0, with the newest last.
     */
    private final List<String> host = new ArrayList<>();
    /**
     * The login info from the latest onLogin, read by the tests for the game id and user code.
     */
    private LoginCallbackInfo login;

    private String last() throws Exception {
        await(() -> !host.isEmpty());
        return host.remove(host.size() - 1);
    }

    /**
     * Builds the config map the SDK reads, with gameId possibly null to test a missing id. It then
     * registers a listener that records each callback and runs onCreate on the test activity.
     */
    private XaiChannelSdk channel(String gameId) {
        Map<String, Object> config = new HashMap<>();
        config.put("channel", "xai");
        config.put("gameId", gameId);
        config.put("gameKey", APP_KEY);
        XaiChannelSdk channel = XaiChannelSdk.get();
        channel.setUp(new XaiSDKConfigInfo(config), new XaiListener() {
            public void onInit(int code, String msg) {
                host.add("init:" + code + ":" + msg);
            }

            public void onLogin(int code, LoginCallbackInfo info) {
                login = info;
                host.add("login:" + code);
            }

            public void onLogout(int code) {
                host.add("logout:" + code);
            }

            public void onQuit() {
                host.add("quit");
            }

            public void onVerifyRealName(int code, String result) {
                host.add("realName:" + code + ":" + result);
            }
        });
        channel.onCreate(activity, null);
        return channel;
    }

    private XaiChannelSdk loggedIn() throws Exception {
        XaiChannelSdk channel = channel(APP_ID);
        channel.sdkInit(activity, false);
        assertEquals("init:0:init success", last());
        channel.login();
        assertEquals("login:0", last());
        return channel;
    }

    @Test
    public void initLoginLogoutQuitAndChannelInfoAnswerTheHost() throws Exception {
        XaiChannelSdk channel = loggedIn();
        // onCreate stores the activity in LSDK, and onDestroy at the end clears it.
        assertSame(activity, LSDK.getInstance().mActivity);
        // Only progress dialogs may have appeared during init and login.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue("no welcome picture", shown instanceof android.app.ProgressDialog);
        }
        assertEquals(APP_ID, login.getGameId());
        assertTrue(!login.getUserCode().isEmpty() && !login.getToken().isEmpty());
        assertEquals("xai", channel.getChannelName());
        assertEquals("1.0.5", channel.getChannelVersion());
        // The config keys are expected to be exactly gameId and gameKey, in that order.
        assertArrayEquals(new String[]{"gameId", "gameKey"}, channel.getConfigKeys());
        assertTrue(channel.hadPlatformQuitUI());

        channel.logout();
        assertEquals("logout:0", last());
        channel.quit();
        // Quit shows a dialog, and pressing its positive button is what reports quit to the host.
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("quit", last());
        channel.onDestroy();
        assertNull(LSDK.getInstance().mActivity);
    }

    @Test
    public void initWithoutGameIdFails() throws Exception {
        channel(null).sdkInit(activity, false);
        assertEquals("init:-1:appId不能为空", last());
    }

    /**
     * Role name, level 30, VIP 2 and server s1 are fixed; only the action, the role id and the
     * others JSON vary.
     */
    private static SubmitInfo submit(int action, String roleId, JSONObject others) {
        SubmitInfo info = new SubmitInfo();
        info.setSubmitAction(action);
        info.setRoleId(roleId);
        info.setRoleName("勇者");
        info.setRoleLevel("30");
        info.setVipLevel("2");
        info.setServerId("s1");
        info.setOthers(others);
        return info;
    }

    @Test
    public void submitUserInfoReportsActionsZeroToTwoWithTheRolesLevel() throws Exception {
        XaiChannelSdk channel = loggedIn();
        String userCode = login.getUserCode();
        String[] scenes = {"enterServer", "createRole", "levelUp"};
        // Actions 0, 1 and 2 must be stored as enterServer, createRole and levelUp. Only action 1
        // sends balanceNum 88, which the backend records as currency; the others record 0.
        for (int action = 0; action < 3; action++) {
            channel.submitUserInfo(submit(action, "role" + action, action == 1 ? new JSONObject("{\"balanceNum\":\"88\"}") : null));
            // A final copy of the role id, since the lambda cannot capture the changing loop
            // variable.
            final String roleId = "role" + action;
            await(() -> backend.role(userCode, roleId) != null);
            JsonObject role = backend.role(userCode, roleId);
            assertEquals(scenes[action], role.get("sceneId").getAsString());
            assertEquals("30", role.get("level").getAsString());
            assertEquals("2", role.get("vip").getAsString());
            assertEquals(action == 1 ? "88" : "0", role.get("currency").getAsString());
        }
        // Action 3 is not reported: after settling, no role3 is stored.
        channel.submitUserInfo(submit(3, "role3", null));
        settle();
        assertNull(backend.role(userCode, "role3"));
    }

    @Test
    public void verifyRealNameReportsAnUnverifiedThenAVerifiedUser() throws Exception {
        // Login runs with AppConfig.isFusion true, and it is set back to false before the
        // real-name checks.
        AppConfig.isFusion = true;
        XaiChannelSdk channel = loggedIn();
        AppConfig.isFusion = false;
        channel.verifyRealName();
        // The expected text is built through JSONObject so that its form matches what the SDK
        // passes to onVerifyRealName.
        assertEquals("realName:0:" + new JSONObject("{\"isCert\":false,\"isAdult\":false}"), last());

        BaseAccountActivity page = Robolectric.buildActivity(BaseAccountActivity.class, new android.content.Intent()
                .putExtra("showingType", BaseAccountActivity.SHOWING_REAL_NAME)).setup().get();
        ((EditText) page.findViewById(MResources.getId(page, "realNameET"))).setText("李四");
        ((EditText) page.findViewById(MResources.getId(page, "realIdCardET"))).setText("11010119900101123X");
        page.findViewById(MResources.getId(page, "realNameBtn")).performClick();
        // The real-name page finishes its activity only on a successful reply.
        await(page::isFinishing);

        channel.verifyRealName();
        assertEquals("realName:0:" + new JSONObject("{\"isCert\":true,\"isAdult\":true}"), last());
    }

    @Test
    public void payOpensThePayScreenAndAPaidOrderShowsPaySuccess() throws Exception {
        XaiChannelSdk channel = loggedIn();
        PayInfo info = new PayInfo();
        info.setCpOrderId("cp-1");
        info.setProductId("coin_60");
        info.setRoleLevel(30);
        channel.pay(info);
        // pay starts the pay screen on the test activity, and the test builds that screen from the
        // started intent.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ActivityController<BaseAccountActivity> screen = Robolectric.buildActivity(BaseAccountActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        screen.get().findViewById(MResources.getId(screen.get(), "PayBtn")).performClick();
        String url = loadedUrl(screen.get());
        // 8 is the length of orderId=, so the rest of the URL is taken as the order id.
        backend.markPaid(url.substring(url.indexOf("orderId=") + 8));
        // Pausing and resuming makes the pay page query the order state, which is now paid.
        screen.pause().resume();
        await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}

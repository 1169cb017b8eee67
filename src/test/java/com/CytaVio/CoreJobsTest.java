/*
 * Exercises the SDK's init, login and logout entry points and the device-info and screen-fitting
 * helpers, each test starting from the state SdkTestSupport resets. Init and login go to the
 * shared backend and answer through Answer listeners, which the tests poll with await while the
 * main looper runs; settle is used where no answer is expected. Several tests change static
 * AppConfig flags or LSDK settings first, and these must be set before the init or login call they
 * affect.
 */
package com.CytaVio;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.CytaVio.common.Lgame;
import com.CytaVio.common.LoginMessageInfo;
import com.CytaVio.common.UserApiListenerInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.utils.DeviceInfo;
import com.CytaVio.utils.FitScreenUtils;
import com.CytaVio.utils.TelephonyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Init, login, logout and the device fields (the SDK core). */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest extends SdkTestSupport {

    @Test
    public void initAnswersSuccessOrTheBackendsRefusal() throws Exception {
        // Welcome is reset to false before each test, so switching it on here is what makes init
        // show a dialog; the dialog is checked right after init returns, before the looper runs.
        LSDK.getInstance().setWelcome(true);
        Answer<String> init = new Answer<>();
        Lgame.init(activity, APP_ID, APP_KEY, init);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // Once init's listener answers, init has also set the static isInit flag and put the
        // game's window into fullscreen.
        await(init::answered);
        assertEquals("init success", init.value);
        assertTrue(AppConfig.isInit);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Answer<String> empty = new Answer<>();
        // An empty appId is refused through fail, so error is set and value stays null.
        Lgame.init(activity, "", APP_KEY, empty);
        await(empty::answered);
        assertEquals("appId不能为空", empty.error);

        Answer<String> wrongKey = new Answer<>();
        // The backend knows APP_ID only together with APP_KEY, so any other key gets the signature
        // refusal.
        Lgame.init(activity, APP_ID, "other-key", wrongKey);
        await(wrongKey::answered);
        assertEquals("签名错误", wrongKey.error);
    }

    @Test
    public void withoutWelcomeInitShowsNoPicture() throws Exception {
        Answer<String> init = new Answer<>();
        Lgame.init(activity, APP_ID, APP_KEY, init);
        assertNull(ShadowDialog.getLatestDialog());
        await(init::answered);
    }

    @Test
    public void loginBeforeInitRunsInitAgain() throws Exception {
        Answer<String> init = new Answer<>();
        Lgame.init(activity, APP_ID, APP_KEY, init);
        await(init::answered);
        // Clearing value lets the same Answer detect a second initSuccess.
        init.value = null;
        // Forcing isInit false makes login see an uninitialised SDK.
        AppConfig.isInit = false;
        Answer<LoginMessageInfo> login = new Answer<>();
        Lgame.login(activity, login);
        // It is init's listener from the first call that answers again, which shows that login ran
        // init once more.
        await(init::answered);
        settle();
        assertTrue(AppConfig.isInit);
        // The login listener gets nothing on this path; settle gives it time to prove that.
        assertFalse(login.answered());
    }

    @Test
    public void theSameDeviceLogsInAsTheSameUser() throws Exception {
        LoginMessageInfo first = initAndLogin();
        assertNotNull(first.getUserCode());
        // A new user's name is its user code with "ls" in front.
        assertEquals("ls" + first.getUserCode(), first.getUserName());
        assertTrue(Lgame.getLoginState());
        // The android_id from setUp is unchanged, so a second login maps to the same user code but
        // gets a fresh token.
        Answer<LoginMessageInfo> again = new Answer<>();
        Lgame.login(activity, again);
        await(again::answered);
        assertEquals(first.getUserCode(), again.value.getUserCode());
        assertNotEquals(first.getLoginToken(), again.value.getLoginToken());
    }

    @Test
    public void logoutTellsTheUserListenerUnlessAccountSwitchIsClosed() throws Exception {
        initAndLogin();
        final List<Object> logouts = new ArrayList<>();
        Lgame.setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object token) {
                logouts.add(token);
            }
        });
        // With account switching closed, logout only shows a toast and keeps the user logged in;
        // the listener must get nothing, hence settle rather than await.
        Lgame.closeChangeAccount(true);
        Lgame.logout(activity);
        settle();
        assertTrue(logouts.isEmpty());
        assertTrue(Lgame.getLoginState());
        assertEquals("切换账号已关闭", ShadowToast.getTextOfLatestToast());

        // With switching open again, logout reaches the listener with the string "logout" as its
        // token and clears the login state.
        Lgame.closeChangeAccount(false);
        Lgame.logout(activity);
        await(() -> !logouts.isEmpty());
        assertEquals("logout", logouts.get(0));
        assertFalse(Lgame.getLoginState());
    }

    @Test
    public void fusionModeLogsInThroughXiaomi() throws Exception {
        // Must be set before initAndLogin, since fusion mode picks the init and login route; the
        // success toast and the "mi_" user name come from that route.
        AppConfig.isFusion = true;
        LoginMessageInfo user = initAndLogin();
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.getUserName().startsWith("mi_"));
        assertTrue(Lgame.getLoginState());

        // A SHOW_MESSAGE sent to LSDK becomes a toast of its text on the main looper, so the test
        // waits for it.
        LSDK.getInstance().send(LSDK.SHOW_MESSAGE, "小米商城配置错误!");
        await(() -> "小米商城配置错误!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deviceFieldsComeFromTheDevice() throws Exception {
        DeviceInfo device = new DeviceInfo();
        // The uuid is the name-based UUID of the android_id bytes written in setUp; the IMEI
        // fields must be non-empty, equal across instances and equal to each other.
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), device.getUuid());
        assertFalse(device.getImei1().isEmpty());
        assertEquals(device.getImei1(), new DeviceInfo().getImei1());
        assertEquals(device.getImei1(), device.getImei2());
        // System info is three @-separated fields, and only the middle one may be empty.
        assertTrue(device.getSystemInfo().matches("[^@]+@[^@]*@[^@]+"));
    }

    @Test
    public void deviceFieldsStayFilledWithoutPhonePermission() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // TelephonyInfo keeps its instance in a static field, so the field is cleared by
        // reflection; DeviceInfo then reads the device again without the permission instead of
        // reusing the earlier instance.
        Field cached = TelephonyInfo.class.getDeclaredField("telephonyInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        DeviceInfo device = new DeviceInfo();
        assertFalse(device.getImei1().isEmpty());
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), device.getUuid());
        assertTrue(device.getSystemInfo().matches("[^@]+@[^@]*@[^@]+"));
        assertNotNull(device.getScreen());
    }

    @Test
    public void fitScreenOnNotchLeavesTheStatusBarClearOverItsBackground() throws Exception {
        // A cutout 80 px deep at the top edge; the activity is built after this so that its window
        // sees the notch.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        Activity notched = Robolectric.buildActivity(Activity.class).setup().get();
        FitScreenUtils.fitScreen(notched);
        settle();
        // On a notched display fitScreen leaves fullscreen off and makes the status bar
        // transparent over a decor background.
        assertEquals(0, notched.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(Color.TRANSPARENT, notched.getWindow().getStatusBarColor());
        assertNotNull(notched.getWindow().getDecorView().getBackground());
    }

    @Test
    public void fitScreenWithoutNotchGoesFullScreen() throws Exception {
        // Without a cutout the same call sets the fullscreen flag.
        FitScreenUtils.fitScreen(activity);
        settle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNotNull(activity.getWindow().getDecorView().getBackground());
    }
}

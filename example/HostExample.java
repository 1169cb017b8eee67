import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import com.CytaVio.backend.SdkBackend;
import com.CytaVio.config.AppConfig;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.utils.MResources;
import com.google.gson.JsonParser;
import com.lorvelin.lib.sdk.XaiChannelSdk;
import com.xh.xaisdk.XaiListener;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;
import com.xh.xaisdk.model.XaiSDKConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example start (mvn -Pexample test): plays the channel host's part and no more. Under
 * Robolectric (Android's host here) and against the backend stand-in, it creates the game's
 * activity, hands XaiChannelSdk its config and a listener, and calls each channel job, printing
 * every callback the listener gets. It is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Drives the channel jobs in the order a game would call them. Each step is followed by
     * settle(), because the replies come back through the main looper.
     */
    @Test
    public void run() throws Exception {
        // The backend is built with the pre-init signing token, so it can check the init call
        // before any EncryptToken exists.
        SdkBackend backend = new SdkBackend(AppConfig.SECRETTOKEN);
        // This app id and key must match gameId and gameKey in the config map below.
        backend.addApp("1001", "game-key-1001");
        backend.addProduct("coin_60", "60 金币", "6.00");
        // Set before any channel call, so every request goes to this backend.
        System.setProperty(RetrofitUtil.BASE_URL, backend.url());

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed android_id gives every run the same device.
        Settings.System.putString(game.getContentResolver(), "android_id", "5f2a9c01d7e4b368");
        Map<String, Object> config = new HashMap<>();
        config.put("channel", "xai");
        config.put("gameId", "1001");
        config.put("gameKey", "game-key-1001");

        // This is a one-element array so the anonymous listener can keep the user code that the
        // role lookup at the end needs.
        final String[] userCode = new String[1];
        XaiChannelSdk channel = XaiChannelSdk.get();
        channel.setUp(new XaiSDKConfigInfo(config), new XaiListener() {
            public void onInit(int code, String msg) {
                print("onInit(" + code + ", " + msg + ")");
            }

            public void onLogin(int code, LoginCallbackInfo info) {
                // info can be null, so the stored code is null after a failed login.
                userCode[0] = info == null ? null : info.getUserCode();
                print("onLogin(" + code + ", " + info + ")");
            }

            public void onLogout(int code) {
                print("onLogout(" + code + ")");
            }

            public void onQuit() {
                print("onQuit()");
            }

            public void onVerifyRealName(int code, String result) {
                print("onVerifyRealName(" + code + ", " + result + ")");
            }
        });
        // The channel gets the game's activity before sdkInit, which uses the same activity.
        channel.onCreate(game, null);
        print("channel " + channel.getChannelName() + " " + channel.getChannelVersion());

        step("sdkInit");
        channel.sdkInit(game, false);
        settle();

        step("login");
        channel.login();
        settle();

        step("pay");
        PayInfo payInfo = new PayInfo();
        payInfo.setCpOrderId("game-bill-1");
        payInfo.setProductId("coin_60");
        payInfo.setRoleId("r1");
        payInfo.setRoleName("勇者");
        payInfo.setRoleLevel(30);
        payInfo.setServerId("s1");
        payInfo.setServerName("一区");
        channel.pay(payInfo);
        settle();
        // The pay call opens the SDK's pay screen, and the order travels as JSON in its pay_info
        // extra.
        Intent payScreen = shadowOf(game).getNextStartedActivity();
        print("pay screen opened with " + payScreen.getStringExtra("pay_info"));
        // The pay screen is built from the very intent the channel started.
        ActivityController<BaseAccountActivity> screen = Robolectric.buildActivity(BaseAccountActivity.class, payScreen).setup();
        Activity payActivity = screen.get();
        ((Button) payActivity.findViewById(MResources.getId(payActivity, "PayBtn"))).performClick();
        settle();
        // The order id is read from the same pay_info JSON the screen was given.
        String orderId = JsonParser.parseString(payScreen.getStringExtra("pay_info")).getAsJsonObject().get("orderId").getAsString();
        print("the player leaves the web page for order " + orderId + " without paying and comes back");
        // Pausing and resuming the pay screen plays the player's return. The toast printed next is
        // what the screen shows then.
        screen.pause().resume();
        settle();
        print("toast: " + ShadowToast.getTextOfLatestToast());

        step("submitUserInfo");
        SubmitInfo submitInfo = new SubmitInfo();
        submitInfo.setSubmitAction(1);
        submitInfo.setRoleId("r1");
        submitInfo.setRoleName("勇者");
        submitInfo.setRoleLevel("30");
        submitInfo.setVipLevel("2");
        submitInfo.setServerId("s1");
        submitInfo.setServerName("一区");
        channel.submitUserInfo(submitInfo);
        settle();
        // This uses the user code captured in onLogin, so it is null here if login failed.
        print("the backend has the role: " + backend.role(userCode[0], "r1"));

        step("verifyRealName");
        channel.verifyRealName();
        settle();

        step("logout");
        channel.logout();
        settle();

        step("quit");
        channel.quit();
        settle();
        // Quitting shows a dialog, and its positive button confirms.
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        print("the player confirms: " + exit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        backend.stop();
    }

    private static void step(String call) {
        System.out.println("host -> " + call);
    }

    private static void print(String line) {
        System.out.println("   " + line);
    }

    /** Runs the main looper while the backend answers. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 10 ms give the backend about 400 ms per step. Any callback that arrives
        // later is printed under the next step.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

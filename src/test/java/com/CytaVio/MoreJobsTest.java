/*
 * Covers the rest of the Lgame surface: exit, role reporting, real-name checks, sharing and app
 * links, the bound-phone lookup, config queries and the onCreate/onDestroy lifecycle. Callbacks of
 * several interfaces all land in one Record, whose last() waits for a call and pops the newest, so
 * each check consumes the latest answer. Tests that need a logged-in user get one through
 * loginNewUser. Results stored on the server side are read back through backend queries.
 */
package com.CytaVio;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.CytaVio.common.ExitListener;
import com.CytaVio.common.ExtraDataInfo;
import com.CytaVio.common.IPhoneStateCallback;
import com.CytaVio.common.IRealNameCallback;
import com.CytaVio.common.IShareCallback;
import com.CytaVio.common.Lgame;
import com.CytaVio.config.AppConfig;
import com.CytaVio.module.user.fragment.account.BaseAccountActivity;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.utils.MResources;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Exit, role data, real name, share, QQ group, WeChat account, bound phone, queries, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest extends SdkTestSupport {

    /** Every test gets its own account: the Xiaomi stand-in makes one per fresh device. */
    private String loginNewUser() throws Exception {
        // Fusion is on only around init and login and is off again before returning, so every call
        // the test makes afterwards takes the non-fusion path.
        AppConfig.isFusion = true;
        String userCode = initAndLogin().getUserCode();
        AppConfig.isFusion = false;
        return userCode;
    }

    /**
     * Each callback appends a tagged string, e.g. realName("u7", 0) becomes "realName:u7:0", and
     * the tests compare against these strings.
     */
    static class Record implements ExitListener, IRealNameCallback, IShareCallback, IPhoneStateCallback {
        final List<String> calls = new ArrayList<>();

        public void ExitSuccess(String msg) {
            calls.add("exit:" + msg);
        }

        public void fail(String error) {
            calls.add("fail:" + error);
        }

        public void realName(String userId, int isAdult) {
            calls.add("realName:" + userId + ":" + isAdult);
        }

        public void notRealName(String userId) {
            calls.add("notRealName:" + userId);
        }

        public void shareSuccess() {
            calls.add("shared");
        }

        public void shareFail(String msg) {
            calls.add("shareFail:" + msg);
        }

        public void phoneState(boolean isBind) {
            calls.add("bound:" + isBind);
        }

        /**
         * Waits up to about 5 s for at least one call, then removes and returns the newest; older
         * unread entries stay in the list.
         */
        String last() throws Exception {
            await(() -> !calls.isEmpty());
            return calls.remove(calls.size() - 1);
        }
    }

    @Test
    public void exitAsksThePlayerToConfirm() throws Exception {
        Record record = new Record();
        Lgame.exit(activity, record);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button ends the dialog without reaching the listener; settle gives a stray
        // answer time to appear.
        settle();
        assertTrue(record.calls.isEmpty());
        // A second exit shows a new dialog, and the positive button reports ExitSuccess with
        // "exit".
        Lgame.exit(activity, record);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("exit:exit", record.last());
    }

    @Test
    public void fusionExitAsksXiaomi() throws Exception {
        AppConfig.isFusion = true;
        // With both fusion and FUSION_EXIT on, exit is answered through the Xiaomi route directly,
        // and no confirm dialog is shown.
        AppConfig.FUSION_EXIT = true;
        Record record = new Record();
        Lgame.exit(activity, record);
        assertEquals("exit:exit", record.last());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Role data on server "s1" with a name derived from the id, e.g. "r1" gives "name-r1".
     */
    private static ExtraDataInfo role(String scene, String roleId, String level) {
        ExtraDataInfo info = new ExtraDataInfo();
        info.setScene_Id(scene);
        info.setRoleId(roleId);
        info.setRoleName("name-" + roleId);
        info.setLevel(level);
        info.setServerId("s1");
        return info;
    }

    @Test
    public void roleDataIsReportedPerRoleAndRoleOutEndsTheLastOne() throws Exception {
        String userCode = loginNewUser();
        Lgame.setExtraData(activity, role("enterServer", "r1", "10"));
        // The backend stores each role under its user code and role id, along with the sceneId as
        // sent.
        await(() -> backend.role(userCode, "r1") != null);
        Lgame.setExtraData(activity, role("createRole", "r2", "1"));
        await(() -> backend.role(userCode, "r2") != null);
        assertEquals("createRole", backend.role(userCode, "r2").get("sceneId").getAsString());
        // roleOut marks only the last reported role, r2, offline; r1 stays online.
        Lgame.roleOut();
        await(() -> !backend.role(userCode, "r2").get("online").getAsBoolean());
        assertTrue(backend.role(userCode, "r1").get("online").getAsBoolean());
    }

    @Test
    public void fusionRoleDataAlsoGoesToXiaomiForItsThreeScenes() throws Exception {
        AppConfig.isFusion = true;
        initAndLogin();
        // levelUp is forwarded to Xiaomi's role data, so its level becomes "30"; exitServer is not
        // forwarded, so the level stays "30" despite the "31" sent.
        Lgame.setExtraData(activity, role("levelUp", "r3", "30"));
        settle();
        assertEquals("30", MiCommplatform.getInstance().getRoleData().getLevel());
        Lgame.setExtraData(activity, role("exitServer", "r3", "31"));
        settle();
        assertEquals("30", MiCommplatform.getInstance().getRoleData().getLevel());
    }

    @Test
    public void realNameIsAnsweredBeforeAndAfterTheRealNamePage() throws Exception {
        String userCode = loginNewUser();
        Record record = new Record();
        // getRealNameInfo only queries and answers; it opens no page.
        Lgame.getRealNameInfo(activity, record);
        assertEquals("notRealName:" + userCode, record.last());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // isReal gives the same answer and also starts BaseAccountActivity with the real-name
        // showing type.
        Lgame.isReal(activity, record);
        assertEquals("notRealName:" + userCode, record.last());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseAccountActivity.SHOWING_REAL_NAME, page.getIntExtra("showingType", 0));

        BaseAccountActivity screen = Robolectric.buildActivity(BaseAccountActivity.class, page).setup().get();
        screen.findViewById(MResources.getId(screen, "realNameBtn")).performClick();
        // With an empty name the form is refused by a toast.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(MResources.getId(screen, "realNameET"))).setText("张三");
        ((EditText) screen.findViewById(MResources.getId(screen, "realIdCardET"))).setText("110101199001011234");
        screen.findViewById(MResources.getId(screen, "realNameBtn")).performClick();
        // A filled form is submitted; the page shows a success toast and finishes.
        await(screen::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());

        Lgame.getRealNameInfo(activity, record);
        // The query now reports the user as real-named, with 0 as the isAdult argument.
        assertEquals("realName:" + userCode + ":0", record.last());
    }

    @Test
    public void appsThatAreNotInstalledAreNamed() throws Exception {
        loginNewUser();
        Record record = new Record();
        // Robolectric's package manager has no QQ or WeChat installed. share therefore fails with
        // a named reason and a toast, and none of these calls starts an activity.
        Lgame.share(activity, record);
        assertEquals("shareFail:未安装QQ", record.last());
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        // An empty group key is rejected with its own toast, separate from the not-installed case
        // checked next.
        Lgame.addQGroup(activity, "");
        assertEquals("未传入QQ群组Key，请联系技术", ShadowToast.getTextOfLatestToast());
        Lgame.addQGroup(activity, "k123");
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());
        Lgame.wxPublicAccount(activity);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareStartsQqWhereItIsInstalled() throws Exception {
        loginNewUser();
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        // Registers a QQ activity that accepts a text/plain ACTION_SEND in the default category,
        // which share needs to resolve.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(qq, filter);
        Record record = new Record();
        Lgame.share(activity, record);
        assertEquals("shared", record.last());
        // share then reports success and starts an intent aimed at the QQ package.
        assertEquals("com.tencent.mobileqq", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void boundPhoneIsAnsweredFromTheAccount() throws Exception {
        String userCode = loginNewUser();
        Record record = new Record();
        // The answer follows the backend account: false until a phone is bound there, then true
        // for the same user.
        Lgame.isBindPhone(activity, "r1", record);
        assertEquals("bound:false", record.last());
        backend.bindPhone(userCode, "13800000000");
        Lgame.isBindPhone(activity, "r1", record);
        assertEquals("bound:true", record.last());
    }

    @Test
    public void agentAndVersionComeFromTheConfig() {
        // Agent, fuse-agent and version values come from the SDK's config; an empty key name
        // returns "" and shows a toast asking for one.
        assertEquals("lsdk", Lgame.getAgent(activity));
        assertEquals("plusx", Lgame.getFuseAgent(activity, "plusxAgent"));
        assertEquals("", Lgame.getFuseAgent(activity, ""));
        assertEquals("请传入要获取的参数名", ShadowToast.getTextOfLatestToast());
        assertEquals(LSDK.VERSION, Lgame.getVersion());
    }

    @Test
    public void argumentChecksToastOnTheCreatedActivityUntilItIsDestroyed() {
        // onCreate stores the activity in LSDK, and argument checks such as logout(null) toast on
        // it.
        Lgame.onCreate(activity);
        assertSame(activity, LSDK.getInstance().mActivity);
        Lgame.logout(null);
        assertEquals("Lgame --> logout切换账号接口必须传入 Activity", ShadowToast.getTextOfLatestToast());
        // Once onDestroy drops that activity, the same null argument makes logout throw a
        // RuntimeException with a non-empty message instead.
        Lgame.onDestroy(activity);
        try {
            Lgame.logout(null);
            fail();
        } catch (RuntimeException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
    }
}

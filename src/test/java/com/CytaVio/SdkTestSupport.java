/*
 * Base for the SDK tests: one backend shared by every test in the JVM, plus a setUp that resets
 * the SDK's static and singleton state and builds a fresh activity. await and settle run the main
 * looper in 10 ms steps so that posted callbacks and toasts take effect. Answer captures init and
 * login results, and initAndLogin chains the two calls, init first.
 */
package com.CytaVio;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.CytaVio.backend.SdkBackend;
import com.CytaVio.common.InitListener;
import com.CytaVio.common.Lgame;
import com.CytaVio.common.LoginListener;
import com.CytaVio.common.LoginMessageInfo;
import com.CytaVio.config.AppConfig;
import com.CytaVio.remote.retrofit.util.RetrofitUtil;
import com.CytaVio.sdk.LSDK;
import com.CytaVio.user.UserManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One backend stand-in for the whole run, the game's activity, and the SDK's state reset before
 * each test.
 */
public abstract class SdkTestSupport {
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "key-1001";
    protected static SdkBackend backend;
    protected Activity activity;

    @Before
    public void setUpSdk() throws Exception {
        // Static, so the backend is built once and shared; its URL becomes the Retrofit base URL
        // through a system property before any request is made.
        if (backend == null) {
            backend = new SdkBackend(AppConfig.SECRETTOKEN);
            backend.addApp(APP_ID, APP_KEY);
            backend.addProduct("coin_60", "60 金币", "6.00");
            backend.addProduct("coin_300", "300 金币", "30.00");
            System.setProperty(RetrofitUtil.BASE_URL, backend.url());
        }
        // A fixed android_id, so ids derived from the device are the same in every test.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3d4e5f60718");
        // These flags and the LSDK and UserManager singletons outlive a test, so each is reset
        // here; a test changes them after setUp and before the call it exercises.
        AppConfig.isInit = false;
        AppConfig.isFusion = false;
        AppConfig.FUSION_EXIT = false;
        UserManager.getInstance().logout();
        LSDK.getInstance().closeChangeAccount(false);
        LSDK.getInstance().setWelcome(false);
        LSDK.getInstance().mActivity = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until done is true, for 5 s at most. */
    public static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that is already true returns at once;
        // after 500 rounds the final assert fails with "timed out".
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /** Runs the main looper for a while, for a call that should answer nothing. */
    public static void settle() throws Exception {
        // 30 rounds of about 10 ms each, with no condition to stop early.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * value is set by either success callback and error by fail; both are volatile so that a write
     * from a callback thread is seen by the polling test.
     */
    public static class Answer<T> implements InitListener, LoginListener {
        public volatile T value;
        public volatile String error;

        @SuppressWarnings("unchecked")
        public void initSuccess(String msg) {
            value = (T) msg;
        }

        @SuppressWarnings("unchecked")
        public void loginSuccess(Object token) {
            value = (T) token;
        }

        public void fail(String e) {
            error = e;
        }

        /**
         * True once either field is set, so a test that reuses an Answer must clear value first.
         */
        public boolean answered() {
            return value != null || error != null;
        }
    }

    protected LoginMessageInfo initAndLogin() throws Exception {
        final Answer<String> init = new Answer<>();
        // Init must answer before login is called, since login on an uninitialised SDK runs init
        // again instead of answering.
        Lgame.init(activity, APP_ID, APP_KEY, init);
        await(init::answered);
        final Answer<LoginMessageInfo> login = new Answer<>();
        Lgame.login(activity, login);
        await(login::answered);
        return login.value;
    }
}

/*
 * Robolectric tests of AppActivity's script entry points, run against the stub SDKs. Before each
 * test the launcher activity is built and set up, which runs onCreate. A test then calls the
 * static methods, answers the login screen when needed, and checks what the stubs logged under the
 * bridge and TalkingData tags, the latest toast and the login state.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.trivialdrive.util.IabHelper;
import com.google.android.trivialdrive.util.IabResult;
import com.google.android.trivialdrive.util.Purchase;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The order as a script passes it; its productID, currencyAmount and order values reappear in
     * the charge request logged below.
     */
    private static final String GEM_PACK = "{\"productID\":\"gem_pack_1\",\"currencyAmount\":\"0.99\",\"order\":\"ORD-1\"}";

    private Intent launch;
    private AppActivity activity;

    @Before
    public void launch() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /**
     * Message texts logged under one tag, oldest first; TalkingDataTest reuses this.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private void answerLoginScreen(int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        // Answers the screen the LoginManager stub started, then idles the main looper so anything
        // posted during login has run before the test checks.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartsAppActivity() {
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        assertSame(activity, AppActivity.sContext);
    }

    @Test
    public void facebookLoginThenLogout() {
        AppActivity.fbLogin();
        answerLoginScreen(Activity.RESULT_OK,
                new Intent().putExtra("access_token", "tok-1").putExtra("user_id", "10215432198765433").putExtra("name", "Ann Lee"));
        assertEquals(List.of("cc.game.emit(\"on_login_sucess\", \"10215432198765433\");"), logs("Cocos2dxJavascriptJavaBridge"));
        assertEquals("Ann Lee  login...", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"id\":\"10215432198765433\",\"name\":\"Ann Lee\"}", AppActivity.getFbUserInfo());
        assertTrue(AppActivity.isFbLoggedIn());

        AppActivity.fbLogout();
        // Index 1, since the login's emit is entry 0.
        assertEquals("cc.game.emit(\"logout_sucess\", 1);", logs("Cocos2dxJavascriptJavaBridge").get(1));
        assertEquals("Ann Lee logout...", ShadowToast.getTextOfLatestToast());
        assertFalse(AppActivity.isFbLoggedIn());
        assertEquals("", AppActivity.getFbUserInfo());
    }

    @Test
    public void cancelledFacebookLoginEmitsNothing() {
        AppActivity.fbLogin();
        // A cancelled answer makes the LoginManager stub call onCancel and set no token.
        answerLoginScreen(Activity.RESULT_CANCELED, new Intent());
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
        assertFalse(AppActivity.isFbLoggedIn());
    }

    @Test
    public void unpaidPurchaseFailsAndBadRequestStartsNone() {
        // The stub IabHelper answers every purchase unpaid, so only one charge request is logged
        // and the toast reads "pay fail"; the line that is not JSON adds no second request.
        AppActivity.googlePay(GEM_PACK);
        AppActivity.googlePay("not json");
        // USD and 0.0 are not in GEM_PACK, so they come from GooglePlay itself.
        assertEquals(List.of("onChargeRequest ORD-1 gem_pack_1 0.99 USD 0.0 GooglePlay"), logs("TalkingData"));
        assertEquals("pay fail", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("Cocos2dxJavascriptJavaBridge").isEmpty());
    }

    @Test
    public void paidPurchaseIsConsumedAndEmitted() {
        GooglePlay googlePlay = GooglePlay.getInstance();
        // The current helper is kept and put back in finally, so the paying replacement never
        // outlives this test, even when the call throws.
        IabHelper store = googlePlay.helper;
        googlePlay.helper = new IabHelper(activity, "test key") {
            @Override
            public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                           OnIabPurchaseFinishedListener listener, String extraData) {
                // Reports a paid purchase at once, carrying the given sku and payload with token
                // TOKEN.
                listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "paid"), new Purchase(sku, extraData, "TOKEN", "sig"));
            }
        };
        try {
            AppActivity.googlePay(GEM_PACK);
        } finally {
            googlePlay.helper = store;
        }
        // Order, sku and token, joined by full-width commas.
        assertEquals(List.of("cc.game.emit(\"pay_sucess\", \"ORD-1，gem_pack_1，TOKEN\");"), logs("Cocos2dxJavascriptJavaBridge"));
        assertEquals("onChargeSuccess ORD-1", logs("TalkingData").get(1));
        assertEquals("pay sucess", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Hosts the game and connects it to Facebook login and Google Play billing. onCreate stores the
 * activity in sContext, initializes the Facebook SDK, hands the activity to FBLogin and creates
 * GooglePlay; activity results go to FBLogin's callback manager and to GooglePlay, so login and
 * purchase screens can report back. onDestroy stops both Facebook trackers and GooglePlay before
 * the activity itself. The static methods only forward script calls to FBLogin.getInstance() and
 * GooglePlay.getInstance().
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    public static AppActivity sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static so the static entry points and other classes can reach the running activity;
        // onDestroy never clears it.
        sContext = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        FBLogin.getInstance().setActivity(this);
        GooglePlay.getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FBLogin.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        GooglePlay.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        FBLogin.getInstance().getAccessTokenTracker().stopTracking();
        FBLogin.getInstance().getProfileTracker().stopTracking();
        GooglePlay.getInstance().onDestroy();
        super.onDestroy();
    }

    // 以下静态方法由游戏脚本通过 jsb.reflection.callStaticMethod 调用
    public static void fbLogin() {
        FBLogin.getInstance().login();
    }

    public static void fbLogout() {
        FBLogin.getInstance().logout();
    }

    public static String getFbUserInfo() {
        return FBLogin.getInstance().getLoggedInUserInfo();
    }

    public static boolean isFbLoggedIn() {
        return FBLogin.getInstance().isLoggedIn();
    }

    public static void googlePay(String json) {
        GooglePlay.getInstance().onClick(json);
    }
}

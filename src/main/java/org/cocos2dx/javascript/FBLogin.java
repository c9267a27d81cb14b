/*
 * Connects the game's JavaScript side to Facebook login. A shared instance registers one login
 * callback when it is built. login() opens the SDK login screen, and the SDK reports success
 * through that callback once the host activity passes its results into the CallbackManager.
 * getLoginInfo() then asks the Graph API for the user's id and name. Results go back to scripts as
 * cc.game.emit events run on the GL thread, each with a toast. The fields fbName and userInfo are
 * filled by these callbacks and read later, for example by the logout toast.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class FBLogin {

    /**
     * Updated by the tracker below and replaced on login success; isLoggedIn asks the SDK directly
     * and does not read this field.
     */
    private AccessToken accessToken;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    private LoginManager loginManager;

    private List<String> permissions = Collections.emptyList();
    /**
     * Kept current by profileTracker; getLoggedInUserInfo reads Profile.getCurrentProfile()
     * instead of this field.
     */
    private Profile profile;
    /**
     * Name of the last user seen by getLoginInfo or getLoggedInUserInfo, shown in the logout
     * toast; empty until one of them succeeds.
     */
    private String fbName = "";
    protected String userInfo;
    private CallbackManager callbackManager;
    /**
     * Must be set before login(), since the SDK login screen is launched from this activity.
     */
    private Activity activity;

    private static FBLogin Instance;

    /**
     * Created on first call and reused, so the login callback below is registered once for this
     * instance.
     */
    public static FBLogin getInstance() {
        if (Instance == null) {
            Instance = new FBLogin();
        }
        return Instance;
    }

    public void setActivity(Activity ac) {
        this.activity = ac;
    }

    public FBLogin() {
        // The host activity has to pass its onActivityResult data to this manager, reachable
        // through getCallbackManager, or onSuccess never runs.
        callbackManager = CallbackManager.Factory.create();
        accessToken = AccessToken.getCurrentAccessToken();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {
                accessToken = currentAccessToken;
            }
        };
        // Asks the SDK to load the profile for a token kept from an earlier session, so the
        // tracker can pick it up.
        Profile.fetchProfileForCurrentAccessToken();
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    Profile oldProfile,
                    Profile currentProfile) {
                    profile = currentProfile;
            }
        };
        profileTracker.startTracking();
        // Read permissions requested on every login().
        permissions = Arrays.asList("email", "user_likes", "user_status", "user_photos", "public_profile", "user_friends");
        getLoginManager().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                accessToken=loginResult.getAccessToken();
                // A login result carries only a token; the id sent to scripts comes from this
                // follow-up Graph request.
                getLoginInfo(accessToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });

    }

    //facebook登录认证
    public void login() {
        // Posted to the UI thread of AppActivity, so the SDK login screen starts there whatever
        // thread calls login().
        AppActivity.sContext.runOnUiThread(new Runnable(){
            public void run(){
                getLoginManager().logInWithReadPermissions(activity, permissions);
            }
        });
    }

    //facebook登出认证
    public void logout(){
        getLoginManager().logOut();
        // Reports logout at once, without waiting for an SDK callback; scripts receive the number
        // 1.
        evalString("logout_sucess","1");
    }

    // 获取用户信息
    public void getLoginInfo(AccessToken accessToken) {
        // Asynchronous /me request: the callback runs after executeAsync returns, so fbName and
        // userInfo keep their old values until then.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        if (null != object) {
                            fbName=object.optString("name");
                            // Keeps the whole response text, e.g. {"id":"1234","name":"Ann"}, for
                            // other code to read.
                            userInfo=object.toString();
                            evalString("on_login_sucess", object);
                        }else {
                            // A null object means no user data came back, so no event reaches the
                            // scripts and the user is asked to log in again.
                            showToast("Please re-login...");
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private FacebookListener facebookListener;

    public void setFacebookListener(FacebookListener facebookListener) {
        this.facebookListener = facebookListener;
    }

    public interface FacebookListener {
        void facebookLoginSuccess();//success
        void facebookLoginFail();//fail
    }

    public String getLoggedInUserInfo() {
        String info = "";
        // Reads the SDK's cached profile without a network call; returns an empty string until a
        // profile has loaded.
        Profile profile = Profile.getCurrentProfile();
        if(profile!=null){
            String userId = profile.getId();
            String userName = profile.getName();
            // Also refreshes fbName, so the logout toast has a name even when no Graph request ran
            // in this session.
            fbName=userName;
            JSONObject object = new JSONObject();
            try {
                object.put("id", userId);
                object.put("name",userName);
                info=object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public boolean isLoggedIn() {
        // Checks the SDK's current token instead of the cached field, so it reflects a logout done
        // through logout().
        return AccessToken.getCurrentAccessToken() != null;
    }

    private LoginManager getLoginManager() {
        // Lazily caches the SDK's shared LoginManager.
        if (loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
        return loginManager;
    }

    public AccessTokenTracker getAccessTokenTracker() {
        return accessTokenTracker;
    }

    public ProfileTracker getProfileTracker() {
        return profileTracker;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    //js回调，参数：用户id
    private void evalString(String key, JSONObject object) {
        showToast(object.optString("name")+"  login...");
        String id = object.optString("id");
        Log.e("id:",id);
        // For key on_login_sucess and id 1234 this builds cc.game.emit("on_login_sucess", "1234");
        // an empty id becomes "".
        final String jsCode = "cc.game.emit(\"" + key + "\", " + toJsArgument(id) + ");";
        // Bridge scripts run on the GL thread where the JavaScript engine lives, so the call is
        // queued there from the SDK callback thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    // Facebook ids pass to JS as a string literal: long numeric ids don't fit a JS number
    private static String toJsArgument(String id) {
        return JSONObject.quote(id);
    }

    //js回调，参数：登出
    private void evalString(String key,String user) {
        // The value is inserted unquoted, so it must already be a JavaScript expression: "1" gives
        // cc.game.emit("logout_sucess", 1);.
        final String jsCode = "cc.game.emit(\"" + key + "\", " + user + ");";
        if(user.equals("1")){
            showToast(fbName+" logout...");
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });

    }

    public void showToast(CharSequence text) {
        // Uses the SDK's application context, so it does not depend on setActivity.
        Toast.makeText(FacebookSdk.getApplicationContext(),
                text,
                Toast.LENGTH_SHORT).show();
    }
}

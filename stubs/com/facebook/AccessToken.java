// Stand-in for the Facebook SDK.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        // Trackers are told synchronously, before this method returns.
        AccessTokenTracker.notifyChanged(old, accessToken);
    }
}

// Stand-in for the Facebook SDK.
package com.facebook;

public class Profile {
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        // Trackers are told within this call, before it returns.
        ProfileTracker.notifyChanged(old, profile);
    }

    // The profile is set together with its user's token at login, so only a missing token changes it here.
    public static void fetchProfileForCurrentAccessToken() {
        if (AccessToken.getCurrentAccessToken() == null) setCurrentProfile(null);
    }
}

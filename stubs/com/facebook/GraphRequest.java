// Stand-in for the Facebook SDK: answers "me" from the current profile, later on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Sends nothing over the network; the answer is built from Profile once the main looper
        // runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    // The fields named by the "fields" parameter, or null when the token is not the current one.
    private JSONObject me() {
        Profile profile = Profile.getCurrentProfile();
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()) return null;
        JSONObject object = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                // Only id and name get values; other fields are put as null, which org.json drops.
                object.put(field, field.equals("id") ? profile.getId() : field.equals("name") ? profile.getName() : null);
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}

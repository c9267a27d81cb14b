// Stand-in for the Google Play billing helper.
package com.google.android.trivialdrive.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Prints the bare response number; the sample's message spells out a description of it.
        return "IabResult: " + message + " (response " + response + ")";
    }
}

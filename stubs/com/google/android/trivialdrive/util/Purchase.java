// Stand-in for the Google Play billing helper.
package com.google.android.trivialdrive.util;

public class Purchase {
    private final String sku;
    private final String developerPayload;
    private final String token;
    private final String signature;

    /**
     * Takes the fields directly; the sample's Purchase parses them from the Play purchase JSON.
     */
    public Purchase(String sku, String developerPayload, String token, String signature) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.token = token;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getSignature() {
        return signature;
    }
}

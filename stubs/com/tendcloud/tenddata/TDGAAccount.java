// Stand-in for the TalkingData analytics SDK: logs each call.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public static void setAccount(String accountId) {
        Log.i("TalkingData", "setAccount " + accountId);
    }
}

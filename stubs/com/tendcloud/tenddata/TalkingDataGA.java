// Stand-in for the TalkingData analytics SDK: logs each call.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
    public static void onEvent(String eventId, Map<String, Object> eventData) {
        Log.i("TalkingData", "onEvent " + eventId + " " + eventData);
    }
}

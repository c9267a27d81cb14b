/*
 * Extracts the first JSON object from text that wraps a JSON array in other characters, by cutting
 * out the bracketed span and parsing it.
 */
package org.cocos2dx.javascript.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static synchronized JSONObject getJsonObject(String s) {
        JSONObject result = null;
        try {
            // The result stays null when no bracketed span is found, the span fails to parse, or
            // the array is empty.
            s = getJsonStrFromNetData(s);
            JSONArray array = new JSONArray(s);
            if (array.length() > 0) {
                result = array.getJSONObject(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    // Returns the text from the first '[' to the last ']', or "" if there is none.
    public static synchronized String getJsonStrFromNetData(String s) {
        int begin = s.indexOf("[");
        int end = s.lastIndexOf("]");

        String result = "";
        // For "]x[", begin is 2 and end is 0, so the empty string is returned.
        if (begin >= 0 && end > begin) {
            result = s.substring(begin, end + 1);
        }

        return result;
    }
}

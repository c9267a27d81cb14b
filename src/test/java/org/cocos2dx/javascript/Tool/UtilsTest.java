/*
 * Plain JUnit checks of Utils: getJsonObject gives the first object of the bracketed array found
 * in text, and null when there are no brackets, the array is empty or its JSON is bad;
 * getJsonStrFromNetData gives an empty string when "]" comes before "[".
 */
package org.cocos2dx.javascript.Tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONException;
import org.junit.Test;

public class UtilsTest {
    @Test
    public void firstObjectOfTheBracketedArray() throws JSONException {
        assertEquals("a", Utils.getJsonObject("data: [{\"id\":\"a\"},{\"id\":\"b\"}] end").getString("id"));
    }

    @Test
    public void noObjectWithoutAUsableArray() {
        assertNull(Utils.getJsonObject("no brackets"));
        assertNull(Utils.getJsonObject("[]"));
        assertNull(Utils.getJsonObject("[{\"id\":]"));
        assertEquals("", Utils.getJsonStrFromNetData("] before ["));
    }
}

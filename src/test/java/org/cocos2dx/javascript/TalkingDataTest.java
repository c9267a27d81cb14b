/*
 * Checks that TalkingData passes an account and a well-formed event to the analytics stub, the
 * event's desc arriving as its data map, and that input that is not JSON logs nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TalkingDataTest {
    @Test
    public void accountAndWellFormedEventsReachAnalytics() {
        TalkingData.setAccount("player-7");
        TalkingData.onTalkingEvent("{\"id\":\"level_up\",\"desc\":\"reached level 3\"}");
        TalkingData.onTalkingEvent("not json");
        assertEquals(List.of("setAccount player-7", "onEvent level_up {desc=reached level 3}"),
                AppActivityTest.logs("TalkingData"));
    }
}

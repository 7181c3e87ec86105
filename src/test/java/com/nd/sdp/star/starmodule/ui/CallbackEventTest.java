package com.nd.sdp.star.starmodule.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An error event keeps its code once its message is read.
 */
public class CallbackEventTest {

    @Test
    public void anErrorWithoutMessageStaysAnError() {
        CallbackEvent<String> event = new CallbackEvent<>(404, null);
        assertNull(event.getMessage());
        assertTrue(event.isError());
        assertEquals(404, event.getCode());
    }
}

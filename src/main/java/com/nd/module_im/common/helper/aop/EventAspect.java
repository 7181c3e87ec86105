/*
 * Passes each call unchanged to utils.EventAspect, so IM code goes through this one entry point.
 */
package com.nd.module_im.common.helper.aop;

/**
 * Records the IM module's user events through the app's analytics aspect.
 */
public final class EventAspect {

    private EventAspect() {
    }

    public static void triggerEvent(String eventId, String label) {
        utils.EventAspect.triggerEvent(eventId, label);
    }
}

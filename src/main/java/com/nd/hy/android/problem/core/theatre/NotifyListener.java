/*
 * Single-method sink: helpers hand it FlowEvent objects, and the implementation decides how to
 * deliver them.
 */
package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.FlowEvent;

/**
 * Receives the events a problem's helpers raise while it is played.
 */
public interface NotifyListener {
    void postEvent(FlowEvent event);
}

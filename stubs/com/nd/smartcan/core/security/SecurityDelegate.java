// Stand-in for the maker's request security hub (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the handlers that every ClientResource request passes through before it is sent.
 */
public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final List<BeforeSendHandler> mBeforeSendHandlers = new CopyOnWriteArrayList<BeforeSendHandler>();

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null) {
            mBeforeSendHandlers.add(handler);
        }
    }

    /**
     * Runs the handlers in the order they were added.
     */
    public void beforeSend(IRequestDelegate request) throws ResourceException {
        for (BeforeSendHandler handler : mBeforeSendHandlers) {
            handler.handle(request);
        }
    }
}

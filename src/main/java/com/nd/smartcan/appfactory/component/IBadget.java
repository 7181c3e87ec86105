/*
 * Callers query a page's current badge and register a listener per page name, unregistering with
 * the same name and listener pair.
 */
package com.nd.smartcan.appfactory.component;

/**
 * A component whose pages carry badges: the host asks for a page's badge and registers to hear
 * when it changes.
 */
public interface IBadget {
    BadgetStatus queryBadget(String pageName);

    void registerBadgetChange(String pageName, IBadgetChangeListener listener);

    void unRegisterBadgetChange(String pageName, IBadgetChangeListener listener);
}

/*
 * itemOnClick carries a single flag; the page decides what a repeated tap does.
 */
package com.nd.smartcan.appfactory.component;

/**
 * A page shown in a tab of the host's main screen: told when the user taps its tab again (true when
 * the tab is the host's own system page rather than a native one).
 */
public interface ItemOnClickListener {

    void itemOnClick(boolean isSystemMsg);
}

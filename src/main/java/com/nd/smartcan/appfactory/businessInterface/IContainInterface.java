/*
 * Checks whether a page url is one of the tabs, and switches to it.
 */
package com.nd.smartcan.appfactory.businessInterface;

/**
 * An activity that holds pages as tabs.
 */
public interface IContainInterface {

    boolean hasTabPage(String pageUrl);

    void goTabPage(String pageUrl);
}

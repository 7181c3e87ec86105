/*
 * ComponentBase.goPageForResult starts the page from getActivityContext, with getRequestCode as
 * the request code.
 */
package com.nd.smartcan.appfactory.component;

import android.app.Activity;

/**
 * The caller of goPageForResult: the activity that gets the result and its request code.
 */
public interface ICallBackListener {

    Activity getActivityContext();

    int getRequestCode();
}

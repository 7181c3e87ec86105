/*
 * Gives components the application context, the UI handler and the app's current language.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import android.os.Handler;

/**
 * The application as the app factory shows it to components.
 */
public interface IApfApplication {

    Context getApplicationContext();

    Handler getUiHandler();

    String getAppLanguage();
}

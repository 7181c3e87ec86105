/*
 * Entry point of the life component. The host calls onInit, which stores this instance for static
 * access through instance(), and then afterInit, which releases BaseCmd's register lock. Only the
 * page named "me" is known: getPage maps it to LifeHomeActivity, and goPage starts that screen
 * with the page parameters as string extras. Incoming events go to BaseActivity.dispatchEvent
 * before the base class handles them.
 */
package com.nd.pbl.pblcomponent.base;

import android.content.Context;
import android.content.Intent;

import com.nd.pbl.pblcomponent.command.BaseCmd;
import com.nd.pbl.pblcomponent.home.LifeHomeActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * The life component (com.nd.pbl.pblcomponent): its "me" page is the life home page. A page
 * setting is read from the screen's intent (the page's parameters) first, then from the
 * component's properties.
 */
public class LifeComponent extends LifeComponentBase {

    private static final String PAGE_ME = "me";

    /**
     * Stays null until onInit runs, so instance() can return null; BaseActivity checks for this.
     */
    private static LifeComponent sInstance;

    public static LifeComponent instance() {
        return sInstance;
    }

    @Override
    public void onInit() {
        sInstance = this;
    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The life services can be called once the environment is set.
        BaseCmd.setRegisterLock(false);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = getIntent(context, pageUri);
        if (intent != null) {
            // Starting an activity from a non-activity context, such as the application context,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        if (PAGE_ME.equals(pageUri.getPageName())) {
            return new PageWrapper(LifeHomeActivity.class.getName(), pageUri);
        }
        // Any other page name returns null: this component has no such page.
        return null;
    }

    private Intent getIntent(Context context, PageUri pageUri) {
        if (!PAGE_ME.equals(pageUri.getPageName())) {
            return null;
        }
        Intent intent = new Intent(context, LifeHomeActivity.class);
        Map<String, String> params = pageUri.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Each parameter becomes a String extra, which the property readers below turn
                // back into text with String.valueOf.
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        return intent;
    }

    /** The intent's value of the setting, else the component property. */
    public String getPropertyString(Intent intent, String key) {
        Object value = intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
        // Example: an extra with value 5 returns "5"; a missing extra falls back to the
        // component's property.
        return value != null ? String.valueOf(value) : getProperty(key);
    }

    /** The intent's value of the setting ("true" or true), else the component property. */
    public boolean getPropertyBool(Intent intent, String key, boolean defaultValue) {
        Object value = intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value != null) {
            // Any text other than "true" (ignoring case) reads as false, even when the default is
            // true. Example: an extra of "yes" gives false.
            return Boolean.parseBoolean(String.valueOf(value));
        }
        return getPropertyBool(key, defaultValue);
    }

    @Override
    public void registerEvent(String event) {
        super.registerEvent(event);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // Screens are told first, synchronously on the calling thread, before the base class
        // handles the event.
        BaseActivity.dispatchEvent(methodName, param);
        return super.receiveEvent(context, methodName, param);
    }
}

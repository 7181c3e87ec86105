/*
 * The app factory's side of a component: it holds the context, id and property source set from
 * outside, answers page urls through getPage and turns them into intents with the url's parameters
 * as extras. Events reach receiveEventFromAppFactory, which by default finds a public method of
 * that name by reflection. The lifecycle hooks do nothing unless overridden, and properties fall
 * back to their defaults while no source is set.
 */
package com.nd.smartcan.appfactory.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A component of the app: the app factory creates it from the announced list, gives it its
 * context, id and properties, runs its lifecycle and sends it the pages and events of its id.
 */
public abstract class ComponentBase {

    /**
     * Null until setContext; getPropertyImage returns null while it is unset.
     */
    private Context mContext;
    private String mId;
    /**
     * Null until setPropertySource; every property getter then gives its default.
     */
    private IConfigBean mPropertySource;
    /**
     * Copy-on-write, so states can be added and checked from several threads without locking;
     * adding a state twice keeps one copy.
     */
    private final Set<String> mStates = new CopyOnWriteArraySet<String>();

    public abstract void onInit();

    public void afterInit() {
    }

    public void onDestroy() {
    }

    public void beforeInitByAsyn() {
    }

    public void afterInitByAsyn() {
    }

    public void initWithBlock() {
    }

    public boolean enableInitWithBlock() {
        return false;
    }

    /**
     * The app factory's login step: a component that overrides it calls super, which hands the
     * event on to loginEvent.
     */
    public void loginInEvent(MapScriptable param) {
        // Overriding loginInEvent without calling super skips loginEvent, so a subclass that only
        // overrides loginEvent would no longer hear the login.
        loginEvent(param);
    }

    public void logOutEvent(MapScriptable param) {
    }

    /**
     * The page of this component that the url names, or null when it has none.
     */
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // With no page here, pageIntent gives null and both goPage and goPageForResult do nothing
        // until a subclass returns one.
        return null;
    }

    /**
     * Opens the page that getPage gives, with the url's parameters as intent extras.
     */
    public void goPage(Context context, PageUri pageUri) {
        Intent intent = pageIntent(context, pageUri);
        if (intent == null) {
            return;
        }
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // The listener must be non-null; when it gives no activity, pageIntent returns null and
        // nothing is started.
        Activity activity = callBackListener.getActivityContext();
        Intent intent = pageIntent(activity, pageUri);
        if (intent != null) {
            activity.startActivityForResult(intent, callBackListener.getRequestCode());
        }
    }

    private Intent pageIntent(Context context, PageUri pageUri) {
        return pageIntent(context, pageUri, getPage(context, pageUri));
    }

    /**
     * The intent of a page: the url's parameters, decoded, as extras (an extra that the page's own
     * intent holds stays), then the page's own values. Null when there is no page.
     */
    public static Intent pageIntent(Context context, PageUri pageUri, PageWrapper page) {
        if (page == null || context == null) {
            return null;
        }
        // A page that brings its own intent has that intent filled in and returned; otherwise a
        // new intent is aimed at the page's class in the context's package.
        Intent intent = page.getIntent() != null ? page.getIntent()
                : new Intent().setClassName(context, page.getClassName());
        // Url parameters never replace an extra the page's intent already has, but the page's own
        // params below do replace them: with url a=1&b=2, an intent already holding a=9 and page
        // params b=3, the result holds a=9 and b=3.
        for (Map.Entry<String, String> param : pageUri.getParamHaveURLDecoder().entrySet()) {
            if (!intent.hasExtra(param.getKey())) {
                intent.putExtra(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, String> param : page.getParams().entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        return intent;
    }

    /**
     * Called for an event that this component registered a method for; methodName is that method.
     * A component that does not override it gets its public method(Context, MapScriptable), else
     * method(MapScriptable), called.
     */
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        // by default the event goes to the component's public method of that name
        try {
            Object result;
            try {
                // The two-argument form is tried first; only when it is missing does the call fall
                // back to method(MapScriptable), and a missing fallback ends in null below.
                result = getClass().getMethod(methodName, Context.class, MapScriptable.class)
                        .invoke(this, context, param);
            } catch (NoSuchMethodException e) {
                result = getClass().getMethod(methodName, MapScriptable.class).invoke(this, param);
            }
            // A method with another return type, or a void one, still runs but yields null.
            return result instanceof MapScriptable ? (MapScriptable) result : null;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            return null;
        } catch (java.lang.reflect.InvocationTargetException e) {
            // An exception thrown inside the called method is rethrown unchecked around its own
            // cause, so it reaches the caller instead of turning into null.
            throw new RuntimeException(e.getCause());
        }
    }

    public MapScriptable receiveEventFromAppFactory(Context context, String methodName, MapScriptable param) {
        // Routed through the protected receiveEvent so that a subclass overriding it receives
        // every event.
        return receiveEvent(context, methodName, param);
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setPropertySource(IConfigBean propertySource) {
        mPropertySource = propertySource;
    }

    public String getProperty(String key) {
        return getProperty(key, null);
    }

    public String getProperty(String key, String defaultValue) {
        return mPropertySource == null ? defaultValue : mPropertySource.getProperty(key, defaultValue);
    }

    /**
     * The page a property names (a cmp:// address), or null when the property is empty and so is
     * the default.
     */
    public PageUri getPropertyPageUri(String key, String defaultValue) {
        String value = getProperty(key, defaultValue);
        // A null or empty value gives null instead of a PageUri built from nothing.
        return value == null || value.length() == 0 ? null : new PageUri(value);
    }

    public void addState(String state) {
        mStates.add(state);
    }

    public boolean isStateExist(String state) {
        return mStates.contains(state);
    }

    /**
     * The component's properties from the app's configuration (empty when it has none).
     */
    public IConfigBean getComponentConfigBean() {
        // Without a source, a new ConfigBean is built on each call and not kept, so changes made
        // to it are lost.
        return mPropertySource == null ? new ConfigBean(null) : mPropertySource;
    }

    /**
     * Called when a user has signed in (the login event of the app factory).
     */
    public void loginEvent(MapScriptable param) {
    }

    /**
     * The image a property names: a file path, or the name of a drawable of the app (null when neither).
     */
    public android.graphics.drawable.BitmapDrawable getPropertyImage(String key) {
        String value = getProperty(key, null);
        Context context = getContext();
        if (value == null || value.length() == 0 || context == null) {
            return null;
        }
        android.graphics.Bitmap bitmap = null;
        // A value that names an existing file is decoded from disk first; only otherwise is it
        // looked up as a drawable of this package, e.g. "icon_home" finds the drawable icon_home.
        if (new java.io.File(value).isFile()) {
            bitmap = android.graphics.BitmapFactory.decodeFile(value);
        } else {
            int id = context.getResources().getIdentifier(value, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable of that name exists.
            if (id != 0) {
                bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), id);
            }
        }
        // A decode that fails leaves bitmap null, which gives a null result.
        return bitmap == null ? null : new android.graphics.drawable.BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The server environment the app runs against, from the app's "env" setting (MAF codes:
     * 1 dev, 2 test, 3 pressure test, 4 pre-formal, 5 formal, 8 party home, 10 AWS; else formal).
     */
    public com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE getEnvironment() {
        String env = com.nd.smartcan.appfactory.AppFactory.instance().getEnvironment("env", "");
        // The setting is trimmed, so " 3 " gives PRESSUER_TEST; "5", an empty or missing setting
        // and any unknown code all reach the FORMAL return at the end.
        env = env == null ? "" : env.trim();
        if ("1".equals(env)) {
            return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.DEV;
        } else if ("2".equals(env)) {
            return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.TEST;
        } else if ("3".equals(env)) {
            return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
        } else if ("4".equals(env)) {
            return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.PRE_FORMAL;
        } else if ("8".equals(env)) {
            return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.PARTY_HOME;
        } else if ("10".equals(env)) {
            return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.AWS;
        }
        return com.nd.smartcan.appfactory.keying.ProtocolConstant.ENV_TYPE.FORMAL;
    }

    /**
     * A boolean property ("true"/"false", any case); the default when it is missing or empty.
     */
    public boolean getPropertyBool(String key, boolean defaultValue) {
        String value = getProperty(key, null);
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        // parseBoolean is true only for "true" in any case, so "yes" or "1" give false, not the
        // default.
        return Boolean.parseBoolean(value.trim());
    }
}

// Stand-in for the maker's sign-in component (com.nd.sdp.uc_component, its login and logout pages),
// which no registry serves; sign-in services are not rebuilt. It keeps no screen of its own: its
// login page is the page that set_login_page gave it, else its login_uri setting, and the sessions
// are opened on the UCManager stand-in.
package com.nd.sdp.uc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

/**
 * The sign-in component: its login page, its logout page and the third-party sign-in (the
 * thirdparty_login_finish event, answered with exchange_thirdparty_token_done). After a sign-in or
 * a sign-out every created component hears of it.
 */
public class UcComponent extends ComponentBase {

    private static final String TAG = "UcComponent";
    /**
     * Page id whose configuration holds the login settings read by loginSetting, such as login_uri
     * and login_success_page.
     */
    private static final String LOGIN_PAGE_ID = "cmp://com.nd.sdp.uc_component/login";
    private static final String SET_LOGIN_PAGE = "set_login_page";
    private static final String THIRD_LOGIN_FINISH = "thirdparty_login_finish";
    private static final String THIRD_LOGIN_DONE = "exchange_thirdparty_token_done";

    /**
     * Volatile so that a value stored by receiveEvent is seen by goPage on any thread; while it is
     * null or empty, openLoginPage uses the login_uri setting.
     */
    private volatile String mLoginPage;

    @Override
    public void onInit() {
        // Each event is routed to this component under a method name equal to the event name,
        // which receiveEvent compares against.
        AppFactory.instance().registerEvent(getContext(), SET_LOGIN_PAGE, getId(), SET_LOGIN_PAGE);
        AppFactory.instance().registerEvent(getContext(), THIRD_LOGIN_FINISH, getId(), THIRD_LOGIN_FINISH);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        if (SET_LOGIN_PAGE.equals(methodName)) {
            // A missing page key stores null, which sends later logins back to the login_uri
            // setting.
            mLoginPage = (String) param.get("page");
        } else if (THIRD_LOGIN_FINISH.equals(methodName)) {
            loginThirdParty(context, param);
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Only the logout and login page names are handled; any other name opens nothing.
        String pageName = pageUri.getPageName();
        if ("logout".equals(pageName)) {
            // The order matters: the session is ended and the member flag cleared before the
            // components are told, so their logOutEvent handlers already see a signed-out state;
            // the login page opens last.
            UCManager.getInstance().logoutForce();
            MemberWrapper.instance().setLogin(false);
            tellComponents(false);
            openLoginPage(context);
        } else if ("login".equals(pageName)) {
            openLoginPage(context);
        }
    }

    /**
     * A page given by set_login_page wins over the configured login_uri; if both are empty,
     * nothing is opened.
     */
    private void openLoginPage(Context context) {
        String page = mLoginPage;
        if (TextUtils.isEmpty(page)) {
            page = loginSetting("login_uri");
        }
        if (!TextUtils.isEmpty(page)) {
            AppFactory.instance().goPage(context, page);
        }
    }

    private static String loginSetting(String key) {
        // Reads a property of the login page's configuration; a missing configuration gives null,
        // and a missing key gives the null default.
        IConfigBean config = AppFactory.instance().getConfigManager().getPageConfigBean(LOGIN_PAGE_ID);
        return config == null ? null : config.getProperty(key, null);
    }

    private void loginThirdParty(final Context context, MapScriptable param) {
        // Collects the callback's answer; it stays empty when the login is cancelled.
        final MapScriptable<String, Object> done = new MapScriptable<String, Object>();
        // The third-party token, open id, app id and source platform come from the event
        // parameters, each null when missing; the third argument is always null.
        UCManager.getInstance().loginThirdPlatformToUc(text(param, "third_access_token"), text(param, "open_id"),
                null, text(param, "app_id"), text(param, "source_plat"), new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser currentUser) {
                        // Marks the member as signed in before the components hear of it, then
                        // adds the configured success page, which may be null.
                        MemberWrapper.instance().setLogin(true);
                        tellComponents(true);
                        done.put("result", true);
                        done.put("goPage", loginSetting("login_success_page"));
                    }

                    @Override
                    public void onFailed(AccountException e) {
                        done.put("result", false);
                        // The failure is reported as the exception's toString text.
                        done.put("exception", e.toString());
                    }

                    @Override
                    public void onCanceled() {
                    }
                });
        // The done event is triggered only if the map holds a result at this point, so a cancel
        // sends nothing.
        if (!done.isEmpty()) {
            AppFactory.instance().triggerEvent(context, THIRD_LOGIN_DONE, done);
        }
    }

    private static String text(MapScriptable param, String key) {
        // A null parameter map or a missing key gives null; any other value becomes its toString,
        // so a numeric id is sent as text.
        Object value = param == null ? null : param.get(key);
        return value == null ? null : value.toString();
    }

    /** Sends loginEvent (through loginInEvent, as the start does) or logOutEvent to every created component. */
    private static void tellComponents(boolean login) {
        // The component registry is the protocol registered under cmp; every component gets the
        // same login event parameter.
        ComponentManager manager = (ComponentManager) AppFactory.instance().getProtocol("cmp");
        MapScriptable param = manager.getLoginEventParam();
        for (ComponentBase component : manager.getComponents().values()) {
            try {
                if (login) {
                    component.loginInEvent(param);
                } else {
                    component.logOutEvent(param);
                }
            } catch (RuntimeException e) {
                // A RuntimeException from one component is logged with its id and the event name,
                // and the loop goes on to the rest.
                Log.w(TAG, component.getId() + (login ? " loginEvent: " : " logOutEvent: ") + e);
            }
        }
    }
}

/*
 * Acts as an app-factory component that installs its own login page, opens pages by name and keeps
 * a third-party access token as JSON in shared preferences under THIRD_ACCESS_RESPONSE. afterInit
 * exposes the component on the JS bridge so web pages can call getPartyTokenJsCallback and
 * getUrlJsCallback. afterInitByAsyn makes this component's page the login page and subscribes
 * thirdPartyLoginDone and partyLogout to app events. getPage saves decoded navigation params in
 * the static pageUrlMap, which getUrlJsCallback later reads back by page name. goPage puts the
 * stored token into news URLs and, when the token has expired, refreshes it on a worker thread
 * through UpdateTokenRunnable and RefreshTokenHandler.
 */
package com.nd.sdp.party.login.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.party.login.R;
import com.nd.sdp.party.login.activity.PartyLoginActivity;
import com.nd.sdp.party.login.entity.RjGetTokenResponse;
import com.nd.sdp.party.login.util.DateUtil;
import com.nd.sdp.party.login.util.ExecutorServiceUtil;
import com.nd.sdp.party.login.util.JSONUtil;
import com.nd.sdp.party.login.util.LoginUtil;
import com.nd.sdp.party.login.util.SharedPreferenceUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描述：党员登录组件
 */
public class PartyLoginComponent extends ComponentBase {

    private static final String TAG = "PartyLoginComponent";

    public static final String APP_ID = "app_id";
    public static final String OPEN_ID = "open_id";
    public static final String SOURCE_PLAT = "source_plat";
    public static final String DYEJ = "dyejia";

    /**
     * 导航配置的页面id、分组名及参数名
     */
    public static final String CONFIG_ID = "tab";
    public static final String ITEMS_GROUP_NAME = "items";
    public static final String PARAM = "param";

    /**
     * Charset name that getPage uses to URL-decode navigation params; UTF-8 is a standard charset,
     * so the decode's UnsupportedEncodingException branch is not expected to run.
     */
    private final static String UTF_8 = "utf-8";
    /**
     * 是否强制登录
     */
    public static boolean sIsForceLogin = false;
    /**
     * 登录账号密码提示语
     */
    public static String sLoginNameTip;
    /**
     * Both tip fields stay null until initProperties copies them from the component properties
     * during afterInit.
     */
    public static String sLoginPasswordTip;

    /**
     * 设置登录页的事件
     */
    private static final String SET_LOGIN_PAGE_EVENT = "set_login_page";
    /**
     * 登录页面
     */
    private static final String LOGIN_PAGE = "login";

    /**
     * 第三方登录后呈现新闻组件的界面
     */
    private static final String NEWS_PAGE = "news";

    /**
     * 新闻界面链接
     */
    private static final String NEWS_URL = "http://bundle/party_news/news2.html?left_button=back&_maf_menu_ids=maf.refresh";

    /**
     * Query suffix that getPage, goPage and goPageTo append to the web URLs they open, adding a
     * back button and the refresh menu.
     */
    private static final String WEB_PARAM = "&left_button=back&_maf_menu_ids=maf.refresh";

    /**
     * A news appurl holding this marker gets the stored access token put in its place by goPageTo;
     * a URL without it is opened unchanged.
     */
    private static final String PARTY_TOKEN_PLACE_HOLDER="${PARTY_TOKEN}";

    public static final String SP_LOGIN_ACCOUNT_KEY = "login_account";
    /**
     * 第三方登录完成的回调方法名
     */
    private final static String THIRD_PARTY_LOGIN_DONE = "thirdPartyLoginDone";

    /**
     * 第三方登录完成事件
     */
    private final static String EXCHANGE_THIRDPARTY_TOKEN_DONE = "exchange_thirdparty_token_done";
    /**
     * 第三方登录CallBack方式
     */
    public static final String THIRD_PARTY_LOGIN_FINISH = "thirdparty_login_finish";
    /**
     * 第三方登录成功广播Action
     */
    public static final String THIRD_PARTY_LOGIN_SUCCESS_ACTION = "third_party_login_success_action";
    /**
     * 第三方登录失败广播Action
     */
    public static final String THIRD_PARTY_LOGIN_FAIL = "third_party_login_fail";
    /**
     * 保存第三方登录响应结果的Sp文件
     */
    public static final String TOKEN_SHARED_PREFERENCE = "token_shared_preference";

    /**
     * Preferences key for the serialized token response; an empty value, written on logout, makes
     * getThirdPartyLoginResponse return null.
     */
    public static final String THIRD_ACCESS_RESPONSE = "third_access_response";

    public static final String THIRD_ACCESS_TOKEN = "third_access_token";

    /**
     * Component property keys that initProperties reads into sLoginNameTip and sLoginPasswordTip.
     */
    private static final String LOGIN_NAME_TIP_KEY="login_name_tip";
    private static final String LOGIN_PASSWORD_TIP_KEY="login_password_tip";
    private static final String PAGE = "page";
    private static final String APP_URL = "appurl";
    private static final String PARTY_NEWS = "party_news";
    /**
     * Registered as the framework login page in afterInitByAsyn; its "login" page name reaches
     * goPage, which starts PartyLoginActivity.
     */
    private static final String THIRD_PARTY_LOGIN_PAGE="cmp://com.nd.sdp.login.partylogin/login";

    public PartyLoginComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Deserializes the JSON written by setThirdPartyLoginResponse or RefreshTokenHandler; returns
     * null when nothing is stored or after logout has written an empty string.
     */
    public static RjGetTokenResponse getThirdPartyLoginResponse(Context context){
        String rjGetTokenResp = SharedPreferenceUtil.read(context, PartyLoginComponent.THIRD_ACCESS_RESPONSE, "");
        if (!TextUtils.isEmpty(rjGetTokenResp)){
            return (RjGetTokenResponse) JSONUtil.jsonToObj(rjGetTokenResp, RjGetTokenResponse.class);
        }
       return null;
    }

    /**
     * Static map from page name to the decoded navigation param, shared by all instances; a later
     * getPage for the same name overwrites the entry.
     */
    private static Map<String, String> pageUrlMap = new HashMap<>();

    @Override
    public void onInit() {

    }

    public void initProperties(){
        sLoginNameTip = getProperty(LOGIN_NAME_TIP_KEY);
        sLoginPasswordTip = getProperty(LOGIN_PASSWORD_TIP_KEY);
    }

    @Override
    public void afterInit() {
        initProperties();
        // Registers this object with the JS bridge under the name "getPartyToken", which makes its
        // @JsMethod methods callable from web pages.
        MapScriptable scriptable = new MapScriptable();
        scriptable.put("key_js_object",this);
        scriptable.put("key_js_name","getPartyToken");
        AppFactory.instance().triggerEvent(getContext(),"event_register_appfactory_jsbridge",scriptable);
    }

    @Override
    public void onDestroy() {
        // Drops the handler reference; a refresh already running keeps its own reference through
        // UpdateTokenRunnable and can still deliver its message.
        if (mHandler != null) {
            mHandler = null;
        }
    }

    @Override
    public void afterInitByAsyn() {
        /**
         * 设置登录页面
         */
        MapScriptable scriptable = new MapScriptable<>();
        // Tells the framework to use this component's login page instead of its default one.
        scriptable.put(PAGE, THIRD_PARTY_LOGIN_PAGE);
        AppFactory.instance().triggerEvent(getContext().getApplicationContext(), SET_LOGIN_PAGE_EVENT, scriptable);

        // thirdPartyLoginDone runs by name each time the token-exchange-done event fires.
        AppFactory
                .instance()
                .registerEvent(getContext(), EXCHANGE_THIRDPARTY_TOKEN_DONE,
                        getId(), THIRD_PARTY_LOGIN_DONE, false);

        // partyLogout is likewise called by name when the "party_logout" event fires.
        AppFactory.instance().registerEvent(getContext(), "party_logout", getId(), "partyLogout", false);
    }

    @Override
    public void loginEvent(MapScriptable scriptable) {

    }

    @Override
    public void logOutEvent(MapScriptable scriptable) {
        // Starts the asynchronous remote logout, which also clears the stored token response.
        logoutThirdParty();
    }

    @Override
    public void goPageForResult(PageUri uri,ICallBackListener listener) {
    }

    /**
     * 获取页面
     * @param context
     * @param pageUri
     * @return 页面，无对应页面时为null
     */
    @Override
    public PageWrapper getPage(Context context,PageUri pageUri) {
        // 这里需要针对不同的页面uri ，获取对应的组件页
        String pageName = pageUri.getPageName();
        // The party_news page gets the stored access token as a query param, e.g. token "abc"
        // gives a URL ending "&PARTY_TOKEN=abc"; without a stored response the plain NEWS_URL is
        // used.
        if(!TextUtils.isEmpty(pageName) && pageName.equals(PARTY_NEWS)){
            String url = NEWS_URL;
            if (getThirdPartyLoginResponse(getContext())!=null){
                url= "http://bundle/party_news/news2.html?left_button=back&_maf_menu_ids=maf.refresh&PARTY_TOKEN="+getThirdPartyLoginResponse(getContext()).getContent().getAccess_token();
            }
            return AppFactory.instance().getPage(context, new PageUri(url));
        }else{
            //导航服务解析
            IConfigBean tabConfig = AppFactory.instance().getConfigManager().getPageConfigBean(CONFIG_ID);
            // Scans each item of the "items" group in the "tab" page config and looks the page
            // name up in that item's "param" map; the first non-empty value wins.
            int count = tabConfig.getGroupItemCount(ITEMS_GROUP_NAME);
            String param = null;
            for (int i = 0; i < count; i++) {
                param = (String) tabConfig.getPropertyMap(ITEMS_GROUP_NAME, i, PARAM).get(pageName);
                if (!TextUtils.isEmpty(param)) {
                    break;
                }
            }
            // No item maps this page name, so there is no page to return.
            if (TextUtils.isEmpty(param)) {
                return null;
            }
            String realParam = null;
            try {
                // Params are stored URL-encoded, e.g. "id%3D5" decodes to "id=5".
                realParam = URLDecoder.decode(param,UTF_8);
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage());
                return null;
            }
            if(!TextUtils.isEmpty(realParam)){
                // Every such page name opens the same activity.html, so the per-page value is
                // cached here and the page gets it back through getUrlJsCallback with the same
                // name.
                pageUrlMap.put(pageName,realParam);
                return AppFactory.instance().getPage(context, new PageUri("http://bundle/party_activity/activity.html?"+WEB_PARAM));
            }
            return null;
        }

    }

    /**
     * Holds the appurl of the latest news request so goPageTo can still use it after an
     * asynchronous refresh; a second goPage before the refresh finishes overwrites it.
     */
    private String newsUrl;

    /**
     * Created lazily on the first expired token; a Handler built without a Looper binds to the
     * looper of the constructing thread, so refresh results are handled on that thread.
     */
    private RefreshTokenHandler mHandler = null;
    /**
     * 跳转页面
     * @param context
     * @param pageUri
     */
    @Override
    public void goPage(Context context,PageUri pageUri) {
        // 这里需要针对不同的页面uri ，启动不同的界面
        String pageName = pageUri.getPageName();
        if(!TextUtils.isEmpty(pageName)) {
            if (pageName.equals(LOGIN_PAGE)) {
                // The context may not be an Activity, and starting an activity from a non-activity
                // context needs FLAG_ACTIVITY_NEW_TASK.
                Intent i = new Intent(context, PartyLoginActivity.class);
                //Activity启动指定正确的Flag
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (pageName.equals(NEWS_PAGE)) {
                if (pageUri.getParam() != null) {
                    // The appurl param arrives URL-encoded and is decoded before the placeholder
                    // test.
                    newsUrl = pageUri.getParamHaveURLDecoder(APP_URL);
                    if (!TextUtils.isEmpty(newsUrl)) {
                        try {
                            Log.d(TAG, "Url is " + newsUrl);
                            // Three cases: placeholder plus stored token opens the page or
                            // refreshes first; no placeholder opens the URL as-is; placeholder
                            // without a token only shows the refresh-failure toast.
                            if (newsUrl.contains(PARTY_TOKEN_PLACE_HOLDER)
                                    && getThirdPartyLoginResponse(getContext()) != null
                                    && getThirdPartyLoginResponse(getContext()).getContent().getAccess_token() != null) {
                                // If expires_time cannot be parsed, the ParseException is caught
                                // below and only logged, so no page opens.
                                if (!DateUtil.isDateExpired(getThirdPartyLoginResponse(getContext()).getContent().getExpires_time())) {
                                    goPageTo(context);
                                } else {
                                    if (mHandler == null) {
                                        mHandler = new RefreshTokenHandler(context);
                                    }
                                    // The refresh runs off the calling thread; its result comes
                                    // back to mHandler, which stores it and opens the page.
                                    ExecutorServiceUtil.run(new UpdateTokenRunnable(mHandler));
                                }
                            } else if (!newsUrl.contains(PARTY_TOKEN_PLACE_HOLDER)) {
                                AppFactory.instance().goPage(context, newsUrl + WEB_PARAM);
                            } else {
                                Toast.makeText(context, R.string.party_login_refresh_token_fail, Toast.LENGTH_LONG).show();
                            }
                        } catch (ParseException e) {
                            Log.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        }
    }

    private void goPageTo(Context context){
        // String.replace swaps every occurrence, e.g. "a.html?t=${PARTY_TOKEN}" with token "abc"
        // becomes "a.html?t=abc", and WEB_PARAM is then appended.
        newsUrl = newsUrl.replace(PARTY_TOKEN_PLACE_HOLDER, getThirdPartyLoginResponse(getContext()).getContent().getAccess_token());
        AppFactory.instance().goPage(context, newsUrl + WEB_PARAM);
    }

    /**
     * Opens the UC login page with guest mode off and marks login as forced; the stored token
     * response is not cleared here.
     */
    public MapScriptable partyLogout(MapScriptable mapScriptable) throws AccountException {
        AppFactory.instance().goPage(getContext(),"cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        sIsForceLogin = true;
        return null;
    }

    /**
     * 第三方登录结果回调
     * @param scriptable
     */
    public MapScriptable thirdPartyLoginDone(MapScriptable scriptable) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        Intent broadcast = new Intent();
        // A missing result becomes the string "null" and parses to false; only "true", in any
        // letter case, counts as success.
        boolean result = Boolean.parseBoolean("" + scriptable.get("result"));
        if (result) {
            broadcast.setAction(THIRD_PARTY_LOGIN_SUCCESS_ACTION);
            broadcastManager.sendBroadcast(broadcast);
            // The target page comes from the event payload; a missing value becomes the string
            // "null".
            String goPage = "" + scriptable.get("goPage");
            AppFactory.instance().goPage(getContext(), goPage);
            Log.d(TAG, "thirdPartyDone");
            // After success, open pages are asked to refresh and the forced-login flag set by
            // partyLogout is cleared.
            AppFactory.instance().triggerEvent(getContext(),"refreshPage",null);
            sIsForceLogin = false;
        } else {
            String exception = "" + scriptable.get("exception");
            Log.d(TAG, "thirdPartyFail " + exception);
            if (!TextUtils.isEmpty(exception)) {
                // Keeps only the text between the first and second colons, e.g.
                // "java.lang.Exception: bad password" yields " bad password" with its leading
                // space; text without a colon is sent whole.
                String[] items = exception.split(":");
                if (items != null && items.length > 1) {
                    exception = items[1];
                }
            }
            broadcast.setAction(THIRD_PARTY_LOGIN_FAIL);
            broadcast.putExtra("exception", exception);
            broadcastManager.sendBroadcast(broadcast);
        }
        return null;
    }

    /**
     * Serializes the response to JSON under the same key that getThirdPartyLoginResponse reads.
     */
    public static void setThirdPartyLoginResponse(Context context,  RjGetTokenResponse rjGetTokenResponse){
        String rjGetTokenResp = JSONUtil.objToJson(rjGetTokenResponse);
        SharedPreferenceUtil.write(context, THIRD_ACCESS_RESPONSE, rjGetTokenResp);
    }

    private void logoutThirdParty() {
        // LoginUtil.logout runs on the io scheduler and its outcome is observed on the main
        // thread; completion and error both clear the stored response, so the local token is
        // dropped even when remote logout fails.
        Observable
                .create(new Observable.OnSubscribe<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        try {
                            // Emits the logout result, which onNext ignores, then completes; any
                            // exception goes to onError instead.
                            subscriber.onNext(LoginUtil.logout(getContext()));
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        SharedPreferenceUtil.write(getContext(), THIRD_ACCESS_RESPONSE, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SharedPreferenceUtil.write(getContext(), THIRD_ACCESS_RESPONSE, "");
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }


    /**
     * 获取党员Token
     * @param context
     * @param params
     * @return
     */
    @JsMethod(sync = true)
    public JSONObject getPartyTokenJsCallback(INativeContext context, JSONObject params){
        JSONObject resultJson = null;
        try {
            // Sync JS call that builds the reply by string concatenation; a JSONException from
            // parsing it is logged and null is returned.
            String result = "{\"party_token\":\""+getThirdPartyLoginResponse(getContext()).getContent().getAccess_token()+"\"}";
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return resultJson;
    }

    /**
     * 获取页面名对应的链接
     * @param context
     * @param params
     * @return
     */
    @JsMethod
    public JSONObject getUrlJsCallback(INativeContext context, JSONObject params){
        String pageName = params.optString("pageName");
        JSONObject resultJson = null;
        try {
            // An unknown page name gives a map null, which is concatenated as text, so the reply
            // is {"url":"null"}.
            String result = "{\"url\":\""+pageUrlMap.get(pageName)+"\"}";
            resultJson = new JSONObject(result);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return resultJson;
    }

    /**
     * Runs on the executor thread: calls refreshToken and sends one message, with arg1 0 and the
     * response string in obj on success, or arg1 -1 after any exception.
     */
    class UpdateTokenRunnable implements Runnable{
        Handler handler;

        public UpdateTokenRunnable(Handler handler) {
            this.handler = handler;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            Message message = null;
            try {
                String rfToken = LoginUtil.refreshToken(getContext());
                message = handler.obtainMessage();
                message.obj = rfToken;
                message.arg1 = 0;
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                message = handler.obtainMessage();
                message.arg1 = -1;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * On success, parses and stores the refreshed response and then opens newsUrl; on failure,
     * shows the refresh-failure toast.
     */
    class RefreshTokenHandler extends Handler{
        private Context context;

        public RefreshTokenHandler(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 != -1) {
                String rfResponse = msg.obj.toString();
                // An empty response stores nothing, opens no page and shows no toast.
                if (!TextUtils.isEmpty(rfResponse)) {
                    RjGetTokenResponse rjGetTokenResponse = (RjGetTokenResponse) JSONUtil.jsonToObj(rfResponse, RjGetTokenResponse.class);
                    setThirdPartyLoginResponse(getContext(), rjGetTokenResponse);
                    // Uses the context captured when the handler was first created, which is the
                    // one from the first expired-token goPage, because mHandler is reused
                    // afterwards.
                    goPageTo(context);
                }
            } else {
                Toast.makeText(context, getContext().getResources().getString(R.string.party_login_refresh_token_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

}

/*
 * Talks to the party sign-on service over HTTPS. It logs in with a username and password,
 * refreshes or ends a session using the refresh token kept by SharedPreferenceUtil, and spots the
 * not-activated error in a reply. Each call builds a request bean with the app's id and password
 * in its head, turns it into JSON, and POSTs it to a host picked from the app environment. The raw
 * reply text goes back to the caller to parse. Refresh and logout return null without any network
 * call when no refresh token is stored.
 */
package com.nd.social3.dyej.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.dyej.login.entity.RjActiveExceptionResponse;
import com.nd.social3.dyej.login.entity.RjGetTokenRequest;
import com.nd.social3.dyej.login.entity.RjLogoutRequest;
import com.nd.social3.dyej.login.entity.RjRefreshTokenRequest;
import com.nd.social3.dyej.login.entity.RjResponseExceptionMsg;
import com.rongji.dfish.base.crypt.CryptFactory;
import com.rongji.dfish.base.crypt.StringCryptor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class LoginUtil {

    /**
     * Shared cryptor that login applies to the user's password before it goes into the request.
     */
    private static StringCryptor SC = CryptFactory.getStringCryptor("SHA-512", "UTF-8",3);

    public LoginUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static String getHostByEnv() {
        String env = AppFactory.instance().getEnvironment("env");

        // The env value must be numeric; a missing or non-numeric value makes parseInt throw
        // NumberFormatException out of whichever request method asked for the host.
        int environment = Integer.parseInt(env);
        String requestUrl; // 请求地址
        switch (environment) {
            // Environments 8 and 16 use the alternate host; every other number falls through to
            // the main host.
            case 8:
            case 16:
                requestUrl = "https://sso-alt.example";
                break;
            default:
                requestUrl = "https://sso-main.example";
                break;
        }

        return requestUrl;
    }

    /**
     *
     * @param userName 用户名
     * @param password 密码
     */
    public static String login(String userName, String password) throws Exception {

        // Login and refreshToken post to this same getToken path; only the request body differs.
        String serverUrl = getHostByEnv() + "/partysso/interface/getToken";

        RjGetTokenRequest requestPojo = new RjGetTokenRequest();

        /**
         * 设置请求头的应用id和解密密码
         */
        RjGetTokenRequest.Head head = new RjGetTokenRequest.Head("YOUR_APP_ID",
                "YOUR_APP_PASSWORD");
        requestPojo.setHead(head);

        /**
         * 设置用户名密码
         */
        RjGetTokenRequest.Content content = new RjGetTokenRequest.Content(
                userName, SC.encrypt(password));
        requestPojo.setContent(content);

        // Serialized with fastjson, so the body's keys come from the request bean's getter names.
        String jsonBody = JSONUtil.objToJson(requestPojo);

        // The reply may be a token reply or an exception reply such as the one isNotActive
        // inspects.
        return doHttpsPost(serverUrl, jsonBody);
    }

    /**
     * 刷新token
     */
    public static String refreshToken(Context context) throws  Exception{

        // Reads the refresh token out of the saved token reply; it is empty when no reply has been
        // saved.
        String refreshToken = SharedPreferenceUtil.getRefreshToken(context);
        String serverUrl=null;
        String jsonBody=null;
        // TextUtils.isEmpty covers both null and empty, so either case skips the request and
        // returns null.
        if (!TextUtils.isEmpty(refreshToken)) {
            serverUrl = getHostByEnv() + "/partysso/interface/getToken";

            RjRefreshTokenRequest requestPojo = new RjRefreshTokenRequest();

            /**
             * 设置请求头的应用id和解密密码
             */
            RjRefreshTokenRequest.Head head = new RjRefreshTokenRequest.Head("YOUR_APP_ID",
                    "YOUR_APP_PASSWORD");
            requestPojo.setHead(head);

            /**
             * 设置refresh_token
             */
            RjRefreshTokenRequest.Content content = new RjRefreshTokenRequest.Content(refreshToken);
            requestPojo.setContent(content);

            jsonBody = JSONUtil.objToJson(requestPojo);

            return doHttpsPost(serverUrl, jsonBody);
        }

        return null;
    }

    /**
     * 退出
     */
    public static String logout(Context context) throws Exception {

        String refreshToken = SharedPreferenceUtil.getRefreshToken(context);
        String serverUrl=null;
        String jsonBody=null;
        if (!TextUtils.isEmpty(refreshToken)) {
            // Same head as login, but this path ends the session tied to the stored refresh token.
            serverUrl = getHostByEnv() + "/partysso/interface/logoutByToken";

            RjLogoutRequest requestPojo = new RjLogoutRequest();

            /**
             * 设置请求头的应用id和解密密码
             */
            RjLogoutRequest.Head head = new RjLogoutRequest.Head("YOUR_APP_ID",
                    "YOUR_APP_PASSWORD");
            requestPojo.setHead(head);

            /**
             * 设置refresh_token
             */
            RjLogoutRequest.Content content = new RjLogoutRequest.Content(refreshToken);
            requestPojo.setContent(content);

            jsonBody = JSONUtil.objToJson(requestPojo);
            return doHttpsPost(serverUrl, jsonBody);
        }

        return null;
    }

    /**
     * 判断返回的异常应答是否是未激活异常
     *
     * @param result 访问接口返回的结果
     * @return 是否未激活异常
     */
    public static boolean isNotActive(String result) {
        boolean isNotActive = false;
        if (!EntStringUtil.isEmpty(result)) {
            // Parses the reply as an exception reply; if it has no exption part, the result stays
            // false.
            RjActiveExceptionResponse exptionResult = (RjActiveExceptionResponse) JSONUtil.jsonToObj(result,
                    RjActiveExceptionResponse.class);
            if (null != exptionResult && null != exptionResult.getExption()) {
                RjResponseExceptionMsg exptionPojo = exptionResult.getExption();
                String errorCode = exptionPojo.getCode();
                // Only this exact error code counts; any other code, or a missing code, gives
                // false.
                if ("SSO-01013".equals(errorCode)) {
                    // 如果异常码为用户未激活异常，则提示用户激活
                    isNotActive = true;
                }
            }
        }
        return isNotActive;
    }

    /**
     * 跳转到激活页面
     */
    public static void gotoActivePage(Context context, String token) {

        String url = "https://sso-alt.example/partysso/app/actvCert.html?TOKEN=";
        url = url + token;
        // Opens the page through the app factory's page router, using the caller's context.
        AppFactory.instance().getIApfPage().goPage(context,url);
    }

    private static String doHttpsPost(String serverUrl, String jsonBody) throws NoSuchAlgorithmException, IOException, KeyManagementException {
        InputStream is=getInputStream(serverUrl,jsonBody);
        // InputStreamReader here decodes with the platform default charset.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder temp = new StringBuilder();
        String line;
        // Each line gets a newline added back, so a one-line reply still ends with a newline; an
        // empty body gives an empty string.
        while ((line = br.readLine()) != null) {
            temp.append(line + "\n");
        }
        // Closing the reader also closes the connection's input stream.
        br.close();

        return temp.toString();
    }

    private static InputStream getInputStream(String serverUrl,String jsonBody) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(serverUrl);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // A fresh TLS context initialised with null managers uses the platform's default key and
        // trust managers.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // 使用系统默认的证书校验
        sslContext.init(null, null, null);

        conn.setSSLSocketFactory(sslContext.getSocketFactory());
        // Connecting and reading each time out after 3000 ms, which surfaces as an IOException.
        conn.setReadTimeout(3000);
        conn.setConnectTimeout(3000);
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        // The body must be written and closed before getInputStream, which sends the request and
        // reads the status.
        OutputStreamWriter outputStream = new OutputStreamWriter(conn.getOutputStream());
        outputStream.write(jsonBody);
        outputStream.flush();
        outputStream.close();

        // For an HTTP error status this call throws IOException instead of returning the error
        // body.
        return conn.getInputStream();
    }

}

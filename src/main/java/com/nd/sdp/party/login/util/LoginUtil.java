/*
 * Talks to the party sign-in server over HTTPS. login asks for a token with an account and a
 * password run through SC, refreshToken asks for a new token with the stored refresh token, and
 * logout ends it. Each call picks the host from the app factory's environment and builds a request
 * object whose head holds the fixed app id and password. It then serialises the request to JSON
 * and posts it through getInputStream, and doHttpsPost reads the reply back as a string. The raw
 * reply text is returned, and parsing it is left to the caller.
 */
package com.nd.sdp.party.login.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.party.login.component.PartyLoginComponent;
import com.nd.sdp.party.login.entity.RjGetTokenRequest;
import com.nd.sdp.party.login.entity.RjLogoutRequest;
import com.nd.sdp.party.login.entity.RjRefreshTokenRequest;
import com.nd.smartcan.appfactory.AppFactory;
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
    private final static String APP_ID = "<APP_ID>";
    private final static String PASSWORD = "<APP_PASSWORD>";
    public static final String HTTPS = "https://";
    public static final String HTTP = "http://";
    public static final String TEST_HOST = "sso-test.example";
    public static final String PRODUCT_HOST = "sso.example";
    public static final String GET_TOKEN = "/partysso/interface/getToken";
    public static final String LOG_OUT = "/partysso/interface/logoutByToken";

    private final static String ENV_KEY = "env";
    /** The app factory's environment setting that names the sign-in server's host (and port). */
    private final static String HOST_KEY = "party_sso_host";

    /**
     * Shared cryptor set up for SHA-512 over UTF-8 text; login passes the raw password through it
     * before it goes into the request.
     */
    static StringCryptor SC = CryptFactory.getStringCryptor("SHA-512", "UTF-8", 3);

    public LoginUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //返回服务端响应的字符串
    private static String doHttpsPost(String postUrl, String jsonObject) throws NoSuchAlgorithmException, IOException, KeyManagementException {
        // Blocks until the server answers; getInputStream has already written the request body.
        InputStream is = getInputStream(postUrl, jsonObject);

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        // readLine strips line endings and each line is given back a \n, so any non-empty reply
        // comes back ending in \n with its line breaks normalised.
        while ((line = br.readLine()) != null) {
            sb.append(line + "\n");
        }

        br.close();
        return sb.toString();
    }

    private static String getHostByEnv() {
        String host = AppFactory.instance().getEnvironment(HOST_KEY);
        // When the host setting is empty or missing, the env number decides the host instead.
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        // Integer.parseInt throws NumberFormatException if env is missing or not a number, and
        // that escapes from login, logout and refreshToken. For example, env 8 picks PRODUCT_HOST
        // and env 2 picks TEST_HOST.
        int env = Integer.parseInt(AppFactory.instance().getEnvironment(ENV_KEY));

        // 环境 8 和 16 使用正式服务器
        if (env == 8 || env == 16) {
            return PRODUCT_HOST;
        } else {
            return TEST_HOST;
        }
    }


    private static InputStream getInputStream(String postUrl, String jsonObject) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(postUrl);

        // The cast throws ClassCastException for a non-https URL; every caller here builds its URL
        // with the HTTPS prefix.
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

        //Create the SSL Context
        SSLContext sc = SSLContext.getInstance("TLS");
        // Null arguments make the TLS context use the platform's default key managers, trust
        // managers and random source.
        sc.init(null, null, null);

        urlConnection.setSSLSocketFactory(sc.getSocketFactory());

        // Three-second limits for connecting and for each read; a slow server makes
        // SocketTimeoutException reach the caller.
        urlConnection.setReadTimeout(3000);
        urlConnection.setConnectTimeout(3000);
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);

        urlConnection.setRequestProperty("Content-Type", "application/json");

        // The body must be written and closed before getInputStream, which completes the request
        // and waits for the reply; the writer uses the platform default charset.
        OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
        out.write(jsonObject);
        out.flush();
        out.close();

        // HttpURLConnection throws IOException here for error statuses such as 4xx or 5xx, so
        // error bodies are never read.
        return urlConnection.getInputStream();
    }

    public static String login(String account, String password) throws Exception {
        // With no host override and env 8, this is HTTPS + PRODUCT_HOST + GET_TOKEN.
        String loginUrl = HTTPS + getHostByEnv() + GET_TOKEN;
        RjGetTokenRequest request = new RjGetTokenRequest();
        request.setHead(new RjGetTokenRequest.Head(APP_ID, PASSWORD));
        // The account is sent as given, while the password is first run through SC.
        request.setContent(new RjGetTokenRequest.Content(account, SC.encrypt(password)));

        return doHttpsPost(loginUrl, JSONUtil.objToJson(request));
    }

    public static String logout(Context context) throws Exception {
        String stringResult = null;

        // Sends nothing and returns null when no refresh token is stored; if the stored reply or
        // its content is null, this line throws NullPointerException.
        if(!TextUtils.isEmpty(PartyLoginComponent.getThirdPartyLoginResponse(context).getContent().getRefresh_token())) {
            String logoutUrl = HTTPS + getHostByEnv() + LOG_OUT;
            RjLogoutRequest request = new RjLogoutRequest();
            request.setHead(new RjLogoutRequest.Head(APP_ID, PASSWORD));
            request.setContent(new RjLogoutRequest.Content(PartyLoginComponent.getThirdPartyLoginResponse(context).getContent().getRefresh_token()));

            stringResult = doHttpsPost(logoutUrl, JSONUtil.objToJson(request));
        }

        return stringResult;
    }

    public static String refreshToken(Context context) throws Exception {
        String stringResult = null;
        // As in logout, returns null without a network call when no refresh token is stored.
        if(!TextUtils.isEmpty(PartyLoginComponent.getThirdPartyLoginResponse(context).getContent().getRefresh_token())) {
            // Refreshing uses the same getToken path as login and differs only in the request body
            // built from RjRefreshTokenRequest.
            String refreshTokenUrl = HTTPS + getHostByEnv() + GET_TOKEN;
            RjRefreshTokenRequest request = new RjRefreshTokenRequest();
            request.setHead(new RjRefreshTokenRequest.Head(APP_ID, PASSWORD));
            request.setContent(new RjRefreshTokenRequest.Content(PartyLoginComponent.getThirdPartyLoginResponse(context).getContent().getRefresh_token()));

            stringResult = doHttpsPost(refreshTokenUrl, JSONUtil.objToJson(request));
        }

        return stringResult;
    }
}

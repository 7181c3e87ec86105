/*
 * Keeps the sign-on token reply in a private key-value file for the app. The whole reply is saved
 * as one JSON string, and each getter re-reads and re-parses it to pull out the refresh token,
 * access token or expiry time. LoginUtil reads the refresh token from here for refresh and logout,
 * so a reply must be saved with setThirdAccessResponse before those calls reach the server.
 */
package com.nd.social3.dyej.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.dyej.login.entity.RjGetTokenResponse;

public class SharedPreferenceUtil {

    public SharedPreferenceUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 保存key-value到共享配置文件中
    public static void write(Context context,String key,String value){
        // Uses the application context, so the same file opens whichever activity or service
        // passes its context.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("token_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread until it finishes.
        edit.commit();
    }

    // 获取共享配置文件中key的value值
    public static String read(Context context,String key){
       SharedPreferences sp = context.getApplicationContext().getSharedPreferences("token_shared_preference", Context.MODE_PRIVATE);
       // A missing key reads back as an empty string, not null.
       return sp.getString(key, "");
    }

    public static void setThirdAccessResponse(Context context,RjGetTokenResponse thirdPartyLoginResponse){

        // Saving replaces any earlier reply stored under the same key.
        String accessResponse = JSONUtil.objToJson(thirdPartyLoginResponse);
        write(context, "third_access_response",accessResponse);

    }

    private static RjGetTokenResponse getThirdPartyLoginResponse(Context context){
       String resultStr = read(context,"third_access_response");

        RjGetTokenResponse result = null;

        // An empty or missing entry yields null instead of a parse attempt.
        if(!TextUtils.isEmpty(resultStr)){
            result =(RjGetTokenResponse) JSONUtil.jsonToObj(resultStr,RjGetTokenResponse.class);
        }

        return result;
    }



    /**
     * Package-private, so it is visible only within this util package, where LoginUtil uses it.
     */
    static String getRefreshToken(Context context){
        RjGetTokenResponse result = getThirdPartyLoginResponse(context);
        String refreshToken = "";
        // Gives an empty string when nothing is saved or the reply has no content; otherwise it
        // returns whatever the content carries, unchanged.
        if(null != result && null != result.getContent()){
            refreshToken = result.getContent().getRefresh_token();
        }
        return refreshToken;
    }

    public static String getAccessToken(Context context){
        RjGetTokenResponse result = getThirdPartyLoginResponse(context);
        String token = "";
        if(null != result && null != result.getContent()){
             token = result.getContent().getAccess_token();
        }
        return token;
    }

    /**
     * Same lookup as getAccessToken, but for the expiry time string.
     */
    public static String getExpiresTime(Context context){
        RjGetTokenResponse result = getThirdPartyLoginResponse(context);
        String expireTime = "";
        if(null != result && null != result.getContent()){
            expireTime = result.getContent().getExpires_time();
        }
        return expireTime;
    }


}

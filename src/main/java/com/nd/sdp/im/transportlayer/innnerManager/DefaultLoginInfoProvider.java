/*
 * Keeps the login credentials and client details that authentication needs, loading them from the
 * save-content provider when built and writing them back only when a setter sees a real change.
 * calcAuthData derives a fresh nonce and an HMAC-SHA256 signature from the stored uid, timestamps
 * and mac key; getMac and getNonce return that last result. clearData resets everything in memory
 * and persists the reset values. Callers must call calcAuthData before reading the signature,
 * since the signature and nonce are never saved or restored.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.im.transportlayer.Utils.IAuthSaveContentProvider;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/*
默认的登录信息类
*/
public class DefaultLoginInfoProvider implements ILoginInfoProvider {
    //登录成功后得到的用户UID
    private long lUserID = 0;
    //登录成功后得到的AccessToken
    private String strAccessToken = "";
    //用于登录的签名
    private String strMac = "";
    //生成登录签名用的一次性随机码
    private String strNonce = "";
    //登录的时候的系统时间戳
    private long lLoginTime = 0;
    //服务器的时间
    private long lCurrentTime = 0;
    //用于数据签名的KEY
    private String strMacKey = "";
    //是否发送加密
    private boolean bEncrypt = false;

    //客户端信息
    //应用版本
    private String strAppVersion = "1.0";
    //设备名称，如iPhone
    private String strDeviceName = "android";
    //网络类型，如WIFI
    private String strNetworkType = "WIFI";

    //保存内容的提供者
    protected IAuthSaveContentProvider mSaveContentProvider = null;
    //上下文环境
    protected Context mContext = null;

    /**
     * 构造函数
     *
     * @param pContext             上下文环境
     * @param pSaveContentProvider 构造函数，用于保存认证数据的提供者
     */
    public DefaultLoginInfoProvider(Context pContext, final IAuthSaveContentProvider pSaveContentProvider) {
        // Both arguments are required because restoreData reads from the provider straight away;
        // either one null throws IllegalArgumentException with an empty message.
        if (pContext == null || pSaveContentProvider == null) {
            throw new IllegalArgumentException("");
        }
        mContext = pContext;
        mSaveContentProvider = pSaveContentProvider;
        //恢复保存的数据
        restoreData();
    }

    /**
     * 恢复保存的数据
     */
    private void restoreData() {
        //恢复uid
        lUserID = mSaveContentProvider.getUserID();
        //恢复accesstoken
        strAccessToken = mSaveContentProvider.getAccessToken();
        //恢复登录时间
        lLoginTime = mSaveContentProvider.getTokenLoginTime();
        //恢复服务器时间
        lCurrentTime = mSaveContentProvider.getTokenCurrentTime();
        //恢复MacKey
        strMacKey = mSaveContentProvider.getTokenMacKey();
        //恢复是否加密
        bEncrypt = mSaveContentProvider.isEncrypt();
        //恢复客户端数据
        strAppVersion = mSaveContentProvider.getAppVersion();
        // The field defaults declared above are overwritten here by whatever the provider returns,
        // so they show only until this runs; strMac and strNonce are not restored and stay empty
        // until calcAuthData.
        strDeviceName = mSaveContentProvider.getDeviceName();
        strNetworkType = mSaveContentProvider.getNetworkType();
    }

    /**
     * 获取用户UID
     *
     * @return 用户UID
     */
    @Override
    public long getUserID() {
        return lUserID;
    }

    /**
     * 获取用户AccessToken
     *
     * @return
     */
    @Override
    public String getAccessToken() {
        return strAccessToken;
    }

    /**
     * 获取用于登录的签名
     *
     * @return
     */
    @Override
    public String getMac() {
        // Empty until calcAuthData has run at least once in this instance.
        return strMac;
    }

    /**
     * 获取生成签名用到的随机码
     *
     * @return
     */
    @Override
    public String getNonce() {
        // Holds the nonce from the last calcAuthData, in the form "<estimated server time>:<8
        // random chars>".
        return strNonce;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    @Override
    public String getDeviceName() {
        return strDeviceName;
    }

    /**
     * 获取网络类型
     *
     * @return
     */
    @Override
    public String getNetworkType() {
        return strNetworkType;
    }

    /**
     * 获取应用版本
     *
     * @return
     */
    @Override
    public String getAppVersion() {
        return strAppVersion;
    }

    @Override
    public boolean isEncryptTransport() {
        return bEncrypt;
    }

    @Override
    public void setEncryptTransport(boolean pEncrypt) {
        // Only a changed value is written to the provider, so setting the same flag repeatedly
        // costs no storage writes.
        if (bEncrypt != pEncrypt) {
            bEncrypt = pEncrypt;
            //保存
            mSaveContentProvider.saveEncrypt(bEncrypt);
        }
    }

    @Override
    public void setClientInfoData(String pAppVersion, String pDeviceName, String pNetworkType) {
        // Values are compared ignoring case, so a case-only change such as "wifi" after "WIFI" is
        // neither stored in memory nor saved.
        if (!strAppVersion.equalsIgnoreCase(pAppVersion) ||
                !strDeviceName.equalsIgnoreCase(pDeviceName) ||
                !strNetworkType.equalsIgnoreCase(pNetworkType)) {
            strAppVersion = pAppVersion;
            strDeviceName = pDeviceName;
            strNetworkType = pNetworkType;
            //保存
            mSaveContentProvider.saveClientInfo(strAppVersion, strDeviceName, strNetworkType);
        }
    }

    /**
     * 保存认证数据
     *
     * @param pUid          用户UID
     * @param pAccessToken  用户AccessToken
     * @param pLoginTime    登录时间
     * @param pCurrentTime  服务器时间
     * @param pMacKey       用于数据签名的KEY
     */
    @Override
    public void setAuthSourceData(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey) {
        //首先判断原始的数据是否发生变化(有任意一个不同即为发生变化)
        boolean isChanged = isAuthDataChanged(pUid, pAccessToken, pLoginTime, pCurrentTime, pMacKey);
        // Nothing is assigned or saved unless at least one value differs; when one does, all five
        // are replaced and saved together so the stored set stays consistent.
        if (isChanged) {
            //进行赋值和保存操作
            lUserID = pUid;
            strAccessToken = pAccessToken;
            lLoginTime = pLoginTime;
            lCurrentTime = pCurrentTime;
            strMacKey = pMacKey;
            //SP数据保存
            mSaveContentProvider.saveAuthInfo(lUserID, strAccessToken, lLoginTime, lCurrentTime, strMacKey);
        }
    }

    /**
     * 带入的数据是否和原有数据发生了变化(只有原数据和带入数据完全一样时才返回false)
     *
     * @param pUid         用户的UID
     * @param pAccessToken 用户的AccessToken
     * @param pLoginTime   用户的登录时间
     * @param pCurrentTime 用户的当前时间
     * @param pMacKey      用户的MacKey
     * @return
     */
    private boolean isAuthDataChanged(long pUid, String pAccessToken, long pLoginTime, long pCurrentTime, String pMacKey) {
        // The token and mac key are compared ignoring case, so values that differ only in letter
        // case count as unchanged and are not saved.
        return lUserID != pUid || !getAccessToken().equalsIgnoreCase(pAccessToken) || lLoginTime != pLoginTime
                || lCurrentTime != pCurrentTime || !strMacKey.equalsIgnoreCase(pMacKey);
    }

    /**
     * 计算认证数据
     *
     */
    @Override
    public void calcAuthData() {
        // This estimates server time as the stored server time plus the local time elapsed since
        // login. Example: lCurrentTime 1000000 plus runTime 5000 gives 1005000. lLoginTime must
        // therefore be on the System.currentTimeMillis scale.
        long runTime = System.currentTimeMillis() - lLoginTime;
        //服务器时间=登录时间+当前时间-登录时间
        long currentTime = lCurrentTime + runTime;
        //生成签名和随机码
        strNonce = currentTime + ":" + generateMixRandomCode(8);
        //设置URI
        String uri = "/id=" + lUserID;


        // The signed text is nonce, "POST", uri and "uc.im", each ended by a newline. Example: uid
        // 42 and nonce "1005000:aB3dE9fG" give "1005000:aB3dE9fG\nPOST\n/id=42\nuc.im\n".
        String content = strNonce + "\nPOST\n" + uri + "\nuc.im\n";
        // encryptHMac256 returns an empty string if the MAC cannot be computed, so strMac is then
        // empty rather than stale.
        strMac = encryptHMac256(content, strMacKey);
    }

    /**
     * 清除保存的数据
     */
    @Override
    public void clearData() {
        //以下数据置初始状态
        lUserID = 0;
        // Client info is reset to empty strings, not to the "1.0", "android" and "WIFI" defaults
        // the fields start with.
        strAccessToken = "";
        strMac = "";
        strNonce = "";
        lLoginTime = 0;
        lCurrentTime = 0;
        strMacKey = "";
        bEncrypt = false;
        strAppVersion = "";
        strDeviceName = "";
        strNetworkType = "";
        //清除SP内容
        mSaveContentProvider.saveEncrypt(bEncrypt);
        mSaveContentProvider.saveAuthInfo(lUserID, strAccessToken, lLoginTime, lCurrentTime, strMacKey);
        mSaveContentProvider.saveClientInfo(strAppVersion, strDeviceName, strNetworkType);
    }

    /**
     * 判断被认证的数据是否有效
     *
     * @return
     */
    @Override
    public boolean isAuthArgumentValid() {
        //userID，loginTime，currentTime，accesstoken，macKey有任何一个为空则均视为非法数据
        return !(TextUtils.isEmpty(strAccessToken) || lUserID <= 0 || lCurrentTime <= 0 || lLoginTime <= 0 || TextUtils.isEmpty(strMacKey));
    }

    //---------------------------------以下方法为本地和私有的方法-------------------------------------------------------
    //生成随机数
    private String generateMixRandomCode(int nSum) {
        // Sixty-two characters; nextInt(62) returns 0 to 61, so every index is reachable. With
        // nSum 8 there are 62 to the power 8 possible codes.
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nSum; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }


    //使用hmac sha256的方法加密
    private String encryptHMac256(String strContent, String strKey) {
        // Any exception during key setup or hashing is logged and the empty initial value is
        // returned.
        String resultString = "";
        try {
            //根据规则，生成MacKey的SecretKey
            SecretKeySpec e = new SecretKeySpec(strKey.getBytes(), "HmacSHA256");

            //生成一个指定 Mac 算法 的 Mac 对象
            Mac mac = Mac.getInstance(e.getAlgorithm());

            //用给定密钥初始化 Mac 对象
            mac.init(e);

            //完成 Mac 操作
            byte[] t = mac.doFinal(strContent.getBytes());

            //byte[] to String
            resultString = Base64.encodeToString(t, Base64.DEFAULT).trim();
        } catch (Exception e) {
            // getBytes uses the platform default charset for both key and content. Base64.DEFAULT
            // ends its output with a line break, which trim removes before the value is used.
            Log.e("UCManager", e.getMessage());
        }
        return resultString;
    }
}

/*
 * Holds the base server address for the collections HTTP calls as a single enum instance.
 * setBaseUrl picks one of the fixed server constants from the platform environment type.
 * setConfigBean can then replace it with the COLLECTIONS_ENVKEY property when that property is
 * non-empty, so the order of the two calls decides which value wins. CollectionsHttpCom prefixes
 * every request path with getBaseUrl.
 */
package com.nd.module_collections.sdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public enum CollectionsConfig {
    INSTANCE;

    private static final String COLLECTIONS_ENVKEY = "COLLECTIONS_ENVKEY";
    //服务器环境配置(下同此类)
    public static final String SERVER_DEV = "https://collect-dev.example/v0.1";
    public static final String SERVER_TEST = "https://collect-test.example/v0.1";
    public static final String SERVER_PRESSUER_TEST = "https://collect-stress.example/v0.1";
    public static final String SERVER_PRE_FORMAL = "https://collect-beta.example/v0.1";
    public static final String SERVER_FORMAL = "https://collect-prod.example/v0.1";
    public static final String SERVER_AWS = "https://collect-aws.example/v0.1";
    private String mBaseUrl;

    CollectionsConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Environment types without a case here leave the base address empty, so later requests would
     * use bare paths such as "/favorites".
     */
    public void setBaseUrl(ProtocolConstant.ENV_TYPE envType) {
        switch (envType) {
            case TEST:
                mBaseUrl = SERVER_TEST;
                break;
            case DEV:
                mBaseUrl = SERVER_DEV;
                break;
            case FORMAL:
                mBaseUrl = SERVER_FORMAL;
                break;
            case PRE_FORMAL:
                mBaseUrl = SERVER_PRE_FORMAL;
                break;
            case PRESSUER_TEST:
                mBaseUrl = SERVER_PRESSUER_TEST;
                break;
            case AWS:
                mBaseUrl = SERVER_AWS;
                break;
            default:
                mBaseUrl="";
                break;
        }
    }

    /**
     * Returns null until setBaseUrl runs or setConfigBean finds a non-empty property.
     */
    public String getBaseUrl(){
        return mBaseUrl;
    }


    public void setConfigBean(IConfigBean bean) {
        String bartDevUrl = bean.getProperty(COLLECTIONS_ENVKEY, null);
        if (!TextUtils.isEmpty(bartDevUrl)) {
            mBaseUrl = bartDevUrl;
        }
    }
}

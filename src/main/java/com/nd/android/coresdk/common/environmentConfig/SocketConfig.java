/*
 * Supplies the lookup host and port to the IM core through IGetHostInfoCallback. Both values are
 * read from IMConfigManager on every call, and a built-in default is used when no usable value is
 * configured. @Keep keeps the class from being removed or renamed by shrinking tools.
 */
package com.nd.android.coresdk.common.environmentConfig;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;

@Keep
public class SocketConfig implements IGetHostInfoCallback {
    //需要放在配置中
    private static final String PROPERTY_IM_LBS_HOST = "IM_LBS_HOST";
    private static final String PROPERTY_IM_LBS_HOST_PORT = "IM_LBS_HOST_PORT";
    private static final String IM_LBS_HOST = "socket-lookup.example";
    private static final int IM_LBS_HOST_PORT = 22200;

    public SocketConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getHost() {
        String hostFromConfig = IMConfigManager.getConfig(PROPERTY_IM_LBS_HOST);
        // Null or empty configuration falls back to the built-in host.
        return TextUtils.isEmpty(hostFromConfig) ? IM_LBS_HOST : hostFromConfig;
    }

    @Override
    public int getPort() {
        String portFromConfig = IMConfigManager.getConfig(PROPERTY_IM_LBS_HOST_PORT);
        int hostPort = StringUtils.stringToInt(portFromConfig);
        // A parsed result of 0 selects the default port, so 0 itself can never be configured.
        return hostPort == 0 ? IM_LBS_HOST_PORT : hostPort;
    }
}

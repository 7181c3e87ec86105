/*
 * A plain request body of public fields; CsSessionDao posts it as the payload when it asks for an
 * upload session.
 */
package com.sdp.nd.social.settingui;

/**
 * The device facts sent when asking for a log upload session (msgId only when resuming a log).
 */
public class CsInfo {

    public String model;
    public String deviceId;
    public String networkType;
    public String appVersion;
    public String platform;
    public String msgId;
}

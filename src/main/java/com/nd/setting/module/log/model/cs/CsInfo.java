/*
 * A plain holder of device fields; CsSessionCommand posts it as the body of a session request, and
 * any field may be left null.
 */
package com.nd.setting.module.log.model.cs;

/**
 * The device facts sent when asking for an upload session (msg_id only when resuming a log).
 */
public class CsInfo {

    public String model;
    public String imei;
    public String network_type;
    public String os_ver;
    public String platform_type;
    public String msg_id;
}

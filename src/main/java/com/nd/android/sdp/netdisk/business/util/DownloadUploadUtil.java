/*
 * Holds the net disk SDK handle that the download and upload helper works through.
 */
package com.nd.android.sdp.netdisk.business.util;

import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;

/**
 * Downloads and uploads of net disk files; its SDK is injected by the net disk component.
 */
public class DownloadUploadUtil {

    NetDiskSdk mNetDiskSdk;
}

package com.nd.android.coresdk.business.queryOnlineStatus;

import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;

/**
 * The online status of a user as the core SDK hands it out: the server's answer.
 */
public class UserOnlineInfo extends IMOnlineInfo {
}

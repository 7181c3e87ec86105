package com.nd.sdp.im.transportlayer.aidl.outstream;

/**
 * One login of this user on some platform, as the server reports it.
 */
public class LoginDetailItem {
}

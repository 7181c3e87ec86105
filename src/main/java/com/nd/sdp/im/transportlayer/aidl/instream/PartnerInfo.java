package com.nd.sdp.im.transportlayer.aidl.instream;

/**
 * A conversation partner whose read cursor is asked for.
 */
public class PartnerInfo {
}

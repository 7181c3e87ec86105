package com.nd.sdp.lib.trantor.codec;

/**
 * A packet the trantor connection read.
 */
public interface IRecvPacket {
}

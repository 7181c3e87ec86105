/*
 * Describes an outgoing trantor packet: the bytes to write, a timeout test, and a check that pairs
 * a received packet with it.
 */
package com.nd.sdp.lib.trantor.codec;

/**
 * A packet the trantor connection writes: its bytes, whether it has waited too long for its
 * answer, and whether a received packet is that answer.
 */
public interface ISendPacket {

    byte[] getBody();

    boolean isOverTime();

    boolean isMyResponse(IRecvPacket resp);
}

/*
 * Contract for a queue of packets waiting to be sent: packets are pushed and popped, and the queue
 * can be copied out as a list, cleared, and searched by message or local message ID.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.List;

public interface IPendingPacketPool
{
    public boolean isEmpty();
    public boolean pushPacket(SDPBaseSendPacket packet);
    public SDPBaseSendPacket popPacket();
    public List<SDPBaseSendPacket> getPendingPoolCopy();
    public void clear();
    public boolean hasMessage(IMessage msg);
    public boolean hasMessage(String localMsgId);
}

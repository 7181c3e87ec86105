/*
 * Contract for a pool of sent packets that wait for an acknowledgement. Packets are added, then
 * looked up or removed by sequence number. The pool can also be copied out as a list, cleared, and
 * searched by message or by local message ID.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.List;

public interface IAckingPacketPool {
    public boolean isEmpty();
    public boolean addNewPacket(SDPBaseSendPacket packet);
    public SDPBaseSendPacket removePacketBySeq(int seq);
    public SDPBaseSendPacket getPacketBySeq(int seq);
    public void clear();
    public List<SDPBaseSendPacket> getPacketPoolCopy();
    public boolean hasMessage(IMessage msg);
    public boolean hasMessage(String localMsgId);
}

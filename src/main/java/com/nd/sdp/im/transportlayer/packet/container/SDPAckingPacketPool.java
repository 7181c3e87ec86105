/*
 * Holds sent packets in a Vector until their acknowledgement is matched back by sequence number. A
 * packet is appended and stamped with the current time when added, and leaves the pool only
 * through removePacketBySeq or clear. Every method except isEmpty is synchronized on the pool
 * instance. getPacketPoolCopy hands out a shallow snapshot that callers can iterate outside that
 * lock. The message lookups compare local message IDs without regard to case.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SDPAckingPacketPool implements IAckingPacketPool
{
    public static final String TAG = "SDPAckingPacketPool";
    /**
     * Packets in the order they were added; index order is the order the seq scans visit them.
     */
    private Vector<SDPBaseSendPacket> listAcking = new Vector<SDPBaseSendPacket>();

    public boolean isEmpty()
    {
        return listAcking.isEmpty();
    }
    /**
     * 将发出去的报放入等待ACK池中.<br>
     * 尾部添加法.<br>
     */
    public synchronized boolean addNewPacket(SDPBaseSendPacket p)
    {
        if(null == p)
        {
            return false;
        }

        boolean bOK = false;

        // The timestamp is written before the duplicate check, so re-adding a packet already in
        // the pool refreshes its send time without adding a second entry.
        p.setLocalSendTime(System.currentTimeMillis());

        // Duplicates are found with Vector.contains, which compares with the packet's equals; a
        // packet already present still counts as success.
        if(listAcking.contains(p))
        {
            bOK = true;
        }
        else
        {
            String strCommand = p.getClass().getSimpleName();
            TransportLogUtils.UploadLogW(TAG, "Add Packet:" + strCommand
                    + " Seq:" + p.getSeq());

            bOK = this.listAcking.add(p);
        }

        return bOK;
    }

    /**
     * 将packet从池中删除*/
    public synchronized SDPBaseSendPacket removePacketBySeq(int seq)
    {
        // A seq of zero or below never matches and yields null, as does an empty pool.
        if(0 >= seq ||
                this.listAcking.isEmpty())
        {
            return null;
        }

        for(SDPBaseSendPacket packet : this.listAcking)
        {
            if(seq == packet.getSeq())
            {
                String strCommand = packet.getClass().getSimpleName();
                TransportLogUtils.UploadLogW(TAG, "Remove Packet:" + strCommand
                        + " Seq:" + seq);

                // Returning right after the removal matters: continuing the for-each over the
                // Vector after remove would throw ConcurrentModificationException. Only the first
                // packet with this seq is removed.
                listAcking.remove(packet);
                return packet;
            }
        }
        return null;
    }
    /**
     * 根据Seq从池中获取已经发送的报*/
    public synchronized SDPBaseSendPacket getPacketBySeq(int seq)
    {
        if(0 >= seq ||
                this.listAcking.isEmpty())
        {
            return null;
        }

        // Linear scan returning the first packet whose seq matches; unlike removePacketBySeq, the
        // packet stays in the pool.
        for(SDPBaseSendPacket packet : listAcking)
        {
            if(seq == packet.getSeq())
            {
                return packet;
            }
        }
        return null;
     }

    /**
     * 清空ACK包池*/
    public synchronized void clear()
    {
        this.listAcking.clear();
    }
    /**
     * 获取listAcking的备份(池中报只能通过别的接口删除)*/
    public synchronized List<SDPBaseSendPacket> getPacketPoolCopy()
    {
        // Vector.clone gives a new list holding the same packet objects, so the list can be
        // iterated while the pool changes, but changes to a packet are seen in both.
        return (List<SDPBaseSendPacket>) this.listAcking.clone();
    }

    @Override
    public synchronized boolean hasMessage(IMessage msg)
    {
        if(null == msg)
        {
            return false;
        }

        boolean bHas = false;

        Iterator<SDPBaseSendPacket> iterator = listAcking.iterator();
        while(iterator.hasNext())
        {
            SDPBaseSendPacket p = iterator.next();
            // Only message packets carry a local message ID; other packet types in the pool are
            // skipped.
            if(p instanceof SDPMessageSendPacket)
            {
                SDPMessageSendPacket sendPacket = (SDPMessageSendPacket)p;
                IMessage message = sendPacket.getMessage();

                String strLcoalMsgID = message.getLocalMsgID();
                // Case-insensitive match, and the first hit ends the scan; for example, a pooled
                // ID "ab12" matches a query for "AB12".
                if(strLcoalMsgID.equalsIgnoreCase(msg.getLocalMsgID()))
                {
                    bHas = true;
                    break;
                }
            }
        }

        return bHas;
    }

    @Override
    public synchronized boolean hasMessage(String localMsgId) {
        // A null or empty ID returns false without scanning the pool.
        if(TextUtils.isEmpty(localMsgId))
        {
            return false;
        }

        boolean bHas = false;

        for(SDPBaseSendPacket p:listAcking)
        {
            if(p instanceof SDPMessageSendPacket)
            {
                SDPMessageSendPacket sendPacket = (SDPMessageSendPacket)p;
                IMessage message = sendPacket.getMessage();

                String strLcoalMsgID = message.getLocalMsgID();
                if(strLcoalMsgID.equalsIgnoreCase(localMsgId))
                {
                    bHas = true;
                    break;
                }
            }
        }

        return bHas;
    }

}

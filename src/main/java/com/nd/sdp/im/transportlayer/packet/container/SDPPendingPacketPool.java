/*
 * Queues packets waiting to be sent in first-in, first-out order: pushPacket appends at the tail
 * and popPacket removes from the head. A packet is refused when one with the same sequence number
 * is already queued, so a seq appears at most once. Every method except isEmpty is synchronized on
 * the pool instance. getPendingPoolCopy returns a shallow snapshot, and the message lookups match
 * local message IDs case-insensitively.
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

public class SDPPendingPacketPool implements IPendingPacketPool {
    public static final String TAG = "SDPPendingPacketPool";
    /**
     * Index 0 is the next packet to hand out; new packets go to the end.
     */
    private Vector<SDPBaseSendPacket> pendingPool = new Vector<>();

    @Override
    public boolean isEmpty() {
        return pendingPool.isEmpty();
    }

    /**
     * 将packet放入队列中.尾部添加
     * @param packet 为需要放入池中的包
     * @return 是否添加成功.
     */
    @Override
    public synchronized boolean pushPacket(SDPBaseSendPacket packet) {
        // Stays false for a null packet or a duplicate seq, so the caller can tell the packet was
        // not queued.
        boolean bPush = false;
        if (null != packet) {
            if (!hasPacket(packet)) {
                String strCommand = packet.getClass().getSimpleName();
                // The logged size is the count before this add.
                TransportLogUtils.UploadLogW(TAG, "Push Packet:" + strCommand
                        + " Seq:" + packet.getSeq() + " size:" + pendingPool.size());
                bPush = pendingPool.add(packet);
            }
        }

        return bPush;
    }

    /**
     * Treats a packet as a duplicate by sequence number only, not by equals as the acking pool
     * does, so two distinct objects with the same seq count as one. It is called only from the
     * synchronized pushPacket, so it runs under the pool lock.
     */
    private boolean hasPacket(SDPBaseSendPacket packet) {
        boolean bHas = false;
        for (SDPBaseSendPacket packetExist : pendingPool) {
            if (packet.getSeq() == packetExist.getSeq()) {
                bHas = true;
                break;
            }
        }
        return bHas;
    }

    /**
     * 将离队头最近的一个包返回.不存在返回null
     */
    public synchronized SDPBaseSendPacket popPacket() {
        SDPBaseSendPacket packet = null;

        if (pendingPool.isEmpty()) {
            return packet;
        } else {
            // Taking element 0 and then removing it keeps FIFO order; for example, after pushing
            // seq 5 and then seq 7, the first pop returns seq 5 and the next returns seq 7.
            packet = pendingPool.get(0);
            pendingPool.remove(packet);
            String strCommand = packet.getClass().getSimpleName();
            TransportLogUtils.UploadLogW(TAG, "Pop Packet:" + strCommand
                    + " Seq:" + packet.getSeq());
        }
        return packet;
    }

    /**
     * 获取PendingPacketPool容器的备份.
     *
     * @return PendingPacketPool容器的备份.
     */
    synchronized public List<SDPBaseSendPacket> getPendingPoolCopy() {
        // Shallow copy: a new list over the same packet objects, which later pushes, pops or
        // clears do not change.
        return (List<SDPBaseSendPacket>) pendingPool.clone();
    }

    @Override
    public synchronized void clear() {
        pendingPool.clear();
    }

    @Override
    public synchronized boolean hasMessage(IMessage msg) {
        if(null == msg)
        {
            return false;
        }

        boolean bHas = false;

        Iterator<SDPBaseSendPacket> iterator = pendingPool.iterator();

        while(iterator.hasNext())
        {
            SDPBaseSendPacket p = iterator.next();

            // Non-message packets carry no local message ID and are skipped; the first
            // case-insensitive match ends the scan.
            if(p instanceof SDPMessageSendPacket)
            {
                SDPMessageSendPacket sendPacket = (SDPMessageSendPacket)p;
                IMessage message = sendPacket.getMessage();

                String strLcoalMsgID = message.getLocalMsgID();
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
        // A null or empty ID returns false without touching the queue.
        if(TextUtils.isEmpty(localMsgId))
        {
            return false;
        }

        boolean bHas = false;

        // Iterated while holding the pool lock, the same lock taken by push, pop and clear.
        for(SDPBaseSendPacket p : pendingPool)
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

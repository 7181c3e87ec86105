/*
 * Writes outgoing packets to a socket stream on its own thread. The loop pulls packets from
 * getUnSendPacket and waits on objSendWait while none is available. It writes each packet's body
 * and then reports onWriteComplete or onWriteException. notifyContinueRun wakes the thread when
 * work is added, and stopRun ends the loop.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;
import com.nd.sdp.lib.trantor.connection.ISocketOutputOperation;
import com.nd.sdp.lib.trantor.utils.LogUtils;

import java.io.BufferedOutputStream;

/**
 * Trantor库发包线程. 注意，向上提供了ISocketOutputOperation来进行输出操作
 */
public class TrantorSendPacketThread extends Thread {
    public static final String TAG = "TrantorSendPacketThread";

    private boolean bStop = false;
    private final Object objSendWait = new Object();
    private BufferedOutputStream mOutputStream = null;
    private ISocketOutputOperation mOutputOperation = null;

    public TrantorSendPacketThread(BufferedOutputStream outputStream, ISocketOutputOperation outputOperation) {
        if (outputStream == null || outputOperation == null) {
            throw new IllegalArgumentException("Wrong Input Argument, Can not Initiate Send Thread");
        }

        bStop = false;
        mOutputStream = outputStream;
        mOutputOperation = outputOperation;
    }

    @Override
    public void run() {
        super.run();
        while (!bStop) {
            synchronized (objSendWait) {
                ISendPacket packetToSend;
                // The poll and the wait both happen while holding objSendWait. notifyContinueRun
                // needs the same lock, so it cannot run between them and only gets in once this
                // thread is waiting.
                packetToSend = mOutputOperation.getUnSendPacket();

                if (packetToSend == null) {
                    try {
                        this.objSendWait.wait();// 要发送的包为空, 进入等待
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // After waking, the packet is still null, so the loop polls again and also
                // rechecks bStop.
                if (packetToSend == null) {
                    continue;
                }

                try {
                    //将需要发送的包写到Stream中
                    boolean bOK = writePacketToStream(packetToSend);
                    if (bOK) {
                        // Every packet written is cast to SDPBaseSendPacket. The logged span is
                        // the time since its previous write time, and the write time is then reset
                        // to now.
                        long lTime = System.currentTimeMillis() - ((SDPBaseSendPacket) packetToSend).getWriteTime();
                        LogUtils.warning(TAG, "write to Buffer seq:" + ((SDPBaseSendPacket) packetToSend).getSeq() + " span:" + lTime);
                        ((SDPBaseSendPacket) packetToSend).setWriteTime(System.currentTimeMillis());

                        //写入完毕，通知输出操作监听
                        mOutputOperation.onWriteComplete(packetToSend);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //写入异常，通知输出操作监听
                    mOutputOperation.onWriteException(packetToSend);
                }
            }
        }
    }

    /**
     * 将Packet写到Stream中
     * body可能为空
     */
    private boolean writePacketToStream(ISendPacket packet) throws Exception {
        boolean ret = false;
        if (packet != null) {
            byte[] bytesContent = packet.getBody();
            // A null body means nothing is sent: false is returned, and run() reports neither
            // completion nor an exception for that packet.
            if (bytesContent != null) {
                mOutputStream.write(bytesContent);
                mOutputStream.flush();
                ret = true;
            }
        }
        return ret;
    }

    //向上层提供工作添加通知
    public void notifyContinueRun() {

        synchronized (objSendWait) {
            objSendWait.notify();
        }
    }

    //停止工作线程
    public void stopRun() {
        // A thread blocked in wait() only sees the flag after notifyContinueRun wakes it.
        // Otherwise the loop ends after its current pass.
        bStop = true;
    }
}

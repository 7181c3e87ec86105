/*
 * Reads bytes from a socket stream on its own thread, collects them in an expandable buffer and
 * cuts them into packets made of a header and a body. Each raw read goes first to onRecvData and
 * is then appended to the main buffer. procBufferedData is called again and again until no
 * complete packet is left, and each packet is delivered through onRecvComplete. End of stream, an
 * I/O error or an invalid header stops the loop and reports onRecvException.
 */
package com.nd.sdp.lib.trantor.connection.impl;

import com.nd.sdp.lib.trantor.codec.ExpandableByteBuffer;
import com.nd.sdp.lib.trantor.codec.IPacketHeader;
import com.nd.sdp.lib.trantor.codec.IPacketProcessor;
import com.nd.sdp.lib.trantor.connection.ISocketInputOperation;

import java.io.BufferedInputStream;
import java.io.EOFException;

/**
 * Trantor库接收包处理线程
 */
public class TrantorRecvPacketThread extends Thread {
    public static String TAG = "TrantorRecvPacketThread";

    private boolean bStop = false;
    private BufferedInputStream mInputStream = null;
    private ISocketInputOperation mInputOperation = null;//向上提供输入流操作
    private final static int INIT_BUFFER_SIZE = 1024 * 64;
    /**
     * Scratch array for one read. At most 8192 bytes arrive per pass and are copied into the main
     * buffer.
     */
    private byte[] mBytesTemp = new byte[8192];// 临时buffer, 从stream中直接读的内容

    private ExpandableByteBuffer mMainBuffer = null;//主缓冲区，用于存放一个或多个包内容
    private int nHeaderLength = 8;
    private IPacketProcessor mPacketProcessor = null;

    public TrantorRecvPacketThread(BufferedInputStream inputStream, ISocketInputOperation inputOperation, int headerLen,
                                   IPacketProcessor packetProcessor) {
        if (inputStream == null || inputOperation == null || packetProcessor == null) {
            throw new IllegalArgumentException("Wrong Input Argument, Can not Initiate Recv Thread");
        }

        mInputStream = inputStream;
        mInputOperation = inputOperation;
        nHeaderLength = headerLen;
        mPacketProcessor = packetProcessor;

        mMainBuffer = new ExpandableByteBuffer(INIT_BUFFER_SIZE);
    }

    @Override
    public void run() {
        try {
            while (!bStop) {
                // read blocks; a return of -1 at end of stream ends the loop through the
                // exception handler.
                int nReadLen = mInputStream.read(mBytesTemp);// 得到的stream
                if (nReadLen < 0) {
                    throw new EOFException("end of stream");
                }
                if (nReadLen > 0) {
                    mInputOperation.onRecvData(mBytesTemp, nReadLen);

                    // Appending before parsing lets a packet that is split across reads be
                    // finished later. Bytes left after the last full packet stay buffered for the
                    // next read.
                    mMainBuffer.putBytes(mBytesTemp, 0, nReadLen);

                    //MainBuffer中可能有多个包的情况，因此需要循环处理
                    while (procBufferedData()) {

                    }
                }
            }
        } catch (Exception e) {
            bStop = true;
            e.printStackTrace();
            mInputOperation.onRecvException();
        }
    }

    /**
     * Takes at most one packet per call and returns true if it did, so the caller loops while it
     * returns true. Example with an 8-byte header that announces 100 content bytes: with 50 bytes
     * buffered nothing is removed and false is returned. With 120 bytes buffered, the header and
     * 100 body bytes are removed, the body is delivered, and 12 bytes remain for the next call.
     */
    private boolean procBufferedData() {
        boolean ret = false;

        //检查MainBuffer中数据是否可以完成一个完整Header
        if (mMainBuffer.getContentLength() >= nHeaderLength) {
            byte[] bytesHeader = mMainBuffer.getBytes(nHeaderLength);

            if (bytesHeader == null) {
                throw new IllegalArgumentException("get header error");
            }

            IPacketHeader header = mPacketProcessor.generatePacketHeader(bytesHeader, nHeaderLength);
            // An invalid header throws out of run's loop, which stops the thread and triggers
            // onRecvException.
            if (!header.isValid()) {
                throw new IllegalArgumentException("Get Invalid Header");
            }

            int nPacketLength = header.getContentLength();
            // A header with zero content length is a complete packet on its own: only the header
            // is erased, and the body passed on is null.
            if(nPacketLength == 0) {
                mMainBuffer.eraseBytes(nHeaderLength);
                mInputOperation.onRecvComplete(header, null);
                ret = true;
            } else if (mMainBuffer.getContentLength() >= (header.getContentLength() + header.getHeaderLength())) {
                //MainBuffer中数据可以完成至少一个包
                mMainBuffer.eraseBytes(nHeaderLength);
                byte[] byteBody = mMainBuffer.popBytes(header.getContentLength());
                mInputOperation.onRecvComplete(header, byteBody);
                ret = true;
            }
        }

        return ret;
    }

    public void stopRun() {
        bStop = true;
    }
}

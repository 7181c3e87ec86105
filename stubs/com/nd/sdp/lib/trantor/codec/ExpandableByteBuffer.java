// Stand-in for the maker's trantor socket library (com.nd.sdp.lib.trantor.codec), not served by any registry.
package com.nd.sdp.lib.trantor.codec;

/**
 * A first-in first-out byte buffer that grows as bytes are put in: the receive loop appends what
 * it reads, peeks at a header, then erases or pops whole packets from the front.
 */
public class ExpandableByteBuffer {

    private byte[] mBuffer;
    private int mLength;

    public ExpandableByteBuffer(int initSize) {
        mBuffer = new byte[Math.max(initSize, 16)];
    }

    /** Appends count bytes of src starting at offset. */
    public synchronized void putBytes(byte[] src, int offset, int count) {
        if (mLength + count > mBuffer.length) {
            byte[] bigger = new byte[Math.max(mBuffer.length * 2, mLength + count)];
            System.arraycopy(mBuffer, 0, bigger, 0, mLength);
            mBuffer = bigger;
        }
        System.arraycopy(src, offset, mBuffer, mLength, count);
        mLength += count;
    }

    /** Copies the first count bytes without removing them; null when fewer are held. */
    public synchronized byte[] getBytes(int count) {
        if (count < 0 || count > mLength) {
            return null;
        }
        byte[] out = new byte[count];
        System.arraycopy(mBuffer, 0, out, 0, count);
        return out;
    }

    /** Removes the first count bytes (all of them when fewer are held). */
    public synchronized void eraseBytes(int count) {
        int n = Math.min(Math.max(count, 0), mLength);
        System.arraycopy(mBuffer, n, mBuffer, 0, mLength - n);
        mLength -= n;
    }

    /** Removes and returns the first count bytes; null when fewer are held. */
    public synchronized byte[] popBytes(int count) {
        byte[] out = getBytes(count);
        if (out != null) {
            eraseBytes(count);
        }
        return out;
    }

    public synchronized int getContentLength() {
        return mLength;
    }
}

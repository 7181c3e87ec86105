/*
 * A singleton holding one time value for other classes to read.
 */
package nd.sdp.android.im.core.im.imCore.codec;

/**
 * Values of the IM connection: the server's time at the latest sign-in.
 */
public final class IMSGlobalVariable {

    private static final IMSGlobalVariable INSTANCE = new IMSGlobalVariable();

    /**
     * Volatile so a write from one thread is seen by readers on others; zero until first set.
     */
    private volatile long mCwrokTime;

    private IMSGlobalVariable() {
    }

    public static IMSGlobalVariable getInstance() {
        return INSTANCE;
    }

    public void setCwrokTime(long time) {
        mCwrokTime = time;
    }

    public long getCwrokTime() {
        return mCwrokTime;
    }
}

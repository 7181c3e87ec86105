/*
 * Keeps the process-wide IM connection status, an integer online state and the device network
 * type, along with a list of network-change observers. setConnectState logs and notifies
 * MessageDispatcher only when the status actually changes. isOnline treats both CONNECT and
 * RECEIVING as online. The network type starts as disconnected and is replaced by setNetworkState;
 * isNetworkAvailable and isWifi are derived from it. Observers are kept in a Vector without
 * duplicates.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import java.util.Vector;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.utils.LogUtils;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.INetworkChangedObserver;

/**
 * 网络转态管理类，监听并管理网络的转台
 *
 * <p>
 */
public class IMStateManager {

    //连接状态
    private IMConnectionStatus mConnectState;

    //在线状态
    private int mOnlineState;

    //网络状态
    private NETWORK_STATE mNetworkState = NETWORK_STATE.NETWORK_STATE_DISCONNECT;

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static IMStateManager sInstance = new IMStateManager();

    public static IMStateManager getInstance() {
        return sInstance;
    }


    /**
     * Registered network observers; duplicates are rejected through an equals-based contains
     * check.
     */
    private Vector<INetworkChangedObserver> mNetworkStateChangedObservers;

    /**
     * 构造函数
     */
    public IMStateManager() {
        mNetworkStateChangedObservers = new Vector<>();
    }

    /**
     * 添加网络状态改变之后的监听
     * 使用者请做到成对使用 add 和 remove
     * @param mObserver 网络状态改变监听
     */
    public void addNetworkStatusChangedListener(INetworkChangedObserver mObserver) {
        // Adding the same observer twice keeps a single entry, so one remove call unregisters it
        // completely.
        if (!mNetworkStateChangedObservers.contains(mObserver)) {
            mNetworkStateChangedObservers.add(mObserver);
        }
    }

    /**
     * 删除网络状态改变之后的监听
     * 使用者请做到成对使用 add 和 remove
     * @param mObserver 网络状态改变监听
     */
    public void removeNetworkStatusChangedListener(INetworkChangedObserver mObserver) {
        if (mNetworkStateChangedObservers.contains(mObserver)) {
            mNetworkStateChangedObservers.remove(mObserver);
        }
    }

    /**
     * 设置网络当前的连接状态
     * @param state 当前的连接状态
     */
    public void setConnectState(IMConnectionStatus state) {
        // Repeated calls with the same status are ignored, so the dispatcher sees only
        // transitions; for example, CONNECT followed by CONNECT notifies once.
        if (mConnectState != state) {
            mConnectState = state;

            if (state == IMConnectionStatus.CONNECT) {
                LogUtils.v("chatLog", "setConnectState ONLINE");
            } else if (state == IMConnectionStatus.CONNECTING) {
                LogUtils.v("chatLog", "setConnectState LOGINING");
            } else if (state == IMConnectionStatus.DISCONNECT) {
                LogUtils.v("chatLog", "setConnectState OFFLINE");
            } else if (state == IMConnectionStatus.RECEIVING) {
                LogUtils.v("chatLog", "setConnectState RECEIVING");
            } else {
                LogUtils.v("chatLog", "setConnectState:" + state);
            }
            // The field is updated before dispatch, so getConnectState already returns the new
            // status while this call runs.
            MessageDispatcher.instance.onIMConnectionStatusChanged(state);
        }
    }

    /**
     * The connection state last set; null before the first one.
     */
    public IMConnectionStatus getConnectState() {
        return mConnectState;
    }

    /**
     * 保持网络在线状态
     * @param state 网络在线状态
     */
    public void saveOnlineState(int state) {
        // Stored as given without validation; reads 0 until first set.
        mOnlineState = state;
    }

    /**
     * 获取当前网络在线状态
     * @return 当前网络在线状态
     */
    public int getOnlineState() {
        return mOnlineState;
    }

    /**
     * 判断当前socket是否已经连接
     * @return true：表示socket连接状态 false:网络状态断开
     */
    public boolean isOnline() {
        // CONNECTING, DISCONNECT and the initial null all count as offline here.
        return mConnectState == IMConnectionStatus.CONNECT
                || mConnectState == IMConnectionStatus.RECEIVING;
    }

    /**
     * 设置当前网络状态
     * @param state 当前网络状态
     */
    public void setNetworkState(NETWORK_STATE state) {
        mNetworkState = state;
    }

    /**
     * 获取当前的网络状态
     * @return 当前的网络状态
     */
    public NETWORK_STATE getNetworkState() {
        return mNetworkState;
    }

    /**
     * 判断当前的网络状态是否是可连接状态
     * @return 是否是可连接的网络状态
     */
    public boolean isNetworkAvailable() {
        // Any type other than NETWORK_STATE_DISCONNECT (WIFI, GPRS or OTHER) counts as available.
        return (mNetworkState != NETWORK_STATE.NETWORK_STATE_DISCONNECT ? true : false);
    }

    /**
     * 判断当前的网络状态是否是WiFi网络模式
     * @return 是否是WiFi网络模式
     */
    public boolean isWifi() {
        return mNetworkState == NETWORK_STATE.NETWORK_STATE_WIFI
                ? true : false;
    }

    /**
     * 网络状态定义
     * <p>
     */
    enum NETWORK_STATE {

        /**
         * 表断开
         */
        NETWORK_STATE_DISCONNECT,

        /**
         * 表示为WiFi网络
         */
        NETWORK_STATE_WIFI,

        /**
         * 表示为GPRS
         */
        NETWORK_STATE_GPRS,

        /**
         * 表示其它
         */
        NETWORK_STATE_OTHER

    }
}

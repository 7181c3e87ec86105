/*
 * Holds the transport layer's shared helpers in one enum singleton and creates each on first
 * request. Every getter but the success list is synchronized on the singleton, so concurrent first
 * calls still build only one pool, executor, provider or connector. The acking, pending and
 * success pools it hands out are the same objects the message operator reads to report send
 * status. The connection operator and heartbeat observer are not built here but taken from
 * TransportLayerFactory's transport manager by a cast, so that manager must implement both
 * interfaces.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.TransLibMina.connection.ISessionConnector;
import com.nd.sdp.im.transportlayer.TransLibMina.connection.RollRetrySessionConnector;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.cache.CachedPacketOperator;
import com.nd.sdp.im.transportlayer.cache.ICachedPacketOperator;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPOverTimePacketPool;
import com.nd.sdp.im.transportlayer.packet.container.SDPPendingPacketPool;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 该工厂类负责维护所有运输层的helper类
 */
public enum TransportLayerInnerFactory {
    /**
     * An enum with one constant gives exactly one instance per class loader.
     */
    INSTANCE;

    //数据传输管理类
    private IPacketTransportObserver mPacketTransportObserver = null;
    //心跳管理类
    private IHeartBeatObserver mHeartBeatObserver = null;
    //正在传输的包列表
    private IAckingPacketPool mAckingPacketPool = null;
    //等待传输的包列表(发送)
    private IPendingPacketPool mPendingPacketPool = null;
    //传输超时包列表
    private IOverTimePacketPool mOverTimePacketPool = null;
    //超时检查线程
    private CheckPacketOvertTimeExecutor mCheckPacketOvertTimeExecutor = null;
    //接收到server(服务端)的dispatch协议处理的管理器
    private ServerDispatchPacketHandlerManager mServDispatchPktHandlerManager = null;
    //登录认证需要的核心信息
    private ILoginInfoProvider mLoginInfoProvider = null;
    //所有cached包的内部存储器
    private ICachedPacketOperator mCachedPacketOperator = null;
    //JSON转化器
    private Gson mGson = null;
    //消息发送成功列表
    private List<String> mSendSuccessPacketPool;

    private TransportLayerInnerFactory() {
    }

    /**
     * 获取单例方法
     *
     * @return 返回单例
     */
    public static TransportLayerInnerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * 获取数据传输管理器
     *
     * @return 数据传输管理器
     */
    public synchronized IPacketTransportObserver getPacketTransportObserver() {
        // This and the getters below follow the same pattern: first call creates, later calls
        // return that same object for the life of the process.
        if (mPacketTransportObserver == null) {
            mPacketTransportObserver = new SDPPacketTransportObserver();
        }
        return mPacketTransportObserver;
    }

    /**
     * 获取正在传输包列表
     *
     * @return 正在传输包列表
     */
    public synchronized IAckingPacketPool getAckingPacketPool() {
        if (mAckingPacketPool == null) {
            mAckingPacketPool = new SDPAckingPacketPool();
        }
        return mAckingPacketPool;
    }

    /**
     * 获取等待发送包的列表
     *
     * @return 等待发送包的列表
     */
    public synchronized IPendingPacketPool getPendingPacketPool() {
        if (mPendingPacketPool == null) {
            mPendingPacketPool = new SDPPendingPacketPool();
        }
        return mPendingPacketPool;
    }

    /**
     * 获取超时包的列表
     *
     * @return 超时包的列表
     */
    public synchronized IOverTimePacketPool getOverTimePacketPool() {
        if (mOverTimePacketPool == null) {
            mOverTimePacketPool = new SDPOverTimePacketPool();
        }
        return mOverTimePacketPool;
    }

    /**
     * 获取超时包检查线程
     *
     * @return 超时包检查线程
     */
    public synchronized CheckPacketOvertTimeExecutor getCheckPacketOvertTimeExecutor() {
        if (mCheckPacketOvertTimeExecutor == null) {
            mCheckPacketOvertTimeExecutor = new CheckPacketOvertTimeExecutor();
        }
        return mCheckPacketOvertTimeExecutor;
    }

    /**
     * 获取服务端分发协议的处理管理器
     *
     * @return 服务端分发协议的处理管理器
     */
    public synchronized ServerDispatchPacketHandlerManager getServDispatchPktHandlerManager() {
        if (mServDispatchPktHandlerManager == null) {
            mServDispatchPktHandlerManager = new ServerDispatchPacketHandlerManager();
        }
        return mServDispatchPktHandlerManager;
    }

    /**
     * Not cached, unlike the other getters, so it always reflects the current transport manager; a
     * null manager throws IllegalArgumentException, and a manager not implementing
     * ITransportOperator throws ClassCastException.
     */
    public synchronized ITransportOperator getConnectionOperator() {
        if (TransportLayerFactory.getInstance().getTransportManager() == null) {
            throw new IllegalArgumentException("");
        }
        return (ITransportOperator) TransportLayerFactory.getInstance().getTransportManager();
    }

    /**
     * 获取登录认证信息
     *
     * @return 登录认证信息
     */
    public synchronized ILoginInfoProvider getLoginInfoProvider() {
        if (mLoginInfoProvider == null) {
            // Built from the app context and the shared-preference helper; the provider
            // constructor throws if the context is null, and in that case nothing is cached and
            // the next call tries again.
            mLoginInfoProvider = new DefaultLoginInfoProvider(TransportLayerFactory.getInstance().getAppContext(),
                    CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext()));
        }
        return mLoginInfoProvider;
    }

    /**
     * 获取缓存包的管理器
     *
     * @return 缓存包的管理器
     */
    public synchronized ICachedPacketOperator getCachedPacketOperator() {
        if (mCachedPacketOperator == null) {
            mCachedPacketOperator = new CachedPacketOperator(TransportLayerFactory.getInstance().getAppContext());
        }
        return mCachedPacketOperator;
    }

    /**
     * 获取JSON解析类的实例
     * @return 返回gson实例
     */
    public synchronized Gson getGson() {
        if (mGson == null) {
            // This Gson serializes and reads only fields marked with @Expose; unmarked fields are
            // skipped in both directions.
            mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return mGson;
    }

    /**
     * 消息发送成功清单
     *
     * @return 消息发送成功清单
     */
    public List<String> getSendSuccessPacketPool() {
        // This list is the success record that getMessageSendStatus checks to tell sent messages
        // (1) from failed ones (2).
        if (mSendSuccessPacketPool == null) {
            mSendSuccessPacketPool = new ArrayList<>();
        }
        return mSendSuccessPacketPool;
    }

    //连接器
    private ISessionConnector mSessionConnector = null;

    /**
     * 心跳观察者: the transport manager, which watches the heartbeats of its own session.
     */
    public synchronized IHeartBeatObserver getHeartBeatObserver() {
        if (mHeartBeatObserver == null) {
            // The cast result is cached on the first call that finds a manager, so a later
            // replacement of the transport manager is not picked up; a null manager leaves the
            // field null and the next call tries again.
            mHeartBeatObserver = (IHeartBeatObserver) TransportLayerFactory.getInstance().getTransportManager();
        }
        return mHeartBeatObserver;
    }

    /**
     * 获取连接器
     */
    public synchronized ISessionConnector getSessionConnector() {
        if (mSessionConnector == null) {
            // One connector is shared by every caller for the life of the process.
            mSessionConnector = new RollRetrySessionConnector();
        }
        return mSessionConnector;
    }
}

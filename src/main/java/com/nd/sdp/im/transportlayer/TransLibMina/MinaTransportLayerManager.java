/*
 * Drives a client TCP connection through Apache MINA. The constructor builds one
 * NioSocketConnector with a packet codec and a keep-alive filter. startIM(long) records the user
 * and launches a background retry loop, which connects, writes the sign-in packet and waits on
 * objSyncLoginResult. The wait ends when onLoginSuccess, onLoginFailed or onLoginException wakes
 * it, or when the login timeout passes. The retry thread, MINA's session callbacks and the
 * heartbeat callbacks all share the connection status, mSession and the isNormalShutdown flag.
 * sendPacket's failed writes get one retry and then tear the session down and reconnect;
 * sessionClosed and onHeartBeatTimeout choose immediate or delayed reconnects unless the shutdown
 * was marked normal.
 */
package com.nd.sdp.im.transportlayer.TransLibMina;

import com.nd.sdp.im.transportlayer.BaseTransportLayerManager;
import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransLibMina.connection.ISessionConnector;
import com.nd.sdp.im.transportlayer.TransLibMina.encodec.SDPPacketCodecFactory;
import com.nd.sdp.im.transportlayer.TransLibMina.heartBeat.KeepAliveMessageFactoryImpl;
import com.nd.sdp.im.transportlayer.TransLibMina.heartBeat.KeepAliveRequestTimeoutHandlerImpl;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.TransportNetWorkUtils;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.enumConst.IMNetwokType;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendAuthRequestPacket;
import com.nd.sdp.im.transportlayer.timer.CheckPacketOvertTimeExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * Mina实现的传输层管理器
 */
public class MinaTransportLayerManager extends BaseTransportLayerManager
		implements ITransportLayerManager, ITransportOperator,
		IHeartBeatObserver, IoHandler {
	public static final String TAG = "MinaTransportLayerManager";
	private IoConnector mConnector = null;
	/**
	 * The live session, set only by a successful connectToServer and cleared by
	 * closeConnectionAndSetDisconnectStatus, so null means there is no usable connection.
	 */
	private IoSession mSession = null;
	/**
	 * Heartbeat timeouts counted since the last heartbeat seen from either side; two in a row
	 * while Connected force a reconnect.
	 */
	private int mUnRespHeartBeat = 0;

	private KeepAliveFilter mHeartBeatFilter = null;

	/**
	 * Reconnects started by sessionClosed or onHeartBeatTimeout since the last successful login;
	 * it is compared with the configured maximum and reset to 0 by onLoginSuccess.
	 */
	private int nReconnTimes = 0;
	/**
	 * Set when the server reports a login exception; it stays set until a login succeeds and makes
	 * sessionClosed reconnect at once.
	 */
	private boolean isLoginException = false;

	/**
	 * Monitor the connecting thread waits on for the login answer; the login callbacks change the
	 * status and notify while holding it.
	 */
	private final Object objSyncLoginResult = new Object();

	private ExecutorService mExecutorService = null;

	public MinaTransportLayerManager() {
		mExecutorService = Executors.newCachedThreadPool();

		// 创建连接器
		mConnector = new NioSocketConnector();
		// This object receives every session event, so sessionClosed drives reconnection for each
		// session the connector opens.
		mConnector.setHandler(this);

		// 设置编解码器
		mConnector.getFilterChain().addLast(
				"sdp_packet_filter",
				new ProtocolCodecFilter(new SDPPacketCodecFactory()));

		// Read buffer of 0x10000, that is 65536 bytes.
		mConnector.getSessionConfig().setReadBufferSize(0x10000);

		// Being added after the codec, the keep-alive filter sits behind it in the chain and sees
		// decoded packets rather than raw bytes.
		initHeartBeatFilter();
	}

	private void initHeartBeatFilter() {
		KeepAliveMessageFactory heartBeatFactory = new KeepAliveMessageFactoryImpl();
		KeepAliveRequestTimeoutHandler heartBeatHandler = new KeepAliveRequestTimeoutHandlerImpl();
		// Sends a heartbeat after the session has been idle for both reading and writing for the
		// configured interval; the last argument is the request timeout, which MINA counts in
		// seconds, before the timeout handler runs.
		mHeartBeatFilter = new KeepAliveFilter(heartBeatFactory,
				IdleStatus.BOTH_IDLE, heartBeatHandler,
				mConfigMgr.getHeartBeatInterval(), 10);

		// 设置为false后，服务器和客户端互发心跳都不走IOHandler
		mHeartBeatFilter.setForwardEvent(false);
		mConnector.getFilterChain()
				.addLast("sdp_heart_beat", mHeartBeatFilter);
	}

	// 连接到服务器
	private boolean connectToServer() {
		String strAddr = mConfigMgr.getServerAddr();
		int nPort = mConfigMgr.getServerPort();
		long lTimeout = mConfigMgr.getConnectTimout();

		TransportLogUtils.UploadLogW(TAG,
				"connectToServer Addr:" + strAddr + " Port:" + nPort
						+ " TimeOut:" + lTimeout);

		// Dialing is handed to the session connector from the inner factory; a null result is
		// treated as a failed connect.
		ISessionConnector sessionConnector = TransportLayerInnerFactory
				.getInstance().getSessionConnector();

		IoSession session = sessionConnector.connectToServer(mConnector,
				strAddr, nPort, lTimeout);

		boolean bResult = true;

		if (session == null) {
			TransportLogUtils.UploadLogE(TAG, "can not connect to Server, Session is null");
			bResult = false;
		} else {
			mSession = session;
		}

		return bResult;
	}

	// 发送Packet失败后的回调
	private void sendPacketFailed(final WriteFuture wf,
			final SDPBaseSendPacket packet) {
		// Acts only while the shutdown is not normal: the packet is reported failed, the session
		// is closed and a new connect loop is started, so one failed write rebuilds the whole
		// connection.
		if (packet != null
				&& !this.isNormalShutdown) {
			packetTransObserver.onPacketSendFailed(packet);
			closeConnectionAndSetDisconnectStatus();
			threadStartIM();
		}
	}

	@Override
	public long getSessionID() {
		long lSessionID = 0;
		try {
			// With no session this call throws, and the catch turns that into 0.
			lSessionID = mSession.getId();
		} catch (Exception e) {
			lSessionID = 0;
		}

		return lSessionID;
	}

	@Override
	public boolean isNormalShutdown() {
		return this.isNormalShutdown;
	}

	@SuppressWarnings({ "unchecked" })
	private void onWritePacketFailed(final WriteFuture wf,
			final SDPBaseSendPacket packetFailed) {
		if (wf == null || packetFailed == null) {
			return;
		}

		// If the connection has already dropped, the packet is only reported failed. Otherwise it
		// is written once more, and only a failure of that second write, or an exception from it,
		// tears the connection down through sendPacketFailed.
		if (getConnectionStatus() != IMConnectionLayerStatus.Connected) {
			packetTransObserver.onPacketSendFailed(packetFailed);
		} else {

			try {
				TransportLogUtils.UploadLogW(TAG, "retry write Packet seq:"+ packetFailed.getSeq());
				WriteFuture newFuture = mSession.write(packetFailed);
				newFuture.addListener(new IoFutureListener() {
					@Override
					public void operationComplete(IoFuture future) {
						WriteFuture rt = (WriteFuture) future;
						if (!rt.isWritten()) {
							sendPacketFailed((WriteFuture) future,
									packetFailed);
						}
					}
				});
			} catch (Exception e) {
				TransportLogUtils.UploadLogW(TAG, "retry write packet Failed Packet:"
						+ packetFailed.getSeq());
				sendPacketFailed(wf, packetFailed);
			}
		}
	}

	private void onWritePacketCompleteByNoDone(final WriteFuture wf,
			final SDPBaseSendPacket packet) {
		TransportLogUtils.UploadLogE(TAG, "onWritePacketCompleteByNoDone:"
				+ packet.getSeq());
		sendPacketFailed(wf, packet);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public boolean sendPacket(final SDPBaseSendPacket packet) {
		// Returns false only for a null packet or after a normal shutdown. When not connected, the
		// packet is handed back to the observer as failed and true is still returned.
		boolean sendResult = false;
		if (packet != null) {
			TransportLogUtils.UploadLogW(TAG,
					"SendPacket:" + packet.getClass().getSimpleName() + " Seq:"
							+ packet.getSeq());
			if (!this.isNormalShutdown) {
				if (getConnectionStatus() != IMConnectionLayerStatus.Connected) {
					TransportLogUtils.UploadLogE(TAG,
							"SendPacket:" + packet.getClass().getSimpleName()
									+ " Seq:" + packet.getSeq()
									+ " not connected, add to Pending");
					packetTransObserver.onPacketSendFailed(packet);
					return true;
				}

				WriteFuture wf = null;

				try {
					// The write time is stamped before the observer sees the packet; the
					// completion listener uses it to log how long the write took.
					packet.setWriteTime(System.currentTimeMillis());
					// The packet waits for its answer from before the write, as the sign-in request
					// does: a near server can answer before the write is reported done.
					packetTransObserver.onPacketSendFinish(packet);
					wf = mSession.write(packet);
					wf.addListener(new IoFutureListener() {
						@Override
						public void operationComplete(IoFuture future) {
							int nOpSpan = (int) (System.currentTimeMillis() - packet
									.getWriteTime());
							TransportLogUtils.UploadLogW(TAG, "operationComplete session:"
									+ future.getSession().getId()
									+ " packet Seq:" + packet.getSeq()
									+ " isDone():" + future.isDone()
									+ " write span:" + nOpSpan);

							WriteFuture completeWrite = (WriteFuture) future;

							// A future that completed without writing gets one retry; a future
							// reported complete but not done goes straight to teardown.
							if (future.isDone()) {
								if (!completeWrite.isWritten()) {
									onWritePacketFailed(completeWrite, packet);
								}
							} else {
								onWritePacketCompleteByNoDone(completeWrite,
										packet);
							}
						}
					});
				} catch (Exception e) {
					TransportLogUtils.UploadLogE(TAG, "send packet Exception:"
							+ e.getMessage());
					sendPacketFailed(wf, packet);
				}

				// True means the write was started, not that it succeeded; failures arrive later
				// through the listener.
				sendResult = true;
			}
		}

		return sendResult;
	}

	protected boolean verifyLoginReq() {
		boolean verifyRet = false;
		// Without a positive user id, a built request and an open session nothing is sent and
		// false is returned.
		if (lCurrentUid > 0) {
			SendAuthRequestPacket req = genLoginReqPacket();
			if (req != null && mSession != null) {
				TransportLogUtils.UploadLogW(TAG, "before await write SessionID:"
						+ mSession.getId() + " curObj:" + this);
				req.setWriteTime(System.currentTimeMillis());
				// The request waits for its answer from before the write: a near server can answer
				// before this thread sees the write complete, and an answer to no waiting request is
				// dropped (the login would then run into its overtime).
				packetTransObserver.onPacketSendFinish(req);
				WriteFuture wf = mSession.write(req);
				if (wf != null) {
					// Blocks the connect thread for at most 3 s. Only a write that fully completes
					// counts as login sent; the login response comes through onLoginSuccess or
					// onLoginFailed.
					wf.awaitUninterruptibly(3000L);
					verifyRet = wf.isWritten();
				}
				// A write that failed, or did not finish within 3 s, is reported to the observer
				// as a failed packet.
				if (!verifyRet) {
					packetTransObserver.onPacketSendFailed(req);
				}
			}
		}

		return verifyRet;
	}

	// 连接服务器,并发起登录请求
	private synchronized boolean startIM() {
		// Synchronized so only one connect attempt runs at a time. Returns true only when the
		// status is already Connected on entry, or when waiting for the login answer throws;
		// otherwise it returns false. A login that completes during the wait is seen by the retry
		// loop on its next call, which finds Connected and returns true. Every failed path leaves
		// the status Disconnected.
		boolean bOK = false;

		TransportLogUtils.UploadLogE(TAG, "startIM:" + getCurrentURI());
		if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
			TransportLogUtils.UploadLogW(TAG, "Connecting ");
		} else if (getConnectionStatus() == IMConnectionLayerStatus.Connected) {
			TransportLogUtils.UploadLogW(TAG, "Connected");
			bOK = true;
		} else {
			// Fails hard without an application context, because the network check below needs
			// one.
			if (mConfigMgr.getAppContext() == null) {
				throw new IllegalArgumentException(
						"startIM with no Appcontext exist");
			}

			IMNetwokType netwokType = TransportNetWorkUtils
					.getCurrentNetworkType(mConfigMgr.getAppContext());

			// A null network type means no network, so the attempt ends Disconnected without
			// dialing.
			if (netwokType == null) {
				TransportLogUtils.UploadLogW(TAG, "Network not Open");
				closeConnectionAndSetDisconnectStatus();
			} else {
				// Connecting is set before dialing so threadStartIM and stopIM see an attempt in
				// progress.
				setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connecting);
				bOK = connectToServer();
				// A stop that arrived while dialing marks the shutdown normal, so the fresh
				// session is closed instead of used.
				if (!bOK || isNormalShutdown) {
					bOK = false;
					TransportLogUtils.UploadLogW(TAG, "ConnectToServer Failed");
					closeConnectionAndSetDisconnectStatus();
				} else {
					TransportLogUtils.UploadLogW(TAG, "ConnectToServer Success");
					bOK = false;
					boolean bVerified;
					try {
						bVerified = verifyLoginReq();
					} catch (Exception e1) {
						closeConnectionAndSetDisconnectStatus();
						return bOK;
					}
					if (!bVerified) {
						// 如果发送认证包失败,不返回认证结果,直接返回
						TransportLogUtils.UploadLogW(TAG, "VerifyLoginReq Failed");
						closeConnectionAndSetDisconnectStatus();
					} else {
						try {
							synchronized (objSyncLoginResult) {
								// The answer may have come already: its callback changed the status
								// (under this lock) and its notify found no one waiting.
								if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
									// Waits at most the login timeout; a login callback can wake
									// it earlier, so the status is checked again below.
									objSyncLoginResult.wait(mConfigMgr
											.getLoginReqTimeOut());
								}
							}
							// Still Connecting means no answer came in time, so the attempt is
							// ended as a login overtime.
							if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
								// 等待认证响应超时
								onLoginOvertime();
							}
						} catch (Exception e) {
							e.printStackTrace();
							bOK = true;
						}
					}
				}
			}
		}

		return bOK;
	}

	@Override
	public boolean startIM(long lUserID) {
		boolean bOK = false;
		// objSyncStartIM is inherited; holding it keeps concurrent start calls from interleaving
		// their user and flag updates.
		synchronized (objSyncStartIM) {
			if (lUserID <= 0) {
				throw new IllegalArgumentException(
						"Can not start transport for a invalid Userid");
			}

			TransportLogUtils.UploadLogE(TAG, "Call From Upper Layer, UserID:"
					+ lUserID + " Current NetworkType:"
					+ mConfigMgr.getNetworkType());

			bOK = true;
			lCurrentUid = lUserID;
			// Clearing the flag lets the retry loop, sendPacket and sessionClosed act again after
			// an earlier normal stop or kick-off.
			isNormalShutdown = false;
			// 在线程中启动连接
			threadStartIM();
		}

		return bOK;
	}

	/**
	 * Does nothing while an attempt is running or a connection exists. Otherwise a new thread
	 * calls startIM up to getMaxReconnectTimes() + 1 times, stopping on success or on a normal
	 * shutdown, and waits (n + 1) * 3000 ms after each failed try. With a maximum of 2 that gives
	 * three tries, each followed by waits of 3000, 6000 and 9000 ms.
	 */
	private void threadStartIM() {
		// 判断如果正在连接或者已经连接，则直接返回，不要重复连接
		if (getConnectionStatus() == IMConnectionLayerStatus.Connecting
				|| getConnectionStatus() == IMConnectionLayerStatus.Connected) {
			TransportLogUtils.UploadLogE(TAG, "threadStartIM return because " + getConnectionStatus().toString());
			return;
		}
		
		// 线程里重试指定次数，每次失败后等待的时间递增
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int nRetryTime = 0; nRetryTime <= mConfigMgr
						.getMaxReconnectTimes(); nRetryTime++) {
					TransportLogUtils.UploadLogE(TAG, "threadStartIM retry startIM "+nRetryTime);
					if (isNormalShutdown) {
						break;
					}
					boolean bStartResult = startIM();// 发起登录,阻塞到登录结束.
					if (bStartResult) {
						// 登录成功,直接跳出
						break;
					}
					// 尝试间隔3,6,9秒……
					waitMillisec((nRetryTime + 1) * 3000);
				}
			}
		}).start();
	}

	@Override
	public void onLoginSuccess() {
		TransportLogUtils.UploadLogE(TAG, "onLoginSuccess");
		synchronized (objSyncLoginResult) {
			// An answer arriving when the status is already Disconnected, after a stop or a failed
			// attempt, is ignored.
			if (getConnectionStatus() != IMConnectionLayerStatus.Disconnected) {
				setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Connected);
				// Clears the reconnect count and both flags, so a later drop again starts with an
				// immediate reconnect.
				resetReconnectArgument();

				packetTransObserver.onTransportEstablished();

				objSyncLoginResult.notify();
			}
		}

	}

	@Override
	public void onLoginFailed() {
		TransportLogUtils.UploadLogE(TAG, "onLoginFailed");
		synchronized (objSyncLoginResult) {
			// Ignored once connected; otherwise ends the attempt and wakes the waiting startIM,
			// which then finds Disconnected.
			if (getConnectionStatus() != IMConnectionLayerStatus.Connected) {
				closeConnectionAndSetDisconnectStatus();
				objSyncLoginResult.notify();
			}
		}
	}

	@Override
	public void onLoginOvertime() {
		// Reached from startIM after its wait; the observer is told before the session is closed.
		if (getConnectionStatus() != IMConnectionLayerStatus.Connected) {
			TransportLogUtils.UploadLogE(TAG, "onLoginOvertime");
			packetTransObserver.onLoginOvertime();
			closeConnectionAndSetDisconnectStatus();
		}

	}

	@Override
	public void onLoginException() {
		synchronized (objSyncLoginResult) {
			if (getConnectionStatus() != IMConnectionLayerStatus.Connected) {
				isLoginException = true;
				packetTransObserver.onLoginException();

				closeConnectionAndSetDisconnectStatus();
				
				objSyncLoginResult.notify();
			}
		}
	}

	private void closeConnectionAndSetDisconnectStatus() {
		// mSession is cleared here, so a sessionClosed event for this session handled afterwards
		// finds null and returns. Closes done here therefore start no reconnect; sessionClosed's
		// reconnect path runs for closes this class did not start.
		if (mSession != null) {
			TransportLogUtils.UploadLogW(TAG, "closing session:" + mSession.toString() + " curObj:" + this);
			// close(true) closes at once, without flushing pending writes.
			mSession.close(true);
			mSession = null;
		}

		setConnectionStatusAndNotifyChanged(IMConnectionLayerStatus.Disconnected);
	}

	@Override
	protected void finalize() throws Throwable {
		// When the object is collected, its connection is stopped as a non-normal shutdown.
		super.finalize();

		stopIM(false);
	}

	@SuppressWarnings({ "rawtypes" })
	@Override
	public boolean stopIM() {
		// Always returns true. While connecting, it marks the shutdown normal and closes; when
		// disconnected, it does nothing. When connected, it sends a logout, shuts down the packet
		// overtime executor, clears the user id and closes as a normal shutdown.
		if (mConnector == null) {
			TransportLogUtils.UploadLogE(TAG, "stopIM returns because mConnector is null");
		} else if (getConnectionStatus() == IMConnectionLayerStatus.Connecting) {
			TransportLogUtils.UploadLogE(TAG, "stopIM returns because connecting");
			// A stop during connecting marks the shutdown as normal, so a running retry loop
			// stops trying.
			isNormalShutdown = true;
			closeConnectionAndSetDisconnectStatus();
		} else if (getConnectionStatus() == IMConnectionLayerStatus.Disconnected) {
			TransportLogUtils.UploadLogE(TAG, "stopIM returns because Disconnected");
		} else {

			IMessageTransportOperator operator = TransportLayerFactory
					.getInstance().getMessageTransportOperator();
			if (operator != null) {
				operator.sendLogoutMessage();
			}

			CheckPacketOvertTimeExecutor executor = TransportLayerInnerFactory
					.getInstance().getCheckPacketOvertTimeExecutor();
			executor.shutdown();

			lCurrentUid = 0;

			stopIM(true);
		}

		return true;
	}

	/**
	 * Records whether the stop is normal, which later decides whether sessionClosed,
	 * sendPacketFailed and the retry loop reconnect, then closes the session.
	 */
	public synchronized void stopIM(final boolean normalShutdown) {
		TransportLogUtils.UploadLogE(TAG, "stopIM:" + normalShutdown);
		this.isNormalShutdown = normalShutdown;
		closeConnectionAndSetDisconnectStatus();
	}

	private void reconnect() {
		// Allows getMaxReconnectTimes() + 1 reconnects: with a maximum of 3, counts 0 to 3 proceed
		// and count 4 stops. The sleep runs on the calling thread, which from sessionClosed still
		// holds this object's lock. The count grows even when the sleep is interrupted and no
		// reconnect starts.
		if (nReconnTimes > mConfigMgr.getMaxReconnectTimes()) {
			TransportLogUtils.UploadLogE(TAG, "reconnect reach MaxTime:" + mConfigMgr.getMaxReconnectTimes());
		} else {
			TransportLogUtils.UploadLogE(TAG, "reconnect:" + nReconnTimes);
			try {
				// 等待重连间隔后再重试
				Thread.sleep(mConfigMgr.getReconnectInterval());
				threadStartIM();
			} catch (Exception e) {
				e.printStackTrace();
			}

			++nReconnTimes;
		}
	}

	private void reconnectImmediately() {
		// Same limit as reconnect, without the delay.
		if (nReconnTimes > mConfigMgr.getMaxReconnectTimes()) {
			TransportLogUtils.UploadLogW(TAG, "reconnectImmediately reach MaxTimes:"
					+ mConfigMgr.getMaxReconnectTimes());
		} else {
			TransportLogUtils.UploadLogW(TAG, "ReconnectImmediately:" + nReconnTimes);
			threadStartIM();
			++nReconnTimes;
		}
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		TransportLogUtils.E("SessionCreated:" + session.toString());
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		TransportLogUtils.E("sessionOpened:" + session.toString());
	}

	private void resetReconnectArgument() {
		nReconnTimes = 0;
		this.isNormalShutdown = false;
		this.isLoginException = false;
	}

	@Override
	public synchronized void sessionClosed(IoSession session) throws Exception {
		TransportLogUtils.UploadLogE(TAG, "sessionClosed:" + session.toString()
				+ " curObj:" + this);

		// Events for a session already dropped here, or for a session other than the current one,
		// are ignored so they cannot tear down a newer connection.
		if (mSession == null) {
			TransportLogUtils.UploadLogE(TAG, "sessionClosed return by mSession is null");
			return;
		}

		if (mSession.getId() != session.getId()) {
			TransportLogUtils.UploadLogE(TAG, "sessionClosed return different mSessionID:"
					+ mSession.getId() + " close session ID:" + session.getId());
			return;
		}

		TransportLogUtils.UploadLogE(TAG, "close Session:" + session.toString() + " mSession:" + mSession.toString());
		closeConnectionAndSetDisconnectStatus();

		// The first unexpected close, or any close after a login exception, reconnects at once;
		// later ones first wait the reconnect interval.
		if (!this.isNormalShutdown) {
			if (this.isLoginException) {
				reconnectImmediately();
			} else {
				if (nReconnTimes == 0) {
					reconnectImmediately();
				} else {
					reconnect();
				}
			}
			packetTransObserver.onTransportClosedUnexpectly();
		} else {
			packetTransObserver.onTransportNormalShutdown();
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		TransportLogUtils.E("sessionIdle:" + session.toString() + " Status:"
				+ status.toString());
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		TransportLogUtils.UploadLogE(TAG, "exceptionCaught:" + session.toString() + " Exception:"
				+ cause.toString());
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
	}

	@Override
	public void inputClosed(IoSession session) throws Exception {
		// A half-closed input is treated as a full close, which then reaches sessionClosed.
		session.close(true);
	}

	@Override
	public void onHeartBeatResponded(long sessionid) {
		// Any heartbeat traffic proves the link is alive and clears the timeout count.
		mUnRespHeartBeat = 0;
	}

	@Override
	public void onHeartBeatReqFromServer(long sessionid) {
		mUnRespHeartBeat = 0;
	}

	@Override
	public void onHeartBeatTimeout(long sessionid) {
		++mUnRespHeartBeat;
		IMNetwokType netwokType = TransportNetWorkUtils
				.getCurrentNetworkType(mConfigMgr.getAppContext());
		// With no network, the count is cleared and the connection stopped as non-normal; no
		// reconnect is started here.
		if (netwokType == null) {
			mUnRespHeartBeat = 0;
			this.stopIM(false);
		} else {
			TransportLogUtils.UploadLogE(TAG, "onHeartBeatTimeout:" + mUnRespHeartBeat);
			// 心跳无响应，服务器有问题或者网络出现问题
			if (mUnRespHeartBeat >= 2
					&& getConnectionStatus() == IMConnectionLayerStatus.Connected) {
				mUnRespHeartBeat = 0;
				this.stopIM(false);
				reconnectImmediately();
			}
		}
	}

	@Override
	public void onKickOffByServer() {
		// Marking the shutdown normal makes the close that follows report a normal shutdown
		// instead of reconnecting, and makes sendPacket refuse packets.
		isNormalShutdown = true;
	};
}

/*
 * Callback contract for the connection's lifecycle: connect and disconnect, login start,
 * heartbeats, network loss and return, and each packet received, sent, timed out or dropped.
 */
package com.nd.sdp.im.transportlayer.manager;

import com.nd.sdp.im.transportlayer.protocol.packet;
import com.nd.sdp.im.transportlayer.connection.base.PacketRequest;

/**
 * 传输层数据监听器
 */
public interface TransportStateListener {
    /**
     * 通道连结
     */
    public void onConnected();

    /**
     * 通道断连
     */
    public void onDisconnected();

    /**
     * 开始启动登录
     */
    public void onLoginStart();

    public void onPacketReceived(packet packet);

    /**
     * The three request callbacks get the PacketRequest that was sent, such as a HeartBeatRequest;
     * received data arrives as a packet.
     */
    public void onPacketTimeout(PacketRequest request);

    public void onPacketSent(PacketRequest request);

    /**
     * 网络丢失
     */
    public void onNetworkLost();

    /**
     * 网络恢复
     */
    public void onNetworkAvailable();

    /**
     *  登录成功后的心跳
     */
    public void onHeartbeat();


    /**
     * 数据被丢失
     * @param packetRequest packetRequest对象
     */
    public void onPacketDropped(PacketRequest packetRequest);
}

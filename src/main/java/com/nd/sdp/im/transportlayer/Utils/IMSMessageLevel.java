package com.nd.sdp.im.transportlayer.Utils;

/**
 * 消息等级
 */
public enum IMSMessageLevel {

	/**
	 * 普通消息
	 */
	NORMAL,

	/**
	 * 中优先级消息
	 */
	MIDDLE,

	/**
	 * 高优先级消息
	 */
	HIGH,

	/**
	 * 最高优先级消息
	 */
	UPMOST
}

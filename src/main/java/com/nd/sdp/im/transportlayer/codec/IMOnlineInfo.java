/*
 * Public-field holder for one user's online state, passed to onQueryUserOnlineInfoResponse.
 */
package com.nd.sdp.im.transportlayer.codec;

public class IMOnlineInfo {
	//请求在线的大U
	public String uid;
	//该大U当前在线的平台，如果不在线，则无此字段
	public int[] platforms;
	//是否有平台正在推送消息给IOS,0：无，1：有
	public boolean isIOsPushing;
}

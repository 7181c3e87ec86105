/*
 * Gives Mina its encoder and decoder. Each call builds a new instance, so no codec object is
 * shared between sessions.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.encodec;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * One encoder and one decoder per session: the decoder keeps the bytes of a frame not yet complete.
 */
public class SDPPacketCodecFactory implements ProtocolCodecFactory {
	@Override
	public ProtocolEncoder getEncoder(IoSession session) {
		return new SDPPacketEncoder();
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) {
		// A decoder per session keeps one connection's partial frame bytes from mixing with
		// another's.
		return new SDPPacketDecoder();
	}
}

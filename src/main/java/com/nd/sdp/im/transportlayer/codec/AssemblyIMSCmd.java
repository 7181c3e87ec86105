/*
 * Static builders for heartbeat frames via AssemblyCmdUtil; U_CMD_17 packs code 3 and heartbeaAck
 * packs code 4, matching the heartbeat packet bodies.
 */
package com.nd.sdp.im.transportlayer.codec;

public final class AssemblyIMSCmd {
	private AssemblyIMSCmd() {

	}
	
	/**
	 * 心跳包
	 * @return
	 */
	public static byte[] U_CMD_17(){
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(3);
		return cmdutil.getBuf();
	}

	/**
	 * 心跳回包
	 *
	 * @return
	 */
	public static byte[] heartbeaAck() {
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(4);
		return cmdutil.getBuf();
	}
}

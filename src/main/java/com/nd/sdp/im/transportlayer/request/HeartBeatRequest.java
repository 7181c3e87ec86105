/*
 * Heartbeat request whose frame is an 8-byte header with no body; replies and timeouts are
 * ignored.
 */
package com.nd.sdp.im.transportlayer.request;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.protocol.PacketWriter;
import com.nd.sdp.im.transportlayer.protocol.packet;
import com.nd.sdp.im.transportlayer.connection.base.PacketRequest;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @category 客户端发送的HeartBeat请求
 *
 */
public class HeartBeatRequest extends PacketRequest {
    public static final String TAG = HeartBeatRequest.class.getSimpleName();

    public HeartBeatRequest() {
        super(IMSMessageLevel.HIGH, 10, 1);
        // The creation time is stamped at construction, not when the request is sent.
        setCreateTime(System.currentTimeMillis());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public byte[] encode() {
        TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Req Packet. Seq:" + getSeq());

        PacketWriter writer = new PacketWriter();
        // The fixed 3 fills the header's seq byte and the length field is 0; the request's own
        // getSeq value appears only in the log line above.
        writer.encodeHeader(3);

        return writer.toBytes();
    }

    @Override
    public void onResponse(packet packet) {
        // nothing to do
    }

    @Override
    public void onTimeout() {

    }
}

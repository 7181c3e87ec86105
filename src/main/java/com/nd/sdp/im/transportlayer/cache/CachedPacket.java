/*
 * greenDAO entity: id is a nullable Long, so a new packet has no key until insertion assigns the
 * row id, and content is stored as a raw BLOB; the DAO uses the setters when loading rows.
 */
package com.nd.sdp.im.transportlayer.cache;

/**
 * A packet kept in the transport's cache database (greenDAO table CACHED_PACKET) until it is
 * sent: its row id and its encoded bytes.
 */
public class CachedPacket {

    private Long id;
    private byte[] content;

    public CachedPacket() {
    }

    public CachedPacket(Long id, byte[] content) {
        this.id = id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}

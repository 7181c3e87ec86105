/*
 * Plain holder of an album owner, built in one step through build.
 */
package com.nd.module_cloudalbum.sdk.bean;

/**
 * Whose albums a screen shows: the owner's uri (a uid, or a group id) and its type
 * ("owner_type_user" for a user, "OWNER_TYPE_GROUP" for a group).
 */
public class AlbumOwner {

    private String uri;
    private String type;

    /**
     * Takes the uri first, then the type.
     */
    public static AlbumOwner build(String uri, String type) {
        AlbumOwner owner = new AlbumOwner();
        owner.uri = uri;
        owner.type = type;
        return owner;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** "type:uri", the owner's part of the album sync's keys. */
    @Override
    public String toString() {
        // For example, type "owner_type_user" and uri "42" give "owner_type_user:42"; a null part
        // prints as "null".
        return type + ":" + uri;
    }
}

/*
 * Immutable value that UcCmd builds from a user-centre user. Its fields are set once in the
 * constructor, and the nick name and signature may be null.
 */
package com.nd.pbl.pblcomponent.base.uc;

/**
 * A user as the life pages show it: id, nick name and signature.
 */
public class UcUserInfo {

    private final long uid;
    private final String nickName;
    private final String signature;

    public UcUserInfo(long uid, String nickName, String signature) {
        this.uid = uid;
        this.nickName = nickName;
        this.signature = signature;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignature() {
        return signature;
    }
}

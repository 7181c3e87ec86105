// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of the account directory.
 */
public class User {

    private long mUid;
    private String mUserName;
    private String mNickName;
    private String mEmail;
    private String mMobile;
    private String mSourcePlat;
    private String mAvatarUrl;
    private Organization mOrganization;
    private OrgNode mOrgNode;
    private final Map<String, Object> mRealmExInfo = new HashMap<>();
    private final Map<String, Object> mOrgExInfo = new HashMap<>();
    private final Map<String, Object> mAdditionalProperties = new HashMap<>();

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getNickNameShort() {
        return (String) mAdditionalProperties.get("nick_name_short");
    }

    public String getNickNameFull() {
        return (String) mAdditionalProperties.get("nick_name_full");
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public int getIsbindEmail() {
        return mEmail == null ? 0 : 1;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public int getIsbindMobile() {
        return mMobile == null ? 0 : 1;
    }

    public String getSourcePlat() {
        return mSourcePlat;
    }

    public void setSourcePlat(String sourcePlat) {
        mSourcePlat = sourcePlat;
    }

    /** The avatar URL; the stand-in keeps one URL whatever the realm and size. */
    public String getAvatar(String realm, int size) {
        return mAvatarUrl;
    }

    public void setAvatar(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    public Organization getOrganization() {
        return mOrganization;
    }

    public OrgNode getOrgNode() {
        return mOrgNode;
    }

    public void setOrgNode(OrgNode orgNode) {
        mOrgNode = orgNode;
        mOrganization = orgNode == null ? null : orgNode.getOrgnization();
    }

    public Map<String, Object> getRealmExInfo() {
        return mRealmExInfo;
    }

    public Map<String, Object> getRealmExinfo() {
        return mRealmExInfo;
    }

    public Map<String, Object> getOrgExInfo() {
        return mOrgExInfo;
    }

    public Map<String, Object> getAdditionalProperties() {
        return mAdditionalProperties;
    }

    /** The user as the account directory on this device holds it, or null when it holds none. */
    public static User getUserInfoFromCache(long uid) {
        for (User user : com.nd.smartcan.accountclient.UCManager.getInstance().getUsers()) {
            if (user.getUid() == uid) {
                return user;
            }
        }
        return null;
    }

    /** The user as the account directory on this device holds it (any realm), or null. */
    public static User getUserDetailFromCache(long uid, String realm) {
        return getUserInfoFromCache(uid);
    }

    /** The users of these uids that the account directory on this device holds (any realm). */
    public static java.util.List<User> getUserInfo(long[] uids, String realm)
            throws com.nd.smartcan.frame.exception.DaoException {
        java.util.List<User> users = new java.util.ArrayList<>();
        for (long uid : uids) {
            User user = getUserInfoFromCache(uid);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }
}

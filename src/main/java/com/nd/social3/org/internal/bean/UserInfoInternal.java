/*
 * A user of the org, built in one of two ways. Jackson uses the no-argument constructor, fills uid
 * and nick_name by their annotated keys and skips unknown keys. Code uses the full constructor,
 * which sets every field. Only the uid and nick name have getters, and UserCache keys users by
 * getUid.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.NodeItem;

import java.util.List;
import java.util.Map;

/**
 * A user of the org, as the org module keeps it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoInternal {

    /**
     * Jackson maps the key uid to this field; when the key is missing the field stays 0.
     */
    @JsonProperty("uid")
    private long mUid;

    @JsonProperty("nick_name")
    private String mNickName;

    /**
     * This class has no setter for this field or those below it, so only the full constructor
     * fills them.
     */
    private String mRealName;
    private String mRealNameShort;
    private String mRealNameFull;
    private String mNickNameShort;
    private String mNickNameFull;
    private String mOrgUserCode;
    private String mCountryCode;
    private String mRealNamePinyin;
    private String mRealNamePy;
    private String mNickNamePinyin;
    private String mNickNamePy;
    private String mOrgUserCodePinyin;
    private String mOrgUserCodePy;
    private int mGender;
    /**
     * A list of the NodeItem interface, stored by reference as the constructor receives it.
     */
    private List<NodeItem> mNodes;
    private Map<String, Object> mExtInfo;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public UserInfoInternal() {
    }

    public UserInfoInternal(long uid, String realName, String realNameShort, String realNameFull, String nickName,
                            String nickNameShort, String nickNameFull, String orgUserCode, String countryCode,
                            String realNamePinyin, String realNamePy, String nickNamePinyin, String nickNamePy,
                            String orgUserCodePinyin, String orgUserCodePy, int gender, List<NodeItem> nodes,
                            Map<String, Object> extInfo) {
        mUid = uid;
        mRealName = realName;
        mRealNameShort = realNameShort;
        mRealNameFull = realNameFull;
        mNickName = nickName;
        mNickNameShort = nickNameShort;
        mNickNameFull = nickNameFull;
        mOrgUserCode = orgUserCode;
        mCountryCode = countryCode;
        mRealNamePinyin = realNamePinyin;
        mRealNamePy = realNamePy;
        mNickNamePinyin = nickNamePinyin;
        mNickNamePy = nickNamePy;
        mOrgUserCodePinyin = orgUserCodePinyin;
        mOrgUserCodePy = orgUserCodePy;
        mGender = gender;
        mNodes = nodes;
        mExtInfo = extInfo;
    }

    public long getUid() {
        return mUid;
    }

    public String getNickName() {
        return mNickName;
    }
}

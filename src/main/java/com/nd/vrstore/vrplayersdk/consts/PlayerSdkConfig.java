/*
 * Player configuration that the host fills through setters: base URL, organization name, player
 * package, host version and environment code. PlayerSdkManager passes it to the launched activity
 * as a parcelable. The class defines environment codes 1 to 4 and base URL constants, but nothing
 * in it links a code to a URL.
 */
package com.nd.vrstore.vrplayersdk.consts;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerSdkConfig implements Parcelable {
    /**
     * These are the values for csEnv; 0, the default in a new config, matches none of them.
     */
    public static final int CS_ENV_PARTY_HOME = 4;
    public static final int CS_ENV_PRE_FORMAL = 3;
    public static final int CS_ENV_FORMAL = 2;
    public static final int CS_ENV_AWS = 1;


    public static final String BASE_URL_FORMAL = "http://api.formal.example/v0.2";

    public static final String BASE_URL_DEBUG = "http://api.debug.example/v0.2";

    public static final String BASE_URL_DEV = "http://api.dev.example/v0.2";

    public static final String BASE_URL_PRE_FORMAL = "http://api.preformal.example/v0.2";

    /** 接口的url地址路径 */
    private String mBaseUrl;

    /** 组织名称 */
    private String orgName;

    /** 播放器的包名 */
    private String playerPackageName;

    /** 主程序的版本信息 */
    private int hostVersion;

    /** 当前配置信息的环境 */
    private int csEnv;


    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void setBaseUrl(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getPlayerPackageName() {
        return playerPackageName;
    }

    public void setPlayerPackageName(String playerPackageName) {
        this.playerPackageName = playerPackageName;
    }

    public int getHostVersion() {
        return hostVersion;
    }

    public void setHostVersion(int hostVersion) {
        this.hostVersion = hostVersion;
    }

    public int getCsEnv() {
        return csEnv;
    }

    public void setCsEnv(int csEnv) {
        this.csEnv = csEnv;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format the Parcel constructor reads: csEnv comes before
        // hostVersion even though the fields are declared the other way round.
        dest.writeString(this.mBaseUrl);
        dest.writeString(this.orgName);
        dest.writeString(this.playerPackageName);
        dest.writeInt(this.csEnv);
        dest.writeInt(this.hostVersion);
    }

    public PlayerSdkConfig() {
    }

    /**
     * Protected, so outside code builds a config only through CREATOR or through the no-argument
     * constructor and setters.
     */
    protected PlayerSdkConfig(Parcel in) {
        this.mBaseUrl = in.readString();
        this.orgName = in.readString();
        this.playerPackageName = in.readString();
        this.csEnv = in.readInt();
        this.hostVersion = in.readInt();
    }

    /**
     * Raw Creator that delegates to typed helpers, so unparceling yields PlayerSdkConfig objects
     * and arrays.
     */
    public static final Creator<PlayerSdkConfig> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public PlayerSdkConfig parseFromParcel(Parcel parcel) {
            return new PlayerSdkConfig(parcel);
        }

        public PlayerSdkConfig[] createArray(int size) {
            return new PlayerSdkConfig[size];
        }
    };
}

/*
 * Carries the update check's result (plugin state, apk state and the player to download) between
 * components and through a Parcel. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them, and the two must stay in step.
 */
package com.nd.vrstore.vrplayersdk.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.vrstore.vrplayersdk.bean.VrPlayerInfo;

public class UpdateParam implements Parcelable {

    public int pluginState;
	public int apkState;
	public VrPlayerInfo playerToUpdate;

	public UpdateParam(int pluginState, int apkState, VrPlayerInfo playerToUpdate) {
		this.pluginState = pluginState;
		this.apkState = apkState;
		this.playerToUpdate = playerToUpdate;
	}

	@Override
	public String toString() {
		return "UpdateParam{" +
				"pluginState=" + pluginState +
				", apkState=" + apkState +
				", playerToUpdate=" + playerToUpdate +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pluginState);
		dest.writeInt(this.apkState);
		// playerToUpdate may be null, as for an empty server list; writeParcelable and
		// readParcelable carry that null through.
		dest.writeParcelable(this.playerToUpdate, flags);
	}

	protected UpdateParam(Parcel in) {
		this.pluginState = in.readInt();
		this.apkState = in.readInt();
		this.playerToUpdate = in.readParcelable(VrPlayerInfo.class.getClassLoader());
	}

	public static final Creator<UpdateParam> CREATOR = new Creator<UpdateParam>() {
		@Override
		public UpdateParam createFromParcel(Parcel source) {
			return new UpdateParam(source);
		}

		@Override
		public UpdateParam[] newArray(int size) {
			return new UpdateParam[size];
		}
	};
}

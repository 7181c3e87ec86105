/*
 * Base fragment for the cloud album screens. It holds an owner type and an owner URI, which are
 * set through the setters and carried across state save and restore under the two KEY_ constants.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.android.common.res.CommonBaseFragment;

/**
 * 云相册Base Fragment
 */

public abstract class CloudalbumAbsFragment extends CommonBaseFragment {

	public static final String KEY_OWNER_TYPE = "cloudalbum_key_owner_type";
	public static final String KEY_OWNER_URI = "cloudalbum_key_owner_uri";

    protected String mOwnerType;
	protected String mOwnerUri;

	public String getOwnerType() {
		return mOwnerType;
	}

	public void setOwnerType(String ownerType) {
		this.mOwnerType = ownerType;
	}

	public String getOwnerUri() {
		return mOwnerUri;
	}

	public void setOwnerUri(String ownerUri) {
		this.mOwnerUri = ownerUri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only non-empty saved values overwrite the fields, so values already set through the
		// setters survive a restore that saved nothing.
		if (savedInstanceState != null) {
			if (!TextUtils.isEmpty(savedInstanceState.getString(KEY_OWNER_URI))) {
				mOwnerUri = savedInstanceState.getString(KEY_OWNER_URI);
			}
			if (!TextUtils.isEmpty(savedInstanceState.getString(KEY_OWNER_TYPE))) {
				mOwnerType = savedInstanceState.getString(KEY_OWNER_TYPE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Empty or null fields are skipped, so onCreate finds no key for them and leaves its own
		// fields unchanged.
		if (!TextUtils.isEmpty(mOwnerType)) {
			outState.putString(KEY_OWNER_TYPE, mOwnerType);
		}
		if (!TextUtils.isEmpty(mOwnerUri)) {
			outState.putString(KEY_OWNER_URI, mOwnerUri);
		}
		super.onSaveInstanceState(outState);
	}
}

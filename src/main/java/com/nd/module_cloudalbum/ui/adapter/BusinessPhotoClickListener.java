/*
 * Builds an intent for CloudalbumScanPhotoActivity with the owner's uri and type, the adapter's
 * photos and the tapped index, then starts it for request 1111. The adapter's context, photos and
 * owner are read at tap time, not at bind time.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;

/**
 * A tap on a photo of the album's grid opens the album's photos at it (request 1111).
 */
class BusinessPhotoClickListener implements View.OnClickListener {

    private final BusinessWorksAdapter_waterfall adapter;
    private final int position;

    BusinessPhotoClickListener(BusinessWorksAdapter_waterfall adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(adapter.context);
        // Without an activity or a photo list the tap is ignored.
        if (activity == null || adapter.photos == null) {
            return;
        }
        Intent intent = new Intent(activity, CloudalbumScanPhotoActivity.class);
        if (adapter.owner != null) {
            intent.putExtra("cloudalbum_key_owner_uri", adapter.owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type", adapter.owner.getType());
        }
        // A new ArrayList holds the same photo objects, as the extra requires an ArrayList.
        intent.putParcelableArrayListExtra("bundlekey_photoext_list", new ArrayList<>(adapter.photos));
        // The header takes position 0.
        intent.putExtra("bundlekey_photo_position", position - 1);
        activity.startActivityForResult(intent, 1111);
    }
}

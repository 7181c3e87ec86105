/*
 * Starts the system video capture intent for a result. When the option's maximum duration is
 * positive, it is passed as the intent's duration limit.
 */
package com.nd.android.social.mediaRecorder;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.nd.android.social.mediaRecorder.internal.RecorderOption;

/**
 * Opens the video recorder for a result, within the option's length limit.
 */
public final class MediaRecorderFactory {

    private MediaRecorderFactory() {
    }

    public static void toRecordVideoActivity(Activity activity, RecorderOption option, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A null option or a limit of 0 or less leaves EXTRA_DURATION_LIMIT unset; a null activity
        // has already returned without starting anything.
        if (option != null && option.getMaxVideoDuration() > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, option.getMaxVideoDuration());
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Runs a two-step flow for a caller started through start(). It opens the system content picker,
 * then sends the chosen picture's uri to CutPicActivity with a cache-file uri as EXTRA_OUTPUT.
 * When the cut succeeds it returns that file's absolute path under crop_image_path. A cancel at
 * either step, or a pick with no data, ends it with RESULT_CANCELED.
 */
package com.nd.android.sdp.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.nd.android.sdp.common.cropimage.CutPicActivity;

import java.io.File;

/**
 * Chooses a picture of the device and crops it (CutPicActivity); the result's "crop_image_path"
 * is the cropped picture's file.
 */
public class ChooseACropImageActivity extends Activity {

    public static final String KEY_CROP_IMAGE_PATH = "crop_image_path";
    private static final int REQUEST_CHOOSE = 1;
    private static final int REQUEST_CROP = 2;

    private File mOutput;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChooseACropImageActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single fixed file, so each crop overwrites the previous one.
        mOutput = new File(getCacheDir(), "crop_image.png");
        // Only on a fresh start; after recreation the picker's result still arrives, and launching
        // again would open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any step that does not return RESULT_OK ends the whole flow.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (requestCode == REQUEST_CHOOSE && data != null && data.getData() != null) {
            startActivityForResult(new Intent(this, CutPicActivity.class).setData(data.getData())
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutput)), REQUEST_CROP);
        } else if (requestCode == REQUEST_CROP) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_CROP_IMAGE_PATH, mOutput.getAbsolutePath()));
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}

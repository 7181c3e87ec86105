// Stand-in for the maker's photo picker (com.nd.android.sdp.common.photopicker), not served by any registry.
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks pictures (or videos) through the system's document picker, several when the config allows.
 * Started for a fragment, it runs as its own screen and answers with the local paths of the picked
 * files (extra "SELECTED_PHOTOS_V2"); content the system gives as a stream is copied to the cache.
 */
public class PhotoPickerActivity extends Activity {

    private static final String EXTRA_VIDEO = "photopicker_video";
    private static final String EXTRA_MULTIPLE = "photopicker_multiple";
    private static final int REQUEST_PICK = 1;

    public static void startWithConfig(Activity activity, int requestCode, PickerConfig config) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(pickIntent(config.isVideo(), config.getMaxCount() > 1), requestCode);
    }

    public static void startWithConfig(Fragment fragment, int requestCode, PickerConfig config) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), PhotoPickerActivity.class);
        intent.putExtra(EXTRA_VIDEO, config.isVideo());
        intent.putExtra(EXTRA_MULTIPLE, config.getMaxCount() > 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Intent pickIntent(boolean video, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(video ? "*/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(pickIntent(getIntent().getBooleanExtra(EXTRA_VIDEO, false),
                    getIntent().getBooleanExtra(EXTRA_MULTIPLE, false)), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addPath(paths, data.getClipData().getItemAt(i).getUri());
                }
            } else {
                addPath(paths, data.getData());
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS_V2", new PhotoPickerResult(paths)));
        }
        finish();
    }

    private void addPath(ArrayList<String> paths, Uri uri) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        try {
            File copy = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + paths.size());
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            paths.add(copy.getAbsolutePath());
        } catch (Exception e) {
            // an unreadable pick is left out
        }
    }
}

/*
 * Offers two buttons that change the app's skin: one loads a skin from the APK at SKIN_APK_PATH
 * through Skin.changeSkin, and the other calls Skin.restore. Both calls report to an
 * ILoaderListener: the start is written to the debug log, and success or failure is shown with
 * showMessage.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

public class SampleSkinFragment extends BaseFragment {

    /**
     * A relative path with no leading slash, handed to Skin.changeSkin unchanged and not checked
     * before the call.
     */
    private static final String SKIN_APK_PATH = "sdcard/skin/app-measure-debug.apk";

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_skin;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        TextView tvChangeSkin = (TextView) findView(R.id.tv_change_skin);
        tvChangeSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives through the listener callbacks rather than as a return
                // value, so the user's feedback comes from onSuccess or onFailed.
                Skin.changeSkin(getContext(), SKIN_APK_PATH, new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        showMessage("onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        showMessage("onFailed");
                    }
                });
            }
        });

        TextView tvRestoreSkin = (TextView) findView(R.id.tv_restore_skin);
        tvRestoreSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore takes no path, and its listener shows the same messages as the change
                // button's listener.
                Skin.restore(getContext(), new ILoaderListener() {
                    @Override
                    public void onStart() {
                        Ln.d("onStart");
                    }

                    @Override
                    public void onSuccess() {
                        showMessage("onSuccess");
                    }

                    @Override
                    public void onFailed() {
                        showMessage("onFailed");
                    }
                });
            }
        });
    }
}

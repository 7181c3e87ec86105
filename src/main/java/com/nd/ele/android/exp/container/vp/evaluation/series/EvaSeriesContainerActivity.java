/*
 * Hosts a single EvaSeriesContainerFragment for the mock-exam series screen. launch stores the
 * config in the intent extras under container_config, the @Restore field reads it back, and
 * onCreateFragment passes it to the fragment. The back key becomes the ON_BACK_PRESS bus event,
 * and the fragment chooses between submitting and closing.
 */
package com.nd.ele.android.exp.container.vp.evaluation.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.nd.ele.android.exp.container.vp.base.ContainerBaseSingleActivity;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

/**
 * <pre>
 *     模拟考试-系列题外面承载的Activity
 * </pre>
 */

public class EvaSeriesContainerActivity extends ContainerBaseSingleActivity<EvaSeriesContainerFragment> {

    private final static String CONTAINER_CONFIG = "container_config";

    /**
     * This field reads the same key that launch writes, so both must keep using CONTAINER_CONFIG.
     */
    @Restore(CONTAINER_CONFIG)
    private EvaSeriesContainerConfig mContainerConfig;

    /**
     * Launch
     */
    public static void launch(Context context, EvaSeriesContainerConfig responseContainerConfig) {
        // A null config stops the launch with only an error log, so the screen never opens without
        // a config.
        if (responseContainerConfig == null) {
            ExpLog.e("EvaMemoryContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }

        Intent intent = new Intent(context, EvaSeriesContainerActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires the config type to stay Serializable for the extra to be
        // written.
        bundle.putSerializable(CONTAINER_CONFIG, responseContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected EvaSeriesContainerFragment onCreateFragment() {
        return EvaSeriesContainerFragment.newInstance(mContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and all other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
        // Returning true consumes the key, so the activity does not close by default; closing is
        // left to whoever handles ON_BACK_PRESS.
        return true;
    }
}

/*
 * Hosts a single EvaMemoryContainerFragment. launch stores the config in the intent extras under
 * container_config, the @Restore field reads it back, and onCreateFragment passes it to the
 * fragment. The back key is not handled here. It is turned into the ON_BACK_PRESS bus event, and
 * the fragment decides whether to submit or close.
 */
package com.nd.ele.android.exp.container.vp.evaluation.memory;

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
 *     考核外面承载的Activity
 * </pre>
 */

public class EvaMemoryContainerActivity extends ContainerBaseSingleActivity<EvaMemoryContainerFragment> {

    private final static String CONTAINER_CONFIG = "container_config";

    /**
     * This field reads the same key that launch writes, so both must keep using CONTAINER_CONFIG.
     */
    @Restore(CONTAINER_CONFIG)
    private EvaMemoryContainerConfig mContainerConfig;

    /**
     * Launch
     */
    public static void launch(Context context, EvaMemoryContainerConfig responseContainerConfig) {
        // A null config stops the launch with only an error log, so the screen never opens without
        // a config.
        if (responseContainerConfig == null) {
            ExpLog.e("EvaMemoryContainerActivity#launch()", "responseContainerConfig is null.");
            return;
        }

        Intent intent = new Intent(context, EvaMemoryContainerActivity.class);
        Bundle bundle = new Bundle();
        // putSerializable requires the config type to stay Serializable.
        bundle.putSerializable(CONTAINER_CONFIG, responseContainerConfig);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected EvaMemoryContainerFragment onCreateFragment() {
        return EvaMemoryContainerFragment.newInstance(mContainerConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted, and every other key keeps its default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        EventBus.postEvent("ele.exp.core.ON_BACK_PRESS");
        // Returning true consumes the key, so the activity does not finish by default; closing is
        // left to whoever handles ON_BACK_PRESS.
        return true;
    }
}

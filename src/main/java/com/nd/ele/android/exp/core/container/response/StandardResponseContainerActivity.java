/*
 * Runs the assessment container activity it extends for one session, then moves to a result page
 * once a submit succeeds. launch splits the caller's config into two extras: an
 * EvaMemoryContainerConfig under "container_config" with the session id, exam name and response
 * describe, and the whole config under "response_config", which mConfig receives through Restore.
 * A bus receiver for ON_SUBMIT_SUCCESS is registered in afterCreate and removed in onDestroy, so
 * result navigation is live only while the activity exists.
 */
package com.nd.ele.android.exp.core.container.response;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerConfig;
import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.common.helper.ExpGoPageHelper;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.commons.data.Restore;

/**
 * The standard response container: the session's paper under its title bar, as the assessment
 * container plays it (back asks to hand the paper in); once it is handed in, the result page of the
 * config's cmp opens for the session.
 */
public class StandardResponseContainerActivity extends EvaMemoryContainerActivity {

    private static final String RESPONSE_CONFIG = "response_config";

    @Restore(RESPONSE_CONFIG)
    private StandardResponseContainerConfig mConfig;

    /**
     * Fires on ON_SUBMIT_SUCCESS whatever its data. A null or empty result cmp means nothing
     * happens and the user stays on the paper. The last argument is the current time in
     * milliseconds, as text.
     */
    private final EventReceiver<Object> mSubmitReceiver = new EventReceiver<Object>() {
        @Override
        public void onEvent(String name, Object data) {
            if (!TextUtils.isEmpty(mConfig.getResultCmp())) {
                ExpGoPageHelper.goResult(StandardResponseContainerActivity.this, mConfig.getResultCmp(),
                        mConfig.getSessionId(), String.valueOf(System.currentTimeMillis()));
            }
        }
    };

    public static void launch(Context context, StandardResponseContainerConfig config) {
        // A null config is logged and nothing is started.
        if (config == null) {
            ExpLog.e("StandardResponseContainerActivity#launch()", "config is null.");
            return;
        }
        Intent intent = new Intent(context, StandardResponseContainerActivity.class);
        // Only these three fields are copied into the container config. The timer, dispatcher,
        // float button, director and prepare settings travel solely inside the response config put
        // below.
        intent.putExtra("container_config", new EvaMemoryContainerConfig.Builder()
                .setSessionId(config.getSessionId())
                .setExamName(config.getExamName())
                .setResponseDescribe(config.getResponseDescribe())
                .build());
        intent.putExtra(RESPONSE_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The parent's setup runs first, then the receiver is registered.
        super.afterCreate(savedInstanceState);
        EventBus.registerReceiver(mSubmitReceiver, ExpHermesEvents.ON_SUBMIT_SUCCESS);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the parent's teardown, so a late submit event cannot reach this
        // destroyed activity and its mConfig.
        EventBus.unregisterReceiver(mSubmitReceiver);
        super.onDestroy();
    }
}

/*
 * Opens a screen holding one PaperPlayerFragment that plays a session's paper for review. launch
 * places the config in the intent under "analyse_config", and mConfig, annotated with Restore
 * under the same key, carries it back into the activity. afterCreate then builds an ExpCoreConfig
 * from the session id and a problem type. The problem type is taken from a director instantiated
 * from the config's class, falling back to REVIEW_ANALYSE.
 */
package com.nd.ele.android.exp.core.container.analyse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.ProblemType;

/**
 * The standard analyse container: the session's paper in the paper player, played with the problem
 * type of the config's drama director (the answers reviewed with their analysis when it has none).
 */
public class StandardAnalyseContainerActivity extends BaseCoreCompatActivity {

    private static final String TAG = "StandardAnalyseContainerActivity";
    /**
     * The intent extra key: launch writes the config under it and the Restore annotation on
     * mConfig names it, so the two must stay the same string.
     */
    private static final String ANALYSE_CONFIG = "analyse_config";

    @Restore(ANALYSE_CONFIG)
    private StandardAnalyseContainerConfig mConfig;

    public static void launch(Context context, StandardAnalyseContainerConfig config) {
        // A null config is only logged and no activity starts, so callers get no exception to
        // react to.
        if (config == null) {
            ExpLog.e(TAG + "#launch()", "config is null.");
            return;
        }
        Intent intent = new Intent(context, StandardAnalyseContainerActivity.class);
        intent.putExtra(ANALYSE_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ctn_activity_single;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The fragment is added only on a fresh creation, because after recreation the fragment
        // manager restores the player it already holds, and adding another would stack a second
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, PaperPlayerFragment.newInstance(new ExpCoreConfig.Builder()
                            .setSessionId(mConfig.getSessionId())
                            .setProblemType(getProblemType())
                            .build()))
                    .commit();
        }
    }

    private int getProblemType() {
        Class<? extends StandardAnalyseContainerConfig.Director> directorClass = mConfig.getDramaDirectorClass();
        if (directorClass != null) {
            // newInstance needs an accessible no-argument constructor; any failure is caught and
            // logged, then REVIEW_ANALYSE is used. For example, DramaResponsePrepareDirector
            // yields NORMAL_RESPONSE.
            try {
                return directorClass.newInstance().getProblemType();
            } catch (Exception e) {
                ExpLog.e(TAG, "drama director: " + e.getMessage());
            }
        }
        return ProblemType.REVIEW_ANALYSE;
    }
}

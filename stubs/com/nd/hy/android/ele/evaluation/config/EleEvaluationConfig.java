// Stand-in for the maker's evaluation SDK configuration (com.nd.hy.android.ele.evaluation), not served by any
// registry: whether the user may rate what the evaluation page opens for.
package com.nd.hy.android.ele.evaluation.config;

public class EleEvaluationConfig {

    private static final EleEvaluationConfig INSTANCE = new EleEvaluationConfig();

    private volatile boolean mCanUserEvaluate;

    public static EleEvaluationConfig getInstance() {
        return INSTANCE;
    }

    public void setCanUserEvaluate(boolean canUserEvaluate) {
        mCanUserEvaluate = canUserEvaluate;
    }

    public boolean isCanUserEvaluate() {
        return mCanUserEvaluate;
    }
}

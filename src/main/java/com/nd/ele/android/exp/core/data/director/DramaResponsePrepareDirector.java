/*
 * Fixed director instantiated reflectively by StandardAnalyseContainerActivity, which needs the
 * implicit no-argument constructor kept, and which always yields NORMAL_RESPONSE.
 */
package com.nd.ele.android.exp.core.data.director;

import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.hy.android.problem.core.model.ProblemType;

/**
 * The director of a response whose paper was prepared ahead (the config's prepare or continue
 * prepare): the paper is answered normally.
 */
public class DramaResponsePrepareDirector implements StandardAnalyseContainerConfig.Director {

    @Override
    public int getProblemType() {
        return ProblemType.NORMAL_RESPONSE;
    }
}

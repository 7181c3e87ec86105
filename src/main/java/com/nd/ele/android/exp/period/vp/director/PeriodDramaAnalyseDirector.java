/*
 * Configures the standard analyse container for the periodic exam by naming the problem type it
 * shows.
 */
package com.nd.ele.android.exp.period.vp.director;

import com.nd.ele.android.exp.core.container.analyse.StandardAnalyseContainerConfig;
import com.nd.hy.android.problem.core.model.ProblemType;

/**
 * The periodic exam's analysis: every quiz with its answer and analysis (and the feedback button
 * of the paper player).
 */
public class PeriodDramaAnalyseDirector implements StandardAnalyseContainerConfig.Director {

    @Override
    public int getProblemType() {
        // ALL_ANALYSE is the only setting this director supplies; the container reads it through
        // getProblemType.
        return ProblemType.ALL_ANALYSE;
    }
}

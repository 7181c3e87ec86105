/*
 * A page of the paper player for one position. It reads the problem, the config and its position
 * from the arguments. It puts the measure library's ResponseBodyFragment into its body container,
 * with a MeasureProblemConfig built from the session id and exam name. After setup it posts
 * ON_QUIZ_PLAYER_LOAD_FINISHED on the bus.
 */
package com.nd.ele.android.exp.core.player.quiz;

import android.os.Bundle;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * One page of the paper player: the quiz at its position, shown by the problem's response body;
 * tells the player once it is loaded.
 */
public class QuizPlayerFragment extends BaseCoreFragment {

    @Restore("problem_context")
    private ProblemContext mProblemContext;
    @Restore("exp_core_config")
    private ExpCoreConfig mExpCoreConfig;
    /**
     * Index into the problem's quizzes, passed as an int argument rather than serialized.
     */
    @Restore("quiz_position")
    private int mPosition;

    public static QuizPlayerFragment newInstance(ProblemContext problemContext, ExpCoreConfig expCoreConfig,
                                                 int position) {
        return FragmentBuilder.create(new QuizPlayerFragment())
                .putSerializable("problem_context", problemContext)
                .putSerializable("exp_core_config", expCoreConfig)
                .putInt("quiz_position", position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_quiz_player;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // After recreation the child fragment manager restores the body itself, so a body is added
        // only on first creation.
        if (getChildFragmentManager().findFragmentById(R.id.fl_quiz_body) == null) {
            MeasureProblemConfig config = new MeasureProblemConfig.Builder()
                    .setSessionId(mExpCoreConfig.getSessionId())
                    .setExamName(mExpCoreConfig.getExamName())
                    .build();
            // commitAllowingStateLoss keeps the add from throwing if the state was already saved;
            // the add runs later, not within this call.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_quiz_body, ResponseBodyFragment.newInstance(mProblemContext, config, mPosition))
                    .commitAllowingStateLoss();
        }
        // told once the page's transaction (and the body's) has run, not from inside it
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                // Posted on every creation, whether the body was just added or restored.
                EventBus.postEvent(ExpHermesEvents.ON_QUIZ_PLAYER_LOAD_FINISHED);
            }
        });
    }
}

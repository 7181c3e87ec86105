/*
 * Hosts ResponseBodyFragment in a Robolectric AppCompatActivity at two positions of one shared
 * ProblemContext, whose first quiz has no type and whose second has a QtiCommonQuizType. The typed
 * position must show its place and the quiz count in the title, and the untyped one must show the
 * unsupported-type tip in its loading view.
 */
package com.nd.ele.android.measure.problem.qti.vp.body;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.model.QtiCommonQuizType;
import com.nd.ele.android.measure.problem.qti.vp.body.response.ResponseBodyFragment;
import com.nd.ele.exercise.view.widget.LoadingAndTipView;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The instant-feedback quiz body shows its quiz among the problem's, or says that a quiz without
 * a type cannot be shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseBodyFragmentTest {

    @Test
    public void bodyShowsItsQuizOrTellsThatItsTypeIsUnsupported() {
        ProblemContext context = new ProblemContext(1, ProblemType.NORMAL_RESPONSE);
        Quiz typed = new Quiz();
        typed.setQuizType(new QtiCommonQuizType());
        // This order gives index 0 the untyped quiz and index 1 the typed one, matching the last
        // argument passed to newInstance below.
        context.addQuiz(new Quiz());
        context.addQuiz(typed);
        MeasureProblemConfig config = new MeasureProblemConfig.Builder().build();

        // setup() drives the host through create, start and resume, so the fragment transactions
        // below run on a live activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ResponseBodyFragment.newInstance(context, config, 1), "typed").commitNow();
        // Idling the main looper runs work the fragment posted after commitNow, before its views
        // are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView title = host.getSupportFragmentManager().findFragmentByTag("typed").getView()
                .findViewById(R.id.tv_quiz_title);
        // Index 1 of two quizzes shows as 2 / 2, so the title counts from one.
        assertEquals("2 / 2", title.getText().toString());

        // The second fragment goes into the same container under its own tag, so each one is
        // looked up by tag rather than by container id.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ResponseBodyFragment.newInstance(context, config, 0), "untyped").commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LoadingAndTipView tip = host.getSupportFragmentManager().findFragmentByTag("untyped").getView()
                .findViewById(R.id.view_loading_and_tip);
        // Compared with the string resource rather than a literal, so the check holds for any
        // localisation.
        assertEquals(host.getString(R.string.hyee_body_quiz_type_unsupported), tip.getTip().toString());
    }
}

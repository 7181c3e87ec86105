/*
 * Builds a ProblemContext of three blank quizzes whose third answer only sets the mark, caches one
 * answer card group over indexes 0 to 2, and adds an AnswerCardFragment to a plain host activity.
 * The test then counts the tabs and each page's cells, and taps the cell for index 2 to check the
 * two bus events it posts. The group list sits in the ExpCacheManager singleton, so tearDown
 * clears it to keep it from leaking into other tests.
 */
package com.nd.ele.android.exp.core;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListAdapter;

import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.extra.card.AnswerCardFragment;
import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The answer card splits the cached groups into all, done, undone and marked tabs, and a tapped
 * quiz asks the player to go there.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardFragmentTest {

    /**
     * Kept in a field so tearDown can unregister it even when an assertion fails partway through
     * the test.
     */
    private EventReceiver<Object> mReceiver;

    @After
    public void tearDown() {
        ExpCacheManager.getInstance().setAnswerCardInfoList(null);
        if (mReceiver != null) {
            EventBus.unregisterReceiver(mReceiver);
        }
    }

    @Test
    public void cardShowsTheQuizzesByStateAndATapChangesThePlayersQuiz() {
        ProblemContext context = new ProblemContext(1, ProblemType.NORMAL_RESPONSE);
        for (int i = 0; i < 3; i++) {
            context.addQuiz(new Quiz());
        }
        Answer marked = new Answer();
        marked.setMark(true);
        // The answer sets only the mark and no content, so quiz index 2 counts as marked and
        // appears on page 3 as well as page 2.
        context.setUserAnswer(2, marked);
        AnswerCardInfo part = new AnswerCardInfo();
        part.setTitle("Part 1");
        part.setQuizIndexes(Arrays.asList(0, 1, 2));
        // The fragment reads its groups from the cache, so the cache must be filled before the
        // fragment is created.
        ExpCacheManager.getInstance().setAnswerCardInfoList(Arrays.asList(part));

        final List<String> events = new ArrayList<>();
        mReceiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                // Records "name=data", so the final assertion checks the order and the payloads
                // together.
                events.add(name + "=" + data);
            }
        };
        EventBus.registerReceiver(mReceiver, ExpHermesEvents.CHANGE_QUIZ_POSITION, ExpHermesEvents.CLOSE_ANSWER_CARD_DIALOG);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AnswerCardFragment.newInstance(context, 1)).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = host.findViewById(R.id.tl_answer_card_indicator);
        // Four tabs, with "Marked" last at index 3.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Marked", tabs.getTabAt(3).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_submit).getVisibility());

        ViewPager pager = host.findViewById(R.id.vp_answer_card);
        // Only the first page exists as a pager child, so the other pages are built through
        // instantiateItem.
        StickyGridHeadersGridView all = (StickyGridHeadersGridView) pager.getChildAt(0);
        ListAdapter adapter = cards(all);
        assertEquals(3, countCells(all));
        // Expected cells by page: 3 on page 0, 0 on page 1, 3 on page 2 and 1 on page 3, since
        // nothing has content and only index 2 is marked.
        assertEquals(0, countCells((StickyGridHeadersGridView) pager.getAdapter().instantiateItem(pager, 1)));
        assertEquals(3, countCells((StickyGridHeadersGridView) pager.getAdapter().instantiateItem(pager, 2)));
        assertEquals(1, countCells((StickyGridHeadersGridView) pager.getAdapter().instantiateItem(pager, 3)));

        // find the cell of quiz 3 (index 2) and tap it
        View cell = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView gives a fresh cell whose tag holds the quiz index; the loop keeps
            // the last cell that matches.
            View v = adapter.getView(i, null, all);
            if (Integer.valueOf(2).equals(v.getTag())) {
                cell = v;
            }
        }
        // If no cell carried tag 2, cell stays null and this line throws, failing the test.
        cell.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The tap must post the position 2 first and then the close event with no data.
        assertEquals(Arrays.asList(ExpHermesEvents.CHANGE_QUIZ_POSITION + "=2",
                ExpHermesEvents.CLOSE_ANSWER_CARD_DIALOG + "=null"), events);
    }

    /** The card's own adapter, which the grid wraps to put in the group headers. */
    private static ListAdapter cards(StickyGridHeadersGridView grid) {
        ListAdapter adapter = grid.getAdapter();
        // Returns null while the grid has no adapter; otherwise it unwraps the header wrapper to
        // reach the card adapter.
        return adapter == null ? null : ((StickyGridHeadersBaseAdapterWrapper) adapter).getWrappedAdapter();
    }

    private static int countCells(StickyGridHeadersGridView grid) {
        ListAdapter adapter = cards(grid);
        // Counting the card adapter leaves out the header rows the wrapper adds, so an empty or
        // missing page counts as 0.
        return adapter == null ? 0 : adapter.getCount();
    }
}

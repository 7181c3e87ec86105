/*
 * Drives ComCfgPresenter against a view that records its calls. The test loads the chat switches,
 * turns group recommendation on and then reads it back. The presenter answers asynchronously, so
 * the test polls until the expected number of view calls has arrived, idling the main looper so
 * that posted callbacks run.
 */
package com.nd.module_im.im.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.ChatConfigManager;
import com.nd.module_im.im.presenter.IComCfgPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The common settings' presenter reads the chat switches and reads and sets group recommendation. */
@RunWith(RobolectricTestRunner.class)
public class ComCfgPresenterTest {

    /**
     * Records each view callback as a short string in arrival order, so the whole sequence can be
     * asserted as one list. Pending messages are reduced to loading or dealing, and the toast text
     * is ignored.
     */
    private static class View implements IComCfgPresenter.IView {
        final List<String> calls = new ArrayList<>();
        Map<String, Boolean> config;

        public void onLoadConfigSucs(Map<String, Boolean> config) {
            this.config = config;
        }

        public void showPending(int message) {
            calls.add("pending " + (message == R.string.im_chat_loading ? "loading" : "dealing"));
        }

        public void dismissPending() {
            calls.add("dismiss");
        }

        public void setGroupRecommendSwitch(boolean open) {
            calls.add("switch " + open);
        }

        public void reverseGroupRecommendSwitch() {
            calls.add("reverse");
        }

        public void toast(int message) {
            calls.add("toast");
        }
    }

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds at most), running queued main-looper
     * tasks each round. On timeout it returns without failing and leaves the assertions to report
     * it.
     */
    private static void waitFor(View view, int calls) throws InterruptedException {
        for (int i = 0; i < 100 && view.calls.size() < calls; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void switchesLoadAndARecommendationSetIsReadBack() throws Exception {
        View view = new View();
        ComCfgPresenter presenter = new ComCfgPresenter(view);

        presenter.loadConfig();
        presenter.setGroupRecommendStatus(true);
        // Setting the switch yields three calls: the dealing spinner, its dismissal and the new
        // switch state. Waiting for all three before starting the read keeps the two sequences
        // from interleaving in the recorded list.
        waitFor(view, 3);
        presenter.getGroupRecommendStatus();
        waitFor(view, 6);

        assertNotNull(view.config);
        assertEquals(5, view.config.size());
        assertEquals(false, view.config.get(ChatConfigManager.KEY_FIRST_SWITCH));
        assertEquals("[pending dealing, dismiss, switch true, pending loading, switch true, dismiss]",
                view.calls.toString());
        presenter.destroy();
    }
}

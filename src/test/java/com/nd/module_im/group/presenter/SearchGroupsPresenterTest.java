/*
 * Tests SearchGroupsPresenter through a view callback that records every call as a string in
 * order. An empty query must report an error straight away. A real query must report the found
 * group first and completion after it, and the result arrives only after the main looper has been
 * drained.
 */
package com.nd.module_im.group.presenter;

import static org.junit.Assert.assertEquals;

import com.nd.module_im.group.presenter.impl.SearchGroupsPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class SearchGroupsPresenterTest {

    @Test
    public void searchesGroupsByName() throws Exception {
        Group group = new Group();
        group.setGid(4242L);
        group.setGroupName("Morning Swimmers");
        // Saving "Morning Swimmers" locally gives the later query "swim" a group to find.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        final List<String> events = new ArrayList<>();
        // Each callback appends one string, so both the order and the content of the calls are
        // checked by a single toString comparison; searchResult records only the first group's
        // name.
        SearchGroupsPresenter presenter = new SearchGroupsPresenter(new ISearchGroupsPresenter.ISearchGroupsView() {
            @Override
            public void searchResult(List<Group> groups) {
                events.add("found " + groups.get(0).getGroupName());
            }

            @Override
            public void searchError(String message) {
                events.add("error " + message);
            }

            @Override
            public void searchComplete() {
                events.add("complete");
            }
        });
        // The empty query is checked without waiting, so the presenter must report the error
        // synchronously, with the exact message shown.
        presenter.search("");
        assertEquals("[error Please type what to search for]", events.toString());

        // Events are cleared so that the second check sees only the calls made by the real search.
        events.clear();
        presenter.search("swim");
        // The loop waits until "complete" is recorded, for up to 100 rounds of about 30 ms;
        // "found" must have been recorded before it.
        for (int i = 0; i < 100 && !events.contains("complete"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals("[found Morning Swimmers, complete]", events.toString());
    }
}

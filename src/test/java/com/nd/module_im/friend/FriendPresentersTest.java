/*
 * Checks two friend presenters against the friend store reached through _IMManager.instance: a
 * search by remark name, and sending a friend request. Each test gives the presenter an anonymous
 * View that writes its callbacks into a list. It then polls with waitFor until that list is
 * non-empty, because the presenters answer asynchronously on the main looper. Neither test removes
 * the friend or the request it saves.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.module_im.friend.presenter.IAddFriendPresenter;
import com.nd.module_im.friend.presenter.IFriendSearchPresenter;
import com.nd.module_im.friend.presenter.impl.AddFriendPresenter;
import com.nd.module_im.friend.presenter.impl.FriendSearchPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

@RunWith(RobolectricTestRunner.class)
public class FriendPresentersTest {

    /**
     * Pumps the main looper and sleeps 30 ms until the list gets an entry, for at most 100 rounds
     * (about 3 s). On timeout it returns silently, so the following results.get(0) throws
     * IndexOutOfBoundsException instead of failing an assertion.
     */
    private static void waitFor(List<?> events) throws InterruptedException {
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }

    @Test
    public void searchesFriendsByRemarkName() throws Exception {
        Friend friend = new Friend();
        friend.setUserId("30001");
        friend.setRemarkName("Alice from work");
        _IMManager.instance.getMyFriends().saveFriend(friend);

        final List<List<Friend>> results = new ArrayList<>();
        FriendSearchPresenter presenter = new FriendSearchPresenter(new IFriendSearchPresenter.View() {
            @Override
            public void searchFinish(List<Friend> friends) {
                results.add(friends);
            }
        });
        // The key is lower case and the remark is "Alice from work", so a single hit means
        // matching must not depend on case.
        presenter.searchFriend("alice");
        waitFor(results);
        assertEquals(1, results.get(0).size());
        assertEquals("30001", results.get(0).get(0).getUserId());
    }

    @Test
    public void sendsAFriendRequest() throws Exception {
        final List<String> events = new ArrayList<>();
        AddFriendPresenter presenter = new AddFriendPresenter(new IAddFriendPresenter.View() {
            @Override
            public void addFriendSuuccess() {
                events.add("sent");
            }

            @Override
            public void addFriendFail(Exception e) {
                events.add("failed");
            }
        });
        FriendRequest request = new FriendRequest();
        request.uri = "30002";
        request.note = "hello";
        presenter.addFriend(request);
        waitFor(events);
        // Comparing the whole list with "[sent]" proves exactly one callback fired, and that it
        // was the success one.
        assertEquals("[sent]", events.toString());
        // Besides the callback, the store must now hold a sent request under the uri the request
        // carried.
        assertNotNull(_IMManager.instance.getMyFriends().getSentRequest("30002"));
    }
}

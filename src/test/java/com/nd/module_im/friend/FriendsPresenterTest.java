/*
 * Checks that FriendsPresenter loads the saved friends and gives each one a name sort key: pinyin
 * for a Chinese remark, and the remark unchanged for a Latin one. The friend helper writes each
 * friend into the shared store before the presenter is built. The presenter is kept in a field so
 * the @After method can release it and delete both friends. The load is asynchronous, so the test
 * polls the main looper until the View callback fills loaded.
 */
package com.nd.module_im.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.module_im.friend.presenter.IFriendsPresenter;
import com.nd.module_im.friend.presenter.impl.FriendsPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

@RunWith(RobolectricTestRunner.class)
public class FriendsPresenterTest {

    private List<Friend> loaded;
    private FriendsPresenter presenter;

    /**
     * Runs after every test in this class and needs presenter to have been assigned; otherwise
     * release throws NullPointerException before the friends are removed.
     */
    @After
    public void forgetFriends() {
        presenter.release();
        _IMManager.instance.getMyFriends().removeFriend("1001");
        _IMManager.instance.getMyFriends().removeFriend("1002");
    }

    /**
     * Saves the friend as well as building it, so the presenter finds it in the store.
     */
    private static Friend friend(String uid, String remark) {
        Friend friend = new Friend();
        friend.setUserId(uid);
        friend.setRemarkName(remark);
        _IMManager.instance.getMyFriends().saveFriend(friend);
        return friend;
    }

    @Test
    public void listsTheFriendsWithAPinyinSortKey() throws Exception {
        friend("1001", "张三");
        friend("1002", "Bob");
        presenter = new FriendsPresenter(new IFriendsPresenter.View() {
            @Override
            public void pending(boolean pending) {
            }

            @Override
            public void getFriendListSuccess(List<Friend> friends) {
                loaded = friends;
            }

            @Override
            public void error(Throwable e) {
                // Turns any error callback into an immediate test failure instead of letting the
                // poll time out with loaded still null.
                throw new AssertionError(e);
            }
        }, RuntimeEnvironment.getApplication().getResources(), true);

        presenter.getFriendList();
        // Waits at most 200 rounds of 20 ms (about 4 s). If loaded is still null after that,
        // assertNotNull reports it.
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(loaded);
        Map<String, String> keys = new HashMap<>();
        for (Friend f : loaded) {
            keys.put(f.getUserId(), f.getNameSimpleSequencer());
        }
        // "张三" must become the lower-case pinyin "zhangsan", while "Bob" keeps its capital letter.
        assertEquals("zhangsan", keys.get("1001"));
        assertEquals("Bob", keys.get("1002"));
    }
}

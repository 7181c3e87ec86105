/*
 * Checks the recent-conversation searchers for people, groups and public accounts. Conversations
 * are built as dynamic proxies that answer only the id, chatter uri and chatter entity, which is
 * all a searcher is given here. Groups and accounts are saved locally so their names can be
 * matched; the person test logs a user in and searches for that user's own id. After each test the
 * user is logged out so no session carries over.
 */
package com.nd.module_im.search_v2.recent;

import static org.junit.Assert.assertEquals;

import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.utils.MatchTypes;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@RunWith(RobolectricTestRunner.class)
public class RecentTypeSearcherTest {

    /**
     * Every other IConversation method returns null; a method with a primitive return type would
     * throw a NullPointerException on that null, so the searchers must call only these three.
     */
    private static IConversation conversation(final String convId, final String chatter, final MessageEntity entity) {
        return (IConversation) Proxy.newProxyInstance(IConversation.class.getClassLoader(),
                new Class[]{IConversation.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getConversationId":
                                return convId;
                            case "getChatterURI":
                                return chatter;
                            case "getChatterEntity":
                                return entity;
                            default:
                                return null;
                        }
                    }
                });
    }

    @After
    public void signOut() {
        // Forced logout runs even if the login failed, so the next test starts signed out.
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void findsPeopleOfTheRecentConversations() {
        UCManager.getInstance().login("searchable", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                // A failed login throws here so the test cannot go on without a current user.
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        // The current user's id is both the chatter of the conversation and the search keyword.
        String uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
        List<IConversation> conversations = Arrays.asList(conversation("c-person", uid, MessageEntity.PERSON));

        // Searching for the full uid must find the person, and the match counts as START because
        // the uid begins with the keyword.
        List<PersonResult> people = new PersonRecentTypeSearcher().search(conversations, uid, false);
        assertEquals(1, people.size());
        assertEquals(uid, people.get(0).getUri());
        assertEquals("c-person", people.get(0).getConvId());
        assertEquals(MatchTypes.START, people.get(0).getMatchTypes());
    }

    @Test
    public void findsGroupsAndPublicAccountsOfTheRecentConversations() {
        Group group = new Group();
        group.setGid(3131L);
        group.setGroupName("Garden Friends");
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        OfficialAccountDetail account = new OfficialAccountDetail();
        account.setUri(9191L);
        account.setPsp_name("City News");
        OfficialAccountWrapper.saveOfficialAccount(account);

        // The third conversation has a chatter that is not a number; the searchers must pass over
        // it without failing, and the counts below show it adds no result.
        List<IConversation> conversations = Arrays.asList(
                conversation("c-group", "3131", MessageEntity.GROUP),
                conversation("c-psp", "9191", MessageEntity.PUBLIC_NUMBER),
                conversation("c-other", "not-a-number", MessageEntity.GROUP));

        // Lowercase "garden" matches "Garden Friends", so group matching ignores case.
        List<GroupResult> groups = new GroupRecentTypeSearcher().search(conversations, "garden", false);
        assertEquals(1, groups.size());
        assertEquals("Garden Friends", groups.get(0).getName());
        assertEquals("c-group", groups.get(0).getConvId());
        // A keyword that is in no name gives an empty list, not null.
        assertEquals(0, new GroupRecentTypeSearcher().search(conversations, "chess", false).size());

        List<PspResult> psps = new PspRecentTypeSearcher().search(conversations, "news", false);
        assertEquals(1, psps.size());
        assertEquals("City News", psps.get(0).getName());
        // "news" appears inside "City News" but not at its start, so the match is CONTAIN rather
        // than START.
        assertEquals(MatchTypes.CONTAIN, psps.get(0).getMatchType());
    }
}

/*
 * Exercises PartyLoginComponent through the AppFactory page router and its static token helpers.
 * The login page starts PartyLoginActivity, whose name field shows the account stored under
 * SP_LOGIN_ACCOUNT_KEY. The party_news and news pages depend on the token response stored under
 * THIRD_ACCESS_RESPONSE in the component's own context. The last test writes a parsed
 * RjGetTokenResponse to the preferences and reads it back.
 */
package com.nd.sdp.party.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.sdp.party.login.activity.PartyLoginActivity;
import com.nd.sdp.party.login.component.PartyLoginComponent;
import com.nd.sdp.party.login.entity.RjGetTokenResponse;
import com.nd.sdp.party.login.util.SharedPreferenceUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * The party login component opens its sign-in screen, which shows the last account; the token
 * answer is kept in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class PartyLoginTest {

    @Test
    public void loginPageOpensTheSignInScreenWithTheLastAccount() {
        Application app = RuntimeEnvironment.getApplication();
        PartyLoginComponent component = new PartyLoginComponent();
        component.setContext(app);
        // goPage only starts an activity, so the intent is taken from the shadow application's
        // queue of started activities.
        component.goPage(app, new PageUri("cmp://com.nd.sdp.login.partylogin/login"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PartyLoginActivity.class.getName(), started.getComponent().getClassName());

        // The account is written before the screen is built, so it is already stored when setup()
        // runs the screen's creation.
        SharedPreferenceUtil.write(app, PartyLoginComponent.SP_LOGIN_ACCOUNT_KEY, "member01");
        // The screen is built from the intent that goPage started, so it gets the same extras.
        PartyLoginActivity screen = Robolectric.buildActivity(PartyLoginActivity.class, started).setup().get();
        EditText name = (EditText) screen.findViewById(R.id.input_name_et);
        assertEquals("member01", name.getText().toString());
    }

    @Test
    public void partyNewsPageCarriesTheStoredToken() {
        Application app = RuntimeEnvironment.getApplication();
        // kept where the component reads it, as its sign-in keeps it
        Context party = AppFactory.instance().getComponent("com.nd.sdp.login.partylogin").getContext();
        // The answer is stored in the component's context, not the app's, because that is where
        // the page lookup reads it. The JSON holds only access_token.
        PartyLoginComponent.setThirdPartyLoginResponse(party, (RjGetTokenResponse) com.nd.sdp.party.login.util.JSONUtil
                .jsonToObj("{\"content\":{\"access_token\":\"at1\"}}", RjGetTokenResponse.class));
        PageWrapper page = AppFactory.instance().getPage(app, new PageUri("cmp://com.nd.sdp.login.partylogin/party_news"));
        // The page URI gains a PARTY_TOKEN parameter set to the stored "at1", plus _maf_menu_ids
        // set to maf.refresh.
        assertEquals("at1", page.getPageUri().getParam().get("PARTY_TOKEN"));
        assertEquals("maf.refresh", page.getPageUri().getParam().get("_maf_menu_ids"));
    }

    @Test
    public void newsPageOpensAUrlWithoutTokenAndReportsAMissingToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // appurl is URL-encoded so that its own query string stays inside one parameter.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.login.partylogin/news?appurl="
                + URLEncoder.encode("http://bundle/party_news/detail.html?id=7", "utf-8"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // The opened URL keeps id=7 and gains left_button=back and _maf_menu_ids=maf.refresh, each
        // joined with &.
        assertEquals("http://bundle/party_news/detail.html?id=7&left_button=back&_maf_menu_ids=maf.refresh",
                started.getStringExtra(WebViewActivity.KEY_URL));

        // no sign-in answer is kept: the page that needs the token is not opened, the user is told
        Context party = AppFactory.instance().getComponent("com.nd.sdp.login.partylogin").getContext();
        // The stored answer is overwritten with an empty value, so there is no token to put in
        // place of ${PARTY_TOKEN}.
        SharedPreferenceUtil.write(party, PartyLoginComponent.THIRD_ACCESS_RESPONSE, "");
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.login.partylogin/news?appurl="
                + URLEncoder.encode("http://bundle/party_news/detail.html?token=${PARTY_TOKEN}", "utf-8"));
        // With no token, no activity is started, and the user sees the
        // party_login_refresh_token_fail toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.party_login_refresh_token_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenAnswerIsKeptInThePreferences() {
        Application app = RuntimeEnvironment.getApplication();
        RjGetTokenResponse answer = (RjGetTokenResponse) com.nd.sdp.party.login.util.JSONUtil.jsonToObj(
                "{\"content\":{\"access_token\":\"at1\",\"refresh_token\":\"rt1\",\"userId\":\"u9\"},"
                        + "\"head\":{\"toAppid\":\"app\"}}", RjGetTokenResponse.class);
        PartyLoginComponent.setThirdPartyLoginResponse(app, answer);
        // Reading back returns a new object built from the preferences, so the three fields must
        // survive storage.
        RjGetTokenResponse kept = PartyLoginComponent.getThirdPartyLoginResponse(app);
        assertEquals("at1", kept.getContent().getAccess_token());
        assertEquals("rt1", kept.getContent().getRefresh_token());
        assertEquals("u9", kept.getContent().getUserId());
    }
}

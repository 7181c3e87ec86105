/*
 * Runs sign-in and log-out end to end against a local HTTPS server that plays the party SSO
 * service. Before each test, setUp creates a fresh key with keytool, serves it through
 * HttpsServer, makes the same file the JVM trust store, and writes the server's port into the
 * app's environment config. It also registers Probe as a component so login and logout events can
 * be counted. signIn opens the login page from an activity, fills the fields, taps the button, and
 * idles the main looper until a toast shows. tearDown undoes the config, session, server and trust
 * store settings, in that order, so each test starts as a guest.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.nd.app.factory.party.home.LaunchActivity;
import com.nd.component.MainContainerActivity;
import com.nd.sdp.party.login.R;
import com.nd.sdp.party.login.activity.PartyLoginActivity;
import com.nd.sdp.party.login.component.PartyLoginComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.ui.activity.SettingsActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Sign-in from the main page: the sign-in component's login page is the party login screen, which
 * asks a party SSO server on this machine for a token (HTTPS with a key made for the run, trusted
 * through the JVM's trust store setting, which the JDK's TLS reads: Conscrypt is off); the session
 * opens and the components hear of it. The settings screen's log-out signs out and shows the login
 * page again.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UcSignInTest {

    /**
     * Used as the password for both the generated keystore and the trust store property, because
     * the same file serves both roles.
     */
    private static final String PASS = "secret";
    private HttpsServer server;
    private File store;
    /**
     * Appended on the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> logouts = new CopyOnWriteArrayList<String>();
    private final Probe probe = new Probe();

    /** Stands for any created component: it notes the login and logout events it gets. */
    static class Probe extends ComponentBase {
        /**
         * Events reach it through the component manager. The tests expect "login" once per
         * successful sign-in and "logout" after the settings log-out.
         */
        final List<String> heard = new ArrayList<String>();
        @Override public void onInit() { }
        @Override public void loginEvent(MapScriptable param) { heard.add("login"); }
        @Override public void logOutEvent(MapScriptable param) { heard.add("logout"); }
    }

    @Before
    public void setUp() throws Exception {
        store = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sso.p12");
        // Deleted first, so keytool writes a new store instead of failing on an alias left by an
        // earlier run.
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "sso", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASS).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(store), PASS.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Only key managers are given, because the server only presents its certificate and does
        // not check one from the client.
        tls.init(kmf.getKeyManagers(), null, null);
        // The client side trusts the new certificate by pointing the JVM's default trust store at
        // the same PKCS12 file.
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);

        // Port 0 picks a free port; the port actually chosen is written into the environment
        // config a few lines below.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // One prefix serves both the token request and logoutByToken; answer() tells them apart by
        // the end of the path.
        server.createContext("/partysso/interface/", this::answer);
        server.start();
        AppFactory.instance().getConfigJsonObject().getJSONObject("environment")
                .put("party_sso_host", "127.0.0.1:" + server.getAddress().getPort());
        ComponentManager components = (ComponentManager) AppFactory.instance().getProtocol("cmp");
        // Registered under its own id, so the component manager sends it the same login and logout
        // events as the other components.
        components.registerLazyComponent("test.probe", probe);
        // the start runs once in this process: the party login keeps its tokens in this test's app
        components.getComponent("com.nd.sdp.login.partylogin").setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        ((ComponentManager) AppFactory.instance().getProtocol("cmp")).getComponents().remove("test.probe");
        AppFactory.instance().getConfigJsonObject().getJSONObject("environment").remove("party_sso_host");
        // Forcing the logout and clearing the member flag ensures the next test opens as a guest
        // whatever this one left.
        UCManager.getInstance().logoutForce();
        MemberWrapper.instance().setLogin(false);
        server.stop(0);
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    /** The SSO server: two accounts, answered as RjGetTokenResponse / RjExceptionResponse read them. */
    private void answer(HttpExchange exchange) throws java.io.IOException {
        JSONObject content;
        String answer;
        try {
            content = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("content");
            if (exchange.getRequestURI().getPath().endsWith("/logoutByToken")) {
                logouts.add(content.getString("refresh_token"));
                answer = "{}";
            } else {
                String account = content.getString("account");
                String want = account.equals("member01") ? sha512("pw-one") : account.equals("member02") ? sha512("pw-two") : null;
                answer = content.getString("password").equals(want)
                        ? "{\"head\":{\"toAppid\":\"party\"},\"content\":{\"access_token\":\"at-" + account
                        + "\",\"refresh_token\":\"rt-" + account + "\",\"expires_time\":\"2099-01-01 00:00:00\",\"userId\":\"u-"
                        + account + "\"}}"
                        : "{\"head\":{\"toAppid\":\"party\"},\"exption\":{\"code\":\"SSO-01002\",\"message\":\"Wrong account or password\"}}";
            }
        } catch (Exception e) {
            // Any parse or lookup failure is rethrown as an IOException, the only checked
            // exception the handler may throw.
            throw new java.io.IOException(e);
        }
        // The length is the UTF-8 byte count, not the string length, so sendResponseHeaders
        // matches what is written.
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Hashes the text's UTF-8 bytes and formats the 64-byte digest as 128 lowercase hex
     * characters, the form the login screen is expected to send.
     */
    private static String sha512(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The main page is built from the intent the launch activity starts during setup, so it opens
     * the way the app would.
     */
    private static ActivityController<MainContainerActivity> openMainPage() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return Robolectric.buildActivity(MainContainerActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** Opens the login page from the activity, fills the screen and taps its button; waits for the answer. */
    private static ActivityController<PartyLoginActivity> signIn(Activity from, String account, String password)
            throws InterruptedException {
        // open_guest_mode=false is passed on the page URI; the assertion that follows requires the
        // resulting screen to be the party login activity.
        AppFactory.instance().goPage(from, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(PartyLoginActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<PartyLoginActivity> screen = Robolectric.buildActivity(PartyLoginActivity.class, page).setup();
        ((EditText) screen.get().findViewById(R.id.input_name_et)).setText(account);
        ((EditText) screen.get().findViewById(R.id.input_psw_et)).setText(password);
        // Cleared so that only a toast from this attempt ends the wait below.
        ShadowToast.reset();
        screen.get().findViewById(R.id.login_btn).performClick();
        // Up to 250 rounds of 20 ms, about 5 s. Each round idles the main looper, so results
        // posted from the network thread can run and show their toast.
        for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void loginPageSignsInTwoAccounts() throws Exception {
        ActivityController<MainContainerActivity> main = openMainPage();
        for (String account : new String[]{"member01", "member02"}) {
            // The two accounts sign in one after the other on the same main page; each has its own
            // password, so a session must replace the previous one.
            ActivityController<PartyLoginActivity> screen = signIn(main.get(), account, account.equals("member01") ? "pw-one" : "pw-two");
            assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.get().isFinishing());
            assertEquals("at-" + account, PartyLoginComponent.getThirdPartyLoginResponse(main.get()).getContent().getAccess_token());
            // The nickname is expected to be the server's userId, "u-" plus the account.
            assertEquals("u-" + account, UCManager.getInstance().getCurrentUser().getUser().getNickName());
            assertTrue(UCManager.getInstance().isloginThirdPlatform());
            screen.destroy();
        }
        // Exactly two login events and no logout, although a second sign-in replaced the first
        // session.
        assertEquals("[login, login]", probe.heard.toString());
        main.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        ActivityController<MainContainerActivity> main = openMainPage();
        // member01 with member02's password: the hash does not match, so the server's error
        // message must appear as the toast, and the screen stays open.
        ActivityController<PartyLoginActivity> screen = signIn(main.get(), "member01", "pw-two");
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
        assertTrue(UCManager.getInstance().isGuest());
        assertTrue(probe.heard.isEmpty());
        screen.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void settingsLogOutSignsOutAndShowsTheLoginPage() throws Exception {
        ActivityController<MainContainerActivity> main = openMainPage();
        // Only the sign-in's effects are needed, so its screen is destroyed at once.
        signIn(main.get(), "member02", "pw-two").destroy();
        // the settings screen, as the maps open it
        AppFactory.instance().goPage(main.get(), "cmp://com.nd.social.appsetting/appsetting");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // The click must, synchronously, leave the session as a guest, send logout to the
        // components, and start the login page, as the assertions right after it check.
        settings.get().findViewById(com.sdp.nd.social.settingui.R.id.login_out).performClick();

        assertTrue(UCManager.getInstance().isGuest());
        assertEquals("logout", probe.heard.get(probe.heard.size() - 1));
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(PartyLoginActivity.class.getName(), next.getComponent().getClassName());
        // The stored token answer is cleared later than the click, so this waits up to about 5 s,
        // idling the main looper each round.
        for (int i = 0; i < 250 && PartyLoginComponent.getThirdPartyLoginResponse(main.get()) != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(null, PartyLoginComponent.getThirdPartyLoginResponse(main.get()));
        // Exactly one logout request reached the server, carrying member02's refresh token.
        assertEquals("[rt-member02]", logouts.toString());
        settings.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}

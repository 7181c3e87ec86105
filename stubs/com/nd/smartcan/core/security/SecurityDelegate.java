// Stand-in for the maker's request security hub (com.nd.smartcan.core), not served by any registry.
package com.nd.smartcan.core.security;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the handlers that every ClientResource request passes through before it is sent.
 */
public final class SecurityDelegate {

    private static final SecurityDelegate INSTANCE = new SecurityDelegate();

    private final List<BeforeSendHandler> mBeforeSendHandlers = new CopyOnWriteArrayList<BeforeSendHandler>();

    private SecurityDelegate() {
    }

    public static SecurityDelegate getInstance() {
        return INSTANCE;
    }

    public void addBeforeSendHandler(BeforeSendHandler handler) {
        if (handler != null) {
            mBeforeSendHandlers.add(handler);
        }
    }

    /**
     * Runs the handlers in the order they were added.
     */
    public void beforeSend(IRequestDelegate request) throws ResourceException {
        for (BeforeSendHandler handler : mBeforeSendHandlers) {
            handler.handle(request);
        }
    }

    /**
     * Signs a request with the signed-in user's MAC token (HMAC-SHA256 over nonce, method, path
     * and host); answers {"access_token","nonce","mac"} as JSON text, or "" when nobody is signed in.
     * method: 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE.
     */
    public String calculateMACContent(int method, String host, String url, boolean includeBodyHash) {
        com.nd.smartcan.accountclient.CurrentUser user =
                com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUser();
        com.nd.smartcan.accountclient.core.MacToken token = user == null ? null : user.getMacToken();
        if (token == null || token.getMacKey() == null) {
            return "";
        }
        String[] names = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE"};
        String verb = method >= 0 && method < names.length ? names[method] : "GET";
        String nonce = System.currentTimeMillis() + ":" + Long.toHexString(new java.util.Random().nextLong());
        String text = nonce + "\n" + verb + "\n" + url + "\n" + host + "\n";
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(token.getMacKey().getBytes("UTF-8"), "HmacSHA256"));
            String sign = android.util.Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), android.util.Base64.NO_WRAP);
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("access_token", token.getAccessToken());
            json.put("nonce", nonce);
            json.put("mac", sign);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKConst;
import com.nd.android.coresdk.common.SimpleRequester;
import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Asks the IM server (the entity group service, IM setting ENTITY_GROUP_URL) for the id of the
 * one-to-one conversation with a chatter and gives it to the local conversation.
 */
public final class ConversationRequester {

    static final String PROPERTY_ENTITY_GROUP_URL = "ENTITY_GROUP_URL";

    private static final SimpleRequester<String, String[]> sRequester = new SimpleRequester<String, String[]>() {
        @Override
        protected boolean filterRequest(String key) {
            return key == null;
        }

        @Override
        protected String[] request(String key) {
            int cut = key.indexOf('\n');
            String uri = key.substring(0, cut);
            String entity = key.substring(cut + 1);
            try {
                String convId = requestConversationId(uri, entity);
                return convId == null ? null : new String[]{uri, convId};
            } catch (ResourceException e) {
                Logger.e(IMSDKConst.LOG_TAG, "getConversationByEntityFromServer error:" + e.getMessage() + ",uri = " + uri);
                return null;
            }
        }

        @Override
        protected void doOnNext(String[] result) {
            IMSDKInstanceHolder.INSTANCE.getConversationManager()
                    .createNewConversation(result[1], result[0], EntityGroupType.P2P, MessageEntity.getType(result[0]));
        }
    };

    private ConversationRequester() {
    }

    /**
     * In the background: POST {ENTITY_GROUP_URL}/conversations {"uri":..,"entity":..} answers
     * {"conv_id":..}, which becomes the server id of the local conversation with that uri.
     */
    public static void getConversationByEntityFromServer(String uri, MessageEntity entity) {
        if (TextUtils.isEmpty(uri) || entity == null) {
            return;
        }
        sRequester.doRequest(uri + "\n" + entity.name());
    }

    static String requestConversationId(String uri, String entity) throws ResourceException {
        String baseUrl = IMConfigManager.getConfig(PROPERTY_ENTITY_GROUP_URL);
        if (TextUtils.isEmpty(baseUrl)) {
            Logger.e(IMSDKConst.LOG_TAG, "no " + PROPERTY_ENTITY_GROUP_URL + " setting");
            return null;
        }
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("uri", uri);
        body.put("entity", entity);
        String response = new ClientResource(baseUrl + "/conversations").post(body, String.class);
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            String convId = new JSONObject(response).optString("conv_id", null);
            return TextUtils.isEmpty(convId) ? null : convId;
        } catch (JSONException e) {
            Logger.e(IMSDKConst.LOG_TAG, "bad conversation response:" + response);
            return null;
        }
    }
}

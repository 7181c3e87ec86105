package nd.sdp.android.im.core.im.conversation;

import android.text.TextUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * A conversation kept by the ConversationManager. Until the server gave its id, a conversation is
 * known by its chatter's uri.
 */
public class ConversationImpl implements IConversation_P2P {
    private volatile String mServerConversationId;
    private final String mChatterUri;
    private final EntityGroupType mEntityGroupType;
    private final MessageEntity mChatterEntity;

    public ConversationImpl(String serverConversationId, String chatterUri, EntityGroupType entityGroupType,
                            MessageEntity chatterEntity) {
        mServerConversationId = serverConversationId;
        mChatterUri = chatterUri;
        mEntityGroupType = entityGroupType == null ? EntityGroupType.P2P : entityGroupType;
        mChatterEntity = chatterEntity;
    }

    @Override
    public String getConversationId() {
        return TextUtils.isEmpty(mServerConversationId) ? mChatterUri : mServerConversationId;
    }

    @Override
    public String getServerConversationId() {
        return mServerConversationId;
    }

    public void setServerConversationId(String serverConversationId) {
        mServerConversationId = serverConversationId;
    }

    @Override
    public String getChatterURI() {
        return mChatterUri;
    }

    @Override
    public MessageEntity getChatterEntity() {
        return mChatterEntity;
    }

    public EntityGroupType getEntityGroupType() {
        return mEntityGroupType;
    }

    @Override
    public int getEntityGroupTypeValue() {
        return mEntityGroupType.getValue();
    }
}

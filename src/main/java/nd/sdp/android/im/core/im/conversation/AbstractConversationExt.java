package nd.sdp.android.im.core.im.conversation;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.IOException;

import nd.sdp.android.im.sdk.im.conversation.ConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt;

/**
 * An extension item of a conversation whose value is the JSON of the subclass's fields; the
 * subclass sets its key.
 */
public abstract class AbstractConversationExt implements IConversationExt {
    @JsonIgnore
    protected String mKey;
    @JsonIgnore
    protected String mConversationId;

    @JsonIgnore
    @Override
    public String getKey() {
        return mKey;
    }

    @JsonIgnore
    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    /**
     * Reads the item's fields from the stored row's JSON value.
     */
    @Override
    public void decode(ConversationExt ext) {
        if (ext == null) {
            return;
        }
        mConversationId = ext.getConversationId();
        if (ext.getValue() == null) {
            return;
        }
        try {
            Object read = JsonUtils.json2pojo(ext.getValue(), getClass());
            for (Class<?> c = getClass(); c != AbstractConversationExt.class; c = c.getSuperclass()) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(this, field.get(read));
                }
            }
        } catch (IOException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ConversationExt encodeValue() {
        ConversationExt ext = new ConversationExt();
        ext.setConversationIdAndKey(mConversationId, mKey);
        try {
            ext.setValue(JsonUtils.obj2json(this));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return ext;
    }

    /**
     * Whether the item goes when its conversation is removed.
     */
    @JsonIgnore
    public boolean isNeedDeleteOnConversationRemoved() {
        return true;
    }

    /**
     * Runs after the item was saved or deleted.
     */
    protected void doAfterUpdate() {
    }

    /**
     * True when the other item belongs to the same conversation.
     */
    protected boolean isSaveConversationIdTo(Object obj) {
        if (!(obj instanceof AbstractConversationExt)) {
            return false;
        }
        String other = ((AbstractConversationExt) obj).mConversationId;
        return mConversationId == null ? other == null : mConversationId.equals(other);
    }

    @Override
    public int hashCode() {
        return mConversationId == null ? 0 : mConversationId.hashCode();
    }
}

/*
 * Keeps the @ mentions of one conversation as pairs of message id and sender. It converts them to
 * and from a ConversationExt row stored under the key AT. decode replaces the list from the row's
 * value, a JSON array of single-entry objects such as [{"1001":"u7"}]. encodeValue writes the same
 * form back. getAtMsgList returns the live list itself, so callers' changes affect what is later
 * encoded.
 */
package nd.sdp.android.im.sdk.im.conversation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表示会话中 @ 消息列表的扩展项
 */
public class ConversationExt_At implements IConversationExt {
    private String mConversationId;

    public static String AT = "AT";
    // [(消息Id,Sender)]
    @NonNull private final ArrayList<Pair<Long, String>> mAtMsgList = new ArrayList<>();

    public ConversationExt_At() {
    }
    /**
     * Decode the data from extdata
     * @param conversationId
     * @param extInfo
     */
    public ConversationExt_At(@NonNull String conversationId, @Nullable ConversationExt extInfo) {
        mConversationId = conversationId;
        if(extInfo != null) {
            decode(extInfo);
        }
    }
    @Override
    public String getKey() {
        return AT;
    }

    @Override
    public void decode(@NonNull ConversationExt ext) {
        //JSONARRAY {messageId:sender}
        try {
            // Clearing first means a failed parse leaves the list empty or partly filled rather
            // than keeping old entries.
            mAtMsgList.clear();
            mConversationId = ext.getConversationId();
            String value = ext.getValue();
            JSONArray object = new JSONArray(value);
            int size = object.length();
            for(int i = 0; i < size; i++) {
                JSONObject call = object.optJSONObject(i);
                // An element that is not an object stops decoding at once: entries before it stay,
                // entries after it are dropped.
                if(call == null){
                    return;
                }
                Iterator<String> iterable = call.keys();
                // Only the first key of each object is read and must be a decimal number for
                // Long.parseLong; e.g. {"1001":"u7"} becomes the pair (1001, "u7").
                String key = iterable.next();
                Pair<Long, String> atMsgs = new Pair<>(Long.parseLong(key), call.optString(key));
                mAtMsgList.add(atMsgs);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public ConversationExt encodeValue() {
        ConversationExt ext;
        try {
            ext = new ConversationExt();
            JSONArray array = new JSONArray();
            for(Pair<Long, String> atMsgs : mAtMsgList) {
                Long msgId = atMsgs.first;
                String uid = atMsgs.second;
                JSONObject object = new JSONObject();
                // The message id becomes the object's key and the sender its value, which is the
                // shape decode reads.
                object.put(msgId.toString(), uid);
                array.put(object);
            }
            ext.setConversationId(mConversationId);
            ext.setValue(array.toString());
            ext.setKey(AT);
        } catch (JSONException e){
            e.printStackTrace();
            // A JSON failure makes the method return null, so callers must check the result before
            // storing it.
            ext = null;
        }
        // 转换成json进行序列化
        return ext;
    }

    /**
     * No duplicate check is made, so adding the same message twice stores two pairs and needs two
     * removals.
     */
    public void addAtMessage(SDPMessageImpl message) {
        Pair<Long, String> atMsgs = new Pair<>(message.getMsgId(), message.getSender());
        mAtMsgList.add(atMsgs);
    }

    public boolean removeAtMsg(SDPMessageImpl message) {
        long msgId = message.getMsgId();
        for(int i = 0,size = mAtMsgList.size(); i < size; i++) {
            Pair<Long,String> atMsg = mAtMsgList.get(i);
            // The boxed id is unboxed to long here, so ids compare by value; only the first
            // matching pair is removed, and returning at once keeps the shifted indexes from
            // mattering.
            if(atMsg.first == msgId) {
                mAtMsgList.remove(i);
                return true;
            }
        }
        return false;
    }

    @NonNull public ArrayList<Pair<Long, String>> getAtMsgList() {
        return mAtMsgList;
    }
}

package nd.sdp.android.im.sdk.im.conversation;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import rx.Observable;

/**
 * A group conversation: it also tells how many members have not read the user's messages yet
 * (their receipts).
 */
public interface IConversation_GRP extends IConversation {

    /** Asks for the receipt of this message; the answer comes on getReceiptSummaryObservable. */
    void queryMessageReceiptSummary(ISDPMessage message);

    /** Asks for the receipts of these messages; emits once, when they are asked for. */
    Observable<Void> getConvMsgReceiptSummary(List<ISDPMessage> messages);

    /** The receipts as they come. */
    Observable<List<GroupReceiptSummary>> getReceiptSummaryObservable();
}

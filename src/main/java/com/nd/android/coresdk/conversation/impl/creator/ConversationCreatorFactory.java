/*
 * Builds the conversation creator registry, keyed by conversation type, when the single instance
 * is constructed. The built-in P2P creator is registered first, then every non-null creator
 * declared under the ConversationCreator metadata key.
 */
package com.nd.android.coresdk.conversation.impl.creator;

import com.nd.android.coresdk.common.AbstractFactory;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ConversationCreatorFactory extends AbstractFactory<Integer, IConversationCreator> implements SingleInstantiatable{
    private ConversationCreatorFactory(){
        P2PConversationCreator builtIn = new P2PConversationCreator();

        mMap.put(builtIn.getConversationType(), builtIn);

        // Entries are put after the built-in one, so a declared creator with the same type
        // replaces it, and among duplicates the last one wins.
        List<IConversationCreator> list = MetaDataUtils.initFromMetaData("ConversationCreator", IConversationCreator.class);
        for (IConversationCreator item : list) {
            if(item == null){
                continue;
            }
            mMap.put(item.getConversationType(), item);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}

/*
 * Common base for group models. It holds the group passed in at construction and returns it, and
 * gives every subclass the group chat fragment class. Opening the settings screens is left to each
 * subclass.
 */
package com.nd.module_im.group.domainModel;

import android.support.annotation.Keep;

import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

@Keep
public abstract class BaseGroupModel implements IGroupModel {
    protected Group mGroup = null;

    public BaseGroupModel(Group group) {
        mGroup = group;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public Group getGroup() {
        return mGroup;
    }

    @Override
    public Class<?> getChatFragmentClass() {
        return ChatFragment_Group.class;
    }
}

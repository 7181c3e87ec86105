/*
 * Wraps the picture row with a tap-to-reveal step for received burn pictures and swaps in the burn
 * long-press menus. The revealed field remembers which message object was opened, so rebinding
 * that same object shows the picture at once, while a different received message starts hidden
 * again. Sent pictures are always shown.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The chat row of a burn-after-reading picture: a received one shows the placeholder until it is
 * tapped, then the picture; its long-press menu is the burn one.
 */
@SuppressLint("ViewConstructor")
public class ChatItemViewBurn_Picture extends ChatItemView_Picture {

    /** The received message the user tapped to read. */
    private ISDPMessage revealed;

    public ChatItemViewBurn_Picture(Context context, boolean isSend) {
        super(context, isSend);
    }

    @Override
    protected void showContent(@NonNull final ISDPMessage message) {
        // An identity comparison: only the exact instance that was tapped counts as revealed, not
        // an equal copy of it.
        if (message.isFromSelf() || message == revealed) {
            super.showContent(message);
            return;
        }
        // The picture is replaced by the default placeholder, so a recycled row never shows an
        // earlier picture before the tap.
        pictureView.setImageResource(R.drawable.default_pic);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself first, so a second tap does not run the reveal
                // again.
                contentView.setOnClickListener(null);
                revealed = message;
                // The qualified super call reaches ChatItemView_Picture.showContent directly and
                // skips the check above.
                ChatItemViewBurn_Picture.super.showContent(message);
            }
        });
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The template the list passes in is not used; the picture row builds its menus from a new
        // burn template instead.
        return super.getLongClickMenus(new BurnP2PMessageLongClickMenuTemplate());
    }
}

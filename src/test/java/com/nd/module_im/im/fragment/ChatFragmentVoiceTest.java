/*
 * Builds a one-person chat that holds a received voice message backed by an empty file, opens the
 * chat screen on it, taps the voice row and waits for MultiAudioPlayerHelper to report that voice
 * as playing. The row is then bound again to check that its unread mark is hidden, and destroying
 * the screen must stop the playback. Robolectric's ShadowMediaPlayer plays the file, so the file
 * needs no audio content, only media info registered under its path.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** A tap on a received voice of the chat plays it through MultiAudioPlayerHelper and marks it heard. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentVoiceTest {

    @Test
    public void tapOnAVoicePlaysItAndMarksItHeard() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.amr");
        new FileOutputStream(voice).close();
        // Registers a duration of 3000 ms with no preparation delay for this path, which matches
        // the 3 seconds set on the file below; without this entry the shadow player has no media
        // info for the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, "20971", EntityGroupType.P2P,
                MessageEntity.PERSON);
        AudioMessageImpl audio = new AudioMessageImpl();
        audio.setSender("20971");
        AudioFileImpl file = new AudioFileImpl();
        file.setDuration(3);
        file.setPath(voice.getAbsolutePath());
        audio.setAudioFile(file);
        manager.onMessageReceived(conversation, audio);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "20971");
        intent.putExtra("conversationId", conversation.getConversationId());
        intent.putExtra("type", ChatFragment_P2P.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();

        RecyclerView rv = (RecyclerView) controller.get().findViewById(R.id.rv_chat_messages);
        // The holder for row 0 is created and bound by hand, so the test sees the row as the
        // adapter would show it without waiting for a layout pass.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.contact_ln).performClick();
        AudioPlayInfo info = new AudioPlayInfo(audio.getLocalMsgID(), voice.getAbsolutePath());
        // Polls up to 50 times, 20 ms apart, about one second in all, idling the main looper each
        // time so that work posted by the player and the helper runs.
        for (int i = 0; i < 50 && !MultiAudioPlayerHelper.isPlaying(info); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        try {
            assertTrue(MultiAudioPlayerHelper.isPlaying(info));
            // Binds the row again so that it reads the message's state after the tap.
            rv.getAdapter().bindViewHolder(holder, 0);
            assertEquals(View.GONE, holder.itemView.findViewById(R.id.im_chat_item_voice_unread).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
        // This check sits after the finally block, so it runs only once the screen is destroyed
        // and only if the checks inside the try passed.
        assertTrue(!MultiAudioPlayerHelper.isPlaying(info));
    }
}

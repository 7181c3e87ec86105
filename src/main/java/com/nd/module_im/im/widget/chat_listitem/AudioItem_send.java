/*
 * Shows a sent voice message as a speaker icon with its duration. startPlay replaces the icon with
 * an animated drawable and starts it, while stopPlay halts any running animation and puts the
 * static icon back.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.sdp.android.common.res.StyleUtils;

public class AudioItem_send extends LinearLayout {
	private TextView	mDuration_send;
	private ImageView	mAudio_send;

	public AudioItem_send(Context context) {
		super(context);

		StyleUtils.getThemeInflater(context,R.style.im_chat_IMModuleTheme)
		.inflate(R.layout.im_chat_list_item_audio_send,this) ;
		mAudio_send = (ImageView) findViewById(R.id.iv_voice_send);
		mDuration_send=(TextView) findViewById(R.id.tvMyDuration);

		// Starting icon, which stopPlay sets again after playback.
		mAudio_send.setImageResource(R.drawable.chat_chatinterface_icon_sound_right_three);
		mDuration_send.setTextColor(context.getResources().getColor(R.color.chat_me_txt_color));
	}
	
	public void setmDuration_send(String str){
		mDuration_send.setText(str);
	}

	/**
	 *  开始播放时动画
	 */
	public void startPlay() {
		//1.替换背景
		mAudio_send.setImageResource(R.drawable.chat_audio_record_sender_play);
		
		//2.开始动画
		AnimationDrawable animation = (AnimationDrawable)mAudio_send.getDrawable();
		// Starts the animation from the drawable just set; the cast above assumes the play
		// resource is an animation drawable.
		animation.start();
	}

	/**
	 * 停止播放时动画
	 */
	public void stopPlay() {
		//1.停止动画
		Drawable mAudio_sendDrawable = mAudio_send.getDrawable();
		// Only an animation drawable is stopped, so calling stopPlay while idle just resets the
		// icon.
		if(mAudio_sendDrawable instanceof AnimationDrawable){
			AnimationDrawable animation = (AnimationDrawable)mAudio_sendDrawable;
			animation.stop();
		}
		
		//2.替换背景
		mAudio_send.setImageResource(R.drawable.chat_chatinterface_icon_sound_right_three);
	}
}

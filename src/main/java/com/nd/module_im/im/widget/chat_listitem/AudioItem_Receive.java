/*
 * Shows a received voice message as a speaker icon with duration text. startPlay swaps in an
 * animated drawable and starts it, and stopPlay stops that animation and restores the static icon.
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

public class AudioItem_Receive extends LinearLayout {
	private TextView	mDuration_receive;
	private ImageView	mAudio_receive;

	public AudioItem_Receive(Context context) {
		super(context);

		StyleUtils.getThemeInflater(context,R.style.im_chat_IMModuleTheme)
		.inflate(R.layout.im_chat_list_item_audio_receive,this) ;

		mAudio_receive = (ImageView) findViewById(R.id.iv_voice_receive);
		mDuration_receive=(TextView) findViewById(R.id.tvHeDuration);

		// Sets the static icon as the initial state, the same icon that stopPlay restores.
		mAudio_receive.setImageResource(R.drawable.chat_chatinterface_icon_sound_lift_three);
		mDuration_receive.setTextColor(context.getResources().getColor(R.color.chat_other_txt_color));
	}

	public void setmDuration_receive(String str){
		mDuration_receive.setText(str);
	}
	
	/**
	 *  开始播放时动画
	 */
	public void startPlay() {
		//替换背景
		mAudio_receive.setImageResource(R.drawable.chat_audio_record_receive_play);
		// The cast relies on the play resource being an animation drawable, and getDrawable
		// returns the one just set.
		AnimationDrawable animation = (AnimationDrawable)mAudio_receive.getDrawable();
		animation.start();
	}
	
	/**
	 * 停止播放时动画
	 */
	public void stopPlay() {
		Drawable mAudio_receiveDrawable = mAudio_receive.getDrawable();
		//停止动画
		if(mAudio_receiveDrawable instanceof AnimationDrawable){
			AnimationDrawable animation = (AnimationDrawable)mAudio_receiveDrawable;
			animation.stop();
		}
		//替换背景
		mAudio_receive.setImageResource(R.drawable.chat_chatinterface_icon_sound_lift_three);
	}
}

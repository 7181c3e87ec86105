/*
 * Renders one voice-message row in the chat list. setData sizes the bubble and its seconds label
 * from the audio duration, then looks for a local file; if none is found it either starts a
 * download or waits, and if one is found it starts or stops the play animation to match
 * MultiAudioPlayerHelper. A click on either bubble finds the file the same way and passes its path
 * and local message ID to the OnAudioClick callback. The view registers itself as its own upload
 * and download display, so the show*Layout callbacks switch the progress, failure and unread
 * indicators as transfers run.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.AudioPlayInfo;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 音频消息列表控件
 *
 */
public class ChatListItemView_Audio extends ChatListItemView implements IDownloadDisplay, IUploadDisplay{

	private OnAudioClick mOnAudioClick;
	/**
	 * Divisor that turns the audio file's duration into whole seconds in getDuration.
	 */
	public final static float DURA = 1000.0f;
	private Context mContext;
	private AudioItem_Receive mAudioItem_Receive;
	private AudioItem_send mAudioItem_Send;

	private ImageView mImgUnread;

	private int mStep;
	private static final int MIN_AUDIO_LENGTH = 60;
	
	private View.OnClickListener audioOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Files are checked in order: ready local file, then download file. Only when both are
			// missing does the click start a download and return without calling the callback.
			File file = getLocalFileIfReady();
			if(file == null){
				file = getDownloadFile();
				if(file == null){
					downloadAction(true);
					return;
				}
			}
			if (mOnAudioClick != null) {
				mOnAudioClick.onAudioClick(file.getAbsolutePath(), mMessage.getLocalMsgID());
			}
		}
	};
	
	public interface OnAudioClick {
		public void onAudioClick(String audioPath, String messageId);
	}

	public ChatListItemView_Audio(Context context) {
		super(context);
		mContext = context;
		addView();
		mLSend.setOnClickListener(audioOnClickListener);
		mLReceive.setOnClickListener(audioOnClickListener);
		mImgUnread = (ImageView) findViewById(R.id.imgAudioRead);
		// Width in pixels per duration unit (0.8dp), used by resetWidgetWidth.
		mStep = DisplayUtil.dip2px(getContext(), 0.8f);
		uploadDisplay = this;
		downloadDisplay = this;
	}

	private int getDuration(){
		ISDPFile sdpFile = getSDPFile();
		if(sdpFile instanceof IAudioFile){
			IAudioFile audioFile = (IAudioFile)sdpFile;
			// Floors to whole seconds, so 2500 becomes 2; a file that is not an IAudioFile is
			// shown as 2 seconds.
			return (int) Math.floor(audioFile.getDuration()/DURA);
		}else{
			return 2;
		}
	}

	@Override
	public void setLongClickListener(View.OnLongClickListener l) {
		mLSend.setOnLongClickListener(l);
		mLReceive.setOnLongClickListener(l);
		// Tags both bubbles with this row so a shared long-click listener can find the item from
		// the clicked view.
		mLSend.setTag(ChatListItemView_Audio.this);
		mLReceive.setTag(ChatListItemView_Audio.this);
		setOnLongClickListener(l);
	}

	@Override
	protected ISDPFile getSDPFile() {
		IAudioMessage audioMessage = (IAudioMessage) mMessage;
		return audioMessage.getAudioFile();
	}

	/**
	 * 添加控件
	 */
	private void addView() {
		mAudioItem_Receive = new AudioItem_Receive(mContext);
		mAudioItem_Send = new AudioItem_send(mContext);
		mLReceive.addView(mAudioItem_Receive);
		mLSend.addView(mAudioItem_Send);
	}

	private void startPlay() {
		// The animated bubble is chosen by the receive layout's visibility, not by isFromSelf.
		if (mRecevieRl.getVisibility() != View.GONE) {
			mAudioItem_Receive.startPlay();
		} else {
			mAudioItem_Send.startPlay();
		}
		
		// Starting playback of an incoming message records it as played and hides the unread dot.
		if (!mMessage.isFromSelf()) {
			MultiAudioPlayerHelper.setIsPlayed(mMessage);
			mImgUnread.setVisibility(View.GONE);
		}
	}

	private void stopPlay() {
		if (mRecevieRl.getVisibility() != View.GONE) {
			mAudioItem_Receive.stopPlay();
		} else {
			mAudioItem_Send.stopPlay();
		}
	}

	@Override
	public void setData(ISDPMessage message) {
		super.setData(message);
		int duration = getDuration();
		if(mMessage.isFromSelf()){
			resetWidgetWidth(mAudioItem_Send, duration);
			mAudioItem_Send.setmDuration_send(getDuration() + "\"");
		}else{
			resetWidgetWidth(mAudioItem_Receive, duration);
			mAudioItem_Receive.setmDuration_receive(getDuration() + "\"");
		}

		File file = getLocalFileIfReady();
		if(file == null){
			file = getDownloadFile();
			if(file == null){
				// With no file at all, the download record decides: an unfinished download returns
				// without changing play state, a finished one supplies the path, and no record
				// starts a download.
				IDownloadInfo state = getDownloadInfo(downloadUrl);
				if(state != null && null != state.getState()){
					if(state.getState() != State.FINISHED){
						return;
					}else{
						file = new File(state.getFilePath());
					}
				} else{
					downloadAction(false);
					return;
				}
			}
		}
		// Playback is matched on both local message ID and file path, so the same path under
		// another message does not count.
		if(MultiAudioPlayerHelper.isPlaying(new AudioPlayInfo(mMessage.getLocalMsgID(), file.getAbsolutePath()))){
			startPlay();
		}else{
			stopPlay();
			
		}
	}

	public void setOnAudioClick(OnAudioClick onAudioClick) {
		mOnAudioClick = onAudioClick;
	}

	/**
	 * 更改控件宽度
	 * 
	 */
	private void resetWidgetWidth(LinearLayout widget, int duration) {
		// Width is (60 + seconds) × mStep; for example, a 10-second clip gives 70 × mStep pixels.
		widget.setMinimumWidth((MIN_AUDIO_LENGTH + duration) * mStep);
	}

	@Override
	public void showUploadingLayout(long now, long total) {
		mPbSend.setVisibility(View.VISIBLE);
		mFailSend.setVisibility(View.GONE);
		mProgressSend.setVisibility(View.VISIBLE);
		Log.d("ChatListItemVIew_Audio", "showUploadingLayout:" + IMStringUtils.getProgress(now, total));
		mProgressSend.setText(IMStringUtils.getProgress(now, total) + "%");
	}

	@Override
	public void showUploadFailLayout() {
		mPbSend.setVisibility(View.GONE);
		mFailSend.setVisibility(View.VISIBLE);
		mProgressSend.setVisibility(View.GONE);
	}

	@Override
	public void showUploadSuccessLayout(String url) {
		showDefault();
	}
	
	private void showDefault(){
		mPbSend.setVisibility(View.GONE);
		mFailSend.setVisibility(View.GONE);
		mProgressSend.setVisibility(View.GONE);
		mImgUnread.setVisibility(View.GONE);
		mFailReceive.setVisibility(View.GONE);
	}

	@Override
	public void showDownloadPrepareLayout(String url) {
		showDefault();
	}

	@Override
	public void showDownloadingLayout(String url, long now, long total) {
		showDefault();
	}

	@Override
	public void showDownloadFailLayout(String url) {
		showDefault();
		mImgUnread.setVisibility(View.GONE);
		mFailReceive.setVisibility(View.VISIBLE);
	}

	@Override
	public void showDownloadSuccessLayout(String url) {
		showDefault();
		// After a download, the unread dot stays hidden only for an incoming message already
		// marked "PLAY"; in every other case, own messages included, it is shown.
		if (!mMessage.isFromSelf() && MessageUtils.hasKey(mMessage, "PLAY")) {
			mImgUnread.setVisibility(View.GONE);
		} else {
			mImgUnread.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showDownloadPauseLayout(String url) {
		showDefault();
	}
}

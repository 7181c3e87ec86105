/*
 * A chat list row for one voice message, built with either the send or the receive layout. setData
 * hands the message and its audio file to the file manager and then to the presenter, and sets the
 * unread dot. A tap on the content asks the file manager for a local copy: if one exists, a play
 * event goes to the click listener; otherwise the file is downloaded. Download and upload
 * callbacks switch the progress, percent and failed indicators through the helper. reset releases
 * the animation, file manager, helper, presenter and any pending disk-file lookup.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.module_im.R;
import com.nd.module_im.common.activity_skin.ActivitySkinHelper;
import com.nd.module_im.common.helper.AudioClickEvent;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.effect.animation.ChatItemContract;
import com.nd.module_im.im.effect.animation.MessageAnimation;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.viewInterface.chat.callback.ChatItemCallback;
import com.nd.module_im.viewInterface.chat.callback.ChatMessageItem;
import com.nd.module_im.viewInterface.chat.callback.ChatSessionListener;
import com.nd.module_im.viewInterface.chat.callback.DownloadCallback;
import com.nd.module_im.viewInterface.chat.callback.HeadLongClickListener;
import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;
import com.nd.module_im.viewInterface.chat.callback.UploadCallback;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @ClassName: ChatItemView_Audio
 * @Description: 聊天窗口内语音消息View
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Audio extends LinearLayout implements ChatItemContract, ChatItemHolder,
		AudioPresenter.View, ChatItemCallback, ChatMessageItem, ChatSessionListener, DownloadCallback,UploadCallback {

	/**
	 * Unread dot, shown only for messages not from self that lack the "PLAY" extra value, and only
	 * while suppressUnread is false.
	 */
	private ImageView unreadIcon;
	/** 语音显示背景图片view **/
	private ImageView voiceImage;
	/** 语音时间显示 **/
	private TextView durationText;
	/** 聊天item内容容器 **/
	private RelativeLayout contentLayout;
	/** 语音整个内容容器 **/
	private RelativeLayout audioContentView;
	/** 是否为自己(即发送方)发送消息，或接收方 **/
	private boolean isSend;
	/**消息项helper类**/
	private BaseChatItemViewHelper itemViewHelper;
	/**
	 * Receives play requests; while it is null, tapping a message whose file is already on disk
	 * does nothing.
	 */
	private OnAudioClickListener audioClickListener;
	/**pesenter**/
	private AudioPresenter audioPresenter;
	/**
	 * Finds the local audio file, downloads it and handles the failed icon; it is built with this
	 * view passed in twice.
	 */
	private IBaseItemFileManager fileManager;
	private ImageView headImage;
	/** 语音初始宽度 **/
	private int audioInitWidth;
	/**消息动画的生命周期**/
	private MessageAnimation msgAnimationLifecycle;
	/** 用于获取硬盘文件的订阅，管理其订阅周期 **/
	private Subscription diskFileSubscription;
	/**
	 * Once set by suppressUnreadIndicator, unRead never shows the dot; nothing in this class
	 * clears it.
	 */
	private boolean suppressUnread;

	/**
	 * The helper is created first, with the layout that holds the ids initViews looks up, so it
	 * must exist before initViews runs.
	 */
	public ChatItemView_Audio(Context context,boolean isSend) {
		super(context);
		this.isSend = isSend;
		itemViewHelper = new BaseChatItemViewHelper(context, isSend?R.layout.im_chat_list_item_audio_send:R.layout.im_chat_list_item_audio_receive,this);
		audioPresenter = new AudioPresenter(this, isSend);
		fileManager = new BaseItemFileManager(context,this,this,isSend);
		initViews();
		// ViewGroups skip onDraw by default; clearing this flag lets onDraw run and paint the
		// message animation.
		setWillNotDraw(false);
	}
	/**
	 * @Title: initViews
	 * @Description: 初始化View
	 */
	private void initViews() {
		unreadIcon = (ImageView) findViewById(R.id.im_chat_item_voice_unread);
		/* 语音显示背景图片view */
		voiceImage = (ImageView) findViewById(R.id.im_chat_item_voice_imageview);
		durationText = (TextView) findViewById(R.id.im_chat_item_voice_duration);
		contentLayout = (RelativeLayout) findViewById(R.id.contact_ln);
		audioContentView = (RelativeLayout) findViewById(R.id.audio_content_view);
		headImage = (ImageView) findViewById(R.id.chat_item_head_iv);
		// Base bubble width in pixels; resetWidgetWidth adds to it in proportion to the audio
		// length.
		audioInitWidth = getResources().getDimensionPixelOffset(R.dimen.im_chat_audio_init_width);
		setMultiForwardInvisible(VISIBLE);
		// Each tap looks up the file off the main thread using the default schedulers, then either
		// plays or downloads it.
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any earlier lookup is cancelled first, so quick repeated taps cannot deliver two
				// results.
				RxJavaUtils.doUnsubscribe(diskFileSubscription);
				diskFileSubscription = fileManager.getDiskFile()
						.compose(RxJavaUtils.<Pair<Boolean, File>>applyDefaultSchedulers())
						.subscribe(new Action1<Pair<Boolean, File>>() {
							@Override
							public void call(Pair<Boolean, File> booleanFilePair) {
								// first is true when the file is on disk, with second pointing to
								// it; when false, download(true) is started instead of playing.
								if (booleanFilePair.first) {
									// 已经有本地文件了
									if (audioClickListener != null) {
										//播放语音
										AudioClickEvent clickEvent = new AudioClickEvent(itemViewHelper.getMessage().getLocalMsgID(),
												booleanFilePair.second.getAbsolutePath());
										// The event carries the local message id, the file path
										// and the whole message.
										clickEvent.setMessage(itemViewHelper.getMessage());
										audioClickListener.onAudioClick(clickEvent);
									}
								} else {
									// 没有本地文件 去下载
									fileManager.download(true);
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								// Lookup errors are only printed; the row shows no change.
								throwable.printStackTrace();
							}
						});
			}
		});
		itemViewHelper.setFailedIconClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fileManager.doOnFailedIconClicked();
			}
		});
	}
	public void setMultiForwardInvisible(int visibility) {
		itemViewHelper.setMultiCheckVisibility(visibility);
	}
	public RelativeLayout getContentLn() {
		return contentLayout;
	}
	public RelativeLayout getContentView() {
		return audioContentView;
	}
	/**
	 * @Title: refreshReadState
	 * @Description: 处理语音播放状态
	 */
	private void refreshReadState() {
		// For example, a received message without the "PLAY" extra shows the dot, while a message
		// sent by self always counts as read.
		if(!getData().isFromSelf()&&!ImMessageUtils.hasExtraValue(itemViewHelper.getMessage(),"PLAY")){
			unRead();
		}else{
			read();
		}
	}
	@Override
	public void setData(@NonNull ISDPMessage data) {
		// The helper receives the message first, because refreshReadState later reads it back
		// through getMessage. The cast requires data to be an IAudioMessage.
		itemViewHelper.setData(data);
		IAudioFile audioFile = ((IAudioMessage) data).getAudioFile();
		fileManager.setData(data,audioFile);
		fileManager.showLayout();
		// The presenter is given the file manager only after the file manager has received this
		// message's file.
		audioPresenter.setData(getContext(),data,fileManager, audioFile);
		refreshReadState();
	}
	@Override
	public void setMultiCheck(boolean isChecked, MultiCheckCallback callback) {
		itemViewHelper.setMultiCheck(isChecked,callback);
	}
	public void setOnAudioClick(OnAudioClickListener audioClickListener) {
		this.audioClickListener = audioClickListener;
	}
	public void suppressUnreadIndicator() {
		suppressUnread = true;
	}
	@Override
	public void unRead() {
		// Only changes visibility when needed; once suppressed, the dot stays hidden.
		if(!suppressUnread&& unreadIcon.getVisibility() != View.VISIBLE){
			unreadIcon.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void read() {
		if(unreadIcon.getVisibility() == View.VISIBLE){
			unreadIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏进度及发送失败状态，并刷新已读状态
	 */
	private void resetProgressState() {
		// Hides every progress and failure mark. Every download callback, including download
		// progress, ends up here, so only upload progress shows the bar.
		itemViewHelper.setProgressBarVisibility(false);
		itemViewHelper.setFailedSendVisibility(false);
		itemViewHelper.setProgressTvVisibility(false);
		refreshReadState();
	}
	/**
	 * 格式化宽度
	 *
	 * @param audioLength
	 */
	@Override
	public void resetWidgetWidth(int audioLength) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		//调整语音item时长宽度值
		params.width = audioInitWidth + audioLength * 3;
		contentLayout.setLayoutParams(params);
	}
	@Override
	public void setDuration(String durationTxt) {
		durationText.setText(durationTxt);
	}
	@Override
	public Drawable getAnimationDrawable() {
		// The presenter animates whatever drawable voiceImage currently holds.
		return voiceImage.getDrawable();
	}
	@Override
	public void setAnimationViewResource(@DrawableRes int audioImageRes) {
		Drawable drawable = ActivitySkinHelper.getDrawable(getContext(), audioImageRes);
		voiceImage.setImageDrawable(drawable);
	}
	@Override
	public ISDPMessage getData() {
		return itemViewHelper.getMessage();
	}
	public View getView() {
		return this;
	}
	@Override
	public void setLongClickListener(OnLongClickListener longClickListener) {
		// Tagging contentLayout with this row lets a listener that receives contentLayout reach
		// the row. The row itself also gets the listener.
		contentLayout.setOnLongClickListener(longClickListener);
		contentLayout.setTag(this);
		setOnLongClickListener(longClickListener);
	}
	@Override
	public void setChatItemHeadLongClick(HeadLongClickListener headLongClickListener) {
		itemViewHelper.setChatItemHeadLongClick(headLongClickListener);
	}
	@Override
	public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener clickListener) {
		itemViewHelper.setHeadClickListener(clickListener);
	}
	@Override
	public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate longClickMenuTemplate) {
		// Burn messages always use the burn menu template, whatever template the caller passed in.
		if(getData().isBurn()){
			longClickMenuTemplate = new BurnP2PMessageLongClickMenuTemplate();
		}
		return longClickMenuTemplate.createAudioMenus(getData());
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// View.draw calls onDraw before drawing the children, so the animation is painted beneath
		// them.
		if (msgAnimationLifecycle != null) {
			msgAnimationLifecycle.draw(canvas);
		}
	}

	@Override
	public void reset() {
		if (msgAnimationLifecycle != null) {
			// Teardown for a row that is being recycled: the animation, file manager, helper and
			// presenter are released in that order.
			msgAnimationLifecycle.release();
		}
		fileManager.destroy();
		itemViewHelper.quitView();
		audioPresenter.destroy();
		// Cancelling the pending lookup keeps a late result from playing audio or starting a
		// download for a reused row.
		RxJavaUtils.doUnsubscribe(diskFileSubscription);
	}

	@Override
	public void onStart() {
		resetProgressState();
	}

	@Override
	public void onProgress(long current, long total, float kb) {
		resetProgressState();
	}

	@Override
	public void onFail() {
		// The failed mark is shown after the reset, because the reset hides it.
		resetProgressState();
		itemViewHelper.setFailedSendVisibility(true);
	}

	@Override
	public void onFileSaved(File file) {
		resetProgressState();
	}

	@Override
	public void onDownloadInfo(IDownloadInfo info) {
		resetProgressState();
	}

	/**
	 * 上传进度回调
	 * @param progress
	 * @param total
	 */
	@Override
	public void onProgress(long progress, long total) {
		// Upload progress shows the bar and a percent label. If getProgress returns 45, the label
		// reads "45%".
		itemViewHelper.setProgressBarVisibility(true);
		itemViewHelper.setFailedSendVisibility(false);
		itemViewHelper.setProgressTvVisibility(true);
		itemViewHelper.setProgressText(String
				.format(Locale.CHINA,"%d%%", IMStringUtils.getProgress(progress,total)));
	}

	/**
	 * 上传失败回调
	 */
	@Override
	public void onFailed() {
		// The bar and label are hidden, but the read state is not refreshed, unlike the other
		// callbacks.
		itemViewHelper.setProgressBarVisibility(false);
		itemViewHelper.setFailedSendVisibility(true);
		itemViewHelper.setProgressTvVisibility(false);
	}

	/**
	 * 上传成功回调
	 */
	@Override
	public void onUploaded(String msgId) {
		resetProgressState();
	}

	@Override
	public void setConversationId(String conversationId) {
		// Builds the helper's read-state presenter for this conversation, sending or receiving
		// side.
		itemViewHelper.setMessageReadPresenter(conversationId,isSend);
	}

	@Override
	public void onSessionEnd() {
		// When the session ends, the helper enables its delay text.
		itemViewHelper.enableDelayText();
	}

	@Override
	public boolean isCheckable() {
		// Voice messages can always be selected in multi-select mode.
		return true;
	}

	@Override
	public void setMsgAnimationLifecycle(MessageAnimation msgAnimationLifecycle) {
		this.msgAnimationLifecycle = msgAnimationLifecycle;
	}

	@Override
	public View getItemView() {
		return this;
	}

	@Override
	public View getMsgView() {
		return contentLayout;
	}

	@Override
	public View getAvatarView() {
		return headImage;
	}


	/**
	 * Implemented by the chat screen to start playback with the event built in the tap handler.
	 */
	public interface OnAudioClickListener {
		void onAudioClick(AudioClickEvent event);
	}

}

/*
 * Renders one chat row for a video message. The constructor builds a sent layout and a received
 * layout, and setData points the mCurrent* fields at one of the two sets depending on whether the
 * message is from self. After that, setData loads the thumbnail and fills in the size and
 * duration. The upload and download callbacks switch the cancel, failed, loading and play icons on
 * that current set, so setData must run before any of them. Clicks on either bubble go through a
 * ShowImgManager, which calls back into getThumbAndFullInfo, getImageView and the id accessors
 * below.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

public class ChatListItemView_Video extends ChatListItemView implements ShowImgManager.Callback,IDownloadDisplay,IUploadDisplay {
	private LinearLayout llCurrentRoot;
	private RelativeLayout receiveRootView;
	private RelativeLayout sendRootView;
	private TextView tvSendDura;
	private TextView tvSendSize;
	private TextView tvReceiveDura;
	private TextView tvReceiveSize;
	ImageView ivSendThumb;
	private ImageView ivSendFailed;
	private ImageView ivSendPlay;
	private ImageView ivSendCancel;
	ImageView ivReceiveThumb;
	private ImageView ivReceiveFailed;
	private ImageView ivReceivePlay;
	private ImageView ivReceiveCancel;
	private NdLoading ndSendLoading;
	private NdLoading ndReceiveLoading;
	
	/**
	 * These point at either the send or the receive views, as chosen in setData. They stay null
	 * until setData runs, so every show* callback depends on setData having been called first.
	 */
	private ImageView mCurrentCancelView;
	private ImageView mCurrentFailedView;
	private ImageView mCurrentPlayView;
	private TextView mCurrentSizeView;
	private TextView mCurrentDurationView;
	private NdLoading mCurrentLoadingView;
	
	
	/**
	 * Built on the first call and shared by all instances. The same default drawable shows while
	 * loading, for an empty URI and on failure, and results are cached in memory and on disk.
	 */
	private static DisplayImageOptions videoDisplayOptions = null;
	
	public static DisplayImageOptions getDisplayImageOptions() {

        if (videoDisplayOptions == null) {
            videoDisplayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.chat_video_message_default)
                    .showImageForEmptyUri(R.drawable.chat_video_message_default)
                    .showImageOnFail(R.drawable.chat_video_message_default)
                    .cacheInMemory(true).cacheOnDisk(true).writeLog(true)
                    .build();
        }

        return videoDisplayOptions;
    }
	
	public ChatListItemView_Video(Context context) {
		super(context);
		initVideoView(context);
		// The view assigns itself to the inherited upload and download display fields, so progress
		// reported through those fields lands in the show* methods of this class.
		uploadDisplay = this;
		downloadDisplay = this;
	}

	private void initVideoView(Context context) {
		// Both layouts are inflated once and kept for the life of the view, one inside mLSend and
		// one inside mLReceive. Which one the user sees depends on the containers, not on
		// re-inflating.
		receiveRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.im_chat_list_item_video_receive, null);
		ivReceiveFailed = (ImageView) receiveRootView.findViewById(R.id.iv_video_failed);
		ivReceivePlay = (ImageView) receiveRootView.findViewById(R.id.iv_video_play);
		ivReceiveThumb = (ImageView) receiveRootView.findViewById(R.id.msiv_video_bg);
		tvReceiveSize = (TextView) receiveRootView.findViewById(R.id.tv_video_size);
		tvReceiveDura = (TextView) receiveRootView.findViewById(R.id.tv_video_duration);
		ndReceiveLoading = (NdLoading) receiveRootView.findViewById(R.id.ndl_loading_progress);
		ivReceiveCancel = (ImageView) receiveRootView.findViewById(R.id.iv_video_cancel);
		
		sendRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.im_chat_list_item_video_send, null);
		ivSendFailed = (ImageView) sendRootView.findViewById(R.id.iv_video_failed);
		ivSendPlay = (ImageView) sendRootView.findViewById(R.id.iv_video_play);
		ivSendThumb = (ImageView) sendRootView.findViewById(R.id.msiv_video_bg);
		tvSendSize = (TextView) sendRootView.findViewById(R.id.tv_video_size);
		tvSendDura = (TextView) sendRootView.findViewById(R.id.tv_video_duration);
		ndSendLoading = (NdLoading) sendRootView.findViewById(R.id.ndl_loading_progress);
		ivSendCancel = (ImageView) sendRootView.findViewById(R.id.iv_video_cancel);
		
		// The containers are made transparent and given no padding, so the video layout fills the
		// bubble area with no chat-bubble background.
		mLSend.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));// 设置背景色透明
		mLSend.setPadding(0, 0, 0, 0);
		mLReceive.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));// 设置背景色透明
		mLReceive.setPadding(0, 0, 0, 0);
		mLSend.addView(sendRootView);
		mLReceive.addView(receiveRootView);
		// The loading animations start once here. Later calls only toggle their visibility.
		ndSendLoading.startLoading();
		ndReceiveLoading.startLoading();
		
		
	}


	@Override
	ISDPFile getSDPFile() {
		
		return ((IVideoMessage)mMessage).getVideoFile();
	}

	
	
	@Override
	public  void setData(ISDPMessage message) {
		// Own messages use the send view set and mLSend. All other messages use the receive set
		// and mLReceive.
		if(message.isFromSelf()){//发送的文件
			mCurrentFailedView = ivSendFailed;
			mCurrentPlayView = ivSendPlay;
			mCurrentSizeView = tvSendSize;
			mCurrentLoadingView = ndSendLoading;
			mCurrentCancelView = ivSendCancel;
			mCurrentDurationView = tvSendDura;
			llCurrentRoot = mLSend;
			
		}else{
			mCurrentFailedView = ivReceiveFailed;
			mCurrentPlayView = ivReceivePlay;
			mCurrentSizeView = tvReceiveSize;
			mCurrentLoadingView = ndReceiveLoading;
			mCurrentCancelView = ivReceiveCancel;
			mCurrentDurationView = tvReceiveDura;
			llCurrentRoot = mLReceive;
		}
		//原视频不存在时文件的大小才显示；
		String mLocalPath = getLocalVideoPath(message);
		// The size label is shown only when there is no usable local copy: the path is null or
		// empty, or the file does not exist. For example, a video with a local path whose file was
		// deleted shows its size again.
		if(TextUtils.isEmpty(mLocalPath) || ! new File(mLocalPath).exists()){
			mCurrentSizeView.setVisibility(View.VISIBLE);
		}else{
			mCurrentSizeView.setVisibility(View.GONE);
		}
		// Every status icon is reset before binding, so no icon state carries over from an earlier
		// setData call. The cancel listener is attached here because it is shown only while
		// downloading.
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.GONE);
		mCurrentPlayView.setVisibility(View.GONE);
		mCurrentCancelView.setOnClickListener(onCancelClickListener);
		super.setData(message);
		
		showThumb(message);
		// This reads mMessage rather than the argument.
		showSizeAndDuration();
		
		
	}
	
	private void showSizeAndDuration() {
		try {
			 // Any exception is logged and the text is left unchanged, including a
			 // ClassCastException when mMessage is not an IVideoMessage. A null video file also
			 // leaves the previous text in place.
			 IVideoFile vf  = ((IVideoMessage)mMessage).getVideoFile();
			 if(vf != null){
				 String size = Util.getSize(vf.getFilesize());
				 int dura = vf.getDuration();
				 
				 mCurrentSizeView.setText(size);
				 mCurrentDurationView.setText(getDisplayDura(dura));
			 }
		 }
		 catch(Exception e) {
			 e.printStackTrace();
			 Logger.e("ChatListItemVIew_Video", "makeContent error : " + e.toString());
		 }
	}

	private void showThumb( ISDPMessage message) {
		 if(message == null || ! (message instanceof IVideoMessage)){
			return;
		}
		IVideoMessage vm = (IVideoMessage)message;
		ImageView ivThumb = null;
		String situri = "";
		if(mMessage.isFromSelf()){
			if(vm.getThumb() != null){
				String localpath = vm.getThumb().getPath();
				if(!TextUtils.isEmpty(localpath) && new File(localpath).exists()){	
					situri = "file://"+localpath;
				}
			}
			ivThumb = ivSendThumb;
		}else{
			ivThumb = ivReceiveThumb;
		}
		// Without a thumbnail nothing is loaded and the tag is not updated.
		if(vm.getThumb() != null){
			if(TextUtils.isEmpty(situri) && vm.getThumb() != null){
				String thumb_dentryID = vm.getThumb().getUrl();
				situri = IMStringUtils.getFullImageUrl(thumb_dentryID, IMConst.DEFAULT_THUMB_SIZE);//缩略图 Url.
			}
	        ImageLoader.getInstance().displayImage(situri, ivThumb, getDisplayImageOptions());
	        setTag(situri);
		}
		
	}

	private String getLocalVideoPath(ISDPMessage message){
    	// Returns null when the message is not a video, when it has no video file, or when the
    	// path is empty.
    	if(message == null || ! (message instanceof IVideoMessage)){
			return null;
		}
    	IVideoMessage vm = (IVideoMessage)message;
    	IVideoFile vf = vm.getVideoFile();
    	if(vf != null && !TextUtils.isEmpty(vf.getPath())){
    		return vf.getPath();
    	}
    	return null;
    }

    /**
	 * 转换为96:59
	 */
	 public static String getDisplayDura(long time) {
		// The time is in milliseconds and is truncated to whole seconds. Minutes are not capped,
		// and seconds are padded to two digits. For example, 125500 becomes 125 s, then 2:05, and
		// 5999000 becomes 5999 s, then 99:59.
		int dura = (int) Math.floor(time/1000.0F);
		int min = dura /60;
		StringBuilder durabStringBuilder = new StringBuilder();
		durabStringBuilder.append(min);
		durabStringBuilder.append(":");
		int sec = dura % 60;
		if(sec < 10){
			durabStringBuilder.append("0");
		}
		durabStringBuilder.append(sec);
		
		return durabStringBuilder.toString();
		
	}

	@Override
	public void setLongClickListener(OnLongClickListener longClickListener) {
		// A long press on either bubble or on the row itself reaches the same listener. Each
		// bubble is tagged with this row so the listener can get back to it.
		mLSend.setOnLongClickListener(longClickListener);
		mLReceive.setOnLongClickListener(longClickListener);
		mLSend.setTag(this);
		mLReceive.setTag(this);
		this.setOnLongClickListener(longClickListener);

	}

	/**
	 * 设置用于下载查看大图的类
	 */
	@Override
	public void setPhotoViewExtraDownloader(
			PhotoViewExtraDownloader mPhotoViewExtraDownloader) {
		super.setPhotoViewExtraDownloader(mPhotoViewExtraDownloader);
		// Each call builds a new ShowImgManager with this view as its callback. Its click listener
		// then replaces any earlier one on both bubbles.
		ShowImgManager siManager = new ShowImgManager(
				mPhotoViewExtraDownloader, this);
		mLSend.setOnClickListener(siManager.getOnClickListener());
		mLReceive.setOnClickListener(siManager.getOnClickListener());

	}
	
	/**
	 * The full URL for the original video is built at size 0, the same form getThumbAndFullInfo
	 * uses. The inherited downloader is then asked to cancel that download. It must already have
	 * been set through setPhotoViewExtraDownloader.
	 */
	private OnClickListener onCancelClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//取消下载
			IVideoMessage vMessage = (IVideoMessage)mMessage;
			IVideoFile vf =  vMessage.getVideoFile();
			if(vf != null){
				String url = IMStringUtils.getFullImageUrl(vf.getUrl(),0);
				mPhotoViewExtraDownloader.cancelDownload(url);
				
			}
			
		}
	};
	@Override
	public String getLocalMsgId() {

		// These accessors read the bound message, so they too depend on setData having run.
		return mMessage.getLocalMsgID();
	}
	
	@Override
	public boolean isSelf() {

		return mMessage.isFromSelf();
	}
	@Override
	public String getConversationId() {

		return mMessage.getConversationId();
	}
	@Override
	public ViewGroup getViewParent() {
		return (ViewGroup) getParent();
	}

	@Override
	public ImageView getImageView(View messageView) {
		
		// The messageView argument is ignored; the thumbnail is picked by the message direction.
		return mMessage.isFromSelf()?ivSendThumb:ivReceiveThumb;
	}

	@Override
	public Info getThumbAndFullInfo() {
		IVideoMessage videoMessage =  (IVideoMessage)mMessage;
		VideoInfo info = null;
		IVideoFile vf = videoMessage.getVideoFile();
		// When the video file or the thumbnail is missing, the method returns null.
		if(vf == null){
			return null;
		}
		// The 0 passed for the video URL asks for the original file rather than a resized one.
		String videoURL = vf.getUrl();
		//缩略图
		IPictureFile tf = videoMessage.getThumb();
		// One thumbnail URL produces both the small and the big preview sizes. The size and md5
		// come from the video file itself.
		if(tf != null){
			String thumbUrl = tf.getUrl();
			String smallImgUrl = IMStringUtils.getFullImageUrl(thumbUrl, IMConst.DEFAULT_THUMB_SIZE);
			String bigImgUrl = IMStringUtils.getFullImageUrl(thumbUrl, IMConst.DEFAULT_BIG_SIZE);

			String url = IMStringUtils.getFullImageUrl(videoURL, 0);//默认取原图
			info = VideoInfo.newBuilder().thumb(smallImgUrl).bigthumb(bigImgUrl).videoUrl(url)
					.size(vf.getFilesize()).md5(vf.getMd5()).build();
		}
		return info;
	}

	@Override
	public void showUploadingLayout(long now, long total) {
		Log.d("ChatListItemView_Video", "showUploadingLayout");
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.VISIBLE);
		mCurrentPlayView.setVisibility(View.GONE);
		// When the reported total is smaller than the file's own size, the progress is shown as 0
		// of 100. For example, a total of 500 for a 2000-byte file shows 0/100, and only a total
		// of at least 2000 shows the real now/total.
		if(total < getSDPFile().getFilesize()){
			mCurrentLoadingView.updateProgress(0, 100);
		}else{
			mCurrentLoadingView.updateProgress(now,total);
		}
		
	}

	@Override
	public void showUploadFailLayout() {
		Log.d("ChatListItemView_Video", "showUploadFailLayout");
		// A failed upload ends in the same icon state as a successful one: only the play icon is
		// visible.
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.GONE);
		mCurrentPlayView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void showUploadSuccessLayout(String localpath) {
		Log.d("ChatListItemView_Video", "showUploadSuccessLayout");
		
		// When the completed upload is the thumbnail, the icons are left alone. Only the
		// completion of the video file itself switches them to the play state.
		if(!isThumbPath(localpath)){
			mCurrentCancelView.setVisibility(View.GONE);
			mCurrentFailedView.setVisibility(View.GONE);
			mCurrentLoadingView.setVisibility(View.GONE);
			mCurrentPlayView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void showDownloadPrepareLayout(String dentryId) {
		
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.GONE);
		mCurrentPlayView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void showDownloadingLayout(String dentryId, long now, long total) {
		// This is the only state that shows the cancel icon, so the cancel listener attached in
		// setData is reachable only while a download is in progress.
		mCurrentCancelView.setVisibility(View.VISIBLE);
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.VISIBLE);
		mCurrentLoadingView.updateProgress(now,total);
		mCurrentPlayView.setVisibility(View.GONE);
		
	}

	@Override
	public void showDownloadFailLayout(String dentryId) {
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentFailedView.setVisibility(View.VISIBLE);
		mCurrentLoadingView.setVisibility(View.GONE);
		mCurrentPlayView.setVisibility(View.GONE);
		
	}

	@Override
	public void showDownloadSuccessLayout(String localpath) {
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.GONE);
		mCurrentPlayView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void showDownloadPauseLayout(String dentryId) {
		// A paused download shows the loading indicator and the play icon together.
		mCurrentCancelView.setVisibility(View.GONE);
		mCurrentFailedView.setVisibility(View.GONE);
		mCurrentLoadingView.setVisibility(View.VISIBLE);
		mCurrentPlayView.setVisibility(View.VISIBLE);
		
	}

	@Override
	protected boolean isValidPath(String localPath) {
		// The thumbnail's local path is accepted on top of whatever the superclass accepts.
		if(isThumbPath(localPath)){ //缩略图的路径
			return true;
		}else{
			return super.isValidPath(localPath);//父类的判断
		}
	}

	private boolean isThumbPath(String localPath) {
		// Returns true only when the path is non-empty, mMessage is a video message with a
		// thumbnail, and the path equals that thumbnail's local path as an exact string.
		if(TextUtils.isEmpty(localPath)){
			return false;
		}
		if(mMessage == null){
			return false;
		}
		if(mMessage instanceof IVideoMessage){
			IVideoMessage vm = (IVideoMessage) mMessage;
			IPictureFile pf = vm.getThumb();
			if(pf != null){
				if(localPath.equals(pf.getPath())){
					return true;
				}
			}
		}
		return false;
	}
}

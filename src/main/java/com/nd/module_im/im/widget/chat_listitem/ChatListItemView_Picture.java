/*
 * Shows one picture chat message as a masked bubble image, using the send-side view when the
 * message is from the current user and the receive-side view otherwise. setData drives the work:
 * it resets both views to wrap content, tries the GIF path in showGif (local transmit file, smiley
 * asset or small remote file), and otherwise loads a static thumbnail through ImageLoader. Views
 * are sized by resetImageParam: the width is fixed to a quarter of the screen, the height is
 * scaled from the image, and the height is clamped between 50dp and the screen height. The same
 * URI rules in getDisplayUri feed getThumbAndFullInfo for the full-screen viewer. The upload
 * callbacks switch the send-side progress and failure widgets.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nd.sdp.android.im.core.utils.IMErrorLogger;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Picture extends ChatListItemView implements ShowImgManager.Callback, IUploadDisplay {
	/**
	 * A GIF whose reported file size is at most this value (51200, which is 50 × 1024) is shown
	 * from its thumbnail URL by showGif. A larger GIF falls back to a static thumbnail with a GIF
	 * badge.
	 */
	private static final int MAX_THUMB_FILE_SIZE = 51200;
	
	protected ImageView mImgGifIconReceive;
	protected ImageView mImgGifIconSend;
	MaskShapImageView mPicture_receive_img;
	MaskShapImageView mPicture_send_img;

	/**
	 * The screen and thumbnail sizes are computed once in the constructor and read by every sizing
	 * method. mThumbWidth is the fixed bubble width, and mThumbHeight is the minimum bubble
	 * height.
	 */
	private int mScreenWidth;
    private int mScreenHeight;
    private int mThumbWidth;
    private int mThumbHeight;

	public ChatListItemView_Picture(Context context) {
		super(context);
		
		// Builds the two bubble image views and adds them to the inherited send and receive
		// containers, so those containers must already exist when super(context) returns.
		addView();
		
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mThumbWidth = mScreenWidth / 4;
        mThumbHeight = DisplayUtil.dip2px(context, 50);
        // Assigns this view to the inherited uploadDisplay field; the show*Layout methods below
        // implement that interface.
        uploadDisplay = this;
	}

	@Override
	public void initView(Context context) {
		// The GIF badge views live in the inflated layout, so they can only be looked up after
		// inflation.
		getLayoutInflater(context).inflate(R.layout.im_chat_list_item_picture, this, true);
		mImgGifIconReceive = (ImageView) findViewById(R.id.imgGifIconReceive);
		mImgGifIconSend = (ImageView) findViewById(R.id.imgGifIconSend);
		super.initView(context);
	}

	private IPictureFile getOriPicture() {
		// Casts without a check, so a message that is not an IPictureMessage throws
		// ClassCastException here.
		return ((IPictureMessage) mMessage).getOriPicture();
	}
	
	@Override
	public ISDPMessage getData() {
		return mMessage;
	}
	
	@Override
	public View getView() {
		return this;
	}
	
	@Override
	public void setLongClickListener(View.OnLongClickListener listener) {
		mPicture_receive_img.setOnLongClickListener(listener);
		mPicture_send_img.setOnLongClickListener(listener);
		// Both bubble views carry this item as their tag, so a shared long-click listener can
		// recover the list item from whichever view was pressed.
		mPicture_receive_img.setTag(this);
		mPicture_send_img.setTag(this);
		setOnLongClickListener(listener);
	}

	@Override
	ISDPFile getSDPFile() {
		return getOriPicture();
	}

	private void addView() {
		mPicture_send_img = generateImageView(true, getContext());
		mPicture_receive_img = generateImageView(false, getContext());
		mLSend.addView(mPicture_send_img);
		mLReceive.addView(mPicture_receive_img);
	}

	@Override
	public void setData(ISDPMessage msg) {
		super.setData(msg);

		// The same view can be bound to a new message, so both badges are hidden first; only the
		// remote-GIF branch below turns one back on.
		mImgGifIconReceive.setVisibility(View.GONE);
		mImgGifIconSend.setVisibility(View.GONE);
		
		// Clears any size left by the previous message so that only the sizing done for this
		// message applies.
		resetLayoutParam();

		MaskShapImageView displayView;
		ImageView gifIcon;

		if (mMessage.isFromSelf()) {
            displayView = mPicture_send_img;
            gifIcon = mImgGifIconSend;
        } else {
            gifIcon = mImgGifIconReceive;
            displayView = mPicture_receive_img;
        }

		IPictureFile ori = getOriPicture();
        if (ori == null) {
            IMErrorLogger.log("chatLog", "invalid picture message:"
                    + mMessage.toString() + ",conversationId"
                    + mMessage.getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());
		} else {
            displayView.setShowMask(true);
            displayView.setShowShap(true);

            try {
                String uri;
                boolean isGif = ori.getMimeType() != null && ori.getMimeType().contains("gif");
                // The static thumbnail path runs for a non-GIF, or for a GIF that showGif could
                // not display itself. showGif can throw IMException, which the catch below logs.
                if (!isGif || !showGif(displayView)) {

                    uri = getDisplayUri(ori, isGif, IMConst.DEFAULT_THUMB_SIZE);

                    if (uri != null && !uri.startsWith("file://") && isGif) {
                        gifIcon.setVisibility(View.VISIBLE);
                    }

                    // When the message already carries dimensions, the bubble is sized now and the
                    // listener only fixes the scale type. Otherwise the resize listener sizes the
                    // bubble from the decoded bitmap.
                    if (ori.getWidth() != 0 && ori.getHeight() != 0) {
                        resetImageParam(displayView, ori.getWidth(), ori.getHeight(), false);
                        ImageLoader.getInstance().displayImage(uri, uri, displayView, IMGlobalVariable.chatDisplayOptions,
                                mLoadingListenerRescale);
                    } else {
                        ImageLoader.getInstance().displayImage(uri, uri, displayView, IMGlobalVariable.chatDisplayOptions,
                                mLoadingListenerResize);
                    }

                    // set tag
                    uri = getTagUri(ori, isGif, IMConst.DEFAULT_THUMB_SIZE);
                    // The tag URI is built from the file's own path rather than its transmit file,
                    // so it can differ from the URI that was displayed.
                    this.setTag(uri);
                }
            } catch (IMException exception) {
                exception.printStackTrace();

                IMErrorLogger.log("chatLog", "invalid picture message:"
                        + mMessage.toString() + ",conversationId"
                        + mMessage.getConversationId() + ",currentUri:" + IMGlobalVariable.getCurrentUri());
            }
        }
	}

    /**
     * Picks the URI in this order: the local transmit file when the message is our own and the
     * file exists, then null when there is no server URL, then the server URL for the requested
     * size. For a GIF, "&ext=jpg" is appended to the server URL to request a static image.
     */
    private String getDisplayUri(IPictureFile ori, boolean isGif, int size) {
        String path = getTransmitFilePath();

        String uri;

        if (!TextUtils.isEmpty(path) && mMessage.isFromSelf() && new File(path).exists()) {
            uri = "file://" + path;
            Log.d("chatLog", "show thumb(local):" + uri);
        } else if (TextUtils.isEmpty(ori.getUrl()))  {
            uri = null;
        } else {
            uri = IMStringUtils.getFullImageUrl(ori.getUrl(), size);
            if (isGif) {
                uri = uri + "&ext=jpg";
            }
        }
        return uri;
    }

    /**
     * Uses the same rules as getDisplayUri, except that the local candidate is the file's
     * getPath() instead of its transmit file path.
     */
    private String getTagUri(IPictureFile ori, boolean isGif, int size) {
        ISDPFile file = getSDPFile();
        String path = file.getPath();

        String uri;

        if (!TextUtils.isEmpty(path) && mMessage.isFromSelf() && new File(path).exists()) {
            uri = "file://" + path;
            Log.d("chatLog", "show thumb(local):" + uri);
        } else if (TextUtils.isEmpty(ori.getUrl()))  {
            uri = null;
        } else {
            uri = IMStringUtils.getFullImageUrl(ori.getUrl(), size);
            if (isGif) {
                uri = uri + "&ext=jpg";
            }
        }

        return uri;
    }

    private void resetLayoutParam() {
		// Both views are reset because either one may have been sized by an earlier message; the
		// null check covers a view that has no layout params yet.
		LinearLayout.LayoutParams lpSend = (LinearLayout.LayoutParams) mPicture_send_img.getLayoutParams();
        if (lpSend != null) {
            lpSend.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lpSend.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            mPicture_send_img.setLayoutParams(lpSend);
        }
        
        LinearLayout.LayoutParams lpReceive = (LinearLayout.LayoutParams) mPicture_receive_img.getLayoutParams();
        if (lpReceive != null) {
            lpReceive.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lpReceive.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            mPicture_receive_img.setLayoutParams(lpReceive);
        }
	}
	
	private boolean showGif(MaskShapImageView pImageView) throws IMException {
        boolean result = false;
        
        IPictureFile file = getOriPicture();
        String path = file.getPath();
        if (!TextUtils.isEmpty(path)) {
            path = getTransmitFilePath();
            // Without a transmit path the GIF cannot be shown from disk, so the caller falls back
            // to a static thumbnail.
            if (path == null) {
                return result;
            }
            if (new File(path).exists()) {
                String uri = "file://" + path;
                Utils.displayImage(pImageView, uri, IMGlobalVariable.chatDisplayOptions);
                resetImageParam(pImageView, file.getWidth(), file.getHeight(), true);
                return true;
            }
        } else {
            String uri = file.getUrl();
            if (TextUtils.isEmpty(uri)) {
                IMErrorLogger.log("chatLog",
                        "show gif message error with empty path and url:" + mMessage.toString());
                return result;
            } else if (uri.startsWith("smiley://")) {
                // Smileys are drawn bare, without the bubble's shape and mask.
                pImageView.setShowShap(false);
                pImageView.setShowMask(false);
                uri = EmotionManager.getInstance().decodePic(uri);
                this.resetGifSmileyParam(pImageView, uri);
                Utils.displayImage(pImageView, uri, IMGlobalVariable.chatDisplayOptions);
                return true;
            }
        }
        
        // Example: a reported size of 40000 is at most 51200, so the animated thumbnail loads and
        // the view is sized from the message dimensions. A reported size of 60000 returns false.
        if (file.getFilesize() <= MAX_THUMB_FILE_SIZE) {
            String uri = IMStringUtils.getFullImageUrl(file.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            Utils.displayImage(pImageView, uri, IMGlobalVariable.chatDisplayOptions, gifImageloadingListener, null);
            resetImageParam(pImageView, file.getWidth(), file.getHeight(), true);
            result = true;
        }
        return result;
    }

    private void resetGifSmileyParam(ImageView pView, String path) {
        if (path == null || !path.startsWith("assets://")) {
            return;
        }
        
        path = path.replace("assets://", "");
        InputStream gifStream = null;
        try {
            gifStream = this.getContext().getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds into options, so no bitmap is allocated just to learn
            // its size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(gifStream, null, options);
            
            // A stream that cannot be decoded leaves both bounds at 0; skipping this case avoids a
            // division by zero below.
            if (options.outHeight != 0 && options.outWidth != 0) {
                LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams) pView.getLayoutParams();
                params.height = options.outHeight * mThumbWidth / options.outWidth;
                params.width = mThumbWidth;
                pView.setLayoutParams(params);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gifStream != null) {
                try {
                    gifStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * Sets the view's size from the image size. A zero dimension is replaced by the thumbnail
	 * default. The width becomes mThumbWidth and the height keeps the aspect ratio with integer
	 * truncation. Example on a 1080×1920 screen with mThumbWidth 270: an 800×600 image gives
	 * 270×202. A 2000×100 image gives a height of 13, which is raised to mThumbHeight.
	 */
	private void resetImageParam(ImageView pView, int curWidth, int curHeight, boolean isSmallGif) {
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) pView.getLayoutParams();

        curWidth = curWidth == 0 ? mThumbWidth : curWidth;
        curHeight = curHeight == 0 ? mThumbHeight : curHeight;

        int newWidth = curWidth;
        int newHeight = curHeight;
        
        if (curWidth != mThumbWidth) {
            newWidth = mThumbWidth;
            newHeight = mThumbWidth * curHeight / curWidth;
            // Only an image narrower than the thumbnail, which is being enlarged, has its height
            // capped at the screen width. Example: 100×2000 gives a height of 5400, which is cut
            // to 1080.
            if (curWidth < mThumbWidth && newHeight > mScreenWidth) {
                newHeight = mScreenWidth;
            }
        }
        
        newHeight = newHeight < mThumbHeight ? mThumbHeight : newHeight;
        newHeight = newHeight > mScreenHeight ? mScreenHeight : newHeight;
        
        // Skips the layout change and the redraw when the size is unchanged, so a repeated bind
        // does not trigger a new layout pass.
        boolean needInvalidate = params.width != newWidth || params.height != newHeight;
        if (needInvalidate) {
            params.width = newWidth;
            params.height = newHeight;
            pView.setLayoutParams(params);
            postInvalidate();
        }
	}

    /**
     * Send and receive bubbles differ only in their shape and mask drawables; CENTER_CROP fills
     * the bubble shape.
     */
    private MaskShapImageView generateImageView(boolean isSend, Context pContext) {
        MaskShapImageView riv = new MaskShapImageView(pContext);
        if (isSend) {
            riv.setShapeImageResource(R.drawable.chat_dialog_shape_bg_me_normal);
            riv.setMaskImageResource(R.drawable.chat_dialog_bg_me_pic_selector);
        } else {
            riv.setShapeImageResource(R.drawable.chat_dialog_shape_bg_other_normal);
            riv.setMaskImageResource(R.drawable.chat_dialog_bg_other_pic_selector);
        }
        riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return riv;
    }
	
    /**
     * Used when the message has no stored dimensions. FIT_START holds while the image is loading
     * or has failed; on success the bubble is sized from the decoded bitmap and switched to
     * CENTER_CROP.
     */
    private ImageLoadingListener mLoadingListenerResize = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View pView) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView)pView).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View pView, FailReason pFailReason) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView)pView).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View pView, Bitmap pBitmap) {
            if (pBitmap == null || pView == null || !(pView instanceof ImageView)) {
                return;
            }

            ImageView imageView = (ImageView) pView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int curWidth = pBitmap.getWidth();
	        int curHeight = pBitmap.getHeight();
	        resetImageParam(imageView, curWidth, curHeight, false);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View pView) {
        }

		@Override
		public void onLoadingProgress(long current, long total) {
			
		}
    };
    
    /**
     * Used when the bubble was already sized from the message dimensions, so it only switches the
     * scale type and never calls resetImageParam.
     */
    private ImageLoadingListener mLoadingListenerRescale = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View pView) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View pView, FailReason pFailReason) {
            if (pView != null && pView instanceof ImageView) {
                ((ImageView) pView).setScaleType(ImageView.ScaleType.FIT_START);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View pView, Bitmap pBitmap) {
            if (pView != null && pView instanceof ImageView) {
                ImageView imageView = (ImageView) pView;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View pView) {
        }

		@Override
		public void onLoadingProgress(long current, long total) {
		}

    };
    
    /**
     * Comes from the assist package and is passed through Utils.displayImage for small GIFs; on
     * success it resizes the bubble from the decoded bitmap.
     */
    private com.nostra13.universalimageloader.core.assist.ImageLoadingListener gifImageloadingListener = new com.nostra13.universalimageloader.core.assist.ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            if (bitmap != null && view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                resetImageParam(imageView, bitmap.getWidth(), bitmap.getHeight(), true);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

		@Override
		public void onLoadingProgress(long current, long total) {
			
		}
    };

	@Override
	public String getLocalMsgId() {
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
	public ImageView getImageView(View v) {
		// Returns null for any view that is not an ImageView.
		return v instanceof ImageView ? (ImageView)v : null;
	}

	@Override
	public Info getThumbAndFullInfo() {
        IPictureFile pictureFile = getOriPicture();

        boolean isGif = pictureFile.getMimeType() != null && pictureFile.getMimeType().contains("gif");

        String thumbPath = getDisplayUri(pictureFile, isGif, IMConst.DEFAULT_THUMB_SIZE);

        String fullPath = getDisplayUri(pictureFile, false, IMConst.DEFAULT_BIG_SIZE);

        String originalPath = getDisplayUri(pictureFile, false, 0);
		return PicInfo.newBuilder().previewUrl(thumbPath).url(fullPath).origUrl(originalPath).build();
	}

	@Override
	public void setPhotoViewExtraDownloader(final PhotoViewExtraDownloader photoViewExtraDownloader) {
		super.setPhotoViewExtraDownloader(photoViewExtraDownloader);
		// A new manager is created on each call, with this view as its callback, and its listener
		// is shared by both bubbles.
		ShowImgManager showImgManager = new ShowImgManager(mPhotoViewExtraDownloader, this);
		mPicture_receive_img.setOnClickListener(showImgManager.getOnClickListener());
        mPicture_send_img.setOnClickListener(showImgManager.getOnClickListener());
	}

	@Override
	public void showUploadingLayout(long now, long total) {
		mPbSend.setVisibility(View.VISIBLE);
        mFailSend.setVisibility(View.GONE);
        mProgressSend.setVisibility(View.VISIBLE);
        Log.d("ChatListItemVIew_Pic", "showUploadingLayout:"+IMStringUtils.getProgress(now, total));
        // The text shows the value of IMStringUtils.getProgress(now, total) with a percent sign
        // appended.
        mProgressSend.setText(IMStringUtils.getProgress(now, total)+"%");
	}

	@Override
	public void showUploadFailLayout() {
		mPbSend.setVisibility(View.GONE);
        mFailSend.setVisibility(View.VISIBLE);
        mProgressSend.setVisibility(View.GONE);
	}

	@Override
	public void showUploadSuccessLayout(String path) {
		mPbSend.setVisibility(View.GONE);
        mFailSend.setVisibility(View.GONE);
        mProgressSend.setVisibility(View.GONE);
	}

	/**
	 * Returns null when there is no file or no transmit file, or when getTransmitFile throws
	 * IMException; the exception is printed and not rethrown.
	 */
	private String getTransmitFilePath() {
        String s = null;
        ISDPFile file = getSDPFile();
        if (file != null) {
            try {
                File transmitFile = file.getTransmitFile();
                if (transmitFile != null) {
                    s = transmitFile.getPath();
                }
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
        return s;
    }
}

/*
 * Shows a chat row for a shared-link message. The constructor builds two copies of one card
 * layout, one styled as the user's own bubble and one as another person's, and adds each to the
 * parent's send and receive containers. setData shows only the card that matches the sender and
 * fills its title, source line, emotion-decoded summary and thumbnail or default share icon. Both
 * containers carry this view as their tag, so one shared click listener can recover the message
 * and pass its URL to CommonUtils. Upload callbacks do nothing, and getSDPFile reports no file for
 * this row.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nostra13.universalimageloader.core.ImageLoader;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 分享项Item视图
 * 该View已经被代码设置了背景,因此,如果要改变背景,请处理细节
 * 
 */
public class ChatListItemView_Link extends ChatListItemView implements IUploadDisplay{

	private RelativeLayout sendRootView;
	private ImageView ivSendLinkIcon;
	private TextView tvSendLinkTitle;
	private TextView tvSendLinkContent;
	private TextView tvSendLinkFrom;

	private RelativeLayout receiveRootView;
	private ImageView ivReceiveLinkIcon;
	private TextView tvReceiveLinkTitle;
	private TextView tvReceiveLinkContent;
	private TextView tvReceiveLinkFrom;

	/**
	 * Set only when setData receives a LinkMessageImpl, and null before that; the click listener
	 * and the resend handler read it at click time, so they act on whatever message is bound then.
	 */
	private ILinkMessage mMessage;

	public ChatListItemView_Link(Context context) {
		super(context);
		// Registers this view as the parent's upload display; the upload callbacks at the end of
		// the class are empty.
		uploadDisplay = this;
        // initLinkView ends by adding both cards into mLSend and mLReceive, so it relies on
        // super(context) having set those containers up first.
        initLinkView(context);
	}

	private void initLinkView(Context context) {
		int padding = 0;
		// Inflated with no parent, so the card gets its final layout parameters only when addView
		// attaches it to the container.
		sendRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.im_chat_list_item_link, null);
        MaskShapImageView bgViewSend = (MaskShapImageView) sendRootView.findViewById(R.id.msiv_link_bg);
        bgViewSend.setShapeImageResource(R.drawable.chat_dialog_shape_bg_me_normal);
        bgViewSend.setMaskImageResource(R.drawable.chat_dialog_bg_me_pic_selector);
		ivSendLinkIcon = (ImageView) sendRootView.findViewById(R.id.iv_link_icon);
        tvSendLinkTitle = (TextView) sendRootView.findViewById(R.id.tv_link_title);
        tvSendLinkContent = (TextView) sendRootView.findViewById(R.id.tv_link_content);
        tvSendLinkFrom = (TextView) sendRootView.findViewById(R.id.tv_link_from);
        // INVISIBLE rather than GONE, so the hidden spacer still takes its layout space and keeps
        // the send card's shape offset.
        sendRootView.findViewById(R.id.v_receiver_invisable).setVisibility(View.INVISIBLE);
        LinearLayout sendContentArea = (LinearLayout) sendRootView.findViewById(R.id.ll_title_and_content);
        // dp values are converted to pixels for the margins; at density 2.0, 10dp becomes about
        // 20px.
        int smallPadding = DisplayUtil.dip2px(getContext(), 10);
        int bigPadding = DisplayUtil.dip2px(getContext(), 12);
        int bigMargin = DisplayUtil.dip2px(getContext(), 17);
        // 左边图标
        resetMargins(ivSendLinkIcon,bigPadding,smallPadding,smallPadding,smallPadding);
        // 右侧文本信息
        resetMargins(sendContentArea,padding,padding,bigPadding,smallPadding);
        // Mirrors the send card with the other person's bubble drawables. The icon's left margin
        // is 17dp instead of 12dp, and the text's right margin is 10dp instead of 12dp.
        receiveRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.im_chat_list_item_link, null);
        MaskShapImageView bgViewReceive = (MaskShapImageView) receiveRootView.findViewById(R.id.msiv_link_bg);
        bgViewReceive.setShapeImageResource(R.drawable.chat_dialog_shape_bg_other_normal);
        bgViewReceive.setMaskImageResource(R.drawable.chat_dialog_bg_other_pic_selector);
        ivReceiveLinkIcon = (ImageView) receiveRootView.findViewById(R.id.iv_link_icon);
        tvReceiveLinkTitle = (TextView) receiveRootView.findViewById(R.id.tv_link_title);
        tvReceiveLinkContent = (TextView) receiveRootView.findViewById(R.id.tv_link_content);
        tvReceiveLinkFrom = (TextView) receiveRootView.findViewById(R.id.tv_link_from);
        receiveRootView.findViewById(R.id.v_sender_invisable).setVisibility(View.INVISIBLE);
        LinearLayout receiveContentArea = (LinearLayout) receiveRootView.findViewById(R.id.ll_title_and_content);
        resetMargins(ivReceiveLinkIcon,bigMargin,smallPadding,smallPadding,smallPadding);
        resetMargins(receiveContentArea,padding,padding,smallPadding,smallPadding);

		// 设置背景色
		mLSend.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));
		mLReceive.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));
		mLSend.setPadding(0,0, 0, 0);
		mLReceive.setPadding(0,0,0,0);
		mLSend.addView(sendRootView);
		mLReceive.addView(receiveRootView);
	}

	@Override
	public void setData(final ISDPMessage item) {
		super.setData(item);
		// The instanceof test already rejects null. Any other message type leaves the views and
		// listeners from the previous binding unchanged.
		if (null != item && item instanceof LinkMessageImpl) {
			mMessage = ((ILinkMessage) item);
			// Only one card is shown. The other is GONE, so it takes no space in the row.
			if (item.isFromSelf()) {
				sendRootView.setVisibility(View.VISIBLE);
				receiveRootView.setVisibility(View.GONE);
				// 设置title
				String title = mMessage.getTitle();
				// An empty title hides the title view, so a reused row never shows an old title.
				if (TextUtils.isEmpty(title)) {
					tvSendLinkTitle.setVisibility(View.GONE);
				} else {
					tvSendLinkTitle.setVisibility(View.VISIBLE);
					tvSendLinkTitle.setText(title);
				}
				// 设置来自何处
				if (!TextUtils.isEmpty(mMessage.getFrom())) {
					tvSendLinkFrom.setText(mMessage.getFrom());
					tvSendLinkFrom.setVisibility(View.VISIBLE);
				} else {
					tvSendLinkFrom.setVisibility(View.GONE);
				}
				// 设置副标题
				setSummaryText(tvSendLinkContent);
				// 设置图片
				displayLinkImage(mMessage, ivSendLinkIcon);
			} else {
				receiveRootView.setVisibility(View.VISIBLE);
				sendRootView.setVisibility(View.GONE);
				String title = mMessage.getTitle();
				if (TextUtils.isEmpty(title)) {
					tvReceiveLinkTitle.setVisibility(View.GONE);
				} else {
					tvReceiveLinkTitle.setVisibility(View.VISIBLE);
					tvReceiveLinkTitle.setText(title);
				}

				tvReceiveLinkFrom.setText(mMessage.getFrom());
				// The source line is shown only when the message has a non-empty source.
				if (!TextUtils.isEmpty(mMessage.getFrom())) {
					tvReceiveLinkFrom.setText(mMessage.getFrom());
					tvReceiveLinkFrom.setVisibility(View.VISIBLE);
				} else {
					tvReceiveLinkFrom.setVisibility(View.GONE);
				}
				// 设置副标题
				setSummaryText(tvReceiveLinkContent);
				// 设置图片
				displayLinkImage(mMessage, ivReceiveLinkIcon);
			}

			// The tag lets the shared onLinkClickListener find this row and its message.
			mLSend.setOnClickListener(onLinkClickListener);
			mLReceive.setOnClickListener(onLinkClickListener);
			mLSend.setTag(this);
			mLReceive.setTag(this);
			//重发操作
			mFailSend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Resending is tried only when the network is available; otherwise the user
					// sees a toast.
					if(!NetWorkUtils.isNetworkAvaiable(v.getContext())){
						ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
					}else{
						doResend(mMessage);
					}
				}
			});
		}
	}

	/**
	 * @param summaryTextView
	 * 设置副标题，需要处理表情
	 */
	private void setSummaryText(TextView summaryTextView) {
		// A non-empty summary is decoded so emotion codes become image spans matching the text
		// size; at a 42px text size each face is 42x42. An empty summary clears the text so a
		// reused row shows nothing old.
		String linkSummary = mMessage.getSummary();
		if (!TextUtils.isEmpty(linkSummary)) {
			// 处理表情
			SpannableString textSpan = new SpannableString(linkSummary);
			int faceSize = (int) summaryTextView.getTextSize();
			EmotionManager.getInstance().decode(textSpan, faceSize, faceSize);
			summaryTextView.setText(textSpan);
		} else {
			summaryTextView.setText("");
		}
	}

	@Override
	ISDPFile getSDPFile() {
		// A link message has no file, so this row reports none.
		return null;
	}

    private void displayLinkImage(ILinkMessage pLinkMessage, ImageView pImageView) {
        if (pLinkMessage != null && pImageView != null) {
        	IPictureFile pictureFile = pLinkMessage.getPictureFile();
        	String url = null;
        	if (pictureFile != null) {
        		String dKey = pictureFile.getUrl();
            	if (!TextUtils.isEmpty(dKey)) {
            		url = IMStringUtils.getFullImageUrl(dKey, IMConst.DEFAULT_THUMB_SIZE);
            		ImageLoader.getInstance().displayImage(url, pImageView, IMGlobalVariable.chatDisplayOptions);
            		return;
            	}
        	} 
        	url = "drawable://" + R.drawable.chat_system_icon_share;
            ImageLoader.getInstance().displayImage(url, pImageView, IMGlobalVariable.chatDisplayOptions);
        }
    }
	public ILinkMessage getMessage() {
		return mMessage;
	}

	/**
	 * Shared by both containers. It ignores views without a ChatListItemView_Link tag and opens
	 * the bound message's URL only when a message is set.
	 */
	OnClickListener onLinkClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object o = v.getTag();
			if (o == null || !(o instanceof ChatListItemView_Link))
				return;
			final ChatListItemView_Link exp = (ChatListItemView_Link) o;

			if (null != exp.getMessage()) {
				CommonUtils.handleUrlEventCMPAndHttp(v.getContext(),
						exp.getMessage().getUrl());
			}
		}
	};

    /**
     * 设置长按监听
     * @param listener 监听器
     */
    @Override
    public void setLongClickListener(OnLongClickListener listener){
        // The tags are set again here because the click listener depends on them, and this call
        // may come before setData.
        mLSend.setOnLongClickListener(listener);
        mLReceive.setOnLongClickListener(listener);
        mLSend.setTag(this);
        mLReceive.setTag(this);
        this.setOnLongClickListener(listener);
    }

    /**
     * Margins change only when the view's layout params support margins; otherwise the call does
     * nothing. requestLayout makes the new margins take effect.
     */
    public static void resetMargins (View v, int left, int top, int right, int bottom) {
        if(v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

	/**
	 * No progress indicator is shown for link messages.
	 */
	@Override
	public void showUploadingLayout(long transfferedBytes, long totalBytes) {
		//不显示菊花
	}

	@Override
	public void showUploadSuccessLayout(String url) {
		
	}

	@Override
	public void showUploadFailLayout() {
	}

}

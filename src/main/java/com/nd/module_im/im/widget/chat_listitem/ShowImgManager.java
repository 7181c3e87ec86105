/*
 * Opens a picture and video viewer when a chat image is tapped, starting at the tapped message.
 * The click listener gets the ImageView from the Callback and collects the conversation's pictures
 * from the hosting activity or from the picture-key table. It turns each one into a PicInfo or
 * VideoInfo and hands the list to PhotoViewPagerManager, with this manager as the viewer's
 * Callback. getPreviewView lets the viewer find the on-screen thumbnail for a URL.
 * ChatImgExternalView is built by the viewer from its class and gets its ids and list flag only
 * through the Bundle; it adds a go-to-list button, closes the viewer on a recall and reports the
 * message id back on finish.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SaveClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.SystemShareClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.activity.ChatImageListActivity;
import com.nd.module_im.im.util.PhotoViewExtraDownloader;
import com.nd.module_im.im.util.PictureKeyMessageUtil;
import com.nd.module_im.viewInterface.chat.picture.IPictureDataSupplier;
import com.nd.module_im.viewInterface.chat.picture.IPictureLongClickListener;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 点击图片后显示在Activity上的View管理类
 *
 */
public class ShowImgManager implements com.nd.android.sdp.common.photoviewpager.Callback {
    /**
     * Bundle keys read back by ChatImgExternalView; PARAM_LOCAL_MSG_ID also names the extra in the
     * result intent set in onFinish.
     */
    public static final String PARAM_CONVERSATION_ID = "conversation_id";
    public static final String PARAM_LOCAL_MSG_ID    = "localMsgId";
    public static final String PARAM_NO_LIST         = "isNoList";

    /**
     * Kept across clicks: only the IPictureDataSupplier branch and the not-found fallback assign
     * it, and its value goes into the Bundle to hide the list button.
     */
    private boolean noList = false;

    private final PhotoViewExtraDownloader mPhotoViewExtraDownloader;//额外图片的下载器
    private final Callback         mCallback;                        //回调接口

    /**
     *
     * @param photoViewExtraDownloader  图片下载器
     * @param callback                  回调接口
     */
    public ShowImgManager(PhotoViewExtraDownloader photoViewExtraDownloader, Callback callback) {
        this.mPhotoViewExtraDownloader = photoViewExtraDownloader;
        this.mCallback = callback;
    }

    /**
     * Each tap is passed to the private onClick along with the ImageView that the Callback
     * extracts from the clicked view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShowImgManager.this.onClick(mCallback.getImageView(v));
        }
    };

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    private void onClick(ImageView v) {
        //查找消息所在的Context
        Context context = v.getContext();

        // The viewer needs an Activity, so a theme-wrapped context is unwrapped here; the same
        // activity decides where the picture list and the long-click menu come from.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);

        List<PictureKeyMessage> pictureKeyList;//具体图片列表
        // An activity implementing IPictureDataSupplier provides the pictures and decides whether
        // the list button shows; otherwise the list is read from the picture-key table for the
        // Callback's conversation.
        if (activity instanceof IPictureDataSupplier) {
            pictureKeyList = ((IPictureDataSupplier)activity).getMessagesWithPicture();
            noList = !((IPictureDataSupplier)activity).isNeedPicListButton();
        } else {
            //获取图片列表 纯文本形式
            pictureKeyList = PictureKeyTableOperator.getPictureKeyList(mCallback.getConversationId(), new PictureKeyTableOperator.PictureKeyFilter() {
                @Override
                public boolean isValid(PictureKeyMessage pictureKeyMessage) {
                    // An entry is kept unless it is a smiley that the smiley mall provides while
                    // the mall is enabled.
                    boolean result = true;
                    String dentryId = pictureKeyMessage.getUrl();
                    if (CommonUtils.isSmileyMessage(dentryId) && IMComConfig.hasSmileyMall()) {
                        String code = dentryId.replace("smiley://", "");
                        //将商城含有的表情从集合中过滤
                        result = !EmotionManager.getInstance().isEmotionFromMall(code);
                    }
                    return result;
                }
            });
        }
        int position = -1;
        ArrayList<Info> picInfos = new ArrayList<>();

        //如果取到了图片
        if (pictureKeyList != null && !pictureKeyList.isEmpty()) {
            String localId = mCallback.getLocalMsgId();
            // Each entry becomes an Info in list order, so an entry's index in picInfos matches
            // its index in pictureKeyList and can serve as the start position. There is no break,
            // so the last entry whose picture id equals the local id wins; five entries with a
            // match at index 2 give position 2.
            for (int i = 0, size = pictureKeyList.size(); i < size; i++) {
                PictureKeyMessage pictureKeyMessage = pictureKeyList.get(i);
                if (pictureKeyMessage.getPictureId().equals(localId)) {
                    position = i;
                }
                String thumbPath = PictureKeyMessageUtil.getThumbPath(pictureKeyMessage);
                String fullPath = PictureKeyMessageUtil.getBigPath(pictureKeyMessage);
                // Whether an entry is a video is decided by its name; a video plays from its
                // original path and uses the full path as its large thumbnail.
                boolean isVideo = PictureKeyTableOperator.isVideo(pictureKeyMessage.getName());

                Info info;
                if (isVideo) {
                    String originalPath = PictureKeyMessageUtil.getOriginalPath(pictureKeyMessage);
                    info = VideoInfo.newBuilder().videoUrl(originalPath).thumb(thumbPath).bigthumb(fullPath).
                            size(pictureKeyMessage.getSize()).
                            md5(pictureKeyMessage.getMd5()).build();
                } else {
                    // The original image URL is offered only when hasOrigin() is 1; otherwise it
                    // is null.
                    String origPath = pictureKeyMessage.hasOrigin() == 1 ? PictureKeyMessageUtil.getOriginalPath(pictureKeyMessage) : null;
                    info = PicInfo.newBuilder().previewUrl(thumbPath).origUrl(origPath).url(fullPath).
                            size(pictureKeyMessage.getSize()).
                            md5(pictureKeyMessage.getMd5()).build();
                }
                picInfos.add(info);
            }
        }

        //如果没有取到图片的数据进行对当前的数据进行兼容处理
        if (position == -1) {
            // Reached when the list is null or empty, or when the tapped message is not in it. The
            // viewer then shows only the Callback's own Info with no list button, and nothing
            // opens if that Info is null.
            noList = true;
            picInfos.clear();

            Info info = mCallback.getThumbAndFullInfo();
            if (info == null) return;

            picInfos.add(info);
            position = 0;
        }

        PluginPictureLongClickListener longClickListener;
        // An activity may supply its own long-click menu; otherwise a default menu offers browse,
        // save, share and QR detection.
        if (activity instanceof IPictureLongClickListener) {
            longClickListener = ((IPictureLongClickListener)activity).getLongClickListener();
        } else {
            longClickListener = new PluginPictureLongClickListener.Builder()
                    .addLongClickItem(new ViewInBrowseClickItem())
                    .addLongClickItem(new SaveClickItem())
                    .addLongClickItem(new SystemShareClickItem())
                    .addLongClickItem(new QRDetectClickItem())
                    .build();
        }

        //将包含的View嵌入到图片的查看View中
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONVERSATION_ID, mCallback.getConversationId());
        bundle.putString(PARAM_LOCAL_MSG_ID, mCallback.getLocalMsgId());
        bundle.putBoolean(PARAM_NO_LIST, noList);

        // defaultPosition is either the index found above or 0 in the fallback, so it always
        // points inside picInfos.
        PhotoViewOptions photoViewOptions = new PhotoViewOptions.Builder()
                .imageView(v)
                .callback(this)
                .onPictureLongClick(longClickListener)
                .externalView(ChatImgExternalView.class)
                .defaultPosition(position)
                .externalViewArg(bundle)
                .extraDownloader(mPhotoViewExtraDownloader)
                .build();

        // 开始显示图片查看View
        PhotoViewPagerManager.startView(activity, picInfos, photoViewOptions);
    }

    @Override
    public ImageView getPreviewView(String url) {
        // Returns null for an empty URL, a missing or hidden parent, or when no child's tag equals
        // the URL.
        ImageView imageView = null;
        if (!TextUtils.isEmpty(url)) {
            ViewGroup parent = mCallback.getViewParent();
            if (parent != null && parent.isShown()) {
                // Only direct children of the parent are scanned, so a matching item must be one
                // of them and carry the URL as its tag. Pictures yield their image view, videos
                // yield their current thumbnail, and the first match ends the scan.
                for (int i = 0, size = parent.getChildCount(); i < size; i++) {
                    View view = parent.getChildAt(i);

                    if (view instanceof ChatItemView_Picture) {
                        if (url.equals(view.getTag())) {
                            imageView = ((ChatItemView_Picture)view).mImageView;
                            break;
                        }
                    } else if (view instanceof ChatItemView_Video) {
                        if (url.equals(view.getTag())) {
                            imageView = ((ChatItemView_Video)view).mCurrentThumbView;
                            break;
                        }
                    }
                }
            }
        }
        return imageView;
    }

    /**
     * Supplies what the manager needs from the chat item: the tapped ImageView, the list
     * container, the message and conversation ids, and a single-picture Info used when the tapped
     * message is missing from the list.
     */
    interface Callback {
        /**
         * 获取包含的ImageView对象
         *
         * @param v 需要转换成ImageView的View对象
         * @return ImageView
         */
        ImageView getImageView(View v);

        /**
         * 获取父容器
         */
        ViewGroup getViewParent();

        /**
         * 获取本地消息标识
         *
         * @return 本地消息唯一id的字符串形式
         */
        String getLocalMsgId();

        /**
         * 获取会话id
         *
         * @return 会话id的字符串形式
         */
        String getConversationId();

        /**
         * 是否是本次会话双方的消息
         *
         * @return 是双方的返回true，否则返回false
         */
        boolean isSelf();

        /**
         * 获取图片的显示
         */
        @Nullable
        Info getThumbAndFullInfo();
    }

    /**
     * 图片查看外部View;
     * 响应用户的点击事件;
     * 响应图片的变化事件;
     */
    public static class ChatImgExternalView implements View.OnClickListener, IExternalView, OnFinishListener {
        /**
         * The viewer fragment is kept so the button, the recall handler and onFinish can close it
         * or reach its activity.
         */
        private PhotoViewPagerFragment mPhotoViewPagerFragment;
        private View mView;
        private String mLocalMsgId;
        private String mConversationId;
        private Subscription mRecallSubscription;
        @NonNull
        @Override
        public View getView(Context context, PhotoViewPagerFragment photoViewPagerFragment, Bundle arg) {
            this.mPhotoViewPagerFragment = photoViewPagerFragment;
            ViewGroup container = (ViewGroup) photoViewPagerFragment.getView();
            // Inflated against the fragment's root only for layout parameters; attachToRoot is
            // false, so adding the view is left to the caller.
            mView = LayoutInflater.from(context).inflate(R.layout.im_chat_item_picture_bottom_btn, container, false);

            boolean noList = arg.getBoolean(PARAM_NO_LIST);
            View btnGo2List = mView.findViewById(R.id.chat_picture_bottom_btn);
            if (noList) {
                btnGo2List.setVisibility(View.GONE);
            }
            btnGo2List.setOnClickListener(this);

            // Registering here lets onFinish release the recall subscription and set the result.
            photoViewPagerFragment.setOnFinishListener(this);
            mConversationId = arg.getString(PARAM_CONVERSATION_ID);
            mLocalMsgId = arg.getString(PARAM_LOCAL_MSG_ID);

            // The subscription is released when the viewer finishes. When the message
            // being viewed is recalled elsewhere, the viewer closes. mLocalMsgId must be non-null
            // before any recall arrives.
            mRecallSubscription = MessageDispatcher.instance.getMsgRecalled().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<ISDPMessage>() {
                        @Override
                        public void call(ISDPMessage iMessageView) {
                            // Runs on the main thread because of observeOn, so exit() is called
                            // from the UI thread; recalls of any other message are ignored.
                            if (mLocalMsgId.equals(iMessageView.getLocalMsgID())) {
                                mPhotoViewPagerFragment.exit();
                            }

                        }
                    });
            return mView;
        }

        @Override
        public void onClick(View v) {
            // Opens the list at the viewer's current page, then exits the viewer after 200 ms; any
            // exception from exit is printed and swallowed.
            ChatImageListActivity.start(v.getContext(), mConversationId, mPhotoViewPagerFragment.getCurrentPosition());
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mPhotoViewPagerFragment != null) {
                            mPhotoViewPagerFragment.exit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }

        @Override
        public void onFinish() {
            // Set to null after unsubscribing so a repeated finish does not unsubscribe twice.
            if (mRecallSubscription != null) {
                mRecallSubscription.unsubscribe();
                mRecallSubscription = null;
            }
            // Hands the viewed message's local id back to the hosting activity as an OK result.
            Intent intent = new Intent();
            intent.putExtra(PARAM_LOCAL_MSG_ID, mLocalMsgId);
            mPhotoViewPagerFragment.getActivity().setResult(Activity.RESULT_OK, intent);

            // Fades the bottom view from opaque to transparent over 500 ms; fillAfter keeps it
            // invisible once the fade ends.
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            mView.setAnimation(animation);
            animation.startNow();
        }
    }
}

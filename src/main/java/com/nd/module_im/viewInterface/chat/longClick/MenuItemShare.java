package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.AvatarSizeConfig;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.ICheckEmotionMsgValidPresenter;
import com.nd.module_im.im.presenter.impl.CheckEmotionMsgValidPresenter;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * Android端单聊/群聊中选中聊天气泡（长按），分享到外部应用（目前仅支持图片、文本、多种富文本）
 */
@Keep
public class MenuItemShare extends MenuItemQuitUserCheck implements ICheckEmotionMsgValidPresenter.IView {

    private static final String ND_IM_TEXT = "content";
    /**
     * The presenter is created once per menu item, with this object as its view, and receives its
     * callbacks.
     */
    private ICheckEmotionMsgValidPresenter mPresenter = new CheckEmotionMsgValidPresenter(this);

    /**
     * Kept so that repeated showProgress calls pass the existing dialog back into ActivityUtil,
     * and so dismissProgress can close it.
     */
    private ProgressDialog mProgressDialog;
    private String mLabel;

    public MenuItemShare() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        // Also saves the label for later use as the share subject and chooser title; it stays null
        // until this has been called.
        mLabel = context.getString(R.string.im_chat_share);
        return mLabel;
    }

    private void shareText(String content, Context context) {
        // Emotion codes in the raw content become readable text before leaving the app, and the
        // cached label is passed in both title positions.
        String text = EmotionManager.getInstance().decodeToText(context, content);
        CommonUtils.shareContent(context, text, mLabel, mLabel);
    }

    private void sharePicture(IPictureMessage pictureMsg, Context context) {
        if (pictureMsg == null || pictureMsg.getOriPicture() == null || context == null) {
            return;
        }

        IPictureFile pictureFile = pictureMsg.getOriPicture();
        // The original picture's own file is used first, and the caches are tried only when that
        // path is null or the file is gone.
        String path = pictureFile.getPath();
        if (path != null && new File(path).exists()) {
            share(context, new File(path), pictureFile.getMimeType());
        } else {

            // 生成原始图片对应的url
            String url = ImMessageUtils.getPictureUrl(pictureFile, AvatarSizeConfig.DEFAULT_SIZE);

            // 本地文件的url, 去掉前缀转为本地路径
            if (url.startsWith("file://")) {
                String filePath = url.replace("file://", "");
                share(context, new File(filePath), pictureFile.getMimeType());
            } else {
                // 在diskCache中查找
                File file = ChatImageLoader.getImageLoader().getDiskCache().get(url);
                // A hit in the chat image loader's disk cache is shared directly, without asking
                // the gallery loader.
                if (file != null && file.exists()) {
                    share(context, file, pictureFile.getMimeType());
                } else {
                    //再检查图库加载器的缓存
                    GalleryImageLoaderManager.getInstance(context).getGalleryImageLoader().checkCache(
                            context,
                            Uri.parse(url),
                            new GalleryImageLoader.CheckCallback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void onChecked(boolean hit) {
                                    // Only a miss is reported here; a hit is handled in
                                    // onCacheHit, which shares the cached file.
                                    if (!hit) {
                                        ToastUtils.display(context, R.string.im_chat_org_file_not_exist);
                                    }
                                }

                                @Override
                                public void onCacheHit(File cacheFile) {
                                    share(context, cacheFile, pictureFile.getMimeType());
                                }
                            });
                }
            }
        }
    }

    private void share(final Context context, final File image, final String mime) {

        // The optional file copy runs on an io thread, and the chooser is started on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                String path = image.getPath();
                // If the path does not already end with the mime value, the file is copied to path
                // + "." + mime and the copy is shared. An existing copy is reused rather than
                // copied again.
                if (!(mime == null || path.endsWith(mime))) {
                    String newPath = path + "." + mime;
                    if (!new File(newPath).exists()) {
                        IMFileUtils.copyFile(path, newPath);
                    }
                    path = newPath;
                }
                // Adds the file scheme so that Uri.parse yields a file Uri for EXTRA_STREAM, and a
                // path that already has it is left unchanged.
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed copy is only logged, and no chooser appears.
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(String path) {
                        Uri uri = Uri.parse(path);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, mLabel);
                        // NEW_TASK lets startActivity work when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(Intent.createChooser(intent, mLabel));
                    }
                });
    }

    @Override
    public void doOnAllowClick(Context context, ISDPMessage chatService) {
        // The analytics event fires before the null checks, so it is counted even for clicks that
        // then return.
        EventAspect.triggerEvent("IM_talk_news", "分享");

        if (context == null || chatService == null) {
            return;
        }

        if (ImMessageUtils.isSmileyPicture(chatService)) {
            //smiley
            mPresenter.checkForward(context, (IPictureMessage) chatService);
        } else {
            //non-smiley
            shareMessage(context, chatService);
        }
    }

    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_share;
    }

    private void shareMessage(Context context, ISDPMessage message) {
        // Text and rich messages are shared as text and pictures as files. Any other type is
        // ignored without feedback.
        if (message instanceof ITextMessage || message instanceof IRichMessage) {
            shareText(ImMessageUtils.getRawMessageAsText(message), context);
        }
        else if (message instanceof IPictureMessage) {
            sharePicture((IPictureMessage) message, context);
        }
    }

    @Override
    public void onGetCheckResult(Context context, ISDPMessage message, boolean isValid, String result) {
        if (isValid) {
            shareMessage(context, message);
        } else {
            // When the presenter gives a reason, it is appended in parentheses to the refusal
            // message, as in "message(reason)".
            if (TextUtils.isEmpty(result)) {
                ToastUtils.display(context, R.string.im_chat_cant_share_smiley);
            } else {
                ToastUtils.display(context, String.format("%s(%s)", context.getString(R.string.im_chat_cant_share_smiley), result));
            }
        }

    }

    @Override
    public void onGetCheckResultError(Context context, Throwable e) {
        ToastUtils.display(context, R.string.im_chat_cant_share_smiley);
    }

    @Override
    public void showProgress(Context context) {
        String title = context.getString(R.string.im_chat_shareing);
        // The progress dialog is shown on the Activity unwrapped from the themed context.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        mProgressDialog = ActivityUtil.showProgressDialogCancelable(activity, mProgressDialog, null, title);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog also cancels the presenter's pending smiley check.
                mPresenter.cancel();
            }
        });
    }

    @Override
    public void dismissProgress() {
        // Guards against dismissProgress being called before any dialog was shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}

/*
 * Renders a rich message, given as HTML markup, into a span that mixes converted text with inline
 * images, and shows it on both the send and receive text views. setMessageText renders in two
 * passes through getRichSpan with different ImageGetter implementations. The first pass runs at
 * once and uses only bitmaps already in memory, or a placeholder. The second runs on an IO thread,
 * loads each image synchronously, and posts the finished span to the main thread. mRawMsg and
 * mSubscription carry state between these passes and onDetachedFromWindow, and ImageClickSpan
 * opens a photo pager over every clickable image in the shown text.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.viewInterface.chat.picture.OnIMPictureLongClickListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderFixUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.droidsonroids.gif.d;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 富文本消息条目视图
 */
public class ChatListItemView_Rich extends ChatListItemView_Text {
    /**
     * Raw markup of the last message rendered here, so a repeat call with identical content
     * returns early; onDetachedFromWindow clears it when a background load was cut off.
     */
    private String mRawMsg;

    /**
     * Pending background image load; it is cancelled before a new one starts and when the view
     * detaches.
     */
    private Subscription mSubscription;

    /**
     * Pixel bounds that getRichSpan clamps the longer side of each inline image to.
     */
    private int mMaxImgHeight;
    private int mMaxImgWidth;
    private int mMinImgHeight;
    private int mMinImgWidth;

    public ChatListItemView_Rich(Context context) {
        super(context);

        mMaxImgHeight = getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_height);
        mMaxImgWidth = getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_width);
        mMinImgHeight = getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_height);
        mMinImgWidth = getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_width);
    }

    @Override
    protected void initView(Context context) {
        // The parent inflates and assigns tv_receive and tv_send, so it must run before their line
        // spacing is set.
        super.initView(context);
        // Adds 5dp of extra spacing between lines, with a multiplier of 1.
        int px5 = Utils.dip2px(context, 5);
        tv_receive.setLineSpacing(px5, 1);
        tv_send.setLineSpacing(px5, 1);
    }

    @Override
    protected void setMessageText(final ISDPMessage message) {
        // The same raw markup is not parsed or loaded twice, which matters when a list rebinds the
        // same message again and again.
        if (message == null || message.getRawMessage().equals(mRawMsg)) {
            return;
        }
        mRawMsg = message.getRawMessage();

        // First pass: it is built on the calling thread so text and layout appear at once, and
        // images show only if already in memory.
        SpannableStringBuilder spanned = getRichSpan(message,
                new ImageGetter() {
                    @Override
                    public Drawable getDrawable(String src, int width, int height) {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        MemoryCache memoryCache = imageLoader.getMemoryCache();
                        // Matches cached entries for this URI at any stored size; the first one
                        // found is drawn, scaled to the bounds getRichSpan sets.
                        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(src, memoryCache);
                        Drawable drawable;
                        if (bitmaps != null && !bitmaps.isEmpty()) {
                            Bitmap bitmap = bitmaps.get(0);
                            drawable = new BitmapDrawable(getContext().getResources(), bitmap);
                        } else {
                            drawable = ContextCompat.getDrawable(getContext(), R.drawable.general_picture_normal);

                        }
                        return drawable;
                    }
                });
        tv_receive.setText(spanned);
        tv_send.setText(spanned);

        // Cancels the previous load so that a slow result for an earlier message cannot overwrite
        // the text now being shown.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = Observable.create(new Observable.OnSubscribe<Spanned>() {
            @Override
            public void call(Subscriber<? super Spanned> subscriber) {

                // Second pass: it parses the markup again, but each getDrawable call blocks on a
                // load, which is why the work runs on Schedulers.io().
                SpannableStringBuilder spanned = getRichSpan(message,
                        new ImageGetter() {
                            @Override
                            public Drawable getDrawable(String src, int width, int height) {
                                Drawable drawable = null;
                                DisplayImageOptions options = new DisplayImageOptions.Builder()
                                        .cacheOnDisk(true)
                                        .cacheInMemory(true)
                                        .build();
                                // The requested size is the width and height that getRichSpan has
                                // already clamped, so the decode targets the size the image is
                                // drawn at.
                                Bitmap bitmap = ImageLoaderFixUtils.loadImageSyncFix(src, new ImageSize(width, height), options);
                                if (bitmap != null) {
                                    File imageFile = ImageLoader.getInstance().getDiscCache(options).get(src);
                                    if (imageFile != null && imageFile.exists()) {
                                        // Only GIF files under 50 * 1024 = 51200 bytes go through
                                        // d, and they get GifDrawableCallback so their redraws
                                        // reach the text views. Larger GIFs fall back to a static
                                        // bitmap.
                                        if (Utils.isGifFile(imageFile.getAbsolutePath()) && imageFile.length() < 50 * 1024) {
                                            try {
                                                drawable = new d().a(imageFile).a();
                                                drawable.setCallback(new GifDrawableCallback());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            drawable = new BitmapDrawable(getResources(), bitmap);
                                        }
                                    } else {
                                        drawable = new BitmapDrawable(getResources(), bitmap);
                                    }
                                } else {
                                    // A null return makes getRichSpan put the error picture in
                                    // this image's place.
                                    Logger.w(ChatListItemView_Rich.class, String.format("drawable:null src:%s", src));
                                }
                                return drawable;
                            }
                        });
                subscriber.onNext(spanned);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Spanned>() {
                    @Override
                    public void call(Spanned spanned) {
                        tv_receive.setText(spanned);
                        tv_send.setText(spanned);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Walks the children of the body's first element in order. Image children become a
     * one-character ImageSpan on their own line, and every other child is converted from its inner
     * HTML. Link spans are then applied to the result. Any exception, including a missing first
     * element, is logged and yields an empty builder instead of a thrown error.
     */
    @NonNull
    private SpannableStringBuilder getRichSpan(ISDPMessage message, ImageGetter imageGetter) {
        SpannableStringBuilder spanned;
        try {
            String rawMessage = message.getRawMessage();

            //换行标签替换一下
            rawMessage = rawMessage.replaceAll("&#x0D;", "<br>");
            // The CR entity is replaced before parsing so that it becomes a real br tag, which the
            // line-break checks on neighbouring elements below can see.
            Document document = Jsoup.parse(rawMessage);
            Element rootElem = document.body();
            Element divElem = rootElem.child(0);
            Elements children = divElem.children();
            spanned = new SpannableStringBuilder();
            for (int i = 0, size = children.size(); i < size; ++i) {
                Element childElem = children.get(i);
                String tag = childElem.tagName();
                if ("img".equals(tag)) {
                    // An image starts a new line unless the previous element's HTML already ends
                    // in a br.
                    if (i > 0) {
                        Element previousElem = children.get(i - 1);
                        boolean changeLine = previousElem.html().endsWith("<br>");
                        if (!changeLine) {
                            spanned.append("\n");
                        }
                    }
                    // A single space is the character the ImageSpan and click span cover, from
                    // imgStart to imgEnd.
                    int imgStart = spanned.length();
                    spanned.append(" ");
                    int imgEnd = imgStart + 1;

                    String srcOrigin = childElem.attr("src");
                    // The thumbnail-size URL is used for loading, while the original src is kept
                    // in the click span so the viewer can build each size from it.
                    String src = IMStringUtils.getFullImageUrl(srcOrigin, IMConst.DEFAULT_THUMB_SIZE);
                    long fileSize = 0;
                    try {
                        // If size is missing or not a number, it stays 0 and is still passed to
                        // the viewer.
                        fileSize = Long.parseLong(childElem.attr("size"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // If parsing fails, the values stay 1 by 1, so the image counts as square. It
                    // takes the vertical branch, and both sides become mMinImgHeight.
                    int rawHeight = 1, rawWidth = 1, height = 1, width = 1;
                    try {
                        height = Integer.parseInt(childElem.attr("height"));
                        width = Integer.parseInt(childElem.attr("width"));
                        rawHeight = height;
                        rawWidth = width;
                    } catch (NumberFormatException e) {
                        Log.w(ChatListItemView_Rich.this.getClass().getName(), "wrong height");
                    }
                    // An image is horizontal when width/height exceeds height/width. For 800x400,
                    // 2.0 > 0.5, so it is horizontal.
                    boolean bHorizantal = ((float) width / height > (float) height / width);
                    if (bHorizantal) {
                        // The horizontal case clamps width into the min and max range, then scales
                        // height by the raw ratio. For example, with mMaxImgWidth 300 and a
                        // smaller minimum, 800x400 becomes 300 wide and 400/800*300 = 150 high.
                        if (width == 0 || width > mMaxImgWidth) {
                            width = mMaxImgWidth;
                        }
                        if (width == 0 || width < mMinImgWidth) {
                            width = mMinImgWidth;
                        }
                        height = (int) ((float) rawHeight / rawWidth * width);
                    } else {
                        // The vertical case mirrors the one above: height is clamped, and width
                        // follows the raw ratio.
                        if (height == 0 || height > mMaxImgHeight) {
                            height = mMaxImgHeight;
                        }
                        if (height == 0 || height < mMinImgHeight) {
                            height = mMinImgHeight;
                        }
                        width = (int) ((float) rawWidth / rawHeight * height);
                    }

                    Drawable drawable = imageGetter.getDrawable(src, width, height);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height);
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        spanned.setSpan(span, imgStart, imgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Only images with a real drawable get a click span, so error placeholders
                        // are left out of the photo pager.
                        spanned.setSpan(new ImageClickSpan(srcOrigin, fileSize), imgStart, imgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        drawable = ContextCompat.getDrawable(getContext(), R.drawable.general_picture_error);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, width, height);
                            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                            spanned.setSpan(span, imgStart, imgEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // A newline goes after the image unless it is the last child or the next
                    // child's HTML already starts with a br.
                    boolean isLastImg = (i == size - 1);
                    boolean nextStartWithChangeLine = !isLastImg && children.get(i + 1).html().startsWith("<br>");
                    if (!isLastImg && !nextStartWithChangeLine) {
                        spanned.append("\n");
                    }
                    continue;
                }
                // Only the child's inner HTML is converted, so the tag of the child element itself
                // is not applied.
                spanned.append(Html.fromHtml(childElem.html()));
            }

            // The link color depends on whether the message was sent by this user; the text size
            // and color go to CommonUtils.appendSpan.
            int linkColor = mMessage.isFromSelf() ? R.color.chat_me_link_color : R.color.chat_other_link_color;
            linkColor = ContextCompat.getColor(getContext(), linkColor);
            CommonUtils.appendSpan(getContext(), spanned, (int) tv_receive.getTextSize(), linkColor);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w(ChatListItemView_Rich.class, e.getMessage());
            spanned = new SpannableStringBuilder();
        }
        return spanned;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A subscription still active here means the background pass never finished. Clearing
        // mRawMsg lets the next setMessageText with the same message render again instead of
        // returning early.
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mRawMsg = null;
            }
            mSubscription.unsubscribe();
        }
    }

    /**
     * Covers one inline image's character and opens the photo pager at that image, keeping the
     * original src and file size for the viewer.
     */
    private class ImageClickSpan extends ClickableSpan {
        private final String src;
        private final long size;

        public ImageClickSpan(String src, long size) {
            this.src = src;
            this.size = size;
        }

        @Override
        public void onClick(View widget) {
            // A tag set by the long-click handler in ChatListItemView_Text means this click ends a
            // long press, so it is swallowed once and the tag is cleared.
            if (widget.getTag() != null) {
                widget.setTag(null);
            } else {
                ArrayList<PicInfo> srcs = new ArrayList<>();
                // Both text views hold the same span, so reading tv_receive collects every
                // clickable image in document order.
                Spannable spanned = (Spannable) tv_receive.getText();
                ImageClickSpan[] imageClickSpans = spanned.getSpans(0, spanned.length(), ImageClickSpan.class);
                int selectedIndex = 0;
                for (int i = 0; i < imageClickSpans.length; i++) {
                    ImageClickSpan imageClickSpan = imageClickSpans[i];
                    String thumbSrc = IMStringUtils.getFullImageUrl(imageClickSpan.src, IMConst.DEFAULT_THUMB_SIZE);
                    String bigSrc = IMStringUtils.getFullImageUrl(imageClickSpan.src, IMConst.DEFAULT_BIG_SIZE);
                    String origSrc = IMStringUtils.getFullImageUrl(imageClickSpan.src, 0);
                    srcs.add(new PicInfo(bigSrc, thumbSrc, origSrc, imageClickSpan.size));
                    // If the same src appears twice, the loop keeps the last match as the selected
                    // index.
                    if (src.equals(imageClickSpan.src)) {
                        selectedIndex = i;
                    }
                }

                // This cast requires the view's context to be a FragmentActivity.
                final PhotoViewPagerFragment photoViewPagerFragment = PhotoViewPagerManager.start((FragmentActivity) getContext(), null, srcs, selectedIndex, null);
                photoViewPagerFragment.setOnPictureLongClickListenerV2(new OnIMPictureLongClickListener());

            }
        }

    }

    /**
     * Gives the drawable for one image at the given clamped size, or null to show the error
     * picture. One implementation reads the memory cache and the other loads synchronously.
     */
    private interface ImageGetter {
        public Drawable getDrawable(String src, int width, int height);
    }

    /**
     * Passes a drawable's redraw and timing requests on to the text views, so an animated drawable
     * keeps updating while it is inside a span.
     */
    private class GifDrawableCallback implements Drawable.Callback {
        @Override
        public void invalidateDrawable(Drawable who) {
            if (tv_receive.getVisibility() == VISIBLE) {
                tv_receive.invalidate();
            }
            if (tv_send.getVisibility() == VISIBLE) {
                tv_send.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The when value is an absolute uptime, so it is turned into a delay relative to
            // SystemClock.uptimeMillis() before posting.
            tv_receive.postDelayed(what, when - SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            tv_receive.removeCallbacks(what);
        }
    }
}

/*
 * Renders one photo card of a staggered photo grid and handles the card's like, comment and
 * download actions. The adapter inflates the item layout and creates a holder whose setPhoto fills
 * the card on every bind. The adapter stores the praise listener and the album owner, and each
 * holder reads them from there: the owner decides the by-me marker, is passed to the like request
 * and supplies the target of the comment screen, so setOwner must run before a comment tap. Liking
 * updates the model and counter at once, then posts the change on an IO thread and broadcasts the
 * result over the event bus.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.SquareImageView;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.sdk.util.Transmit.PraiseOperator;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WorksAdapter_waterfall implements IWorksAdapter {

    /**
     * Replaced on every onCreateViewHolder call. Holders read this field at click time, so all of
     * them notify whichever listener was passed most recently.
     */
    private WorksAdapter.OnPraiseItemCheckListener mOnPraiseItemCheckListener;
    /**
     * Album owner set through setOwner. Null hides the by-me marker; its type and uri are read
     * when a comment is opened.
     */
    private AlbumOwner mOwner;

    @Override
    public WorksViewHolder onCreateViewHolder(ViewGroup parent, WorksAdapter.OnPraiseItemCheckListener onPraiseItemCheckListener) {
        mOnPraiseItemCheckListener = onPraiseItemCheckListener;
        // Passing the parent gives the item its layout params, while false leaves attaching the
        // view to the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_staggered_item, parent, false);
        return new WaterfallViewHolder(view);
    }

    @Override
    public void setOwner(AlbumOwner owner) {
        mOwner = owner;
    }

    /**
     * Inner rather than static so that click handlers and requests can read the adapter's owner
     * and listener.
     */
    class WaterfallViewHolder extends WorksViewHolder {

        /**
         * Views are looked up once here so that each rebind in setPhoto only updates cached
         * references.
         */
        public WaterfallViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private SquareImageView photoImage;
        private TextView titleText;
        private TextView descriptionText;
        private LinearLayout likeLayout;
        private ImageView praiseIcon;
        private TextView praiseCountText;
        private TextView commentCountText;
        private TextView downloadCountText;
        private ImageView authorAvatar;
        private TextView authorNameText;
        private TextView commentContentText;
        private CheckBox selectCheckBox;
        private RelativeLayout commentLayout;
        private ImageView byMeIcon;
        private View divider;

        private ImageView gifIcon;


        /**
         * The casts must match the widget types in the staggered item layout, or construction
         * fails with a ClassCastException.
         */
        private void bindViews(View rootView) {
            photoImage = (SquareImageView) rootView.findViewById(R.id.iv_photo);
            titleText = (TextView) rootView.findViewById(R.id.staggered_item_photo_title);
            descriptionText = (TextView) rootView.findViewById(R.id.staggered_item_photo_msg);
            praiseIcon = (ImageView) rootView.findViewById(R.id.ivPraise);
            likeLayout = (LinearLayout) rootView.findViewById(R.id.likeLayout);

            praiseCountText = (TextView) rootView.findViewById(R.id.staggered_item_praise_count);
            commentCountText = (TextView) rootView.findViewById(R.id.staggered_item_comment_count);
            downloadCountText = (TextView) rootView.findViewById(R.id.staggered_item_download_count);
            authorAvatar = (ImageView) rootView.findViewById(R.id.staggered_item_img_face);
            authorNameText = (TextView) rootView.findViewById(R.id.staggered_item_name);
            commentContentText = (TextView) rootView.findViewById(R.id.staggered_item_comment_content);
            selectCheckBox = (CheckBox) rootView.findViewById(R.id.cb_selected);
            commentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_staggered_item_comment);
            divider = rootView.findViewById(R.id.view_divider);
            byMeIcon = (ImageView) rootView.findViewById(R.id.iv_is_byme);
            gifIcon = (ImageView) rootView.findViewById(R.id.iv_is_gif);
        }

        /**
         * Runs on every bind of a possibly recycled holder, so each view is set in both branches
         * to clear what the previous photo left behind. The base class handles its shared binding
         * first.
         */
        @Override
        public void setPhoto(final PhotoExt photoExt, final Context mContext, boolean isSelect, final boolean isChecked, final String portraitPhotoId) {
            super.setPhoto(photoExt, mContext, isSelect, isChecked, portraitPhotoId);
            final Photo photo = photoExt.getPhoto();
            if (photo != null) {
                // The marker shows only in group albums, and only on photos uploaded by the
                // signed-in user.
                if (mOwner != null && "OWNER_TYPE_GROUP".equals(mOwner.getType())) {
                    if (CloudalbumGlobalParam.isCurrentUser(photo.getUserId())) {
                        byMeIcon.setVisibility(View.VISIBLE);
                    } else {
                        byMeIcon.setVisibility(View.GONE);
                    }
                } else {
                    byMeIcon.setVisibility(View.GONE);
                }

                //显示出gif图片的标记;
                String mime = photo.getImage() != null ? photo.getImage().getMime() : null;
                // The exact string "gif" is compared, so a null mime or any other value hides the
                // marker.
                if ("gif".equals(mime)) {
                    gifIcon.setVisibility(View.VISIBLE);
                } else {
                    gifIcon.setVisibility(View.GONE);
                }


                if (photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                    String urlSmall = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(),
                            CommonUtils.DEFAULT_THUMB_SIZE);
                    // The tag holds the raw src, not the thumbnail URL. An unchanged src skips the
                    // reload so that rebinding the same photo does not flicker. When src is empty,
                    // this block leaves both the image and its tag as they were.
                    if (photoImage.getTag() == null || !photoImage.getTag().equals(photo.getImage().getSrc())) {
                        ImageUtils.display8888dImage(photoImage, urlSmall);
                        photoImage.setTag(photo.getImage().getSrc());
                    }
                }


                String title = photo.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    titleText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(titleText, title);
                } else {
                    titleText.setVisibility(View.GONE);
                }

                String description = photo.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    descriptionText.setVisibility(View.VISIBLE);
                    CommonUtils.setTextWithEmotion(descriptionText, description);
                } else {
                    descriptionText.setVisibility(View.GONE);
                }

                // A blank interaction is stored on the model so that the counters below and the
                // like handler can call getInteraction without null checks.
                if (photoExt.getInteraction() == null) {
                    PhotoInteraction photoInteraction = new PhotoInteraction();
                    photoExt.setInteraction(photoInteraction);
                }

                // A count of zero or less shows an empty label rather than "0". The like and
                // comment counters follow the same rule.
                if (photoExt.getInteraction().getDownload() > 0) {
                    downloadCountText.setText(String.valueOf(photoExt.getInteraction().getDownload()));
                } else {
                    downloadCountText.setText("");
                }

                if (photoExt.getInteraction().getLike() > 0) {
                    praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                } else {
                    praiseCountText.setText("");
                }

                // Actions are active only outside selection mode. The else branch removes the
                // handlers so that a recycled card does not keep ones from normal mode.
                if (!isSelect) {
                    likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PraiseAction praiseAction = new PraiseAction();
                            // Toggles optimistically. With liked 1 and like 1, the count becomes
                            // liked 0, like 0, and the label is emptied. With liked 0 and like 4,
                            // the count becomes liked 1, like 5 and shows "5".
                            if (photoExt.getInteraction().getLiked() == 1) {
                                photoExt.getInteraction().setLiked(0);
                                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1);
                                if (photoExt.getInteraction().getLike() > 0) {
                                    praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));
                                } else {
                                    praiseCountText.setText("");
                                }
                                praiseAction.setAction(0);
                            } else {
                                photoExt.getInteraction().setLiked(1);
                                photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1);
                                praiseCountText.setText(String.valueOf(photoExt.getInteraction().getLike()));

                                praiseAction.setAction(1);
                            }

                            // The listener gets true when the tap added a like and false when it
                            // removed one.
                            if (null != mOnPraiseItemCheckListener) {
                                mOnPraiseItemCheckListener.OnItemCheck(praiseAction.getAction() == 1);
                            }

                            // The request runs after the model and label have changed, and its
                            // error handler leaves them as they are.
                            praisePhoto(photo.getPhotoId(), praiseAction, photoExt, portraitPhotoId);
                        }
                    });

                    commentCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The context may be a theme wrapper, so it is unwrapped to the
                            // activity that receives the result for request code 2002.
                            Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                            CloudalbumPhotoInteractionActivity.startForResult(activity,
                                    mOwner.getUri(), mOwner.getType(), photo, 2002);
                        }
                    });

                    downloadCountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Activity activity = StyleUtils.contextThemeWrapperToActivity(mContext);
                            // Only the photo list activity can download. Under any other host, the
                            // tap does nothing.
                            if (activity != null && activity instanceof CloudalbumlPhotoListActivity) {
                                CloudalbumlPhotoListActivity activity1 = (CloudalbumlPhotoListActivity) activity;
                                activity1.downloadPhoto(photoExt);
                            }
                        }
                    });
                } else {
                    //不能进行评论、下载、点赞
                    likeLayout.setOnClickListener(null);
                    commentCountText.setOnClickListener(null);
                    downloadCountText.setOnClickListener(null);
                }

                // Set whether or not selection mode is on, because the label is shown in both
                // modes.
                if (photoExt.getInteraction().getComment() > 0) {
                    commentCountText.setText(String.valueOf(photoExt.getInteraction().getComment()));
                } else {
                    commentCountText.setText("");
                }

            }

            // Sits outside the photo null check, so the comment preview is updated even when the
            // photo is missing. Only the first comment in the list is shown.
            if (photoExt.getComment() != null && photoExt.getComment().size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                Comment comment = photoExt.getComment().get(0);
                // The author's name and avatar are filled in later, once the asynchronous lookup
                // returns.
                loadAuthor(comment);

                CommonUtils.setTextWithEmotion(commentContentText, comment.getDescription());

            } else {
                commentLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // The checkbox appears only in selection mode, and it is unchecked outside that mode
            // so a recycled card shows no leftover tick.
            if (isSelect) {
                selectCheckBox.setVisibility(View.VISIBLE);
                if (isChecked) {
                    selectCheckBox.setChecked(true);
                } else {
                    selectCheckBox.setChecked(false);
                }
            } else {
                selectCheckBox.setVisibility(View.GONE);
                selectCheckBox.setChecked(false);
            }
        }

        /**
         * Looks up the comment author on an IO thread and applies the name and avatar on the main
         * thread. A non-numeric author id or a null user ends in onError. That error handler does
         * nothing, so the author views keep whatever they showed before.
         */
        private void loadAuthor(final Comment comment) {

            Observable.create(new Observable.OnSubscribe<User>() {
                @Override
                public void call(Subscriber<? super User> subscriber) {
                    try {
                        User user = UCManager.getInstance().getUserById(Long.valueOf(comment.getAuthor()), null);
                        if (user == null) {
                            subscriber.onError(new Throwable(""));
                            return;
                        }
                        subscriber.onNext(user);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            // Nothing is updated without a nickname, so a user who has no nickname
                            // gets no avatar either.
                            if (user == null || TextUtils.isEmpty(user.getNickName()))
                                return;
                            authorNameText.setText(user.getNickName());
                            // The avatar comes from the content service by the same numeric author
                            // id, at the 320 size.
                            ContentServiceAvatarManager.displayAvatar(Long.valueOf(comment.getAuthor()), authorAvatar, true, CsManager.CS_FILE_SIZE.SIZE_320);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });

        }

        /**
         * Sends the like or unlike for the owner's album on an IO thread and handles the result on
         * the main thread. A false result or a ResourceException posts no event.
         */
        public void praisePhoto(final String photoId, final PraiseAction praiseAction, final PhotoExt photoExt, final String portraitPhotoId) {

            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean success ;
                    try {
                        success = PraiseOperator.postPraise(photoId, praiseAction, mOwner);
                        subscriber.onNext(success);
                    } catch (ResourceException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onCompleted();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean success) {
                            if (success) {
                                // A successful change is broadcast with true when it concerns the
                                // album's portrait photo and false otherwise. An empty
                                // portraitPhotoId always gives false.
                                if (!TextUtils.isEmpty(portraitPhotoId) && portraitPhotoId.equals(photoId))
                                    EventBus.postEvent("action_ispraise_photolist", true);
                                else
                                    EventBus.postEvent("action_ispraise_photolist", false);
                            }

                        }
                    });
        }
    }
}

/*
 * Builds and manages the photo-attachment strip for one quiz answer, where photos are picked,
 * compressed, uploaded and shown with an upload state. onCreateView reads the attachments stored
 * in the user answer, lays out one photo view per attachment plus an add button, and registers for
 * bus events; destory must be called later to unregister. A picker result runs
 * UpdatePhotoAsyncTask, which compresses the images, queues upload tasks and appends uploading
 * photo views. Upload status events go to updateAnswerAttachments, which copies the uploaded id
 * into the attachment. Viewer delete events remove attachments. The attachment list and the child
 * views of mllPhotoLayout share index order, with the add button kept last.
 */
package com.nd.ele.android.exp.core.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.ExpActivityResult;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.ele.android.exp.core.photo.CompressImageHelper;
import com.nd.ele.android.exp.core.photo.CsUploadPhoto;
import com.nd.ele.android.exp.core.photo.ExpImageViewDelegateActivity;
import com.nd.ele.android.exp.core.photo.ExpPhotoPickerDelegateActivity;
import com.nd.ele.android.exp.data.model.CsUploadParam;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.cs.wrap.CsContext;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageConfig.Image;
import com.nd.hy.android.image.viewer.ImageConfig.ImageState;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ExamAddPhotoView {
    /**
     * Caps the attachments per answer; it also sets the picker's remaining count and the number of
     * cells the screen width is split into.
     */
    private static final int MAX_PHOTO_NUM = 4;

    private Context mContext;
    /**
     * Derived from the quiz position so each quiz's picker launch has its own code.
     */
    private int mPickerPhotoRequestCode;
    /**
     * Entry i matches child view i of mllPhotoLayout; deleteUserAnswerImageUrl and
     * updateAnswerAttachments depend on that match when they remove or update views by index.
     */
    private ArrayList<UserAnswerAttachment> mAnswerAttachmentList;

    private int mQuizPosition;

    private ProblemContext mProblemContext;
    private Answer mUserAnswer;

    private TextView mTvFailedMessage;
    private LinearLayout mllPhotoLayout;
    private View mAddPhotoView;
    /**
     * Random per instance and sent with each picker or viewer launch; the event handlers compare
     * it so only the view that launched the screen handles its result.
     */
    private UUID mId = UUID.randomUUID();

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ele_exp_core_view_add_photo;
    }

    public View onCreateView(Context context, ProblemContext problemContext, int quizPosition) {
        View layoutView = null;
        // The answer is created if none exists, so attachments can be stored on it later.
        mUserAnswer = problemContext.getUserAnswerIfNullCreate(quizPosition);
        mAnswerAttachmentList = ExpAnswerObtainManager.getUserAnswerAttachmentList(mUserAnswer);
        // In answer mode a missing list becomes empty so photos can be added. In any other mode,
        // having no attachments returns null without inflating a layout or registering for events,
        // so the caller must handle a null view.
        if (problemContext.isResponseType(quizPosition)) {//作答状态
            if (mAnswerAttachmentList == null) {
                mAnswerAttachmentList = new ArrayList<>();
            }
        } else if ((mAnswerAttachmentList == null || mAnswerAttachmentList.isEmpty())){
            return layoutView;
        }

        this.mContext = context;
        this.mProblemContext = problemContext;
        this.mQuizPosition = quizPosition;
        // For example, quiz position 0 gives request code 1.
        this.mPickerPhotoRequestCode = (int) quizPosition + 1;//相册request
        layoutView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        mllPhotoLayout = (LinearLayout) layoutView.findViewById(R.id.ll_photo_view);
        mTvFailedMessage = (TextView) layoutView.findViewById(R.id.tv_upload_failed_message);

        initPhotoView();

        // Registration happens only on this path, after every field the event handlers use has
        // been set.
        EventBus.registerAnnotatedReceiver(this);

        return layoutView;
    }

    public void destory(){
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * Adds one photo view per attachment. An attachment with no attachment id counts as not
     * uploaded yet. If any such attachment exists in normal answer mode, the upload tasks are
     * checked to refresh its state.
     */
    private void initPhotoView() {
        if (!mAnswerAttachmentList.isEmpty()) {
            boolean isHasFailUpload = false;
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {

                boolean isUploadSuccess = !TextUtils.isEmpty(answerAttachment.getAttachmentId());
                updatePhotoView(answerAttachment.getAttachmentUrl(), isUploadSuccess, false);

                if (!isUploadSuccess) {
                    isHasFailUpload = true;
                }

            }
            if (mProblemContext.isNormalResponseType() && isHasFailUpload) {
                updateAnswerAttachments();//更新图片上传状况
            }
        }
        if (mProblemContext.isNormalResponseType()) {
            checkAddPhotoBtn();//增加添加图片按钮
        }
    }


    /**
     * 更新图片布局
     *
     * @param imageUrl        图片地址
     * @param isUploadSuccess 图片是否上传成功
     */
    private void updatePhotoView(String imageUrl, final boolean isUploadSuccess, final boolean isUploading) {
        // The add button is taken out first so the new photo goes in at the end; checkAddPhotoBtn
        // puts the button back after it.
        mllPhotoLayout.removeView(mAddPhotoView);
        clearFailedMessage();
        final View photoView = LayoutInflater.from(mContext).inflate(R.layout.ele_exp_core_view_photo, null);
        ImageView ivPhoto = (ImageView) photoView.findViewById(R.id.iv_photo);
        initPhotoViewSize(ivPhoto);
        // The success tick is shown only once the image has loaded, and only in answer mode.
        Glide.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.ele_exp_core_default_photo)
                .into(new GlideDrawableImageViewTarget(ivPhoto) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation anim) {
                        super.onResourceReady(resource, anim);
                        if (isUploadSuccess) {
                            if (mProblemContext.isResponseType(mQuizPosition)) {
                                photoView.findViewById(R.id.iv_upload_success).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        // A photo that is still uploading shows only the progress bar, with both result icons
        // hidden.
        if (isUploading) {
            photoView.findViewById(R.id.pb_upload).setVisibility(View.VISIBLE);
            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.GONE);
            photoView.findViewById(R.id.iv_upload_fail).setVisibility(View.GONE);
        } else {
            photoView.findViewById(R.id.pb_upload).setVisibility(View.GONE);
        }
        // The URL is stored as the tag so each click looks up the photo's current index, which
        // shifts when earlier photos are deleted.
        ivPhoto.setTag(imageUrl);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    String url = (String) v.getTag();
                    int position = getPhotoViewPosition(url);
                    if (position >= 0) {
                        // Tapping a photo whose upload failed shows progress again and queues a
                        // retry; any other tap opens the viewer at that photo.
                        if (isUploadFailure(url)) {//上传失败，需要重新上传
                            photoView.findViewById(R.id.pb_upload).setVisibility(View.VISIBLE);
                            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.GONE);
                            photoView.findViewById(R.id.iv_upload_fail).setVisibility(View.GONE);
                            reuploadAttachment((String) v.getTag());
                        } else {//图片展示

                            startPhotoViewer(position);
                        }
                    } else {
                        Ln.e("localImageUrl is no exit int mSubUserAnswer.getAttachments()");
                    }
                }
            }
        });
        // Failed photos retry on a tap, so a long press is the only way to view them; the long
        // press is always consumed.
        ivPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    String url = (String) v.getTag();
                    int position = getPhotoViewPosition(url);
                    if (position >= 0) {
                        if (isUploadFailure(url)) {//上传失败，图片展示
                            startPhotoViewer(position);
                        }
                    } else {
                        Ln.e("localImageUrl is no exit int mSubUserAnswer.getAttachments()");
                    }
                }
                return true;
            }
        });
        mllPhotoLayout.addView(photoView);
    }


    /**
     * Matches by local file path against the tasks of the cached upload session; with no tasks the
     * photo does not count as failed.
     */
    private boolean isUploadFailure(String url) {
        String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
        List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
        if (uploadTasks == null || uploadTasks.isEmpty()) {
            return false;
        }
        for (UploadTask uploadTask : uploadTasks) {
            if (url.equals(uploadTask.getLocalFile()) && uploadTask.isFail()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues again every task whose local file matches, under its existing task id, using the
     * cached upload parameters. It does nothing when the parameters or the tasks are missing.
     */
    private void reuploadAttachment(String url) {
        CsUploadParam csUploadParam = ExpCacheManager.getInstance().getCsUploadParam();
        if (csUploadParam != null) {
            CsContext csContext = new CsContext(csUploadParam.getSession(), csUploadParam.getPath());
            String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
            List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
            if (uploadTasks == null || uploadTasks.isEmpty()) {
                return;
            }
            for (UploadTask uploadTask : uploadTasks) {
                if (url.equals(uploadTask.getLocalFile())) {
                    CsWrapperManager.putUploadTask(csContext, uploadTask.getTaskId(), url);
                }
            }
        }
    }


    /**
     * Adds the button only in answer mode and while fewer than four photos exist. For example,
     * three photos show the button, but at four this method adds nothing. The view is inflated
     * once and reused, and removing it before adding keeps it last.
     */
    private void checkAddPhotoBtn() {//检查是否添加添加图片按钮
        if (!mProblemContext.isResponseType(mQuizPosition)) {
            return;
        }
        if (mAnswerAttachmentList.size() < MAX_PHOTO_NUM) {
            if (mAddPhotoView == null) {
                mAddPhotoView = LayoutInflater.from(mContext).inflate(R.layout.ele_exp_core_view_photo, null);
                ImageView imAddPhoto = (ImageView) mAddPhotoView.findViewById(R.id.iv_photo);
                initPhotoViewSize(imAddPhoto);
                imAddPhoto.setImageResource(R.drawable.ele_exp_core_ic_add_attachment);
                imAddPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtil.isFastDoubleClick()) {
                            startTakePhoto(mContext);
                        }
                    }
                });
            }
            mllPhotoLayout.removeView(mAddPhotoView);
            mllPhotoLayout.addView(mAddPhotoView);
        }
    }

    /**
     * Only the first attachment with that URL is removed, along with the child view at the same
     * index, and then the changed answer is written back.
     */
    private void deleteUserAnswerImageUrl(String deleteImageUrl) {
        if (TextUtils.isEmpty(deleteImageUrl)) {
            return;
        }
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            if (answerAttachment != null && deleteImageUrl.equals(answerAttachment.getAttachmentUrl())) {
                clearFailedMessage();
                mAnswerAttachmentList.remove(i);
                mllPhotoLayout.removeViewAt(i);
                updateUserAnswerChange();
                break;
            }
        }
    }

    /**
     * 更新附件
     */
    private void updateAnswerAttachments() {
        String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
        if (TextUtils.isEmpty(csUploadSession)) {
            return;
        }
        List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
        if (mAnswerAttachmentList == null || uploadTasks == null || uploadTasks.isEmpty()) {
            return;
        }
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            for (UploadTask task : uploadTasks) {
                String attachmentUrl = answerAttachment.getAttachmentUrl();
                if (task == null || TextUtils.isEmpty(attachmentUrl) || !attachmentUrl.equals(task.getLocalFile())) {
                    continue;
                }
                ImageView ivUploadSuccess = null;
                ImageView ivUploadFail = null;
                // Views are touched only while the strip is visible; the attachment data is still
                // updated when it is not.
                if (mllPhotoLayout != null && mllPhotoLayout.getVisibility() == View.VISIBLE) {
                    View photoView = mllPhotoLayout.getChildAt(i);
                    if (photoView != null) {
                        ivUploadSuccess = (ImageView) photoView.findViewById(R.id.iv_upload_success);
                        ivUploadFail = (ImageView) photoView.findViewById(R.id.iv_upload_fail);
                        photoView.findViewById(R.id.pb_upload).setVisibility(View.GONE);
                    }
                }

                if (task.isSuccess()) {
                    clearFailedMessage();
                    mAnswerAttachmentList.get(i).setAttachmentId(task.getDentryId());
                    mAnswerAttachmentList.get(i).setAttachmentType("cs_image");
                    updateUserAnswerChange();
                    if (ivUploadSuccess != null) {
                        ivUploadSuccess.setVisibility(View.VISIBLE);
                    }
                    if (ivUploadFail != null) {
                        ivUploadFail.setVisibility(View.GONE);
                    }
                } else if (task.isFail()) {
                    setFailedMessage(task.getFailedMessage());
                    if (ivUploadSuccess != null) {
                        ivUploadSuccess.setVisibility(View.GONE);
                    }
                    if (ivUploadFail != null) {
                        ivUploadFail.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 改变mUserAnswer的附件内容
     */
    private void  updateUserAnswerChange() {
        // Writes the list into the answer under "attachments" and marks the parent answer as
        // changed. It then parses the answer content JSON into a map for the result update; if
        // parsing fails the map stays null and is passed on as null. Finally it posts a sticky
        // change event carrying the quiz position.
        mUserAnswer.putSerialExpand("attachments", mAnswerAttachmentList);

        Answer parentUserAnswer = mProblemContext.getUserAnswer(mQuizPosition);
        if (parentUserAnswer != null) {
            parentUserAnswer.updateDataChange();
        }
        String userAnswerJson = mUserAnswer.getContentStr();

        Map userAnswerMap = null;
        try {
            userAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ExpAnswerObtainManager.updateQtiUserAnswerResult(mProblemContext, mUserAnswer, userAnswerMap, mQuizPosition);
        EventBus.postEventSticky("ele.exp.core.ON_ANSWER_CHANGE", mQuizPosition);
    }

    /**
     * An empty message falls back to the default upload-failed string.
     */
    public void setFailedMessage(String mes) {
        if (mTvFailedMessage != null) {
            if (TextUtils.isEmpty(mes)) {
                mTvFailedMessage.setText(R.string.ele_exp_core_upload_attachment_failed);
            } else {
                mTvFailedMessage.setText(mes);
            }
        }
    }

    public void clearFailedMessage() {
        // Relies on onCreateView having bound mTvFailedMessage.
        mTvFailedMessage.setText("");
    }

    /**
     * Example: position 0, answer id "A", question "Q" and path "/p.jpg" give "0_A_Q_/p.jpg".
     */
    private String createCsKey(int position, String examId, String questionId, String localImageUrl) {
        StringBuilder key = new StringBuilder();
        key.append(position)
                .append("_")
                .append(examId)
                .append("_")
                .append(questionId)
                .append("_")
                .append(localImageUrl);
        return key.toString();
    }

    /**
     * Returns the index of the first attachment with that URL, or -1 when there is none.
     */
    private int getPhotoViewPosition(String localImageUrl) {
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            if (answerAttachment != null) {
                String imageUrl = answerAttachment.getAttachmentUrl();
                if (imageUrl != null && localImageUrl.equals(imageUrl)) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * 打开相册选择图片
     */
    private void startTakePhoto(Context context) {
        // The picker is limited to the free slots; for example, one saved photo allows three more.
        // It launches only from an Activity context.
        if (context instanceof Activity) {
            PickerConfig pickerConfig = new PickerConfig.Builder()
                    .setShowCamera(true)
                    .setVideo(false)
                    .setSelectImagesOriginal(false)//是否原图
                    .setMaxCount(MAX_PHOTO_NUM - mAnswerAttachmentList.size())
                    .setDoneTextRes(R.string.ele_exp_core_pbm_confirm)
                    .build();
            ExpPhotoPickerDelegateActivity.launch(context, mId, mPickerPhotoRequestCode, pickerConfig);
        }
    }

    /**
     * 图片浏览
     *
     * @param startPosition 打开图片的显示位置
     */
    private void startPhotoViewer(int startPosition) {
        if (mContext instanceof Activity) {
            List<Image> images = new ArrayList<>();
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                images.add(new Image(answerAttachment.getAttachmentUrl()));
            }
            // Passes the position plus one, so the first photo is sent as index 1. Deleting is
            // allowed only in answer mode.
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(images)
                    .setCurrentIndex(startPosition + 1)
                    .setDeletable(mProblemContext.isResponseType(mQuizPosition))
                    .build();
            ExpImageViewDelegateActivity.launch(mContext, mId, imageConfig);
        }
    }


    /**
     * Splits the screen width into four square cells after the container margins on both sides and
     * eight item margins. For example, a width of 1080 with margins of 16 and 8 gives (1080 - 32 -
     * 64) / 4 = 246 pixels.
     */
    private void initPhotoViewSize(ImageView imageView) {
        if (imageView != null) {
            Context context = imageView.getContext();
            int screenWidth = AndroidUtil.getScreenDimention(context)[0];
            Resources resources = context.getResources();
            int contrainerMargeV2 = resources.getDimensionPixelSize(R.dimen.ele_exp_core_photo_view_marge) * 2;
            int itemMargeV2 = resources.getDimensionPixelSize(R.dimen.ele_exp_core_photo_view_item_marge) * (MAX_PHOTO_NUM * 2);
            int imageViewSize = (screenWidth - contrainerMargeV2 - itemMargeV2) / MAX_PHOTO_NUM;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = imageViewSize;
            params.height = imageViewSize;
            imageView.setLayoutParams(params);
        }
    }


    /**
     * 添加图片回调
     *
     * @param result 图片选择结果
     */
    @ReceiveEvents(name = "ele.exp.core.ADD_ATTACHMENT_PICK_PHOTO")
    private void onPickPhotoResult(ExpActivityResult result) {
        // compareTo returns 0 only when the result comes from this view's own picker launch.
        if (mId.compareTo(result.getUuid()) == 0 && result.getData() != null) {
            new UpdatePhotoAsyncTask(result.getData()).execute();
        }
    }

    /**
     * 图片浏览，删除
     */
    @ReceiveEvents(name = "ele.exp.core.VIEW_IMAGE_DELETE")
    private void onViewDelete(ExpActivityResult result) {
        if (mId.compareTo(result.getUuid()) == 0 && result.getData() != null) {
            ImageConfig resutData = ImageViewerActivity.getImageData(result.getData());
            if (resutData != null) {
                List<Image> images = resutData.getImages();
                for (Image image : images) {
                    // Every image the viewer marks deleted is removed from the answer by URL.
                    if (image.getImageState() == ImageState.DELETED) {
                        deleteUserAnswerImageUrl(image.getUrl());
                    }
                }
                // A viewer that held four images means the list was full and the button was
                // missing; after a deletion the button is added back. For example, 4 images with 1
                // deleted leaves 3 and shows the button.
                if (images.size() == MAX_PHOTO_NUM) {
                    checkAddPhotoBtn();
                }
            }
        }
    }

    /**
     * Each upload status event refreshes the attachments against the current tasks.
     */
    @ReceiveEvents(name = "ele.exam.ON_CS_UPLOAD_TASK")
    private void onCsUploadTask() {
        updateAnswerAttachments();
    }


    /**
     * call compresses the picked images and onSuccess turns the compressed files into attachments,
     * upload tasks and photo views.
     */
    private class UpdatePhotoAsyncTask extends SafeAsyncTask<List<String>> {
        Intent intent;

        public UpdatePhotoAsyncTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public List<String> call() throws Exception {
            // With no selection extra, call returns null and onSuccess skips it.
            PhotoPickerResult photoResult = intent.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (photoResult == null) {
                return null;
            }
            final List<String> srcUrlList = photoResult.getPathList();
            final List<String> compressUrlList = new ArrayList<>();
            for (String srcUrl : srcUrlList) {
                // Targets 150 * 1024 = 153600 bytes; an image that gives an empty path is dropped.
                String compressUrl = CompressImageHelper.CompressImage(mContext, srcUrl, 150 * 1024);//图片压缩，150KB，
                if (!TextUtils.isEmpty(compressUrl)) {
                    compressUrlList.add(compressUrl);
                }
            }
            return compressUrlList;
        }

        @Override
        protected void onSuccess(List<String> compressUrlList) throws Exception {
            CsUploadParam csUploadParam = ExpCacheManager.getInstance().getCsUploadParam();
            // The size check runs once before the loop; the picker's max count keeps the selection
            // within the free slots.
            if (compressUrlList != null && !compressUrlList.isEmpty() && csUploadParam != null && mAnswerAttachmentList.size() < MAX_PHOTO_NUM) {
                CsContext csContext = new CsContext(csUploadParam.getSession(), csUploadParam.getPath());
                for (int i = 0; i < compressUrlList.size(); i++) {
                    String compressUrl = compressUrlList.get(i);
                    if (!TextUtils.isEmpty(compressUrl)) {
                        Ln.d("compressUrl:" + compressUrl);
                        UserAnswerAttachment userAnswerAttachment = new UserAnswerAttachment(compressUrl);
                        userAnswerAttachment.setAttachmentType("cs_image");
                        mAnswerAttachmentList.add(userAnswerAttachment);
                        // The answer is updated for each added photo, before its upload has an id.
                        mUserAnswer.putSerialExpand("attachments", mAnswerAttachmentList);

                        String questionId = ExpPaperManager.findQuizIdByIndex(mProblemContext.getQuizIndexByPosition(mQuizPosition));
                        // The key combines the loop index, the cached paper answer id, the
                        // question id and the compressed path, so each upload task gets its own
                        // key.
                        String taskKey = createCsKey(i, ExpCacheManager.getInstance().getUserPaperAnswerId(), questionId, compressUrl);
                        Ln.d("taskKey:" + taskKey);
                        CsWrapperManager.putUploadTask(csContext, taskKey, compressUrl);

                        clearFailedMessage();

                        // Shown as uploading; its result arrives later through onCsUploadTask.
                        updatePhotoView(compressUrl, false, true);
                    }
                }
                // Re-adds the button last, or leaves it out once four photos exist.
                checkAddPhotoBtn();//增加添加图片按钮
            }
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            super.onThrowable(t);
        }
    }
}

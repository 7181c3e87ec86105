/*
 * Loads the in-video exercise questions on first play, draws a marker button for each question
 * time along a strip above the seek bar, and opens an exercise when playback reaches or seeks to a
 * question time, or when a marker is tapped. onAppStart must run first, because it stores the
 * resource, course info and targetId that the first-play fetch and onStartExercise use. The fetch
 * builds mVideoExercise and hands it to VideoExercisePlayer, whose hasQuestionAtTime and
 * findFirstUndoQuestion drive enterQuestion. Completion, quit and the paper-exited notification
 * from ExerciseManager each resume playback.
 */
package com.nd.hy.android.elearning.view.resource.video.plugin;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.manager.EleExerciseManager;
import com.nd.hy.android.elearning.data.model.LastAnswer;
import com.nd.hy.android.elearning.data.model.QuestionId;
import com.nd.hy.android.elearning.data.model.VideoInfoWrapper;
import com.nd.hy.android.elearning.listener.OnVideoExerciseCompleteListener;
import com.nd.hy.android.elearning.util.SchedulerUtil;
import com.nd.hy.android.elearning.view.exercise.resource.exercise.VideoExerciseModuleImpl;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.view.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.NotificationService;
import com.nd.hy.android.video.core.model.Video;
import com.nd.hy.android.video.exercise.VideoExerciseNotification;
import com.nd.hy.android.video.exercise.VideoExercisePlayer;
import com.nd.hy.android.video.exercise.listener.OnExerciseListener;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.NotifyStatus;
import com.nd.up91.module.exercise.view.callback.NotifyCallback;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class VideoExercisePlugin extends VideoPlugin implements View.OnClickListener,
        OnExerciseListener, OnVideoExerciseCompleteListener, NotifyCallback {
    private static final String TAG = "VideoExercisePlugin";
    private RelativeLayout mRlExercise;
    private PlatformResource resource;

    private PlatformCourseInfo courseInfo;
    private VideoExerciseModuleImpl videoExerciseModule;
    private VideoQuestion videoQuestion;

    /**
     * Read from the resource's "targetId" extra, and set only when both resource and course info
     * were found in the arguments.
     */
    private String targetId;
    /**
     * Set from the fetched video info and passed to each exercise module, so it stays null until
     * the first-play request returns.
     */
    private String serialId;

    /**
     * Makes sure the question list is requested only once per plugin instance.
     */
    private boolean mIsFirstPlay = true;
    /**
     * Stays null until the fetch returns, so building the markers does nothing before then.
     */
    private VideoExercise mVideoExercise;

    public VideoExercisePlugin(PluginContext pContext, PluginEntry pPluginEntry) {
        super(pContext, pPluginEntry);
        // Creates the notification service for this app id, which enterQuestion, onClick and
        // onStopExercise later look up.
        VideoExerciseNotification.newInstance(getAppId());
        // Registers this plugin with ExerciseManager so onNotify receives the paper status events.
        ExerciseManager.INSTANCE.regiestStateNotify(this);
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        Bundle b = getVideoPlayer().getArguments();

        if (b != null) {
            resource = (PlatformResource) b.getSerializable(PlatformResource.class.getSimpleName());
            courseInfo = (PlatformCourseInfo) b.getSerializable(PlatformCourseInfo.class.getSimpleName());

            if (resource != null && courseInfo != null) {
                targetId = (String) resource.getExData().get("targetId");
            }

        }


    }


    @Override
    public void onCreated() {
        super.onCreated();

        mRlExercise = (RelativeLayout) findViewById(R.id.rl_exercise);

        // The build is posted rather than run now, so it happens after the current layout pass. If
        // the strip still has zero width, or data or length are missing, it returns without
        // markers, and the later onVideoPlayStart or fetch callback draws them.
        mRlExercise.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    buildExerciseQuestionsViews();
                } catch (Exception e) {

                }
            }
        }, 5l);
    }

    /**
     * This is called from three places: the posted runnable, onVideoPlayStart and the fetch
     * callback. Whichever call finds data, video length and strip width all present draws the
     * markers.
     */
    private void buildExerciseQuestionsViews() {

        if (mRlExercise == null || mVideoExercise == null) {
            return;
        }

        // Clears any earlier markers so repeated builds don't stack duplicates.
        mRlExercise.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        List<VideoQuestion> videoQuestionList = mVideoExercise.getVideoQuestions();

        // The length is divided by 1000 to match the unit of the question times. A zero result
        // would make the position division below fail, so the build stops there.
        int length = (int) (getLength() / 1000);

        if (length == 0) {
            Log.d(TAG, "video length == 0");
            return;
        }

        if (mRlExercise.getWidth() == 0) {
            Log.d(TAG, "mRlExercise length == 0");
            return;
        }

        int paddingValue = getSeekBarPaddingValue();
        // The usable track is the strip width minus the seek bar padding on both sides.
        int width = mRlExercise.getWidth() - paddingValue * 2;

        for (int i = 0; i < videoQuestionList.size(); ++i) {
            VideoQuestion videoQuestion = videoQuestionList.get(i);

            ImageButton imageView = (ImageButton) layoutInflater
                    .inflate(R.layout.video_exercise_question, null);
            // The marker is offset in proportion to the question time, using integer maths. For
            // example, with a strip of 1016 px, 8 px padding, a length of 200 and a question at
            // 50: width is 1000, 50*1000/200 = 250, plus 8 gives 258.
            int nX = (videoQuestion.getQuestionInTime() * width / length);
            nX += paddingValue;
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // setMarginStart exists from API 17, which added RTL layout support. Older versions
            // fall back to a plain left margin.
            if (Build.VERSION.SDK_INT >= 17) {
                rlp.setMarginStart(nX);
            } else {
                rlp.setMargins(nX, 0, 0, 0);
            }
            // onClick reads the question back from this tag.
            imageView.setTag(videoQuestion);
            mRlExercise.addView(imageView, rlp);
            imageView.setOnClickListener(this);
            Log.d(TAG, " x = " + nX + " length = " + length + " time = " + videoQuestion.getQuestionInTime() + " width = " + mRlExercise.getWidth());
        }
    }

    /**
     * Converts an 8 dp padding into pixels; at density 2.0 this gives 16 px. It returns 0 when
     * there is no context.
     */
    protected int getSeekBarPaddingValue() {
        final int fPadding = 8;
        int nPadding = 0;

        if (getContext() != null) {
            float fDensity = getContext().getResources().getDisplayMetrics().density;
            nPadding = (int) (fPadding * fDensity);
        }
        return nPadding;
    }

    @Override
    public void onVideoPlayStart() {
        super.onVideoPlayStart();
        buildExerciseQuestionsViews();
    }

    @Override
    public boolean onBeforeVideoPlay(Video video, long time) {
        boolean playAnswer = false;

        if (mIsFirstPlay) {
            mIsFirstPlay = false;

            // The flag is cleared before the request, so the fetch runs only once even if it
            // fails.
            EleExerciseManager.getInstance()
                    .getOldClientApi()
                    .getVideoUrl(ElearningDataModule.PLATFORM.getProjectId(), targetId, courseInfo.getCourseId(), resource.getResourceId())
                    .compose(SchedulerUtil.<VideoInfoWrapper>getIoTransformer())
                    .subscribe(new Action1<VideoInfoWrapper>() {
                        @Override
                        public void call(VideoInfoWrapper videoInfoWrapper) {
                            serialId = videoInfoWrapper.getSerialId();
                            mVideoExercise = new VideoExercise();
                            List<LastAnswer> lastAnswers = videoInfoWrapper.getLastAnswers();
                            List<Integer> hasDoneList = new ArrayList<>();
                            if (lastAnswers != null) {
                                for (LastAnswer lastAnswer : lastAnswers) {
                                    hasDoneList.add(Integer.valueOf(lastAnswer.getQuestionId()));
                                }
                            }


                            // A time point counts as answered only when every question id at that
                            // point is in the last answers. For example, ids [3, 4] with done list
                            // [3] gives false. A point with no ids stays true.
                            for (QuestionId questionIdEntry : videoInfoWrapper.getQuestionList()) {
                                VideoQuestion videoQuestion = new VideoQuestion();
                                videoQuestion.setQuestionInTime(questionIdEntry.getQuestionIdTime());
                                boolean isAnswered = true;
                                for (int questionId : questionIdEntry.getQuestionIds()) {
                                    videoQuestion.addQuestionId(questionId);
                                    if (!hasDoneList.contains(questionId)) {
                                        isAnswered = false;
                                    }
                                }
                                videoQuestion.setIsAnswered(isAnswered);

                                mVideoExercise.addVideoQuestions(videoQuestion);
                            }
                            // Gives the exercise data to the shared player for this app id, so the
                            // time checks in enterQuestion can find it.
                            VideoExercisePlayer.get(getAppId()).setVideoExercise(mVideoExercise);
                            buildExerciseQuestionsViews();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }

        // playAnswer is never changed, so this always returns false.
        return playAnswer;
    }

    @Override
    public boolean onBeforeVideoSeek(long time) {
        return enterQuestion(time);
    }

    @Override
    public void onVideoPositionChanged() {
        super.onVideoPositionChanged();
        enterQuestion(getTime());
    }

    /**
     * Divides the position by 1000 before the time check, so 125400 becomes 125. It then notifies
     * entry into the first question not yet done. Only onBeforeVideoSeek uses the returned flag;
     * onVideoPositionChanged ignores it.
     */
    private boolean enterQuestion(long nTime) {

        boolean result = false;

        if (VideoExercisePlayer.get(getAppId()).hasQuestionAtTime(nTime / 1000)) {
            VideoQuestion videoQuestion = VideoExercisePlayer.get(getAppId()).findFirstUndoQuestion();
            result = VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion(videoQuestion, false);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        //选择题目前先结束工具栏操作
        NotificationService.get(getAppId()).onToolBarActionEnd();
        VideoQuestion videoQuestion = (VideoQuestion) v.getTag();
        int nPosition[] = new int[2];

        v.getLocationOnScreen(nPosition);

        // The popup's vertical anchor is the app height minus the toolbar height. For example,
        // 1080 - 120 = 960, the toolbar's top edge. The x value is the marker's left edge on
        // screen.
        int nHeight = getVideoPlayer().getToolBar().getHeight();

        int nScreenHeight = getAppHeight();

        int ny = nScreenHeight - nHeight;

        VideoExerciseNotification.getNotificationService(getAppId()).onQuestionPick(videoQuestion, nPosition[0], ny);
    }

    @Override
    public void onAppDestroy() {
        super.onAppDestroy();
        // Closes the exercise player for this app id and stops its receiver.
        VideoExercisePlayer.get(getAppId()).close(getAppId());
        VideoExercisePlayer.get(getAppId()).stopExerciseReceiver();
    }


    @Override
    public void onStartExercise(VideoQuestion videoQuestion, Mode mode) {
        // Kept so onExerciseComplete can mark this same question as answered.
        this.videoQuestion = videoQuestion;
        // The last argument is true only in DO mode. The module becomes both scene arguments for
        // ExerciseManager and the source of the complete and quit callbacks on this plugin.
        videoExerciseModule = new VideoExerciseModuleImpl(isFullScreen(),
                targetId, courseInfo.getCourseId(), serialId, videoQuestion.getQuestionIds(), mode == Mode.DO);
        videoExerciseModule.setListener(this);
        ExerciseManager.INSTANCE.setExerciseScene(videoExerciseModule, videoExerciseModule);
        switch (mode) {
            case DO:
                ExerciseManager.INSTANCE.startExercise(getContext());
                break;
            case View:
                ExerciseManager.INSTANCE.checkExercise(getContext());
                break;
        }


    }

    @Override
    public void onStopExercise(VideoQuestion videoQuestion) {
        // Once answered, playback resumes. Otherwise the question is entered again, so the viewer
        // returns to it.
        if (videoQuestion.isIsAnswered()) {
            play();
        } else {
            VideoExerciseNotification.getNotificationService(getAppId()).onEnterQuestion(videoQuestion, videoQuestion.isIsAnswered());
        }
    }

    @Override
    public void onExerciseComplete() {
        if (videoQuestion != null) {
            videoQuestion.setIsAnswered(true);
        }
    }

    @Override
    public void onExerciseQuit() {
        play();
    }

    @Override
    public void onNotify(NotifyStatus nIndex, final Bundle bundle) {
        // Only the paper-exited status resumes playback; every other status is ignored.
        if (nIndex == NotifyStatus.PAPER_EXITED) {
            play();
        }
    }
}

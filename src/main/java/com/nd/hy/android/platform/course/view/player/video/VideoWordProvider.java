/*
 * Loads the exercise questions linked to a video and hands them to the exercise player as one
 * VideoExercise. Each word relation becomes a single VideoQuestion that carries all of its
 * question ids and is timed at the relation's duration.
 */
package com.nd.hy.android.platform.course.view.player.video;

import android.util.Log;

import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.model.WordRelation;
import com.nd.hy.android.platform.course.view.player.provider.ResourceProvider;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.List;

import rx.functions.Action1;

public class VideoWordProvider extends VideoExerciseProvider{

    String mWordId;
    ResourceProvider mResourceProvider;

    public VideoWordProvider(ResourceProvider dataLayer, String wrodId) {
        mWordId = wrodId;
        mResourceProvider = dataLayer;
    }

    @Override
    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
        queryVideoWord(onVideoExerciseLoadListener);
    }

    private void queryVideoWord(final OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
        mResourceProvider.getDataLayer().getResourceService().queryVideoWord(mResourceProvider.getPlatformResource().getResourceId()).subscribe(new Action1<VideoWord>() {
            @Override
            public void call(VideoWord videoWord) {
                if(videoWord != null) {
                    List<WordRelation> wordRelationList = videoWord.getWordRelations();
                    // A null result or an empty relation list ends here without calling the
                    // listener.
                    if(wordRelationList != null && wordRelationList.size() > 0) {
                        VideoExercise videoExercise = new VideoExercise();
                        for(int i = 0; i < wordRelationList.size(); i++) {
                            WordRelation wordRelation = wordRelationList.get(i);
                            VideoQuestion videoQuestion = new VideoQuestion();
                            for(Integer questionId : wordRelation.getQuestionIds()) {
                                videoQuestion.addQuestionId(questionId);
                            }
                            videoQuestion.setQuestionInTime(wordRelation.getDuration());
                            // Every question built here is marked as answered.
                            videoQuestion.setIsAnswered(true);
                            videoExercise.addVideoQuestions(videoQuestion);
                        }

                        onVideoExerciseLoadListener.onLoadComplete(videoExercise);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, and the listener is never notified of them.
                Log.v(VideoWordProvider.class.getSimpleName(), throwable.getMessage());
            }
        });
    }
}

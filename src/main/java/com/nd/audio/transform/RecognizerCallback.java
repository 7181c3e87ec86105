/*
 * Receives recognizer callbacks and republishes them. Each parsed partial text is appended to the
 * shared builder and emitted on the subject; the last result completes the subject and saves the
 * whole text. The field named audioPath holds the md5 passed in by recognizeSpeech, and that value
 * is the key the result is stored under.
 */
package com.nd.audio.transform;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.nd.sdp.imapp.fix.Hack;

import rx.subjects.PublishSubject;

class RecognizerCallback implements RecognizerListener {
        final AudioTranManager manager;
        final PublishSubject subject;
        final StringBuilder builder;
        final Context context;
        final String audioPath;
        final TargetLanguage language;
        RecognizerCallback(AudioTranManager manager,PublishSubject subject,StringBuilder builder,Context context,String audioPath,TargetLanguage language){
            this.manager = manager;
            this.subject = subject;
            this.builder = builder;
            this.context = context;
            this.audioPath = audioPath;
            this.language = language;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            final String result = manager.parseResult(recognizerResult.getResultString());
            builder.append(result);
            subject.onNext(result);
            // The flag marks the last result; only then is the accumulated text, for example "he"
            // + "llo" = "hello", saved for later lookups.
            if(b){
                subject.onCompleted();
                manager.saveAudioResult(context,audioPath,builder.toString(), language);
            }
        }

        @Override
        public void onError(SpeechError speechError) {
            // A recognition error terminates the subject, which ends the merged stream returned by
            // recognizeSpeech with that error.
            subject.onError(speechError);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    }

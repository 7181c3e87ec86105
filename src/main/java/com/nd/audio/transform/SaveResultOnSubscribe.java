/*
 * Stores a finished transcription with its key and language code through AudioSdkDBUtils, emitting
 * no items and completing whether or not the save succeeds.
 */
package com.nd.audio.transform;

import android.content.Context;

import com.nd.audio.transform.db.AudioSdkDBUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;

class SaveResultOnSubscribe implements Observable.OnSubscribe<Void> {
        final AudioTranManager manager;
        final Context context;
        final String audioPath;
        final String resultText;
        final TargetLanguage language;
        SaveResultOnSubscribe(AudioTranManager manager,Context context,String audioPath,String resultText,TargetLanguage language){
            this.manager = manager;
            this.context = context;
            this.audioPath = audioPath;
            this.resultText = resultText;
            this.language = language;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(Subscriber<? super Void> subscriber) {
            try {
                // Errors are printed rather than passed to onError because saveAudioResult
                // subscribes without an error handler. The stored language code is what
                // CacheLookupOnSubscribe matches later.
                AudioSdkDBUtils.saveResult(context, audioPath, resultText, language.getLan());
            }
            catch (Exception e){
                e.printStackTrace();
            }
            finally {
                //需要保证一定可以执行到onCompleted()方法
                subscriber.onCompleted();
            }
        }
    }

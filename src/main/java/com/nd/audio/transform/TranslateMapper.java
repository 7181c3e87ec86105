/*
 * Chooses between cached and fresh text for the pair from CacheLookupOnSubscribe: a non-empty
 * first value is emitted as it is, otherwise recognition runs with the md5 in the second value as
 * the save key.
 */
package com.nd.audio.transform;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

class TranslateMapper implements Func1<Pair<String,String>,Observable<String>> {
        final AudioTranManager manager;
        final Context context;
        final String audioPath;
        final TargetLanguage language;
        TranslateMapper(AudioTranManager manager,Context context,String audioPath,TargetLanguage language){
            this.manager = manager;
            this.context = context;
            this.audioPath = audioPath;
            this.language = language;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Observable<String> call(Pair<String, String> pair) {
            // An empty stored string counts as a miss just like null, so it triggers recognition
            // again. A null md5 still leads to recognition, but the result is then not saved.
            return TextUtils.isEmpty(pair.first) ? manager.recognizeSpeech(context,audioPath,pair.second, language) : Observable.just(
                    pair.first);
        }
    }

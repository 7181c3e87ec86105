/*
 * Hashes the audio file and looks up a stored transcription for that hash. It emits exactly one
 * Pair of (cached text or null, md5 or null) and then completes.
 */
package com.nd.audio.transform;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.audio.transform.bean.Audio2TextResult;
import com.nd.audio.transform.common.MD5Utils;
import com.nd.audio.transform.db.AudioSdkDBUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;

class CacheLookupOnSubscribe implements Observable.OnSubscribe<Pair<String, String>> {
    final AudioTranManager manager;
    final String audioPath;
    final Context context;
    final TargetLanguage language;
    CacheLookupOnSubscribe(AudioTranManager manager,String audioPath,Context context,TargetLanguage language){
        this.manager = manager;
        this.audioPath = audioPath;
        this.context = context;
        this.language = language;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void call(Subscriber<? super Pair<String, String>> subscriber) {
        String md5 = null;
        Audio2TextResult result = null;
        String resultText = null;
        try {
            // A hashing failure is only printed and leaves md5 null, which skips the lookup and
            // later prevents saving.
            md5 = MD5Utils.getFileMd5(audioPath);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(md5)) {
            result = AudioSdkDBUtils.findResult(context,md5);
            // A record in another language counts as a miss: a stored zh_cn result requested as EN
            // yields null text, so recognition runs again.
            if(result != null && language.getLan().equals(result.getLanguage())) {
                resultText = result.getResult();
            }
        }
        subscriber.onNext(Pair.create(resultText, md5));
        subscriber.onCompleted();
    }
}

/*
 * Turns an audio file into text for an IView. startTranslate shows the converting state, cancels
 * any earlier run and clears the shared resultBuilder. It then picks ZH or EN and subscribes to
 * the observable from AudioTranManager. Each non-empty chunk is appended, and the full accumulated
 * text goes to the view. Errors become a single message string. quit() cancels the subscription.
 */
package com.nd.audio.transform.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.cloud.SpeechError;
import com.nd.audio.transform.AudioTranManager;
import com.nd.audio.transform.R;
import com.nd.audio.transform.TargetLanguage;
import com.nd.audio.transform.presenter.IAudioToTextPresenter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import rx.Subscriber;
import rx.Subscription;

public class AudioToTextPresenterImpl implements IAudioToTextPresenter {

    /**
     * Holds the text of the current run; cleared when startTranslate begins a new run.
     */
    StringBuilder resultBuilder = new StringBuilder();
    IView view;
    private Subscription subscription;

    public AudioToTextPresenterImpl(IView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void quit() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void startTranslate(String path, String md5) {
        if (view != null) {
            view.onConvertBegin();
        }

        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Clears the builder so that a new run does not append to the previous run's text.
        resultBuilder.setLength(0);

        TargetLanguage language = TargetLanguage.ZH;

        // An accept-language of "en-US" selects EN. Any other value, such as "zh-CN", keeps ZH.
        if (ClientResourceUtils.getAppMafAcceptLanguage().startsWith("en")) {
            language = TargetLanguage.EN;
        }

        subscription = AudioTranManager.getInstance().getTranslateObservable(view.getContext(), path,language)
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
                        if (e instanceof SpeechError) {
                            // Error code 10118 is shown with the no-data string. Any other
                            // SpeechError shows its plain description.
                            if(((SpeechError) e).getErrorCode() == 10118){
                                view.onConvertError(view.getContext().getString(R.string.audio_sdk_audio_no_data_failed));
                            }else{
                                view.onConvertError(((SpeechError) e).getPlainDescription(true));
                            }

                        } else {
                            String msg = e.getMessage();
                            // Falls back to the generic failure string when the exception carries
                            // no message.
                            if (TextUtils.isEmpty(msg)) {
                                msg = view.getContext().getString(R.string.audio_sdk_audio_to_text_failed);
                            }
                            view.onConvertError(msg);
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // Skipping empty chunks avoids pushing an empty accumulated text, which
                        // the activity would display as a no-data failure.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }

                        resultBuilder.append(s);
                        // Sends the whole text so far, not just the chunk: for chunks "Hel" and
                        // "lo" the view receives "Hel" and then "Hello".
                        showResult(resultBuilder.toString());
                    }
                });
    }

    final void showResult(String s) {
        if (view != null) {
            view.onConvertResult(s);
        }
    }
}

/*
 * Drives one recognition session: it starts the recognizer with the callback listener, converts
 * and reads the audio, writes it in 1024-byte chunks and stops listening. It emits no items,
 * because the text arrives through the listener, so this observable only signals completion or an
 * error.
 */
package com.nd.audio.transform;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

class RecognizeOnSubscribe implements Observable.OnSubscribe<String> {
        final AudioTranManager manager;
        final SpeechRecognizer recognizer;
        final RecognizerListener listener;
        final String audioPath;
        RecognizeOnSubscribe(AudioTranManager manager,SpeechRecognizer recognizer,RecognizerListener listener,String audioPath){
            this.manager = manager;
            this.recognizer = recognizer;
            this.listener = listener;
            this.audioPath = audioPath;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            try {
                // Listening must start before any audio is written; a non-zero code ends in
                // onError, and the file is then neither converted nor read.
                final int code = recognizer.startListening(listener);
                // 0 表示开始监听成功
                if(code != 0){
                    subscriber.onError(new Throwable("error code " + code));
                }
                else{
                    final String path = manager.convertToWav(audioPath);
                    byte[] audioData = null;
                    try {
                        audioData = manager.readFileBytes(path);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    // A readFileBytes failure is only printed and leaves audioData null; the
                    // started session is cancelled before the error is reported.
                    if(audioData == null){
                        recognizer.cancel();
                        final String errorMsg = "audioData is null";
                        subscriber.onError(new Throwable(errorMsg));
                        return;
                    }

                    // Example: 2500 bytes give two full writes at offsets 0 and 1024, then a last
                    // write of 452 bytes at 2048. A file under 1024 bytes, an empty one included,
                    // goes in one write.
                    int index = 0;
                    final int mLength = 1024;
                    if(audioData.length/mLength == 0){
                        recognizer.writeAudio(audioData,0,audioData.length);
                    }
                    else{
                        for (int i = 0; i < audioData.length / mLength; i++) {
                            recognizer.writeAudio(audioData, index, mLength);
                            index = index + mLength;
                        }
                        if (audioData.length - index > 0) {
                            recognizer.writeAudio(audioData, index, audioData.length - index);
                        }
                    }
                    // stopListening marks the end of input, after which the recognizer delivers
                    // its final result to the listener.
                    recognizer.stopListening();
                    subscriber.onCompleted();
                }
            }
            catch (Exception e){
                // Exceptions from the recognizer calls, conversion or reading reach onError
                // instead of escaping call.
                subscriber.onError(e);
            }
        }
    }

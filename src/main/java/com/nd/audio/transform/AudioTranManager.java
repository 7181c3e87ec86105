/*
 * Turns an audio file into text with the iFlytek recognizer, caching results by the file's MD5 and
 * language. getTranslateObservable chains the pieces: CacheLookupOnSubscribe hashes the file and
 * queries the database on an IO thread, and TranslateMapper either returns the cached text or
 * calls recognizeSpeech. recognizeSpeech feeds the audio through RecognizeOnSubscribe (convert to
 * WAV, read the bytes, write them in chunks). Meanwhile RecognizerCallback pushes each partial
 * text into a subject and, on the final result, stores the full text through saveAudioResult. The
 * package-private helpers are called by those classes, each of which holds this singleton.
 */
package com.nd.audio.transform;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.nd.audio.transform.activity.AudioToTextActivity;
import com.nd.media.amr.Amr2WavDecoder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public final class AudioTranManager {
    /**
     * Eagerly created singleton; the manager has no fields of its own, so every caller shares it.
     */
    private static AudioTranManager instance = new AudioTranManager();

    public static AudioTranManager getInstance(){
        return instance;
    }

    private AudioTranManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 处理音频文件，转为文字
     * @param context
     * @param audioPath
     * @return
     */
    public Observable<String> getTranslateObservable(final Context context, final String audioPath, final TargetLanguage language){
        // Each subscription reruns the hash and the lookup. The flatMap runs on the IO thread that
        // emitted the pair, so recognizeSpeech is also invoked there; only delivery to the
        // subscriber moves to the main thread.
        return Observable.create(new CacheLookupOnSubscribe(this,audioPath,context, language))
                         .subscribeOn(Schedulers.io()).flatMap(new TranslateMapper(this,context,audioPath, language))
                         .observeOn(AndroidSchedulers.mainThread());
    }

    public void startAudioToTextActivity(Context context,String audioPath){
        AudioToTextActivity.start(context, audioPath, null);
    }

    /**
     * Concatenates the first candidate word of every entry in the "ws" array. For example, entries
     * whose first cw items have w values "he" and "llo" yield "hello". A parsing exception is
     * printed and the text built so far is returned, so malformed input gives an empty or partial
     * string rather than an error.
     */
    final String parseResult(String jsonResult){
        StringBuffer stringBuffer = new StringBuffer();
        try {
            final JSONTokener jsonTokener = new JSONTokener(jsonResult);
            final JSONObject obj = new JSONObject(jsonTokener);
            final JSONArray array = obj.getJSONArray("ws");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject object = array.getJSONObject(i);
                final JSONArray array1 = object.getJSONArray("cw");
                final JSONObject object1 = array1.getJSONObject(0);
                final String result = object1.getString("w");
                stringBuffer.append(result);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return stringBuffer.toString();
    }

    /**
     * 读取录音文件的字节
     * @param fileName
     * @return
     * @throws IOException
     */
    final byte[] readFileBytes(String fileName) throws IOException {
        // Reads the whole file into memory in 1024-byte reads and then deletes it, so the path is
        // gone afterwards. When convertToWav returned the input path unchanged, that input file is
        // the one deleted.
        final File file = new File(fileName);
        final FileInputStream fis = new FileInputStream(file);
        final ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        byte[] cache = new byte[1024];
        int nRead = 0;
        while ((nRead = fis.read(cache)) != -1) {
            bos.write(cache, 0, nRead);
        }
        fis.close();
        bos.close();

        if (file != null && file.exists()) {
            file.delete();
        }

        return bos.toByteArray();
    }

    /**
     * 转wav格式文件
     * @param audioFile AMR音频文件地址
     */
    final String convertToWav(String audioFile) {
        // The suffix check ignores case, so a path ending in .WAV is returned unchanged and not
        // decoded; any other suffix is handed to the AMR decoder.
        if(!audioFile.toLowerCase().endsWith(".wav")){
            final File srcfile = new File(audioFile);
            // The output file is named after System.currentTimeMillis() under external storage, so
            // two conversions in the same millisecond share one file.
            final File tagFile = new File(Environment.getExternalStorageDirectory() + File.separator
                                          + System.currentTimeMillis() + ".wav");
            if (tagFile.exists()) {
                tagFile.delete();
            }
            try {
                // A failure to create the file is only printed; decoding still runs against the
                // path.
                tagFile.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            Amr2WavDecoder.convert(srcfile.getPath(),tagFile.getPath());
            return tagFile.getPath();
        }
        return audioFile;
    }

    /**
     * md5 is the cache key handed on to RecognizerCallback; a new recognizer is created on every
     * call.
     */
    final Observable<String> recognizeSpeech(final Context context,
                                       final String audioPath,
                                       final String md5,
                                       final TargetLanguage language){
        //1.创建SpeechUtility.java，进行初始化。
        LogInitListener initListener = new LogInitListener(this);
        SpeechUtility.createUtility(context, "appid="+ "YOUR_IFLYTEK_APP_ID");
        //2.使用SpeechRecognizer对象，可根据回调消息自定义界面；
        SpeechRecognizer mRecognizer= SpeechRecognizer.createRecognizer(context, initListener);
        //3.设置识别参数
        mRecognizer.setParameter("audio_source","-1");
        mRecognizer.setParameter("vad_eos","10000");
        // The recognizer is told the written audio has a rate of 8000 Hz, whatever the source file
        // is.
        mRecognizer.setParameter("sample_rate", "8000");
        // This language code is also stored with the result and compared by CacheLookupOnSubscribe
        // on later lookups.
        mRecognizer.setParameter("language",language.getLan());

        // The builder is shared with RecognizerCallback, which appends every partial result to it
        // so the full text can be saved.
        final StringBuilder builder = new StringBuilder();
        final PublishSubject<String> recognizeSubject = PublishSubject.create();
        final RecognizerListener listener = new RecognizerCallback(this,recognizeSubject,builder,
                                                                   context,md5, language);
        // The feeding observable emits no text and only completes or fails; all text comes from
        // the subject. The merged stream completes once both have completed, that is, after the
        // audio was written and the final result arrived.
        return Observable.merge(Observable.create(new RecognizeOnSubscribe(this,mRecognizer,
                                                                               listener, audioPath)).subscribeOn(
                Schedulers.io()),recognizeSubject);

    }

    final void saveAudioResult(Context context,String audioPath,String audioResult,TargetLanguage language){
        // An empty key means hashing failed, so nothing is stored. The save runs on an IO thread
        // and the caller does not wait for it.
        if(!TextUtils.isEmpty(audioPath)) {
            Observable.create(new SaveResultOnSubscribe(this,context,audioPath,audioResult, language))
                      .subscribeOn(Schedulers.io()).subscribe();
        }
    }

}

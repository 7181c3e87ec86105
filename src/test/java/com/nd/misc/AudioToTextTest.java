/*
 * Drives the speech-to-text screen under Robolectric. Each test writes a small audio file whose
 * text content gives it a distinct MD5, then opens the screen with that file's path. When a result
 * was stored beforehand under that MD5 and the app's language, the screen shows it. Without one,
 * the screen shows its failure view. Because the screen fills its views asynchronously, waitFor
 * polls the main looper until the expected view appears. The last test checks that the screen is
 * on StackManager's activity stack from creation until it is destroyed.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.audio.transform.R;
import com.nd.audio.transform.TargetLanguage;
import com.nd.audio.transform.activity.AudioToTextActivity;
import com.nd.audio.transform.common.MD5Utils;
import com.nd.audio.transform.db.AudioSdkDBUtils;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import utils.StackManager;

/**
 * The speech-to-text screen shows the text kept for an audio file, and an error when the
 * recogniser gives none.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioToTextTest {

    /**
     * Writes the given text into the app cache dir. The text only has to differ between files so
     * that each file's MD5 key differs.
     */
    private static File audioFile(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Polls at most 100 times with 20 ms sleeps, about 2 seconds, idling the main looper each time
     * so that posted UI work runs. On timeout it simply returns, and the caller's visibility
     * assertion then fails.
     */
    private static void waitFor(AudioToTextActivity activity, int viewId) throws InterruptedException {
        for (int i = 0; i < 100 && activity.findViewById(viewId).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void keptTextIsShown() throws Exception {
        File audio = audioFile("a.wav", "voice of the test");
        // The language is chosen from the app's accept-language, so the stored result is under the
        // language the screen looks up; a mismatch would leave the screen showing its failure
        // view.
        TargetLanguage language = ClientResourceUtils.getAppMafAcceptLanguage().startsWith("en")
                ? TargetLanguage.EN : TargetLanguage.ZH;
        // Results are keyed by the file's MD5, so the screen finds this text from the path alone.
        AudioSdkDBUtils.saveResult(RuntimeEnvironment.getApplication(), MD5Utils.getFileMd5(audio.getPath()),
                "hello from the test", language.getLan());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioToTextActivity.class)
                .putExtra(AudioToTextActivity.KEY_AUDIO_PATH, audio.getPath());
        // setup() runs create, start and resume, which starts the lookup.
        AudioToTextActivity activity = Robolectric.buildActivity(AudioToTextActivity.class, intent).setup().get();
        waitFor(activity, R.id.tv_audio_translate_content);

        TextView content = (TextView) activity.findViewById(R.id.tv_audio_translate_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("hello from the test", content.getText().toString());
    }

    @Test
    public void unrecognisedAudioShowsError() throws Exception {
        // No result is stored for this file, so the screen has to fall back to recognition, which
        // the test expects to fail.
        File audio = audioFile("b.wav", "unknown voice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioToTextActivity.class)
                .putExtra(AudioToTextActivity.KEY_AUDIO_PATH, audio.getPath());
        AudioToTextActivity activity = Robolectric.buildActivity(AudioToTextActivity.class, intent).setup().get();
        waitFor(activity, R.id.tv_audio_convert_failed);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_audio_convert_failed).getVisibility());
        // On failure the content view stays INVISIBLE rather than showing an empty text.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_audio_translate_content).getVisibility());
    }

    /** Its base, {@link com.nd.audio.transform.common.BaseAudioCompatActivity}, keeps it on the stack. */
    @Test
    public void theScreenIsOnTheActivityStackWhileItLives() throws Exception {
        File audio = audioFile("c.wav", "stacked voice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioToTextActivity.class)
                .putExtra(AudioToTextActivity.KEY_AUDIO_PATH, audio.getPath());
        ActivityController<AudioToTextActivity> controller = Robolectric.buildActivity(AudioToTextActivity.class, intent)
                .setup();
        // After setup, this screen is the top of the stack.
        assertSame(controller.get(), StackManager.getTopActivity());
        // Going through pause and stop before destroy mirrors the real lifecycle; after destroy
        // the screen is no longer the top.
        controller.pause().stop().destroy();
        assertNotSame(controller.get(), StackManager.getTopActivity());
    }
}

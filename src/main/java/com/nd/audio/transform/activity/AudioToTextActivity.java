/*
 * Shows the text recognised from one audio file. start() packs the path and an optional MD5 into
 * an Intent. onCreate lays out the screen with its three panes hidden, reads those extras and
 * hands them to the presenter. The presenter then drives the callbacks onConvertBegin,
 * onConvertResult and onConvertError, and each callback makes exactly one of three panes visible:
 * the converting layout, the content text or the failure text. Tapping the root, the failure text
 * or the cancel button closes the screen, and onDestroy tells the presenter to quit so no
 * callbacks arrive afterwards.
 */
package com.nd.audio.transform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.audio.transform.R;
import com.nd.audio.transform.common.BaseAudioCompatActivity;
import com.nd.audio.transform.presenter.IAudioToTextPresenter;
import com.nd.audio.transform.presenter.impl.AudioToTextPresenterImpl;
import com.nd.sdp.imapp.fix.Hack;

public class AudioToTextActivity extends BaseAudioCompatActivity implements View.OnClickListener, IAudioToTextPresenter.IView {

    /**
     * Intent extra keys shared between start() and readIntent().
     */
    public static final String KEY_AUDIO_PATH = "KEY_AUDIO_PATH";
    public static final String KEY_AUDIO_TO_TEXT_MD5 = "KEY_AUDIO_TO_TEXT_MD5";
    private String audioPath;
    private String audioMd5;
    private RelativeLayout convertingLayout;
    private TextView contentView;
    private TextView convertFailedView;
    private Button cancelButton;
    private IAudioToTextPresenter presenter;

    public AudioToTextActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns after only logging when the context is null or the path is empty, so no screen
     * opens. The MD5 extra is added only when it is non-empty, which leaves audioMd5 null in the
     * new activity.
     */
    public static void start(Context context, String audioPath, String md5) {
        if (context == null) {
            Log.e("AudioToTextActivity", "context = null");
            return;
        }

        if (TextUtils.isEmpty(audioPath)) {
            Log.e("AudioToTextActivity", "path 为空");
            return;
        }

        Intent intent = new Intent(context, AudioToTextActivity.class);
        intent.putExtra(KEY_AUDIO_PATH, audioPath);
        if (!TextUtils.isEmpty(md5)){
            intent.putExtra(KEY_AUDIO_TO_TEXT_MD5, md5);
        }

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context. Only the application context itself is detected here, by identity.
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_sdk_activity_voice_translate);
        // Views must exist before the presenter starts, because startTranslate calls
        // onConvertBegin straight away. readIntent must also run first so that audioPath is set
        // when the translation begins.
        initViews();
        readIntent();

        presenter = new AudioToTextPresenterImpl(this);
        presenter.init(this);
        presenter.startTranslate(audioPath, audioMd5);
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_audio_translate_content);
        convertFailedView = (TextView) findViewById(R.id.tv_audio_convert_failed);
        cancelButton = (Button) findViewById(R.id.audio_sdk_convert_cancel);
        convertingLayout = (RelativeLayout) findViewById(R.id.rl_converting);
        // All three panes stay hidden until the presenter reports its first state.
        convertingLayout.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        convertFailedView.setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_audio_translate_root).setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        convertFailedView.setOnClickListener(this);
    }

    /**
     * An empty path extra leaves audioPath null. The MD5 extra is stored exactly as received, even
     * when empty.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_AUDIO_PATH)) {
                String path = intent.getStringExtra(KEY_AUDIO_PATH);
                if (!TextUtils.isEmpty(path)) {
                    this.audioPath = path;
                }
            }

            if (intent.hasExtra(KEY_AUDIO_TO_TEXT_MD5)) {
                String md5 = intent.getStringExtra(KEY_AUDIO_TO_TEXT_MD5);
                this.audioMd5 = md5;
            }
        }
    }

    @Override
    public void onConvertBegin() {
        convertingLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        convertFailedView.setVisibility(View.INVISIBLE);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onConvertResult(String s) {
        // An empty result is shown as a failure with the no-data message rather than as blank
        // text.
        if (TextUtils.isEmpty(s)) {
            onConvertError(getString(R.string.audio_sdk_audio_no_data_failed));
        } else {
            contentView.setText(s);
            convertingLayout.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
            convertFailedView.setVisibility(View.INVISIBLE);
            // Lets long recognised text scroll inside the TextView.
            contentView.setMovementMethod(new ScrollingMovementMethod());
        }
    }

    @Override
    public void onConvertError(String error) {
        convertFailedView.setText(error);
        convertingLayout.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        convertFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Any of these three taps simply closes the screen; nothing else handles clicks.
        if (viewId == R.id.rl_audio_translate_root || viewId == R.id.tv_audio_convert_failed || viewId == R.id.audio_sdk_convert_cancel) {
            finish();
        }
    }

    /**
     * Shows a short toast through the application context. Does nothing when the context is null.
     */
    public void display(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void display(Context context, int strId) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), strId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the running subscription so that the presenter no longer calls back into the
        // destroyed views.
        presenter.quit();
    }
}

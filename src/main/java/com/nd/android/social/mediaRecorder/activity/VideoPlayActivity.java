/*
 * Plays a video whose path arrives in the "uri" intent extra: onCreate loads the layout and hands
 * the path to the VideoView, and playback starts only when the play button is tapped, which also
 * hides the button.
 */
package com.nd.android.social.mediaRecorder.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.VideoView;

import com.nd.android.social.mediaRecorder.R;

public class VideoPlayActivity extends FragmentActivity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorder_activity_play_video);
		videoView = (VideoView) findViewById(R.id.videoView);
		String url = getIntent().getStringExtra("uri");
		videoView.setVideoPath(url);
		
		findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				videoView.start();
			}
		});
	}
}

/*
 * Records a voice clip while the mic button is held and hands its path back to the calling
 * activity. onCreate builds an AudioRecorder over the app's audio directory, then reads
 * "auto_play": when it is false the touch listener is wired, and when it is true only the button
 * image and label are changed, with no recorder call made. In manual mode, ACTION_DOWN starts the
 * recorder and stamps the time, and ACTION_UP stops it. A clip shorter than MIN_DURATION is then
 * deleted; a longer one is returned under "RECORD_PATH" with RESULT_FIRST_USER and the activity
 * finishes. onDestroy releases the recorder.
 */
package com.sylaza.mobile.common.audio.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylaza.mobile.R;
import com.sylaza.mobile.common.audio.record.impl.AudioRecorder;
import com.sylaza.mobile.ui.helper.HintHelper;
import com.sylaza.mobile.util.DirectionUtil;
import com.sylaza.mobile.util.FileUtil;

import java.io.File;

public class AudioRecorderActivity extends Activity {

	private ImageButton micButton;

	private TextView textView;

	private AudioRecorder audioRecorder;

	private Intent result;

	/**
	 * Minimum press length in milliseconds; for example, a press from 1000 to 1700 gives 700,
	 * which is below 800, so the file is deleted.
	 */
	private long MIN_DURATION = 800;

	private boolean autoPlay;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_recorder);
		/*
		 * 常用变量以及组件初始化
		 */
		micButton = findViewById(R.id.micButton);
		textView = findViewById(R.id.recordLabel);
		//语音目录
		String audioPath = DirectionUtil.getInstance(this).getAudioDirection(true);
		audioRecorder = new AudioRecorder(audioPath);
		//自动播放还是手动播放
		autoPlay = getIntent().getBooleanExtra("auto_play", false);
		if (!autoPlay) {
			manualRecording();
		} else {
			autoRecording();
		}		
	}
	/**
	 * 自动录音
	 */
	private void autoRecording() {
		micButton.setImageResource(R.drawable.record_mic_press);
		textView.setText(getResources().getString(R.string.recording));
	}
	/**
	 * 手动录音
	 */
	private void manualRecording() {
		micButton.setOnTouchListener(new View.OnTouchListener() {
			// Holds the time of a successful ACTION_DOWN, which ACTION_UP subtracts from its own
			// stop time.
			private long start;
			// Set only after start() succeeds, so an ACTION_UP that follows a failed start is
			// ignored.
			private boolean started;

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					try {
						audioRecorder.start();
					} catch (Exception e) {
						error(e);
						HintHelper.tip(AudioRecorderActivity.this, "录音失败,请稍后再试!");
						// started stays false here, so the matching ACTION_UP skips the stop
						// branch.
						return false;
					}
					started = true;
					start = System.currentTimeMillis();
					micButton.setImageResource(R.drawable.record_mic_press);
					textView.setText(getResources().getString(R.string.recording));
				} else if (event.getAction() == MotionEvent.ACTION_UP && started) {
					// Cleared first so that a repeated ACTION_UP cannot stop the recorder twice.
					started = false;
					long stop = System.currentTimeMillis();
					try {
						audioRecorder.stop();
					} catch (Exception e) {
						error(e);
						// The file is not usable when stop fails: it is treated as too short
						stop = start;
					}
					micButton.setImageResource(R.drawable.record_mic_normal);
					textView.setText(getResources().getString(R.string.pressTip));
					File file = audioRecorder.getRecordFile();
					if ((stop - start) < MIN_DURATION) {
						FileUtil.deleteFile(file.getAbsolutePath());
						HintHelper.tip(AudioRecorderActivity.this, "时间太短了,再来一次吧!");
					} else {
						result = new Intent();
						result.putExtra("RECORD_PATH", file.getAbsolutePath());
						setResult(Activity.RESULT_FIRST_USER, result);
						finish();
					}
				}
				// Every event returns false, so the listener never consumes the touch.
				return false;
			}
		});
	}
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Exceptions from release are only printed, so the activity still finishes being
			// destroyed.
			audioRecorder.release();
		} catch (Exception e) {
			error(e);
		}
	}

	private void error(Exception e) {
		e.printStackTrace();
	}
}

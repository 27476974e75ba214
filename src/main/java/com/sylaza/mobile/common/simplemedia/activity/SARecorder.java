/*
 * Records a clip while the mic button is held and reports the outcome with result code 4004 and a
 * "msg" extra: 5003 together with "RECORD_PATH" for a kept clip, and 5001 otherwise. onCreate
 * makes a MiniPlayer and the shared result Intent and reads "autoStart". init then creates the
 * SimpleAudioRecorder over the audio directory, and wires the touch listener only when autoStart
 * is false. On release the recorder is stopped and the file is handed to MiniPlayer. Keeping or
 * deleting it waits for the prepared callback, which judges the clip by its decoded duration.
 * onDestroy releases the recorder.
 */
package com.sylaza.mobile.common.simplemedia.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylaza.mobile.R;
import com.sylaza.mobile.common.simplemedia.media.MiniPlayer;
import com.sylaza.mobile.common.simplemedia.media.SimpleAudioRecorder;
import com.sylaza.mobile.util.DirectionUtil;
import com.sylaza.mobile.util.FileUtil;

import java.io.File;

public class SARecorder extends Activity {
	private SimpleAudioRecorder sar;
	private MiniPlayer miniPlayer;
	private ImageButton imageBtn;
	private TextView textView;
	/**
	 * A single Intent is reused across presses, so each failure path removes any earlier
	 * "RECORD_PATH" before setting 5001.
	 */
	private Intent data;
	private boolean auto;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		miniPlayer = new MiniPlayer();
		data = new Intent();
		auto = getIntent().getBooleanExtra("autoStart", false);
		setContentView(R.layout.audio_recorder);
		init();
	}

	private void init() {
		String audioPath = DirectionUtil.getInstance(this).getAudioDirection(true);
		sar = new SimpleAudioRecorder(new File(audioPath));
		if (!auto) {
			imageBtn = findViewById(R.id.micButton);
			textView = findViewById(R.id.recordLabel);
			imageBtn.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						try {
							sar.start();
						} catch (Exception e) {
							e.printStackTrace();
							// A failed start ends the activity at once with the 5001 result.
							data.putExtra("msg", 5001);
							setResult(4004, data);
							finish();
							return false;
						}
						imageBtn.setImageResource(R.drawable.record_mic_press);
						textView.setText(getResources().getString(R.string.recording));
					}

					else if (event.getAction() == MotionEvent.ACTION_UP && !isFinishing()) {
						try {
							sar.stop();
						} catch (Exception e) {
							// A stop right after start throws; the decoded duration below decides
							e.printStackTrace();
						}
						final File file = sar.getCurrentFile();
						miniPlayer.setFile(file);
						// Recordings of 800 ms or less are discarded
						miniPlayer.prepare(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer mp) {
								Log.i("Test", "时长： " + miniPlayer.getDuration());
								// For example, a decoded duration of 650 deletes the file and
								// shows the toast, while 1200 returns the path with 5003.
								if (miniPlayer.getDuration() > 800) {
									data.putExtra("RECORD_PATH", file.getAbsolutePath());
									data.putExtra("msg", 5003);
									setResult(4004, data);
									finish();
								} else {
									data.removeExtra("RECORD_PATH");
									data.putExtra("msg", 5001);
									setResult(4004, data);
									FileUtil.deleteFile(file.getAbsolutePath());
									Toast.makeText(getApplicationContext(), "时间太短了，再来一次吧！", Toast.LENGTH_SHORT).show();
								}
							}
						});

						// Failure result until the prepared callback reports a valid recording
						data.removeExtra("RECORD_PATH");
						data.putExtra("msg", 5001);
						setResult(4004, data);
						// The UI is reset right away, without waiting for the asynchronous
						// prepare.
						imageBtn.setImageResource(R.drawable.record_mic_normal);
						textView.setText(getResources().getString(R.string.pressTip));
					}
					return false;
				}
			});
		}
	}

	protected void onDestroy() {
		// sar is created in init whether or not autoStart is set, so it exists here in both modes.
		sar.release();
		super.onDestroy();
	}
}

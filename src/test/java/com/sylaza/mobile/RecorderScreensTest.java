/*
 * Drives the SARecorder and AudioRecorderActivity screens with down and up touches on their mic
 * button. The tests then check the result code, result intent extras, toasts, label text and what
 * is left in the audio folder. SARecorder learns the recording length from the shadow media
 * player, so each test registers a duration for the new file before releasing the button.
 * AudioRecorderActivity is timed by the clock, so one test really waits. Failed starts are forced
 * by putting a plain file where the audio folder belongs.
 */
package com.sylaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sylaza.mobile.common.audio.activity.AudioRecorderActivity;
import com.sylaza.mobile.common.simplemedia.activity.SARecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecorderScreensTest {

	/**
	 * Only the action differs between calls; times, coordinates and meta state are all zero.
	 */
	private static void touch(Activity activity, int action) {
		activity.findViewById(R.id.micButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/**
	 * The same folder DirectionUtil.getAudioDirection builds, taken from the Robolectric
	 * application.
	 */
	private static File audioDir() {
		return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "audio");
	}

	/** Holds and releases SARecorder's button; the decoder reports the recording as duration ms. */
	private static SARecorder saRecord(int duration) {
		SARecorder activity = Robolectric.buildActivity(SARecorder.class).setup().get();
		touch(activity, MotionEvent.ACTION_DOWN);
		// The folder starts each test empty, so the file made by the down touch is its only entry.
		String path = audioDir().listFiles()[0].getAbsolutePath();
		// Registered before the up touch so this length is known when the screen prepares the
		// file; the second argument is a preparation delay of zero ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
		touch(activity, MotionEvent.ACTION_UP);
		// Runs queued main-looper work, such as the prepared callback, before any result is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void saRecorderKeepsRecordingOver800ms() {
		// One millisecond past the 800 ms limit is enough to keep the recording.
		SARecorder activity = saRecord(801);
		Intent data = shadowOf(activity).getResultIntent();
		assertTrue(activity.isFinishing());
		assertEquals(4004, shadowOf(activity).getResultCode());
		assertEquals(5003, data.getIntExtra("msg", 0));
		assertTrue(new File(data.getStringExtra("RECORD_PATH")).isFile());
	}

	@Test
	public void saRecorderDiscardsRecordingOf800ms() {
		SARecorder activity = saRecord(800);
		Intent data = shadowOf(activity).getResultIntent();
		// At exactly 800 ms the screen stays open and the file is removed, yet a result intent
		// with msg 5001 is already set.
		assertFalse(activity.isFinishing());
		assertEquals(5001, data.getIntExtra("msg", 0));
		assertFalse(data.hasExtra("RECORD_PATH"));
		assertEquals(0, audioDir().list().length);
		assertEquals("时间太短了，再来一次吧！", ShadowToast.getTextOfLatestToast());
	}

	/** A file where the audio folder should be makes every start fail. */
	private static void blockAudioDir() throws Exception {
		// The external files directory must exist before the blocking file can be made in it.
		audioDir().getParentFile().mkdirs();
		// A regular file named audio leaves the folder uncreated, so making the recording file
		// fails.
		audioDir().createNewFile();
	}

	@Test
	public void saRecorderFinishesWhenStartFails() throws Exception {
		blockAudioDir();
		ActivityController<SARecorder> controller = Robolectric.buildActivity(SARecorder.class).setup();
		// The down touch fails to start; the up touch then finishes with code 4004 and msg 5001.
		touch(controller.get(), MotionEvent.ACTION_DOWN);
		touch(controller.get(), MotionEvent.ACTION_UP);
		assertTrue(controller.get().isFinishing());
		assertEquals(4004, shadowOf(controller.get()).getResultCode());
		assertEquals(5001, shadowOf(controller.get()).getResultIntent().getIntExtra("msg", 0));
		controller.destroy();
	}

	@Test
	public void audioRecorderReturnsPressOf800ms() throws Exception {
		AudioRecorderActivity activity = Robolectric.buildActivity(AudioRecorderActivity.class).setup().get();
		touch(activity, MotionEvent.ACTION_DOWN);
		TextView label = activity.findViewById(R.id.recordLabel);
		assertEquals(activity.getString(R.string.recording), label.getText().toString());
		// The press is timed by the clock, so the test waits a little over 800 ms.
		Thread.sleep(850);
		touch(activity, MotionEvent.ACTION_UP);
		assertTrue(activity.isFinishing());
		// RESULT_FIRST_USER is 1.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("RECORD_PATH");
		// Only the parent folder is checked, since the file name is generated.
		assertEquals(audioDir(), new File(path).getParentFile());
	}

	@Test
	public void audioRecorderShowsNoRecordingWhenStartFails() throws Exception {
		blockAudioDir();
		AudioRecorderActivity activity = Robolectric.buildActivity(AudioRecorderActivity.class).setup().get();
		touch(activity, MotionEvent.ACTION_DOWN);
		TextView label = activity.findViewById(R.id.recordLabel);
		// After the failed start the label shows the press prompt again.
		assertEquals(activity.getString(R.string.pressTip), label.getText().toString());
		assertEquals("录音失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
		touch(activity, MotionEvent.ACTION_UP);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void audioRecorderRejectsShortPress() {
		AudioRecorderActivity activity = Robolectric.buildActivity(AudioRecorderActivity.class).setup().get();
		touch(activity, MotionEvent.ACTION_DOWN);
		// A press with no wait is far under 800 ms, so the screen stays open and leaves no file.
		touch(activity, MotionEvent.ACTION_UP);
		assertFalse(activity.isFinishing());
		assertEquals(0, audioDir().list().length);
		// This toast and SARecorder's differ only in ASCII against full-width punctuation, so the
		// expected strings are not interchangeable.
		assertEquals("时间太短了,再来一次吧!", ShadowToast.getTextOfLatestToast());
	}
}

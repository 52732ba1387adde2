/*
 * Cuts a span, given in whole seconds, out of an audio file and saves it to the media store as a
 * ringtone. onCreate reads the file path from the intent data and measures the length once with a
 * temporary MediaPlayer. save then checks the span against that length and copies the matching
 * share of the bytes.
 */
package com.dormetix.ringtonermaker.activites;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.*;
import android.provider.MediaStore.Audio.Media;
import android.widget.TextView;

import com.dormetix.common.BaseActivity;
import com.dormetix.ringtonermaker.R;
import com.dormetix.ringtonermaker.utils.RingtoneUtils;

import java.io.*;
import java.nio.file.Files;

public class RingtoneEditorActivity extends BaseActivity {
	private File file;
	private long duration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		file = new File(getIntent().getData().getPath());
		MediaPlayer player = MediaPlayer.create(this, getIntent().getData());
		duration = player.getDuration();
		player.release();
		((TextView) findViewById(R.id.info)).setText(file.getName() + ": " + duration / 1000 + " seconds");
		findViewById(R.id.save).setOnClickListener(view -> save());
	}

	/**
	 * Reads a seconds field as milliseconds. An empty field gives -1, which save rejects. Text
	 * that is not a whole number makes Long.parseLong throw.
	 */
	private long millis(int field) {
		String seconds = ((TextView) findViewById(field)).getText().toString();
		return seconds.isEmpty() ? -1 : Long.parseLong(seconds) * 1000;
	}

	private void save() {
		long start = millis(R.id.start);
		long end = millis(R.id.end);
		// An empty end also fails here, since -1 is never greater than a valid start.
		if (start < 0 || start >= end || end > duration) {
			RingtoneUtils.showToast("Start must be before end, in the song", this);
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Media.DISPLAY_NAME, file.getName());
		values.put(Media.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
		values.put(Media.IS_RINGTONE, 1);
		try (OutputStream out = getContentResolver().openOutputStream(
				getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values))) {
			byte[] song = Files.readAllBytes(file.toPath());
			// Bytes are cut in proportion to time. With 100 bytes, a 10000 ms length, start 2000
			// and end 5000, bytes 20 to 49 are written.
			int from = (int) (song.length * start / duration);
			out.write(song, from, (int) (song.length * end / duration) - from);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		finish();
	}
}

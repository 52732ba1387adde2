/*
 * Shows the media store's music items as a list of titles and opens the editor on the tapped one.
 * The tap starts an ACTION_EDIT intent through AdManager.openActivity, with the item's file path
 * as its data.
 */
package com.dormetix.ringtonermaker.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.widget.*;

import com.dormetix.common.*;
import com.dormetix.ringtonermaker.models.Ringtone;
import com.dormetix.ringtonermaker.utils.RingtoneUtils;

import java.util.ArrayList;

public class AudioListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Ringtone> music = RingtoneUtils.loadAudio(this, Media.IS_MUSIC);
		ListView list = new ListView(this);
		// Rows show Ringtone.toString, which is the title.
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, music));
		list.setOnItemClickListener((parent, view, position, id) -> AdManager.openActivity(new Intent(
				Intent.ACTION_EDIT, Uri.parse(music.get(position).getPath()), this, RingtoneEditorActivity.class), null));
		setContentView(list);
	}
}

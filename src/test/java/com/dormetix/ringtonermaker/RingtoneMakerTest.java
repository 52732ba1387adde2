/*
 * Runs the whole app flow in one Robolectric test: a fake 100-byte song is cut into a ringtone,
 * which is then played, set as default, edited, shared and given to a contact. Each screen is
 * built from the intent the previous tap started. The fake Contacts provider records the last
 * ringtone update for checking.
 */
package com.dormetix.ringtonermaker;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.media.*;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore.Audio.Media;
import android.view.*;
import android.widget.*;

import com.dormetix.ringtonermaker.activites.*;
import com.dormetix.ringtonermaker.models.Ringtone;
import com.dormetix.ringtonermaker.utils.RingtoneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneMakerTest {
	/**
	 * Clicks a view and returns the intent it started, or null when it started none.
	 */
	private static Intent tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static View view(Activity activity, int id) {
		// Runs pending main-thread tasks first, so rows posted to the UI thread are bound before
		// the lookup.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		return activity.findViewById(id);
	}

	/**
	 * Opens the popup of the first row's menu button, runs the given item and returns the intent
	 * it started.
	 */
	private static Intent menu(Activity activity, int item) {
		view(activity, R.id.menu).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aSongIsCutIntoARingtoneThatIsUsedInEveryWay() throws IOException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ContentResolver resolver = main.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(Media.DISPLAY_NAME, "Song.mp3");
		values.put(Media.IS_MUSIC, 1);
		OutputStream out = resolver.openOutputStream(resolver.insert(Media.EXTERNAL_CONTENT_URI, values));
		// The song's bytes are 0 to 99, so each byte read back shows its own offset.
		for (int i = 0; i < 100; i++) {
			out.write(i);
		}
		out.close();
		// Every media source reports 10000 ms, so the editor's cut takes 10 bytes per second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));

		main.onRequestPermissionsResult(1, new String[0], new int[0]);
		// An empty result comes first, then a denied one, after which the permission toast is
		// expected.
		main.onRequestPermissionsResult(1, new String[]{""}, new int[]{-1});
		assertEquals("Please Allow Permission to share.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
		// Takes one pending started intent, if any, off the queue, so the next tap's check sees
		// only its own.
		shadowOf(main).getNextStartedActivity();
		assertNull(tap(main, R.id.AudioBtn));
		shadowOf(main.getApplication()).grantPermissions(RingtoneUtils.PERMISSIONS);
		assertEquals("market://details?id=com.dormetix.ringtonermaker", tap(main, R.id.rate_us).getDataString());
		assertEquals(main.getString(R.string.pp_url), tap(main, R.id.privacy_policy).getDataString());
		Intent send = tap(main, R.id.shareApp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.dormetix.ringtonermaker"));

		AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class, tap(main, R.id.AudioBtn)).setup().get();
		((ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
		Activity editor = Robolectric.buildActivity(RingtoneEditorActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		((TextView) editor.findViewById(R.id.start)).setText("2");
		// The empty end is rejected and stores nothing, which the check at the top of the second
		// pass confirms. End 5 then saves seconds 2 to 5.
		for (String end : new String[]{"", "5"}) {
			assertTrue(RingtoneUtils.loadRingtones(main).isEmpty());
			((TextView) editor.findViewById(R.id.end)).setText(end);
			tap(editor, R.id.save);
		}
		Ringtone tone = RingtoneUtils.loadRingtones(main).get(0);
		InputStream in = resolver.openInputStream(tone.getUri());
		// Seconds 2 to 5 of 10000 ms over 100 bytes are bytes 20 to 49, with nothing after them.
		for (int i = 20; i < 50; i++) {
			assertEquals(i, in.read());
		}
		assertEquals(-1, in.read());

		// AsyncTasks run at once on the calling thread, so the saved list loads before it is
		// checked.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity saved = Robolectric.buildActivity(RingtoneActivity.class, tap(main, R.id.savedRingtone)).setup().get();
		assertEquals(tone.getTitle(), ((TextView) view(saved, R.id.title)).getText());
		// Three taps on the first row toggle playing on, off and on again.
		for (int icon : new int[]{android.R.drawable.ic_media_pause, android.R.drawable.ic_media_play, android.R.drawable.ic_media_pause}) {
			view(saved, R.id.play).performClick();
			assertEquals(icon, shadowOf(((ImageView) view(saved, R.id.play)).getDrawable()).getCreatedFromResId());
		}
		menu(saved, R.id.set_as_ringtone);
		assertEquals(tone.getUri(), RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
		assertEquals(tone.getPath(), menu(saved, R.id.edit).getData().getPath());
		send = menu(saved, R.id.shareitem).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.dormetix.ringtonermaker.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		menu(saved, R.id.assign_to_contact);
		// Item 1 is Bob, whose ID 8 must end the updated contact URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(ContactsContract.Contacts.CONTENT_URI + "/8 " + tone.getUri(), Contacts.update);

		MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(saved, "mediaPlayer");
		// Recreating the activity must release the player it held, which leaves that player in the
		// END state.
		saved.recreate();
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	// Ann (7) and Bob (8); update keeps the last ringtone given.
	public static class Contacts extends SearchRecentSuggestionsProvider {
		static String update;

		/**
		 * Ignores the query and always returns the same two rows, so the projection must have
		 * exactly two columns.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{7, "Ann"});
			cursor.addRow(new Object[]{8, "Bob"});
			return cursor;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			update = uri + " " + values.get(ContactsContract.Contacts.CUSTOM_RINGTONE);
			return 1;
		}

		public boolean onCreate() {
			return true;
		}
	}
}

/*
 * Static helpers over the media store and contacts: permission checks, toasts, loading audio
 * lists, setting the default ringtone and giving one to a contact. loadAudio builds the Ringtone
 * list that setAsRingtone and assignToContact index by position.
 */
package com.dormetix.ringtonermaker.utils;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore.Audio.Media;
import android.provider.Settings;
import android.widget.Toast;

import com.dormetix.ringtonermaker.models.Ringtone;

import java.util.ArrayList;

public class RingtoneUtils {
	public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

	/**
	 * Returns true only when all PERMISSIONS are held. At the first missing one, it requests all
	 * of them with code 1 and returns false, so the caller acts on the permission result.
	 */
	public static boolean checkPermission(Activity activity) {
		for (String permission : PERMISSIONS) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(PERMISSIONS, 1);
				return false;
			}
		}
		return true;
	}

	public static void showToast(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static ArrayList<Ringtone> loadRingtones(Context context) {
		return loadAudio(context, Media.IS_RINGTONE);
	}

	public static ArrayList<Ringtone> loadAudio(Context context, String kind) {
		// kind names a flag column, and only rows where it equals 1 are kept, ordered by title.
		// Columns are read by index as ID, title and file path.
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[]{Media._ID, Media.TITLE, Media.DATA}, kind + " = ?", new String[]{"1"}, Media.TITLE);
		ArrayList<Ringtone> list = new ArrayList<>();
		while (cursor.moveToNext()) {
			list.add(new Ringtone(cursor.getString(1), cursor.getString(2),
					ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
		}
		cursor.close();
		return list;
	}

	public static void setAsRingtone(Activity activity, Cursor cursor, int position, ArrayList<Ringtone> ringtones) {
		// Without write-settings access nothing is set. The system settings screen opens instead,
		// and the user must try again.
		if (Settings.System.canWrite(activity))
			RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE,
					ringtones.get(position).getUri());
		else
			activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
	}

	public static boolean assignToContact(Activity activity, Cursor cursor, int position, ArrayList<Ringtone> ringtones) {
		Cursor contacts = activity.getContentResolver().query(Contacts.CONTENT_URI,
				new String[]{Contacts._ID, Contacts.DISPLAY_NAME}, null, null, Contacts.DISPLAY_NAME);
		// The dialog lists contacts by name. Picking row which moves the cursor there and stores
		// the ringtone's content URI as that contact's custom ringtone. The method returns true at
		// once, before any pick.
		new AlertDialog.Builder(activity).setCursor(contacts, (dialog, which) -> {
			contacts.moveToPosition(which);
			ContentValues values = new ContentValues();
			values.put(Contacts.CUSTOM_RINGTONE, ringtones.get(position).getUri().toString());
			activity.getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI,
					contacts.getLong(0)), values, null, null);
		}, Contacts.DISPLAY_NAME).show();
		return true;
	}
}

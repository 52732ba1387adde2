/*
 * Callbacks from RingtoneAdapter: fill a row's popup menu, and learn of each player change.
 */
package com.dormetix.ringtonermaker.listeners;

import android.media.MediaPlayer;
import android.widget.PopupMenu;

public interface RingtoneMenuListener {
	void onShowMenu(PopupMenu popup, int position);

	void onPlayerChanged(MediaPlayer mp);
}

/*
 * Binds each ringtone to a row with its title, a play toggle and a menu button, and owns the
 * single MediaPlayer that plays a row. A play tap releases any current player and starts one for
 * the tapped row, or none. It then reports the new player to the listener and rebinds every row,
 * so only the playing one shows a pause icon.
 */
package com.dormetix.ringtonermaker.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.dormetix.ringtonermaker.R;
import com.dormetix.ringtonermaker.listeners.RingtoneMenuListener;
import com.dormetix.ringtonermaker.models.Ringtone;

import java.util.ArrayList;

public class RingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final ArrayList<Ringtone> ringtones;
	private final Context context;
	private final RingtoneMenuListener listener;
	private MediaPlayer player;
	/**
	 * Adapter position of the playing row, or -1 when nothing plays.
	 */
	private int playing = -1;

	public RingtoneAdapter(ArrayList<Ringtone> ringtones, Context context, RingtoneMenuListener listener) {
		this.ringtones = ringtones;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ringtone, parent, false)) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		View row = holder.itemView;
		((TextView) row.findViewById(R.id.title)).setText(ringtones.get(position).getTitle());
		ImageView play = row.findViewById(R.id.play);
		play.setImageResource(position == playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		play.setOnClickListener(view -> {
			if (player != null)
				player.release();
			// Tapping the playing row stops it, and tapping any other row replaces it. The
			// position is read when the click happens, not when the row was bound.
			playing = playing == holder.getAdapterPosition() ? -1 : holder.getAdapterPosition();
			// MediaPlayer.create gives null when it fails, and the listener then receives null.
			player = playing < 0 ? null : MediaPlayer.create(context, Uri.parse(ringtones.get(playing).getPath()));
			if (player != null)
				player.start();
			listener.onPlayerChanged(player);
			notifyDataSetChanged();
		});
		row.findViewById(R.id.menu).setOnClickListener(view -> {
			PopupMenu popup = new PopupMenu(context, view);
			popup.inflate(R.menu.ringtone_menu);
			// The listener fills and shows the inflated popup for the row's current position.
			listener.onShowMenu(popup, holder.getAdapterPosition());
		});
	}

	@Override
	public int getItemCount() {
		return ringtones.size();
	}
}

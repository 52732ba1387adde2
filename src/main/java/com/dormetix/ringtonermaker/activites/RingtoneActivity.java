/*
 * Lists saved ringtones in a one-column RecyclerView, loading the list off the main thread with an
 * AsyncTask and creating the adapter once it arrives. Each item's popup menu is wired up here to
 * set the file as ringtone, edit it, assign it to a contact or share it. Every action looks up the
 * item by its adapter position in the shared ringtones list. The adapter reports its current
 * MediaPlayer through the listener, so this activity can stop playback on pause and release it on
 * destroy.
 */
package com.dormetix.ringtonermaker.activites;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.dormetix.common.AdManager;
import com.dormetix.common.BaseActivity;
import com.dormetix.ringtonermaker.R;
import com.dormetix.ringtonermaker.adapters.RingtoneAdapter;
import com.dormetix.ringtonermaker.helpers.AppHelper;
import com.dormetix.ringtonermaker.listeners.RingtoneMenuListener;
import com.dormetix.ringtonermaker.models.Ringtone;
import com.dormetix.ringtonermaker.utils.RingtoneUtils;

import java.io.File;
import java.util.ArrayList;

public class RingtoneActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RingtoneAdapter adapter;
    private Context context;
    private MediaPlayer mediaPlayer;
    private boolean getContentIntent = false;

    private Toolbar toolbar;

    private Cursor cursor;
    private ArrayList<Ringtone> ringtones;

    private RingtoneMenuListener popupListener = new RingtoneMenuListener() {
        @Override
        public void onShowMenu(PopupMenu popup, final int position) {
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.set_as_ringtone:
                            RingtoneUtils.setAsRingtone(RingtoneActivity.this, cursor, position, ringtones);
                            return true;
                        case R.id.edit:
                            editRingtone(position);
                            return true;
                        case R.id.assign_to_contact:
                            // The helper's boolean becomes the click result, so the menu counts
                            // the click as handled only when it returns true.
                            return RingtoneUtils.assignToContact(RingtoneActivity.this, cursor, position, ringtones);

                        case R.id.shareitem:
                            File file = new File(ringtones.get(position).getPath());
                            // FileProvider builds a content URI for this file; the authority
                            // string must match a provider declared in the manifest, and a file
                            // outside its configured paths throws IllegalArgumentException.
                            Uri uri = FileProvider.getUriForFile(context,
                                    "com.dormetix.ringtonermaker.provider", file);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("audio/*");
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            startActivity(Intent.createChooser(intent, "Share Sound File"));
                            return false;
                    }
                    return false;
                }
            });
            popup.show();
        }

        @Override
        public void onPlayerChanged(MediaPlayer mp) {
            // Keeps only the latest player reported by the adapter; onPause and onDestroy act on
            // this reference alone.
            mediaPlayer = mp;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringtone);

        context = this;
        // A grid with a span count of 1 lays the items out as a single-column list.
        layoutManager = new GridLayoutManager(context, 1);
        recyclerView = (RecyclerView) findViewById(R.id.tones_recycler);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppHelper.setupToolbar(this, toolbar, getResources().getString(R.string.app_name), false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The list is read on a background thread; until onPostExecute runs no adapter is set, so
        // no rows or menus exist yet.
        new LoadRingtonesTask().execute();
    }

    @Override
    protected void onDestroy() {
        // Stop first if playing, then release to free the native player; after release the object
        // must not be used again.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback only stops here; the player is kept so onDestroy can still release it.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onPause();
    }

    private void editRingtone(int position) {
        // Any failure to start the editor is logged and swallowed, so the user sees nothing
        // happen.
        try {
            // Open the selected file in the editor
            Intent intent = new Intent(android.content.Intent.ACTION_EDIT,
                    Uri.parse(ringtones.get(position).getPath()));
            intent.putExtra("was_get_content_intent", getContentIntent);
            // Naming the class explicitly sends ACTION_EDIT straight to this app's editor activity
            // instead of letting the system pick a handler.
            intent.setClassName("com.dormetix.ringtonermaker", "com.dormetix.ringtonermaker.activites.RingtoneEditorActivity");

            AdManager.openActivity(intent, null);
        } catch (Exception e) {
            Log.e("Ringtone", "Couldn't start editor");
        }
    }

    public class LoadRingtonesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sets the activity's list field from the worker thread; AsyncTask makes this write
            // visible to onPostExecute on the main thread.
            ringtones = RingtoneUtils.loadRingtones(context);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter gets popupListener so menu requests and player changes come back to this
            // activity.
            adapter = new RingtoneAdapter(ringtones, context, popupListener);
            recyclerView.setAdapter(adapter);
        }
    }
}

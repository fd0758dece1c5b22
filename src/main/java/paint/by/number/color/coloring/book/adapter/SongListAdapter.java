/*
 * List adapter for songs identified by a path, used to play a song and to choose the background
 * music. The play button toggles playback through SoundManager and records the playing row in
 * selectedPosition, so that row shows the pause icon. A row tap stops current playback, stores the
 * song's path under cc_musicccc in the BG_MUSIC preferences and plays it.
 */
package paint.by.number.color.coloring.book.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.model.M_Songdata;
import paint.by.number.color.coloring.book.utils.SoundManager;

public class SongListAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Row whose play button was last pressed; -1 means none.
     */
    public int selectedPosition = -1;
    public ArrayList<M_Songdata> songs = new ArrayList<>();

    public SongListAdapter(Context applicationContext, ArrayList<M_Songdata> songs) {
        this.context = applicationContext;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.songs = songs;
    }

    public int getCount() {
        return this.songs.size();
    }

    public Object getItem(int position) {
        return this.songs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        SongViewHolder songViewHolder;
        View rowView;

        // Rows are recycled: a new row caches its views in the tag, and a reused row reads them
        // back.
        if (view == null) {
            songViewHolder = new SongViewHolder();
            View inflate = inflater.inflate(R.layout.ietm_glcolor_music, (ViewGroup) null);
            songViewHolder.titleView = (TextView) inflate.findViewById(R.id.tvTitleGL);
            songViewHolder.chooseView = (ImageView) inflate.findViewById(R.id.ivChooseGL);
            songViewHolder.playView = (ImageView) inflate.findViewById(R.id.ivPlayGL);
            inflate.setTag(songViewHolder);
            rowView = inflate;
        } else {
            rowView = view;


            songViewHolder = (SongViewHolder) view.getTag();
        }
        if (this.selectedPosition == position) {
            songViewHolder.playView.setImageResource(R.drawable.song_pause);
        } else {
            songViewHolder.playView.setImageResource(R.drawable.song_play);
        }

        songViewHolder.titleView.setText(songs.get(position).getName());

        // A different row selects itself, refreshes all rows, releases any effect player and plays
        // the song's path. On the same row, an existing player is stopped and released and the
        // play icon is shown. Without a player, the song plays again.
        songViewHolder.playView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundManager.stopBackgroundMusic();
                if (SongListAdapter.this.selectedPosition != position) {
                    SongListAdapter.this.selectedPosition = position;
                    SongListAdapter.this.notifyDataSetChanged();
                    if (SoundManager.effectPlayer != null) {
                        if (SoundManager.effectPlayer.isPlaying()) {
                            SoundManager.effectPlayer.stop();
                        }
                        SoundManager.effectPlayer.release();
                        SoundManager.effectPlayer = null;
                    }


                    SoundManager.playMusicFromPath(SongListAdapter.this.context, SongListAdapter.this.songs.get(position).getPath());
                } else if (SoundManager.effectPlayer != null) {
                    if (SoundManager.effectPlayer.isPlaying()) {
                        SoundManager.effectPlayer.stop();
                    }
                    SoundManager.effectPlayer.release();
                    SoundManager.effectPlayer = null;
                    songViewHolder.playView.setImageResource(R.drawable.song_play);
                } else {



                    songViewHolder.playView.setImageResource(R.drawable.song_pause);
                    SoundManager.playMusicFromPath(SongListAdapter.this.context, SongListAdapter.this.songs.get(position).getPath());
                }
            }
        });

        // Sets the tapped song as the background music.
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Animation shake  = AnimationUtils.loadAnimation(SongListAdapter.this.context, R.anim.anim_bounce);
                view.startAnimation(shake); // STARTING ANUMATION
                SoundManager.stopMusicFromPath();
                SoundManager.stopBackgroundMusic();
                // The context is cast to Activity, so the adapter must be built with an Activity
                // even though the parameter is named applicationContext. The toast is skipped
                // while that activity is finishing.
                if (!((Activity) SongListAdapter.this.context).isFinishing()) {
                    try {
                        Toast.makeText(SongListAdapter.this.context, SongListAdapter.this.songs.get(position).getName() + " set successfully", Toast.LENGTH_SHORT).show();
                    } catch (WindowManager.BadTokenException e) {
                        // the activity window is no longer valid; skip the message
                    }
                }
                SharedPreferences.Editor editor = context.getSharedPreferences("BG_MUSIC", Context.MODE_PRIVATE).edit();
                editor.putString("cc_musicccc", SongListAdapter.this.songs.get(position).getPath());
                // commit writes synchronously, so the path is saved before playback starts.
                editor.commit();




                SoundManager.playMusicFromPath(SongListAdapter.this.context, SongListAdapter.this.songs.get(position).getPath());
            }
        });
        return rowView;
    }

    /**
     * Views of one row, cached in the row's tag.
     */
    public static class SongViewHolder {
        public ImageView chooseView;
        public ImageView playView;
        public TextView titleView;

        SongViewHolder() {
        }
    }
}

/*
 * List adapter for songs that can be downloaded into a Music folder on external storage. getView
 * checks whether a file named after the song exists there. That check decides the row icon,
 * whether the play button can play the file, and whether a row tap sets it as background music or
 * starts a SongDownloadTask. Before the play button starts another song, it stops and releases any
 * SoundManager.effectPlayer. The task copies the song's URL into the folder and then refreshes the
 * list, so the row shows the done icon.
 */
package paint.by.number.color.coloring.book.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.model.M_Songdata;
import paint.by.number.color.coloring.book.utils.SoundManager;

public class DownloadSongAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Row whose play button was last pressed; -1 means none. That row shows the pause icon.
     */
    public int selectedPosition = -1;
    public ArrayList<M_Songdata> songs = new ArrayList();
    /**
     * Name of the most recently started download. Each SongDownloadTask overwrites it and uses it
     * for its target file and error message.
     */
    public String downloadName = "music123";

    public DownloadSongAdapter(Context applicationContext, ArrayList<M_Songdata> songs) {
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
        DownloadViewHolder downloadViewHolder;
        View rowView;

        // A new row is inflated and its views cached in the tag; a recycled row reads them back.
        if (view == null) {
            downloadViewHolder = new DownloadViewHolder();
            View inflate = this.inflater.inflate(R.layout.ietm_glcolor_music, (ViewGroup) null);
            downloadViewHolder.titleView = (TextView) inflate.findViewById(R.id.tvTitleGL);
            downloadViewHolder.chooseView = (ImageView) inflate.findViewById(R.id.ivChooseGL);
            downloadViewHolder.playView = (ImageView) inflate.findViewById(R.id.ivPlayGL);
            inflate.setTag(downloadViewHolder);
            rowView = inflate;
        } else {
            rowView = view;


            downloadViewHolder = (DownloadViewHolder) view.getTag();
        }
        if (this.selectedPosition == position) {
            downloadViewHolder.playView.setImageResource(R.drawable.song_pause);
        } else {
            downloadViewHolder.playView.setImageResource(R.drawable.song_play);
        }
        downloadViewHolder.titleView.setText(this.songs.get(position).getName());
        // The folder is created if missing; mkdir makes only the last level of the path.
        File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Music/");
        if (!file.exists()) {
            file.mkdir();
        }
        // The file is named after the song, so two songs with the same name share one file.
        final File songFile = new File(file + "/" + this.songs.get(position).getName());
        if (songFile.exists()) {
            downloadViewHolder.chooseView.setImageResource(R.drawable.song_done);
        } else {
            downloadViewHolder.chooseView.setImageResource(R.drawable.song_download);
        }
        // A different row stops any effect player and starts this file. The same row with a player
        // stops and releases it. The same row without a player starts the file again. Without a
        // local file, only a toast is shown.
        downloadViewHolder.playView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundManager.stopBackgroundMusic();
                if (songFile.exists()) {
                    String absolutePath = songFile.getAbsolutePath();
                    if (DownloadSongAdapter.this.selectedPosition != position) {
                        DownloadSongAdapter.this.selectedPosition = position;
                        // Refreshing all rows moves the pause icon from the previous row to this
                        // one.
                        DownloadSongAdapter.this.notifyDataSetChanged();
                        if (SoundManager.effectPlayer != null) {
                            if (SoundManager.effectPlayer.isPlaying()) {
                                SoundManager.effectPlayer.stop();
                            }
                            SoundManager.effectPlayer.release();
                            SoundManager.effectPlayer = null;
                        }

                        SoundManager.playMusicFromPath(DownloadSongAdapter.this.context, absolutePath);
                    } else if (SoundManager.effectPlayer != null) {
                        if (SoundManager.effectPlayer.isPlaying()) {
                            SoundManager.effectPlayer.stop();
                        }
                        SoundManager.effectPlayer.release();
                        SoundManager.effectPlayer = null;
                        // selectedPosition still points at this row, so the next press takes the
                        // branch below and plays the file again.
                        downloadViewHolder.playView.setImageResource(R.drawable.song_play);
                    } else {
                        downloadViewHolder.playView.setImageResource(R.drawable.song_pause);
                        SoundManager.playMusicFromPath(DownloadSongAdapter.this.context, absolutePath);
                    }
                } else {
                    Toast.makeText(DownloadSongAdapter.this.context, "First Download song", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping a row of a downloaded song shows a confirmation, saves its path as the
        // background music and plays it; otherwise the tap starts the download.
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Animation shake  = AnimationUtils.loadAnimation(context, R.anim.anim_bounce);
                view.startAnimation(shake); // STARTING ANUMATION
                if (songFile.exists()) {
                    try {
                        // Snackbar can throw BadTokenException once the window is gone; the catch
                        // lets the choice still be saved and played.
                        Snackbar.make(view, DownloadSongAdapter.this.songs.get(position).getName() + " set successfully", Snackbar.LENGTH_LONG).show();
                    } catch (WindowManager.BadTokenException e) {
                        // the window is no longer valid; skip the message
                    }



                    SoundManager.stopMusicFromPath();


                    SharedPreferences.Editor editor = context.getSharedPreferences("BG_MUSIC", Context.MODE_PRIVATE).edit();
                    editor.putString("cc_musicccc", songFile.getAbsolutePath());
                    // commit writes synchronously, so the choice is stored before playback starts.
                    editor.commit();
                    SoundManager.playMusicFromPath(DownloadSongAdapter.this.context, songFile.getAbsolutePath());

                    return;
                }
                // The task ignores its parameters, so an empty array is passed.
                new SongDownloadTask(DownloadSongAdapter.this.songs.get(position)).execute(new String[0]);
            }
        });
        return rowView;
    }

    /**
     * Downloads one song in the background behind a modal dialog, then refreshes the list.
     */
    public class SongDownloadTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public M_Songdata song;

        public SongDownloadTask(M_Songdata song) {
            this.song = song;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(DownloadSongAdapter.this.context);
            this.progressDialog.setMessage("Downloading file. Please wait...");
            this.progressDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            if (this.progressDialog != null) {
                this.progressDialog.show();
            }
        }

        @Override
        public String doInBackground(String... params) {
            File partFile = null;
            try {
                URL url = new URL(this.song.getPath());
                DownloadSongAdapter.this.downloadName = this.song.getName();
                url.openConnection().connect();
                InputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
                File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Music/");
                if (!file.exists()) {
                    file.mkdir();
                }
                File target = new File(file, DownloadSongAdapter.this.downloadName);
                // The canonical path must lie inside the Music folder. A name such as ../x
                // resolves outside it and is rejected before any file is opened.
                if (!target.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
                    bufferedInputStream.close();
                    throw new IOException("Invalid file name: " + DownloadSongAdapter.this.downloadName);
                }
                FileOutputStream fileOutputStream = new FileOutputStream(target);
                // Set only once the output file is open, so a failure before this point deletes
                // nothing.
                partFile = target;
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return null;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                // Every failure ends here, including a rejected name. The task still returns null,
                // so onPostExecute dismisses the dialog. A file cut short is deleted, so its row
                // offers the download again instead of showing it done.
                if (partFile != null) {
                    partFile.delete();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(Environment.getExternalStorageDirectory().toString());
                sb.append(DownloadSongAdapter.this.downloadName);
                final String path = sb.toString();
                // a toast must be shown from the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DownloadSongAdapter.this.context, "File could not be downloaded to directory ==>" + path, Toast.LENGTH_SHORT).show();
                    }
                });
                Log.e("Error: ", e.getMessage());
                return null;
            }
        }

        @Override
        public void onProgressUpdate(String... values) {
            // Expects values[0] to hold a decimal integer, or parseInt throws.
            this.progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String result) {
            // After the dialog closes, the refresh reruns the exists check, so a finished download
            // shows the done icon.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            DownloadSongAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Views of one row, cached in the row's tag by getView.
     */
    public static class DownloadViewHolder {
        public ImageView chooseView;
        public ImageView playView;
        public TextView titleView;

        DownloadViewHolder() {
        }
    }
}

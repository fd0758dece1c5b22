/*
 * Plays the app's audio through three static channels: a SoundPool for short effects, musicPlayer
 * for looping background music, and effectPlayer for a looping track from a given URI. loadSounds
 * must run before playEffect, since it creates the pool and fills soundIds. Each MediaPlayer is
 * built on its first play and kept, paused or playing, until its stop method releases it and sets
 * it to null. The next play then builds a fresh one.
 */
package paint.by.number.color.coloring.book.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.EnumMap;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.ColoringPrefs;

public class SoundManager {

    public static MediaPlayer musicPlayer;

    public static MediaPlayer effectPlayer;

    public enum SoundEffect {
        TAP(R.raw.game_tap);

        public int resId;

        SoundEffect(int resId) {
            this.resId = resId;
        }
    }

    public static SoundPool soundPool;

    /**
     * Maps each effect to the sample id returned by SoundPool.load; play needs that id, not the
     * raw resource id.
     */
    public static EnumMap<SoundEffect, Integer> soundIds = new EnumMap<>(SoundEffect.class);

    public static void loadSounds(Context context) {
        // Up to 5 streams can sound at once; a further play stops the lowest-priority stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        for (SoundEffect soundEffect : SoundEffect.values()) {
            // Loading is asynchronous, so an effect played right after this may be silent until
            // its sample is decoded.
            soundIds.put(soundEffect, soundPool.load(context, soundEffect.resId, 1));
        }
    }

    public static void playBackgroundMusic(Context context) {
        if (!ColoringPrefs.isMusicEnabled(context)) return;

        final String MY_MP3_PATH = "cc_musicccc";
        SharedPreferences pref = context.getSharedPreferences("BG_MUSIC", Context.MODE_PRIVATE);
        // With no stored path the bundled track is used; otherwise the stored string is parsed as
        // a URI.
        String mp3Path = pref.getString(MY_MP3_PATH, "");

        Log.d("mp3Path", "mp3Path" + mp3Path);

        // A player that is already playing is left alone. One that exists but isn't playing is
        // started again below without being rebuilt.
        if (musicPlayer != null && musicPlayer.isPlaying()) return;

        if (musicPlayer == null) {
            if (TextUtils.isEmpty(mp3Path)) {
                musicPlayer = MediaPlayer.create(context, R.raw.game_backgroung);
            } else {
                try {
                    musicPlayer = new MediaPlayer();
                    musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    musicPlayer.setDataSource(context, Uri.parse(mp3Path));
                    musicPlayer.prepare();

                    Log.d("mp3Path", "mp3Path" + Uri.parse(mp3Path));
                } catch (IllegalArgumentException e) {
                    musicPlayer.release();
                    musicPlayer = MediaPlayer.create(context, R.raw.game_backgroung);
                    e.printStackTrace();
                } catch (SecurityException e) {
                    musicPlayer.release();
                    musicPlayer = MediaPlayer.create(context, R.raw.game_backgroung);
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    musicPlayer.release();
                    musicPlayer = MediaPlayer.create(context, R.raw.game_backgroung);
                    e.printStackTrace();
                } catch (IOException e) {
                    musicPlayer.release();
                    musicPlayer = MediaPlayer.create(context, R.raw.game_backgroung);
                    e.printStackTrace();
                }
            }
            // Looping and a volume of 0.6 per channel are set only on a newly built player.
            musicPlayer.setLooping(true);
            musicPlayer.setVolume(0.60f, 0.60f);
        }
        musicPlayer.start();
    }

    public static void playMusicFromPath(Context context, String mp3Path) {
        Log.d("mp3Path", mp3Path + "");

        // Unlike background music, this path has no fallback track and does not check the music
        // preference.
        if (effectPlayer != null && effectPlayer.isPlaying()) return;

        if (effectPlayer == null) {
            {
                try {
                    effectPlayer = new MediaPlayer();
                    effectPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    effectPlayer.setDataSource(context, Uri.parse(mp3Path));
                    effectPlayer.prepare();

                    Log.d("mp3Path", "mp3Path" + Uri.parse(mp3Path));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                effectPlayer.setLooping(true);
                effectPlayer.setVolume(0.60f, 0.60f);
            }
        }
        effectPlayer.start();
    }

    public static void playEffect(Context context, SoundEffect effect) {
        if (ColoringPrefs.isSoundEnabled(context)) {
            // Plays once (loop 0) at full left and right volume, with priority 1 and normal rate
            // 1.0. The sound preference is read on every call.
            soundPool.play(soundIds.get(effect), 1, 1, 1, 0, 1.0f);
        }
    }

    /**
     * Releasing the player and clearing the field makes the next playBackgroundMusic build a new
     * player and re-read the stored path.
     */
    public static void stopBackgroundMusic() {
        if (musicPlayer != null) {
            if (musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }

            musicPlayer.release();
            musicPlayer = null;
        }
    }

    public static void stopMusicFromPath() {
        if (effectPlayer != null) {
            if (effectPlayer.isPlaying()) {
                effectPlayer.stop();
            }

            effectPlayer.release();
            effectPlayer = null;
        }
    }
}

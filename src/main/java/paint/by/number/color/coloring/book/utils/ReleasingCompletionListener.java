/*
 * When playback ends, stops and releases the player given to the constructor, not the one passed
 * in, which can't be reused afterward.
 */
package paint.by.number.color.coloring.book.utils;

import android.media.MediaPlayer;

public final class ReleasingCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;

    public ReleasingCompletionListener(MediaPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.stop();
        player.release();
    }
}

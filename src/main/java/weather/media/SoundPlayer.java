/*
 * A MediaPlayer that implements its own completion, error and prepared callbacks as no-ops.
 * onError returning false lets the player also report completion.
 */
package weather.media;

import android.media.MediaPlayer;

public class SoundPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}
}

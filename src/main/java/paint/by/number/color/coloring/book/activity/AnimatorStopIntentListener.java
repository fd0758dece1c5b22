/*
 * When the animation this listener is attached to stops, it starts the stored intent from the game
 * activity and then finishes that activity.
 */
package paint.by.number.color.coloring.book.activity;

import android.content.Intent;

public class AnimatorStopIntentListener implements com.github.florent37.viewanimator.AnimationListener.Stop {

	public final MainNumGameActivity activity;
	public final Intent intent;

	public AnimatorStopIntentListener(MainNumGameActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public void onStop() {
		activity.startActivity(intent);
		activity.finish();
	}
}

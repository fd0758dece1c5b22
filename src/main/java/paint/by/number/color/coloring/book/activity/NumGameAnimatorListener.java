/*
 * Start listener for a view animation that holds the game activity and does nothing when the
 * animation begins.
 */
package paint.by.number.color.coloring.book.activity;

import com.github.florent37.viewanimator.AnimationListener;

public class NumGameAnimatorListener implements AnimationListener.Start {

	public final MainNumGameActivity activity;

	public NumGameAnimatorListener(MainNumGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}
}

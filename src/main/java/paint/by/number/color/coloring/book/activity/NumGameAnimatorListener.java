package paint.by.number.color.coloring.book.activity;

import com.github.florent37.viewanimator.AnimationListener;

/**
 * Holds the game activity for an animator callback and adds no behaviour of its own.
 */
public class NumGameAnimatorListener implements AnimationListener.Start {

	public final MainNumGameActivity activity;

	public NumGameAnimatorListener(MainNumGameActivity i_a) {
		activity = i_a;
	}

	@Override
	public void onStart() {
	}
}

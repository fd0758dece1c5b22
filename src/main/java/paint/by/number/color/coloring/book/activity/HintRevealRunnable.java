package paint.by.number.color.coloring.book.activity;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;

import paint.by.number.color.coloring.book.manager.ColoringPrefs;

/**
 * Places one hint image at a random spot near the base point and slides it. It then chains the
 * next image until popCount reaches count.
 */
public class HintRevealRunnable implements Runnable {

	public final int baseY;
	public final MainNumGameActivity activity;
	public final int baseX;
	public final int index;
	public final int translateX;
	public final int translateY;
	public final int count;
	public final int popCount;

	public HintRevealRunnable(MainNumGameActivity activity, int baseY, int index, int baseX,
					   int translateX, int translateY, int popCount, int count) {

		this.activity = activity;
		this.baseY = baseY;
		this.index = index;
		this.baseX = baseX;
		this.translateX = translateX;
		this.translateY = translateY;
		this.popCount = popCount;
		this.count = count;
	}

	@Override
	public void run() {

		// The offset falls in [-hintSize/2, hintSize/2). With a size of 40, y lands
		// between baseY-20 and baseY+19. hintSize must be positive, or nextInt throws.
		int y = baseY + activity.random.nextInt(activity.hintSize) - activity.hintSize / 2;
		int x = baseX + activity.random.nextInt(activity.hintSize) - activity.hintSize / 2;
		ImageView view = activity.animImages.get(index);
		view.setX(x);
		activity.animImages.get(index).setY(y);

		activity.animImages.get(index).setAlpha(1f);
		View[] views = {activity.animImages.get(index)};
		ViewAnimator.animate(views).property("translationX", translateX).property("translationY", translateY)
				.property("alpha", 1f, 1f).interpolator(new LinearInterpolator())
				.onStop(new AnimationListener.Stop() {
			@Override
			public void onStop() {
				// Each stop adds all pending hints to the stored count and resets pendingHints to
				// zero. Later stops in the same chain therefore add nothing more.
				activity.animImages.get(index).setAlpha(0f);
				int count = activity.pendingHints;
				activity.getSharedPreferences("coloring_book_prefs", Context.MODE_PRIVATE).edit().
						putInt("no_of_hint", ColoringPrefs.getHintCount(activity) + count).apply();
				activity.pendingHints = 0;
				activity.hintText.setText(String.valueOf(ColoringPrefs.getHintCount(activity)));
			}
		})
				// Each slide lasts 500 ms.
				.duration(500L).start();
		// Chains one more image per call until popCount reaches count. The index wraps to 0 past
		// the last image, so images are reused.
		if (popCount < count) {
			int nextIndex = index + 1;
			if (nextIndex >= activity.animImages.size()) {
				nextIndex = 0;
			}
			MainNumGameActivity.revealHint(activity, baseX, baseY, translateX, translateY, nextIndex, popCount + 1, count);
		}
	}
}

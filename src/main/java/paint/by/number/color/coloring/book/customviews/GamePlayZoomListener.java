/*
 * Animates a zoom of the game view: on each animator frame it blends the offset between start and
 * end values, sets the view's scale, moves the offset around the view's center and redraws. The
 * animator's value is expected to be a Float, where 0 gives the start offset and 1 the end offset.
 */
package paint.by.number.color.coloring.book.customviews;

import android.animation.ValueAnimator;

import paint.by.number.color.coloring.book.model.M_Size;

public class GamePlayZoomListener implements ValueAnimator.AnimatorUpdateListener {
    public final float startWidth;
    public final float endWidth;
    public final float startHeight;
    public final float endHeight;
    public final float startScale;
    public final float endScale;
    public final CL_GamePlayView view;

    public GamePlayZoomListener(CL_GamePlayView view, float startWidth, float endWidth, float startHeight, float endHeight, float startScale, float endScale) {
        this.view = view;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        M_Size cellOffset = view.offset;
        cellOffset.width = startWidth + (endWidth - startWidth) * value;
        cellOffset.height = startHeight + (endHeight - startHeight) * value;
        // At value 0 the factor is 1, so view.scale equals endScale; at value 1 it is startScale,
        // so view.scale is startScale times endScale.
        float scale = 1 + (startScale - 1) * value;

        view.scale = scale * endScale;

        float halfViewW = view.getWidth() / 2;
        float halfW = view.getWidth() / 2;

        // Scale the offset around the view's center
        cellOffset.width = halfViewW - (halfW - cellOffset.width) * scale;

        float halfViewH = view.getHeight() / 2;
        float halfH = view.getHeight() / 2;

        cellOffset.height = halfViewH - (halfH - cellOffset.height) * scale;

        view.invalidate();
    }

}

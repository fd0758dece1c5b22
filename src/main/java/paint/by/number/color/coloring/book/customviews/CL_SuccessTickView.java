/*
 * Draws a check mark as two rounded bars on a canvas turned 45° about the view's center. All sizes
 * are dp values converted with the screen density. leftLength and rightLength set the short and
 * long bar lengths, and mirrored moves the short bar to the left edge.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import paint.by.number.color.coloring.book.R;

public class CL_SuccessTickView extends View {

    /**
     * -1 means not read yet. It must stay declared above the dp-based fields, because their
     * initializers call dp during construction.
     */
    public float density = -1;

    public Paint paint;

    public final float cornerRadius = dp(1.2f);

    public final float offset = dp(3.0f);

    public final float shortLength = dp(15.0f);
    public final float longLength = dp(25.0f);

    public final float thickness = dp(3.3f);
    public final float tickEnd = longLength + dp(6.7f);

    public float leftLength;
    public float rightLength;

    public float tickX;

    public boolean mirrored;

    public AnimationListener animListener;

    public interface AnimationListener {
    }

    public CL_SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.light_blue_button));

        leftLength = shortLength;
        rightLength = longLength;
        mirrored = false;
    }

    /**
     * Density is cached on first use and 0.5 is added to each result. For example, density 2 and
     * 15 give 30.5 px.
     */
    public float dp(float value) {
        if (density == -1) {
            density = getResources().getDisplayMetrics().density;
        }
        return  (density * value) + 0.5f;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Rotating about the center turns the two axis-aligned rectangles into the diagonal
        // strokes of the tick.
        canvas.rotate(45, width / 2, height / 2);

        // Anchor point as fractions of the view size. For example, a 120 px wide view gives xPos
        // 100.
        int yPos = (int) (height / 1.4);
        int xPos = (int) (width / 1.2);

        tickX = ((shortLength + xPos) / 2) + offset - 1;

        RectF rect = new RectF();

        if (mirrored) {
            rect.left = 0;
            rect.right = 0 + leftLength;
            rect.top = (yPos + longLength) / 2;
            rect.bottom = rect.top + offset;
        } else {
            // The short bar ends at (shortLength + xPos) / 2 + offset − 1, one pixel inside the
            // long bar's right edge, so the two overlap at the joint.
            rect.right = (((shortLength + xPos) / 2) + offset) - 1;
            rect.left = rect.right - leftLength;
            rect.top = (yPos + longLength) / 2;
            rect.bottom = rect.top + offset;
        }

        canvas.drawRoundRect(rect,
                cornerRadius,
                cornerRadius,
                paint);

        RectF rect2 = new RectF();
        // The long bar's bottom sits offset − 1 below the short bar's top, one pixel above its
        // bottom, which closes the corner. Both bars are offset thick.
        rect2.bottom = ((yPos + longLength) / 2) + offset - 1;
        rect2.left = (shortLength + xPos) / 2;
        rect2.right = rect2.left + offset;
        rect2.top = rect2.bottom - rightLength;
        canvas.drawRoundRect(rect2,
                cornerRadius,
                cornerRadius,
                paint);
    }

    public void setAnimListener(AnimationListener listener) {
        animListener = listener;
    }
}

/*
 * Makes the image square by setting its height to whatever width it was measured at.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CL_SquareImageView extends ImageView {

    public CL_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The measured height is ignored. For example, a width of 300 gives a 300×300 view.
        setMeasuredDimension(width, width);
    }
}

/*
 * A LinearLayout measured as a square whose side is the smaller of the two measure spec sizes.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CL_SquareLinearLayout extends LinearLayout {

    public CL_SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The spec sizes, not the measured ones, are compared. For example, 400 wide by 300 high
        // gives 300×300. Children keep the sizes super measured.
        if (mWidth > mHeight) {
            setMeasuredDimension(mHeight, mHeight);
        } else {
            setMeasuredDimension(mWidth, mWidth);
        }

    }
}

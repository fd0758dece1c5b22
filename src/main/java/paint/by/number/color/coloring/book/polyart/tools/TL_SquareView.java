/*
 * Draws one coloured square whose rectangle is computed once from its row and column, using 40 px
 * cells, 8 px gaps and a 40 px offset from the view's top-left. The view's pivot is set to the
 * square's bottom-right corner, so scaling or rotating the view turns about that corner.
 */
package paint.by.number.color.coloring.book.polyart.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class TL_SquareView extends View
{

    public final int row;
    public final int col;

    public float originX = 40;
    public float originY = 40;
    public int cellSize;
    public int gap;

    public float left, top, right, bottom;

    public Paint paint;

    public TL_SquareView(Context context, int row, int col, int color)
    {
        super(context);
        this.row = row;
        this.col = col;
        init(color);
    }

    private void init(int color)
    {
        cellSize = 40;
        gap = 8;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        // Each step adds one cell plus one gap, e.g. row 2 gives top = 40 + 80 + 16 = 136 and
        // bottom = 176; originX and originY are already 40 here because field initializers run
        // before the constructor body.
        top = originY + row * cellSize + row * gap;
        left = originX + col * cellSize + col * gap;
        bottom = top + cellSize;
        right = left + cellSize;

        setPivot();
    }

    private void setPivot()
    {
        setPivotX(right);
        setPivotY(bottom);
    }

    @Override public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}

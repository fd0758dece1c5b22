package paint.by.number.color.coloring.book.polyart.data;

import androidx.annotation.Keep;

/**
 * One point of a triangle in the 720x1280 picture space, y pointing down. Read from the picture's
 * data file by libGDX Json, so the fields keep their names.
 */
@Keep
public class DT_Point {

    public float x;
    public float y;

    public DT_Point() {

    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Point{" + "x=" + x + ", y=" + y + '}';
    }
}

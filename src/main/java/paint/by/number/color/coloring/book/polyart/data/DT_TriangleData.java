/*
 * Stores one triangle as three DT_Point corners, a separate center point and a libGDX Color, with
 * public fields plus getters and setters over the same state.
 */
package paint.by.number.color.coloring.book.polyart.data;

import androidx.annotation.Keep;

import com.badlogic.gdx.graphics.Color;

@Keep
public class DT_TriangleData {

    public DT_Point point1;
    public DT_Point point2;

    public DT_Point point3;

    /**
     * Set independently of the corners; nothing here computes it from point1 to point3 or checks
     * it against them.
     */
    public DT_Point centerPoint;

    public Color color;

    /**
     * Stores the given references as they are, so later changes to a passed DT_Point or Color
     * object also show through this triangle.
     */
    public DT_TriangleData(DT_Point point1, DT_Point point2, DT_Point point3, DT_Point centerPoint, Color color) {
        this.point1 = point1;
        this.point2 = point2;
        this.point3 = point3;
        this.centerPoint = centerPoint;
        this.color = color;
    }
    /**
     * Leaves all five fields null until they are set.
     */
    public DT_TriangleData() {

    }

    public DT_Point getCenterPoint() {
        return centerPoint;
    }

    public Color getColor() {
        return color;
    }

    public DT_Point getPoint1() {
        return point1;
    }

    public DT_Point getPoint2() {
        return point2;
    }

    public DT_Point getPoint3() {
        return point3;
    }

    public void setCenterPoint(DT_Point centerPoint) {
        this.centerPoint = centerPoint;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setPoint1(DT_Point point1) {
        this.point1 = point1;
    }

    public void setPoint2(DT_Point point2) {
        this.point2 = point2;
    }

    public void setPoint3(DT_Point point3) {
        this.point3 = point3;
    }

    @Override
    public String toString() {
        // Guards each point against null before calling its toString and prints null in its place.
        // color needs no guard because string concatenation already prints a null reference as
        // null.
        return "TriangleData{" +
                "point1=" + (point1 != null ? point1.toString() : null) +
                ", point2=" + (point2 != null ? point2.toString() : null) +
                ", point3=" + (point3 != null ? point3.toString() : null) +
                ", centerPoint=" + (centerPoint != null ? centerPoint.toString() : null) +
                ", color=" + color +
                '}';
    }
}

/*
 * Mutable int coordinate pair that M_ManageData saves in lists as Gson JSON.
 */
package paint.by.number.color.coloring.book.model;

public class M_ImageStep {
    /**
     * Gson uses these field names as JSON keys, so renaming them stops saved steps from reading
     * back their coordinates.
     */
    public int stepX,stepY;

    public M_ImageStep(int stepX, int stepY) {
        this.stepX = stepX;
        this.stepY = stepY;
    }

    public int getX() {
        return stepX;
    }

    public int getY() {
        return stepY;
    }

    public void setX(int stepX) {
        this.stepX = stepX;
    }

    public void setY(int stepY) {
        this.stepY = stepY;
    }

    @Override
    public String toString() {
        return "M_ImageStep{" + "x=" + stepX + ", y=" + stepY + '}';
    }
}

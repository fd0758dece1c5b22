/*
 * Mutable pair of int coordinates, stepX and stepY, with getters, setters and a toString that
 * prints them as FilledStep{x=.., y=..} for logging.
 */
package paint.by.number.color.coloring.book.model;

public class M_FilledStep {
    public int stepX,stepY;

    public M_FilledStep(int stepX, int stepY) {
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
        return "FilledStep{" + "x=" + stepX + ", y=" + stepY + '}';
    }
}

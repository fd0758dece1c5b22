/*
 * Mutable holder for one coloured area: an int color, an x and y position and a text size, all set
 * together by the constructor. The fields are public as well as having getters and setters, so any
 * code holding the object can change them directly.
 */
package paint.by.number.color.coloring.book.model;

public class M_ColorPixelArea {

    public int color;
    public int positionX;
    public int positionY;
    public int textSize;

    public M_ColorPixelArea(int color, int positionX, int positionY, int textSize) {
        this.color = color;
        this.positionX = positionX;
        this.positionY = positionY;
        this.textSize = textSize;
    }

    public int getColor() {
        return color;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getX() {
        return positionX;
    }

    public int getY() {
        return positionY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setX(int positionX) {
        this.positionX = positionX;
    }

    public void setY(int positionY) {
        this.positionY = positionY;
    }
}

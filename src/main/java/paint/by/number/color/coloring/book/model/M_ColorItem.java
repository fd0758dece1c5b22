package paint.by.number.color.coloring.book.model;

/**
 * One colour of the palette: the colour, its 0-based number (shown plus 1), whether all its areas are
 * painted, and the last painted/total pixel counts shown in its ring.
 */
public class M_ColorItem {
    public int color;
    public int number;
    public boolean finished;
    public int total;
    public int progressed;

    public M_ColorItem(int color, int number) {
        this.color = color;
        this.number = number;
    }

    public int getColor() {
        return color;
    }

    public int getNumber() {
        return number;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getProgressed() {
        return progressed;
    }

    public void setProgressed(int progressed) {
        this.progressed = progressed;
    }
}

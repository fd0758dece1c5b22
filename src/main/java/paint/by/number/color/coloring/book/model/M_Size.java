package paint.by.number.color.coloring.book.model;

/**
 * A mutable width and height, also used as an x/y offset.
 */
public class M_Size {
    public float width;
    public float height;

    public M_Size() {
    }

    public M_Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}

package paint.by.number.color.coloring.book.polyart.helpers;

/**
 * Contains global program constants
 */
public interface Const {
    /**
     * Log tag used by HL_Tools, which gets it by implementing this interface.
     */
    String TAG = "Poly Art";
}

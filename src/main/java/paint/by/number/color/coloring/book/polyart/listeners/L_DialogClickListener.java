/*
 * Callback for a dialog button press, with a separate call for a disabled button.
 */
package paint.by.number.color.coloring.book.polyart.listeners;

public interface L_DialogClickListener {
    void dialogButtonClicked();
    void dialogDisabledButtonClicked();
}

/*
 * Names two screens, and each constant stores in its public name field a string equal to its own
 * constant name.
 */
package paint.by.number.color.coloring.book.polyart.data;

@androidx.annotation.Keep
public enum DT_PositionedScreen {

    SCREEN_COLORING("SCREEN_COLORING"),
    SCREEN_LOADING("SCREEN_LOADING");

    public final String name;

    DT_PositionedScreen(String name) {
        this.name = name;
    }


}
